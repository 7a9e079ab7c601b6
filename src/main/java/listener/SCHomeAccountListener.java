package listener;

import com.jalrolix.mocha.model.loyalty.SCHomeService;

/**
 * A loyalty service entry was tapped. The service grid reports it as onServiceSelected, which
 * hands it to onServiceClick.
 */
public interface SCHomeAccountListener {
    void onServiceClick(SCHomeService service);

    default void onServiceSelected(SCHomeService service) {
        onServiceClick(service);
    }
}
