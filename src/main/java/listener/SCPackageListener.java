package listener;

import com.jalrolix.mocha.module.selfcare.model.SCPackage;

/**
 * Self-care package lists report the package the user taps (SelfCarePackageAdapter; implemented by
 * SCAccountDetailInfoFragment).
 */
public interface SCPackageListener {
    void onPackageSelected(SCPackage item);
}
