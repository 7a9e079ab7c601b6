package listeners;

import com.jalrolix.mocha.module.selfcare.model.SCBanner;

/**
 * Told which self-care banner was tapped.
 */
public interface BannerListener {
    void onBannerClick(SCBanner banner);
}
