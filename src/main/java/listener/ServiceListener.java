package listener;

import com.jalrolix.mocha.module.selfcare.model.SCServiceGroup;
import com.jalrolix.mocha.module.selfcare.model.SCVasModel;

/**
 * Taps in the self-care service lists as the recommended and registered service screens name
 * them: a service's detail, a service row with its action, a group, and registering a service.
 * The lists' adapters report their taps under the names of listeners.ServiceListener, which hand
 * them to these.
 */
public interface ServiceListener extends listeners.ServiceListener {
    void onVasDetail(SCVasModel vasModel);

    void onVasItemClick(SCVasModel vasModel, int action);

    void onServiceGroupClick(SCServiceGroup group, int action);

    void onVasRegister(SCVasModel vasModel);

    @Override
    default void onServiceClick(SCVasModel service, int position) {
        onVasItemClick(service, position);
    }

    @Override
    default void onViewAllClick(SCServiceGroup group, int position) {
        onServiceGroupClick(group, position);
    }

    @Override
    default void onRegisterClick(SCVasModel service) {
        onVasRegister(service);
    }

    @Override
    default void onGiftClick(SCVasModel service) {
        onVasDetail(service);
    }
}
