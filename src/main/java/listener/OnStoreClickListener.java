package listener;

import com.jalrolix.mocha.module.selfcare.model.SCStore;

/**
 * Told which store the user picked in the store list.
 */
public interface OnStoreClickListener {
    void onStoreSelected(SCStore store);
}
