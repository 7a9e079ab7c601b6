package listeners;

import android.view.View;

import com.jalrolix.mocha.module.selfcare.model.SCDeeplink;
import com.jalrolix.mocha.module.selfcare.model.SCPackage;
import com.jalrolix.mocha.module.selfcare.model.SCVasModel;

/** Taps on the rows of a self-care package list: a service, a package, their buy buttons, a deep link. */
public interface PackageListener {
    void onDeeplinkClick(SCDeeplink deeplink);

    void onVasClick(SCVasModel option);

    void onPackageClick(SCPackage option);

    /** The buy button of a package row. */
    void onPackageAction(SCPackage option, View view);

    /** The buy (or cancel) button of a service row: the user is asked to confirm. */
    void showConfirmDialog(SCVasModel selectedVas, View selectedView);
}
