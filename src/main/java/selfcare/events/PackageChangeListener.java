package selfcare.events;

import android.view.View;

import com.jalrolix.mocha.module.selfcare.model.SCPackage;

/** Taps on the rows of the data packages a subscriber can change to. */
public interface PackageChangeListener {
    /** The change button of a row; sender is that button. */
    void confirmChange(SCPackage mSCPackage, View sender);

    /** The row itself: its details are asked for. */
    void onPackageDetailRequested(SCPackage mSCPackage);
}
