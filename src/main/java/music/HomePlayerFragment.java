/*
 * Shows one song's cover, name, singer and listen count on a player page, and replaces the cover
 * with a native ad when the page becomes the current one. onCreate reads the song from the
 * arguments, and onCreateView finds the views and binds them. After that, setAsCurrent,
 * setUserVisibleHint and onResume can each start loadAd while adLoaded is still false. The load
 * callback shows the ad only if the page is still current and attached, and a failed load or
 * leaving the page brings the cover back. onDestroyView releases the native ad and clears adLoaded
 * and isCurrent, so a rebuilt view can request an ad again.
 */
package music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ads.callbacks.AdCallback;
import app.base3.BaseFragment2;
import app.image2.ImageBusiness;

import com.halotel.superapp.R;
import com.telsalor.ads.model.CommonException;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.util.AdsManager;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

public class HomePlayerFragment extends BaseFragment2 {

    /**
     * coverView and adsLayout share one slot, and showAd and showCover switch their visibility in
     * opposite directions.
     */
    private ImageView coverView;
    private ImageView docQuyenView;
    private TextView nameView;
    private TextView singerView;
    private TextView listenNoView;
    private MediaModel song;
    private FrameLayout adsLayout;
    /**
     * True while this page is the one in view; setAsCurrent and setUserVisibleHint write it, and
     * the ad load callback reads it.
     */
    private boolean isCurrent = false;
    /**
     * Once true, no further ad request is made until onDestroyView clears it.
     */
    private boolean adLoaded = false;
    private boolean loadingAd = false;
    /**
     * Guards the load callback so that a repeated onAdLoaded for the same request does not rebuild
     * the ad.
     */
    private boolean adShown = false;

    /**
     * Requests the ad through showInterstitial with the native placement name, and returns early
     * if an ad is already in place or there is no host activity yet.
     */
    private void loadAd() {
        if (adLoaded) return;

        BaseSlidingFragmentActivity activity = this.activity;
        if (activity == null) return;

        // Cleared before each request so that the coming onAdLoaded may show the ad once.
        adShown = false;
        AdsManager.instance.showInterstitial(activity, "And_Music_Native", new AdCallback() {
            @Override
            public void onAdFailToLoad(CommonException errror) {
                super.onAdFailToLoad(errror);
                Logger.logInfo(screenName, "onAdFailToLoad: " + errror.getMessage());
                showCover();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.logInfo(screenName, "onAdLoaded");
                // The load finishes asynchronously, so by then the user may have swiped away or
                // the fragment may be detached; in that case nothing is shown and adLoaded stays
                // false, so a later visit can request again.
                if (!adShown && isCurrent && isAdded()) {
                    showAd();
                    adLoaded = true;
                    hidden = true;
                    adShown = true;
                }
            }
        });
    }

    public static HomePlayerFragment newInstance(Bundle args) {
        HomePlayerFragment fragment = new HomePlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    private void showAd() {

        if (coverView != null && adsLayout != null) {
            coverView.setVisibility(View.GONE);
            adsLayout.setVisibility(View.VISIBLE);
            AdsManager.instance.loadMediumNativeAd(adsLayout, "And_Music_Native", R.layout.custom_native_admob_medium);
        }
    }

    private void showCover() {

        if (coverView != null && adsLayout != null) {
            coverView.setVisibility(View.VISIBLE);
            adsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_player;
    }

    /**
     * Scales the cover evenly on both axes; bindSong passes 0.72, so a cover measured 310 px wide
     * draws about 223 px wide.
     */
    public void setCoverScale(float scale) {
        if (coverView == null) return;
        coverView.setScaleY(scale);
        coverView.setScaleX(scale);
        coverView.invalidate();
    }

    /**
     * The owner calls this when pages change. Becoming current requests an ad only if none is
     * loaded, and leaving always puts the cover back, so the next visit starts from the cover.
     */
    public void setAsCurrent(boolean current) {

        Logger.logDebug(screenName, "setAsCurrentFragment: " + current);
        isCurrent = current;
        if (current) {

            if (!adLoaded && !loadingAd) {
                loadAd();
            }
        } else {
            showCover();

            if (loadingAd) {
                loadingAd = false;
                Logger.logDebug(screenName, "Reset loading flag - not current fragment");
            }

        }
    }

    public void bindSong() {
        if (song == null) return;
        // The 20 dp corner radius is converted to pixels for the rounded cover.
        ImageBusiness.displaySongPlayer(coverView, song.getImage310(), ListUtils.dpToPx(20.0f));
        setCoverScale(0.72f);
        nameView.setText(song.getName());
        nameView.setSelected(true);
        singerView.setText(song.getSinger());
        listenNoView.setText(listenNoView.getContext().getString(R.string.m_listens_no, song.getListenNo()));
        // The badge view is visible only for songs whose isMonopoly flag is set.
        if (song.isMonopoly()) {
            docQuyenView.setVisibility(View.VISIBLE);
        } else {
            docQuyenView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            song = (MediaModel) args.getSerializable("KEY_SONG");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) return null;
        coverView = (ImageView) rootView.findViewById(R.id.imvCover);
        docQuyenView = (ImageView) rootView.findViewById(R.id.imvDocQuyen);
        nameView = (TextView) rootView.findViewById(R.id.tvName);
        singerView = (TextView) rootView.findViewById(R.id.tvSinger);
        listenNoView = (TextView) rootView.findViewById(R.id.tvListenNo);
        adsLayout = (FrameLayout) rootView.findViewById(R.id.layoutAds);
        // Binding happens here because the view fields are only filled in this method; showCover
        // then starts every fresh view on the cover rather than the ad slot.
        bindSong();
        showCover();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The native ad for this placement is released together with the view, so it is not
        // carried into a recreated view.
        ads.AdsManager.disposeNative("And_Music_Native");
        // Reset state khi destroy view
        adLoaded = false;
        isCurrent = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the native ad for this placement; a new load below runs only if the page is
        // visible and no ad is in place.
        ads.AdsManager.resumeNative("And_Music_Native");

        // Khi resume, nếu fragment đang visible thì tải ad
        if (getUserVisibleHint() && !adLoaded) {
            loadAd();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.logDebug(screenName, "setUserVisibleHint: " + isVisibleToUser +
                ", canLazyLoad: " + isVisibleToUser() +
                ", isAdded: " + isAdded() +
                ", isAdLoaded: " + adLoaded);

        // Cập nhật trạng thái current
        isCurrent = isVisibleToUser;

        // A load also needs the base class's isVisibleToUser() check and an attached fragment;
        // hiding the page always restores the cover.
        if (isVisibleToUser) {
            // Khi chuyển sang fragment này (current = true)
            if (isVisibleToUser() && isAdded() && !adLoaded) {
                loadAd();
            }
        } else {
            // Khi rời fragment (current = false) -> hiện lại ảnh bìa
            showCover();
        }
    }
}
