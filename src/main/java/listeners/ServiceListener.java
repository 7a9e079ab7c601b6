package listeners;

import com.jalrolix.mocha.module.selfcare.model.SCServiceGroup;
import com.jalrolix.mocha.module.selfcare.model.SCVasModel;

/**
 * Taps in the self-care service lists: a service row, a group's "view all", and a VAS row's
 * register and gift buttons.
 */
public interface ServiceListener {
    void onServiceClick(SCVasModel service, int position);

    void onViewAllClick(SCServiceGroup group, int position);

    void onRegisterClick(SCVasModel service);

    void onGiftClick(SCVasModel service);
}
