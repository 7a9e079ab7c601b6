package listener;

import com.jalrolix.mocha.model.loyalty.SCHomeAccount;

/**
 * The loyalty home's account card was tapped.
 */
public interface SCHomeServiceListener {
    void onAccountClick(SCHomeAccount account);
}
