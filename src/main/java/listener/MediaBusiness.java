package listener;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;
import com.jalrolix.mocha.module.selfcare.model.SCBundle;
import com.jalrolix.mocha.module.selfcare.model.SCServiceGroup;
import com.jalrolix.mocha.module.selfcare.model.SCVasModel;
import com.jalrolix.mocha.util.MoreOptionsDialogs;

import selfcare.dialog.PackageConfirmDialog;

/**
 * What the self-care service screens do with a tapped service or group: open its detail or the
 * group's list in TabSelfCareActivity, or register it after the purchase confirmation.
 */
public final class MediaBusiness {
    private MediaBusiness() {
    }

    /** The service's detail screen (type 20), found by its id. */
    public static void openVasDetail(Fragment fragment, SCVasModel vasModel) {
        if (!(fragment.getActivity() instanceof TabSelfCareActivity) || vasModel == null) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", new SCBundle(1, 0, vasModel.getId()));
        ((TabSelfCareActivity) fragment.getActivity()).openTab20(bundle);
    }

    /** The group's own list (type 32), titled with the group's name. */
    public static void openServiceGroup(Fragment fragment, SCServiceGroup group, int action) {
        if (!(fragment.getActivity() instanceof TabSelfCareActivity) || group == null) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", action);
        bundle.putString("TITLE", group.getGroupName());
        ((TabSelfCareActivity) fragment.getActivity()).openTab32(bundle);
    }

    /** Asks how to pay, then registers the service with airtime or through the input request. */
    public static void registerVas(Fragment fragment, SCVasModel vasModel) {
        if (!(fragment.getActivity() instanceof BaseSlidingFragmentActivity) || vasModel == null) return;
        BaseSlidingFragmentActivity activity = (BaseSlidingFragmentActivity) fragment.getActivity();
        vasModel.setMsisdnGift("");
        PackageConfirmDialog dialog = new PackageConfirmDialog(activity, vasModel, PackageConfirmDialog.TYPE_DATA);
        dialog.setListener((packageType, selectedType) -> {
            if (selectedType == PackageConfirmDialog.TYPE_AIRTIME) {
                MoreOptionsDialogs.registerSelfcareService(activity, vasModel);
            } else {
                MoreOptionsDialogs.requestSelfcareWithInput(activity, vasModel);
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "DialogConfirmBuyPackage");
    }
}
