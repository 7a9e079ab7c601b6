package vas;

import com.jalrolix.mocha.module.selfcare.model.SCBanner;

/**
 * Self-care (VAS) entries shown on the home screen: nothing to show, or a banner tapped.
 */
public interface BannerListener {
    void onSelfCareEmpty();

    void onSelfCareBannerClick(SCBanner banner);
}
