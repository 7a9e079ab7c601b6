package vas;

import com.jalrolix.mocha.module.selfcare.model.SCBanner;

/**
 * Self-care (VAS) entries shown on the home screen: nothing to show, a banner tapped, or a
 * package tapped with the action to take (0x001 detail, 0x002 purchase, other: its group).
 */
public interface BannerListener {
    void onSelfCareEmpty();

    void onSelfCareBannerClick(SCBanner banner);

    void onSelfCareItemClick(Object object, int vasId, int actionType);
}
