package events;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;
import com.jalrolix.mocha.module.selfcare.model.SCServiceGroup;

/**
 * Opens a self-care service group on its own screen (tab 32 of the self-care activity): "DATA"
 * carries the group's index in the service list, "TITLE" its name.
 */
public final class ServiceGroupNavigator {

    private ServiceGroupNavigator() {
    }

    public static void openGroup(Fragment fragment, SCServiceGroup group, int position) {
        if (!(fragment.getActivity() instanceof TabSelfCareActivity)) return;
        Bundle bundle = new Bundle();
        bundle.putInt("DATA", position);
        bundle.putString("TITLE", group == null ? "" : group.getGroupName());
        ((TabSelfCareActivity) fragment.getActivity()).openTab32(bundle);
    }
}
