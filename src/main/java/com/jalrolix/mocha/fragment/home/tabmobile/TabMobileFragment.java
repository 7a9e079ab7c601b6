/*
 * Builds the phone tab of the home screen: a view stub is inflated into a tab layout and a view
 * pager with four child pages (messages, calls, contacts, groups). While multi-select is on, the
 * normal header is swapped for a selection header and a footer of thread actions appears. Most
 * coordination runs over EventBus: the fragment registers in onStart and unregisters in onStop,
 * takes tab-state, selection, back-press and call-info events on the main thread, and posts
 * content-type and checkbox events. A slide-in video popup on the message page is loaded five
 * seconds after the views are bound, skipped for the day once its close button was pressed, and
 * filtered against video ids kept in a preference cache. The pager is built only once the view
 * exists and either the fragment becomes visible or HomeActivity's current tab is 2;
 * pendingUserVisible carries a visibility hint that arrives before the view.
 */
package com.jalrolix.mocha.fragment.home.tabmobile;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiClient;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.common.utils.ScreenUtils2;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.BannerAppListener;
import com.jalrolix.mocha.helper.BannerPopupHelper;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.model.BannerAppResponse;
import com.jalrolix.mocha.model.DataAwardPopup;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.ui.DeativatableViewPager;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.dialog.BannerAppDialog;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.ControllerUtil;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MoreOptionsDialogs;

import app.callback2.AwardPopupHelper;
import app.callback2.ChatCallback;
import app.callback2.ClickItemListener;
import call.history.CallHistoryFragment;
import call.history.DialpadDialog;
import app.chat.thread.ThreadListFragment;
import app.choosenumber.ContactsFragment;
import app.choosenumber.GroupsFragment;
import app.fragment.HomeMainFragment;
import imageloader.ImageLoader;
import com.blankj.utilcode.util.ScreenUtils;
import app.tabvideo.listener.TabListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pager.PagerBuilder;
import pager.PagerItem;
import pager.TabPagerAdapter;

public class TabMobileFragment extends Fragment implements ViewPager.OnPageChangeListener,
        TabLayout.OnTabSelectedListener, ChatCallback, ClickItemListener {
    private static final String TAG = TabMobileFragment.class.getSimpleName();
    /**
     * True while multi-select mode is on; it blocks the video popup, and setSelectionMode keeps
     * paging, footer, headers and the bottom bar in step with it.
     */
    private boolean selectionMode = false;
    /**
     * Starts true and takes the result of the contacts permission request on the groups page;
     * while false, onResume and onRequestPermissionsResult try again to start the contact reload
     * once both permissions are granted.
     */
    private boolean permissionChecked = true;
    /**
     * Footer of thread actions, found in initView and shown only in selection mode.
     */
    LinearLayout footerActionLayout;
    TextView pinTitle;
    ImageView pinIcon;
    private View pinThreadView;
    private View deleteView;
    private View markReadView;
    private View hideThreadView;

    /**
     * The ChatCallback methods take effect only between onResume, which adds this fragment to the
     * message business, and onPause, which removes it.
     */
    @Override
    public void onMessageCount(int i) {
    }

    @Override
    public void onThreadUpdated(String s, ChatThread chatThread) {
    }

    @Override
    public void onAwardPopup(DataAwardPopup data) {
        // The award popup is handed to AwardPopupHelper with this fragment as its host.
        AwardPopupHelper.showAwardPopup(this, data);
    }

    @Override
    public void onMessageSent(ChatMessage chatMessage, ChatThread chatThread) {
    }

    @Override
    public void onMessageReceived(ChatMessage chatMessage, ChatThread chatThread) {
        chatThread.getFailedCount();
    }

    @Override
    public void onNewCount(int i) {
    }

    @Override
    public void onNumberChanged(String s) {
    }

    @Override
    public void onPositionChanged(int i) {
    }

    @Override
    public void onMessageUpdated(int i, ChatMessage chatMessage, boolean b, String s) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onScrollTo(int i) {
    }

    /**
     * Turns a tap on a footer action into a ContentTypeEvent code: delete 1, pin 2, mark read 3,
     * hide 5. Any other id posts nothing, so the codes are the only link between the footer and
     * ContentTypeEvent subscribers.
     */
    private View.OnClickListener footerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null)
                return;
            switch (v.getId()) {
                case R.id.message_list_footer_delete:
                    EventBus.getDefault().post(new ContentTypeEvent(1));
                    break;
                case R.id.llPinThread:
                    EventBus.getDefault().post(new ContentTypeEvent(2));
                    break;
                case R.id.message_list_footer_mark_read:
                    EventBus.getDefault().post(new ContentTypeEvent(3));
                    break;
                case R.id.message_list_footer_hide_thread:
                    EventBus.getDefault().post(new ContentTypeEvent(5));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Last text set on the callout and saving chips; a null field in a SubTabCallEvent leaves them
     * unchanged.
     */
    private String timeRemainText;
    private String savingShortcutText;
    @BindView(R.id.tv_time_remain_callout)
    RoundTextView tvTimeRemainCallout;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    private Animation bounceAnimation;
    @BindView(R.id.viewSubContent)
    ViewStub viewSubContent;
    /**
     * Set before the banner request so the banner is asked for at most once per fragment instance,
     * even if visibility toggles again before it loads.
     */
    private boolean bannerShown;

    private HomeActivity homeActivity;
    private ApplicationController application;
    private Resources resources;
    private DeativatableViewPager viewPager;
    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    /**
     * Page last reported by onPageSelected; it starts at 0 and is reused by the expand and
     * reselect events and by onTabReselected.
     */
    private int selectedPage;
    @BindView(R.id.header_tab_event)
    View headerTabEvent;
    @BindView(R.id.header_tab_mobile)
    View headerTabMobile;
    @BindView(R.id.tvw_cancel_delete)
    TextView headerCancelDelete;
    @BindView(R.id.ivCheckbox)
    ImageView headerCheckbox;
    @BindView(R.id.tvw_delete_title)
    TextView headerDeleteTitle;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    @BindView(R.id.progressLoading)
    ProgressLoading progressLoading;
    @BindView(R.id.tv_saving_short_cut)
    RoundTextView tvSavingShortCut;
    Unbinder unbinder;
    /**
     * Records a visible hint that came before the view stub was bound; initView replays it.
     */
    private boolean pendingUserVisible = false;

    /**
     * Both read and write contact states must equal 1 as returned by
     * PermissionHelper.getPermissionState; without an activity the answer is false.
     */
    private boolean hasContactPermissions() {
        if (getActivity() != null) {
            int readPerm = PermissionHelper.getPermissionState(getActivity(), Manifest.permission.READ_CONTACTS);
            int writePerm = PermissionHelper.getPermissionState(getActivity(), Manifest.permission.WRITE_CONTACTS);
            return readPerm == 1 && writePerm == 1;
        }
        return false;
    }

    /**
     * Tints the search icon from the white color resource; it runs on view creation, at the end of
     * the bounce animation and on a refresh-state TabStateEvent.
     */
    private void updateSearchTint() {
        if (application.getMessageBusiness().isDarkMode()) {
            ImageViewCompat.setImageTintList(ivSearch, ColorStateList.valueOf(ContextCompat.getColor(application, com.brarevio.R.color.white)));
        } else {
            ImageViewCompat.setImageTintList(ivSearch, ColorStateList.valueOf(ContextCompat.getColor(application, com.brarevio.R.color.white)));
        }
    }

    /**
     * Returns 1 - e^(-v/decay) * cos(frequency * v), which starts at 0 and swings around 1 with
     * shrinking amplitude. With decay 0.2 and frequency 20: at v = pi/20 ≈ 0.157, cos is -1 and
     * e^-0.785 ≈ 0.456, giving about 1.456 (overshoot); at v = 1, e^-5 ≈ 0.0067 and cos 20 ≈
     * 0.408, giving about 0.997.
     */
    class DampedOscillationInterpolator implements Interpolator {
        private double decay;
        private double frequency;

        DampedOscillationInterpolator(double decay, double frequency) {
            this.decay = decay;
            this.frequency = frequency;
        }

        @Override
        public float getInterpolation(float v) {
            double u = (v);
            return (float) (-1 * Math.pow(Math.E, -u / decay) * Math.cos(frequency * u) + 1.0);
        }
    }

    /**
     * The "tab" argument is read in setupViewPager and initView; only values above 0 move the
     * pager off the page chosen by the activity.
     */
    public static TabMobileFragment newInstance(int tab) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab", tab);
        TabMobileFragment f = new TabMobileFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Page order here fixes the indices used elsewhere: 0 messages, 1 calls, 2 contacts, 3 groups.
     * onPageSelected and onTabReselected switch on these numbers, so a reorder must update both.
     */
    private PagerAdapter createPagerAdapter() {
        PagerBuilder.PagerItemsBuilder builder = new PagerBuilder.PagerItemsBuilder(homeActivity);
        builder.add(PagerItem.create(resources.getString(R.string.sub_tab_message), ThreadListFragment.class));
        builder.add(PagerItem.create(resources.getString(R.string.sub_tab_call), CallHistoryFragment.class));
        builder.add(PagerItem.create(resources.getString(R.string.home_contact_tab_contacts), ContactsFragment.class));
        builder.add(PagerItem.create(resources.getString(R.string.home_contact_tab_groups), GroupsFragment.class));
        return new TabPagerAdapter(getChildFragmentManager(), builder.build());
    }

    /**
     * Hides both chips first, then shows at most one: the saving chip wins when saving is enabled
     * and a package is held, otherwise the callout chip if callout is enabled and active. With
     * isCallTab false both stay hidden; ivMore is always made visible.
     */
    private void resetHeaderIcons(boolean isCallTab) {
        tvSavingShortCut.setVisibility(View.GONE);
        tvTimeRemainCallout.setVisibility(View.GONE);
        if (isCallTab) {
            if (application.getValtelixBusiness().isSavingEnabled() && application.getAccountBusiness().hasSavingPackage()) {
                tvSavingShortCut.setVisibility(View.VISIBLE);
            } else if (application.getAccountBusiness().isCalloutEnabled() && application.getAccountBusiness().isCalloutActive()) {
                tvTimeRemainCallout.setVisibility(View.VISIBLE);
            }
        }
        ivMore.setVisibility(View.VISIBLE);
    }

    /**
     * Applies selection mode across views that live in different places; each is null-checked so
     * the method can run before the view is built. Paging is turned off so a swipe cannot leave
     * the page mid-selection, and on leaving the mode the popup is shown again only if a video was
     * already loaded.
     */
    private void setSelectionMode(boolean isMulti) {
        selectionMode = isMulti;
        if (videoPopupView != null) {
            if (selectionMode) {
                videoPopupView.setVisibility(View.GONE);
            } else if (videoLoaded) {
                showVideoPopup();
            }
        }
        if (viewPager != null) {
            viewPager.setPagingEnable(!selectionMode);
        }
        if (footerActionLayout != null) {
            footerActionLayout.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        }
        // The bottom bar belongs to the HomeMainFragment singleton, which is also told the mode so
        // both fragments agree.
        if (HomeMainFragment.getInstance() != null && HomeMainFragment.getInstance().getBottomBar() != null) {
            HomeMainFragment.getInstance().getBottomBar().setVisibility(selectionMode ? View.GONE : View.VISIBLE);
            HomeMainFragment.getInstance().setSelectMode(selectionMode);
        }
        if (headerTabEvent != null) {
            headerTabEvent.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            animateHeaderTabEvent(selectionMode);
        }
        if (headerTabMobile != null) {
            headerTabMobile.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        }
        // Passing selectionMode means tab taps are consumed, and so ignored, while selecting.
        setFooterTouchEnabled(selectionMode);

    }

    /**
     * Each tab view gets a touch listener that returns the given flag; returning true consumes the
     * touch, so true blocks tab taps and false lets them through. The first child of TabLayout is
     * cast to LinearLayout as the tab strip.
     */
    private void setFooterTouchEnabled(final boolean enabled) {
        if (tabLayout == null) {
            return;
        }
        ViewGroup tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return enabled;
                }
            });
        }
    }

    /**
     * Set by a reset back-press so the next onResume schedules the video load again; cleared when
     * the delayed load runs.
     */
    private boolean videoPending;
    /**
     * True from the moment a video not in the id cache is picked until a popup click, a hidden
     * hint or a reset back-press clears it.
     */
    private boolean videoLoaded = false;

    /**
     * Requests category "1001" with the other arguments passed as written; results arrive in
     * videoListener.
     */
    private void loadVideoAd() {
        if (application != null && videoListener != null) {
            application.getPushFacade().getVideoApi()
                    .requestVideoListByCategory(null, "1001", 1, 0, "", videoListener);
        }
    }

    /**
     * Slides the popup off to the right by the screen width over 300 ms and only marks it GONE
     * when the animation ends, so the exit stays visible.
     */
    private void hideVideoPopup() {
        if (videoPopupView != null && application != null) {
            videoPopupView.animate().translationX(ScreenUtils.getScreenWidth()).setDuration(300)
                    .setInterpolator(new OvershootInterpolator(1.25f)).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (videoPopupView != null) {
                        videoPopupView.setVisibility(View.GONE);
                    }
                }
            }).start();
        }
    }

    /* ================= VIEW PAGER ================= */

    private void setupViewPager() {
        // The null-adapter check makes setup run once, whether it is reached from initView or from
        // setUserVisibleHint.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(createPagerAdapter());
            // Keeping every page alive (4 with this adapter) means instantiateItem in
            // onTabReselected finds the existing page fragment instead of a new one.
            viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());
            // The starting sub-tab comes from the activity, so the view pager opens where
            // HomeActivity last left it, unless a nonzero "tab" argument picks another one.
            viewPager.setCurrentItem(homeActivity.getCurrentSubTab());
            if (getArguments() != null && getArguments().getInt("tab") > 0) {
                viewPager.setCurrentItem(getArguments().getInt("tab"));
            }
            // The page listener is added only after the starting page is set, so that initial
            // positioning does not fire onPageSelected.
            viewPager.addOnPageChangeListener(this);
            // The tabs are built from the adapter's page titles.
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Set true by a reset back-press and cleared on the next resume.
     */
    private boolean firstRun = true;
    /**
     * Runs five seconds after scheduling. It skips the request when the "watchVideo" time, written
     * when the popup is closed, falls on today, so a closed popup stays away until the next day.
     */
    private Runnable loadVideoRunnable = new Runnable() {
        @Override
        public void run() {
            videoPending = false;
            if (application == null) return;
            long time = application.getSharedPreferences2()
                    .getLong("watchVideo", 0);
            if (TimeHelper.isToday(time)) {
                return;
            }
            loadVideoAd();
        }
    };

    /**
     * Despite its name, this posts the video load, not a hide. Removing before posting keeps one
     * pending run, and nothing is posted unless both video flags of the business are on.
     */
    private void scheduleVideoHide() {
        if (videoPopupView == null || loadVideoRunnable == null) return;
        if (!application.getValtelixBusiness().isVideoEnabled() || !application.getValtelixBusiness().isVideoPopupEnabled()) return;
        videoPopupView.removeCallbacks(loadVideoRunnable);
        videoPopupView.postDelayed(loadVideoRunnable, 5 * 1000);
    }

    private ImageView videoImage;
    private ImageView focusImage;
    private ImageView closeButton;
    private TextView videoTitle;
    private TextView channelName;
    private View videoPopupView;
    /**
     * Video picked by videoListener and drawn by showVideoPopup; it stays set after the popup
     * hides.
     */
    private Video video;
    /**
     * Any click first clears videoLoaded and slides the popup away. A click on the popup body logs
     * a hot click, opens the video and records its id; a click on the close button logs an exit
     * and stores the time that suppresses loading for the rest of the day.
     */
    private View.OnClickListener videoClickListener = new View.OnClickListener() {
        private void hidePopup() {
            hideVideoPopup();
        }

        @Override
        public void onClick(View v) {
            videoLoaded = false;
            hidePopup();
            if (v == videoPopupView) {
                if (application != null && video != null) {
                    application.getApiClient().logVideoEvent(video.getLink(), ApiClient.TrackingSource.VIDEO_HOT_CLICK, null);
                    application.getPushFacade().getUtils().openVideo(homeActivity, video);
                    if (video != null) {
                        // "CACHE_IDS" holds ids of opened videos so they are not offered again; an
                        // empty or missing list becomes a new one.
                        ArrayList<String> cache = AppPreferences.getInstance()
                                .getObject("CACHE_IDS", new com.google.gson.reflect.TypeToken<ArrayList<String>>() {
                                }.getType());
                        String id = video.getId();
                        if (ListUtils.isEmpty(cache)) cache = new ArrayList<>();
                        // Only a non-empty id not yet in the list is added, and the list keeps at
                        // most 50 ids by dropping the oldest: with 50 stored, adding a 51st
                        // removes index 0.
                        if (ListUtils.isNotEmpty(id) && !cache.contains(id)) {
                            cache.add(id);
                            if (cache.size() > 50) cache.remove(0);
                            AppPreferences.getInstance().putObject("CACHE_IDS", cache);
                        }
                    }
                }
            }
            if (v == closeButton && application != null) {
                application.getApiClient().logVideoEvent(video.getLink(), ApiClient.TrackingSource.VIDEO_HOT_EXIT, null);
                application.getSharedPreferences2().edit()
                        .putLong("watchVideo", System.currentTimeMillis()).apply();
            }
        }
    };

    /**
     * Finds the popup views in the fragment root; the body and the close button share one
     * listener, which tells them apart by view. Binding ends by scheduling the delayed load.
     */
    private void bindVideoViews(View v) {
        if (v == null) return;
        videoImage = (ImageView) v.findViewById(R.id.ivVideo);
        focusImage = (ImageView) v.findViewById(R.id.ivFocus);
        closeButton = (ImageView) v.findViewById(R.id.ivClose);
        videoTitle = (TextView) v.findViewById(R.id.tvTitleVideo);
        channelName = (TextView) v.findViewById(R.id.tvChannelName);
        videoPopupView = v.findViewById(R.id.rootInviteUserWatchVideo);
        if (closeButton != null) closeButton.setOnClickListener(videoClickListener);
        if (videoPopupView != null) videoPopupView.setOnClickListener(videoClickListener);
        scheduleVideoHide();
    }

    /**
     * Shows the first video whose id is not in "CACHE_IDS" and stops there. With videos [a, b, c]
     * and cache [a], b is shown; if every id is cached, or the list is null or empty, nothing
     * happens.
     */
    private TabListener videoListener = new TabListener() {
        @Override
        public void onItemsLoaded(ArrayList<Video> videos) {
            if (videos == null || videos.isEmpty()) return;
            ArrayList<String> cache = AppPreferences.getInstance()
                    .getObject("CACHE_IDS", new com.google.gson.reflect.TypeToken<ArrayList<String>>() {
                    }.getType());
            if (ListUtils.isEmpty(cache)) cache = new ArrayList<>();
            for (Video v : videos) {
                if (cache.contains(v.getId())) continue;
                video = v;
                videoLoaded = true;
                showVideoPopup();
                return;
            }
        }

        @Override
        public void onRetry() {
        }

        @Override
        public void onTabError(String err) {
        }
    };

    /**
     * Shows the popup only outside selection mode, with a loaded video, and only on page 0. It
     * starts one activity width off to the right and slides to 0 in 300 ms with a 1.25 overshoot.
     */
    private void showVideoPopup() {
        if (selectionMode || !videoLoaded || video == null || application == null) return;
        if (viewPager == null || viewPager.getCurrentItem() != 0) return;
        if (focusImage != null) focusImage.setVisibility(View.GONE);
        if (videoImage != null) ImageLoader.load(video.getImagePath(), videoImage);
        if (videoTitle != null) videoTitle.setText(video.getTitle());
        if (channelName != null && video.getChannel() != null) channelName.setText(video.getChannel().getName());
        if (videoPopupView != null) {
            // setListener(null) drops any hide listener left on the view's animator, which would
            // otherwise set the popup GONE once this slide-in ended.
            videoPopupView.setTranslationX(ScreenUtils2.getActivityWidth(getActivity()));
            videoPopupView.setVisibility(View.VISIBLE);
            videoPopupView.animate().translationX(0).setDuration(300).setListener(null)
                    .setInterpolator(new OvershootInterpolator(1.25f)).start();
        }
    }

    /**
     * Slides the event header in from the left while fading it in.
     *
     * @param isShow true to run the slide-in animation
     */
    private void animateHeaderTabEvent(final boolean isShow) {
        // A running slide is cancelled first; its overridden cancel puts the margin back to 0 and
        // alpha to 1, so a half-run slide does not leave the header shifted.
        if (resources == null || headerTabEvent == null) return;
        if (headerTabEvent.getAnimation() != null) {
            headerTabEvent.getAnimation().cancel();
            headerTabEvent.clearAnimation();
        }
        final int margin = resources.getDimensionPixelSize(R.dimen.margin_more_content_30);
        // Only showing is animated; when isShow is false the caller has already hidden the header.
        if (isShow) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) headerTabEvent.getLayoutParams();
            params1.leftMargin = -margin;
            headerTabEvent.setLayoutParams(params1);
            headerTabEvent.setAlpha(0f);
            Animation animResize = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    super.applyTransformation(interpolatedTime, t);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerTabEvent.getLayoutParams();
                    // The margin goes from -margin to 0 as time goes from 0 to 1: with margin 90
                    // px, t = 0 gives -90, t = 0.5 gives -45 and t = 1 gives 0.
                    params.leftMargin = (int) (margin * interpolatedTime - margin);
                    headerTabEvent.setLayoutParams(params);
                    headerTabEvent.setAlpha(interpolatedTime);
                }

                @Override
                public void cancel() {
                    super.cancel();
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerTabEvent.getLayoutParams();
                    params.leftMargin = 0;
                    headerTabEvent.setLayoutParams(params);
                    headerTabEvent.setAlpha(1);
                }
            };
            animResize.setDuration(400);
            headerTabEvent.startAnimation(animResize);
        }
    }

    /**
     * A reset drops the loaded video, cancels any pending load and hides the popup, leaving
     * videoPending for onResume to schedule a new load. A refresh without reset only leaves
     * selection mode with a count of 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackPressEvent(BackPressEvent backPressEvent) {
        Logger.logVerbose(TAG, "onBackPressEvent: " + backPressEvent.reset);
        if (backPressEvent.reset) {
            videoPending = true;
            firstRun = true;
            videoLoaded = false;
            if (videoPopupView != null) {
                if (loadVideoRunnable != null) {
                    videoPopupView.removeCallbacks(loadVideoRunnable);
                }
                videoPopupView.setVisibility(View.GONE);
            }
        } else if (backPressEvent.refresh) {
            setSelectionMode(false);
            updateDeleteTitle(0, false);
        }
    }

    /**
     * The checkbox shows the selected or unselected icon, both tinted white, and the title is the
     * ab_delete_title format filled with the count.
     */
    private void updateDeleteTitle(int count, boolean isAllSelected) {
        if (headerDeleteTitle != null && headerCheckbox != null) {
            if (isAllSelected) {
                headerCheckbox.setImageResource(R.drawable.ic_drama_cb_selected);
                headerCheckbox.setColorFilter(ContextCompat.getColor(application,
                        com.brarevio.R.color.white));
            } else {
                headerCheckbox.setImageResource(R.drawable.ic_cb_unselected);
                headerCheckbox.setColorFilter(ContextCompat.getColor(application,
                        com.brarevio.R.color.white));
            }
            headerDeleteTitle.setText(String.format(resources.getString(R.string.ab_delete_title), count));
        }

    }

    /**
     * isPinned true shows the pin icon and pin text, false the unpin pair; callers pass
     * TabStateEvent.visible or SelectItemEvent.pinned.
     */
    private void updatePinThreadState(boolean isPinned) {
        if (pinTitle != null && pinIcon != null) {
            if (isPinned) {
                pinIcon.setImageResource(R.drawable.ic_option_pin_thread);
                pinTitle.setText(resources.getString(R.string.option_pin_thread_chat));
            } else {
                pinIcon.setImageResource(R.drawable.ic_option_unpin_thread);
                pinTitle.setText(resources.getString(R.string.option_unpin_thread_chat));
            }
        }

    }

    /**
     * Order matters: resources and application must be set before initView, because initView may
     * set up the pager and replay onPageSelected, both of which use them. The host activity must
     * be HomeActivity or the cast fails.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logVerbose(TAG, "onCreateView---------");
        long currentTime = System.currentTimeMillis();
        View view = inflater.inflate(R.layout.fragment_home_tab_mobile, container, false);
        unbinder = ButterKnife.bind(this, view);
        homeActivity = (HomeActivity) getActivity();
        application = (ApplicationController) homeActivity.getApplication();
        resources = homeActivity.getResources();
        bindVideoViews(view);
        initView();
        bounceAnimation = AnimationUtils.loadAnimation(homeActivity, R.anim.bounce); // use this to load our anim xml we created
        // setup the interpolator for the desired effect
        DampedOscillationInterpolator dampedInterpolator = new DampedOscillationInterpolator(.2, 20);
        bounceAnimation.setInterpolator(dampedInterpolator);

        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                updateSearchTint();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        updateSearchTint();
        // Anonymous accounts get neither search nor the more menu; onPageSelected also skips
        // header chips for them.
        if (application.getAccountBusiness().isAnonymous()) {
            ivSearch.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);
        }
        Logger.logDebug(TAG, "[perform] onCreateView: " + (System.currentTimeMillis() - currentTime));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * Flags are checked in a fixed order: message, expand, selectMode, reselect, pinned,
     * needsRefresh. The first match wins, a pinned event does nothing, and an event with no flag
     * set leaves selection mode. For example, selectMode true with deleteMode true enters
     * selection with count 1 and a checked checkbox.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TabStateEvent tabStateEvent) {
        if (!TextUtils.isEmpty(tabStateEvent.getMessage())) {
            showMessageDialog(tabStateEvent.getMessage());
        } else if (tabStateEvent.isExpand()) {
            appBarLayout.setExpanded(true, true);
            // Re-running onPageSelected refreshes the header chips and popup for the current page.
            this.onPageSelected(selectedPage);
            homeActivity.onTabExpanded();
        } else if (tabStateEvent.isSelectMode()) {
            setSelectionMode(true);
            updateDeleteTitle(1, tabStateEvent.deleteMode);
            updatePinThreadState(tabStateEvent.visible);
        } else if (tabStateEvent.isReselect()) {
            this.onPageSelected(selectedPage);
        } else if (tabStateEvent.isPinned()) {
        } else if (tabStateEvent.needsRefreshState()) {
            updateSearchTint();
        } else {
            setSelectionMode(false);
            updateDeleteTitle(0, false);
            updatePinThreadState(false);
        }
    }

    /**
     * The window animation style is set before show so the dialog opens with it.
     */
    public void showMessageDialog(String msg) {
        Dialog dialog = new DialpadDialog(homeActivity, msg);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogKeyBoardAnimation;
        dialog.show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Records the page and expands the app bar. For non-anonymous accounts it sets the header
     * chips and tracks a "phone_screen_click" with the page's category: page 0 allows only the
     * saving chip, page 1 leaves the chips as they were, page 2 allows either chip, and page 3
     * hides both and requests contact permissions. Page 0 then shows the video popup; every other
     * page hides it.
     */
    @Override
    public void onPageSelected(int position) {
        Logger.logVerbose(TAG, "onPageSelected: " + position);
        selectedPage = position;
        appBarLayout.setExpanded(true, true);
        if (!application.getAccountBusiness().isAnonymous()) {
            switch (position) {
                case 0:
                    boolean showTime = application.getValtelixBusiness().isSavingEnabled()
                            && application.getAccountBusiness().hasSavingPackage();
                    resetHeaderIcons(showTime);
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("impression_category", ControllerUtil.TabType.TAB_CHAT.VALUE);
                    ControllerUtil.trackScreen(application, "phone_screen_click", map1);
                    break;
                case 1:
                    break;
                case 2:
                    resetHeaderIcons(true);
                    Map<String, Object> map2 = new HashMap<>();
                    map2.put("impression_category", ControllerUtil.TabType.TAB_CONTACT.VALUE);
                    ControllerUtil.trackScreen(application, "phone_screen_click", map2);
                    break;
                case 3:
                    resetHeaderIcons(false);
                    // If the request does not report the permissions as held, permissionChecked
                    // stays false and the reload waits for the permission result or a later
                    // resume.
                    permissionChecked = PermissionHelper.requestContactsPermissionsFromFragment(this);
                    Map<String, Object> map3 = new HashMap<>();
                    map3.put("impression_category", ControllerUtil.TabType.TAB_GROUP.VALUE);
                    ControllerUtil.trackScreen(application, "phone_screen_click", map3);
                    break;
                case 4:
                    resetHeaderIcons(false);
                default:
                    break;
            }
        }
        if (position == 0) {

            showVideoPopup();

        } else {
            hideVideoPopup();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Pairs with addChatCallback in onResume so chat callbacks arrive only while the fragment is
     * resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        application.getMessageBusiness().removeChatCallback(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecyclerViewScrollEvent(RecyclerViewScrollEvent recyclerViewScrollEvent) {
        Logger.logVerbose(TAG, "onRecyclerViewScrollEvent: ");
    }

    /**
     * The contact reload starts only for request code 104 and only once both contact permissions
     * are actually held.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 104
                && PermissionHelper.hasContactsPermissions(getContext())) {
            application.startReloadContactThread();
            permissionChecked = true;
        }
    }

    /**
     * Reschedules the video load after a reset back-press, and starts the contact reload if
     * permission was granted while the app was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        application.getMessageBusiness().addChatCallback(this);
        if (videoPending) {
            scheduleVideoHide();
        }
        if (firstRun) {
            firstRun = false;
        }
        if (!permissionChecked && hasContactPermissions()) {
            application.startReloadContactThread();
            permissionChecked = true;
        }
    }

    /**
     * Keeps the selection header and the pin action in step with the child list's current
     * selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectItemEvent(SelectItemEvent selectItemEvent) {
        updateDeleteTitle(selectItemEvent.count, selectItemEvent.selected);
        updatePinThreadState(selectItemEvent.pinned);
    }

    /**
     * Expands the app bar only when asked; the search icon is re-tinted white in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetExpandAppBarLayoutEvent(ExpandAppBarEvent expandAppBarEvent) {
        Logger.logVerbose(TAG, "onSetExpandAppBarLayoutEvent: " + expandAppBarEvent.expandAppBar);
        if (expandAppBarEvent.expandAppBar) {
            appBarLayout.setExpanded(true);
        }
        if (application.getMessageBusiness().isDarkMode()) {
            ImageViewCompat.setImageTintList(ivSearch, ColorStateList.valueOf(ContextCompat.getColor(application, com.brarevio.R.color.white)));
        } else {
            ImageViewCompat.setImageTintList(ivSearch, ColorStateList.valueOf(ContextCompat.getColor(application, com.brarevio.R.color.white)));
        }
    }

    /**
     * Runs only between onStart and onStop, after the view and pager exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetSubTabMobileEvent(SetSubTabMobileEvent setSubTabMobileEvent) {
        Logger.logVerbose(TAG, "onSetSubTabMobileEvent: ");
        viewPager.setCurrentItem(setSubTabMobileEvent.subTab);
    }

    /**
     * Registering twice makes EventBus throw, so registration is checked first; onStop always
     * unregisters.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The same saving-before-callout order as resetHeaderIcons picks which chip gets text. A null
     * value leaves the chip unchanged, and an empty one uses a fallback string: totalSaving ""
     * shows the privilege string, while any other text is shown as is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubTabCallEvent(SubTabCallEvent subTabCallEvent) {
        Logger.logVerbose(TAG, "onSubTabCallEvent: " + subTabCallEvent);
        if (application.getValtelixBusiness().isSavingEnabled() && application.getAccountBusiness().hasSavingPackage()) {
            if (subTabCallEvent.getTotalSaving() != null) {
                if (TextUtils.isEmpty(subTabCallEvent.getTotalSaving())) {
                    savingShortcutText = resources.getString(R.string.privilege);
                } else {
                    savingShortcutText = subTabCallEvent.getTotalSaving();
                }
                tvSavingShortCut.setText(savingShortcutText);
            }
        } else if (application.getAccountBusiness().isCalloutEnabled() && application.getAccountBusiness().isCalloutActive()) {
            if (subTabCallEvent.getTimeRemain() != null) {
                if (TextUtils.isEmpty(subTabCallEvent.getTimeRemain())) {
                    timeRemainText = resources.getString(R.string.ab_call_subscription_non);
                } else {
                    timeRemainText = subTabCallEvent.getTimeRemain();
                }
                tvTimeRemainCallout.setText(timeRemainText);
            }
        }
    }

    /**
     * instantiateItem hands back the page fragment the adapter holds for the current page, and the
     * casts follow the page order from createPagerAdapter.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (viewPager.getAdapter() == null) return;
        Object obj = viewPager.getAdapter().instantiateItem(viewPager, selectedPage);
        if (obj == null) return;
        switch (selectedPage) {
            case 0:
                ((ThreadListFragment) obj).scrollToTop();
                break;
            case 1:
                ((CallHistoryFragment) obj).scrollToTop();
                break;
            case 2:
                ((ContactsFragment) obj).scrollToTop();
                break;
            case 3:
                ((GroupsFragment) obj).scrollToTop();
                break;
            default:
                break;
        }
    }

    /**
     * Search opens with code 247 and the more menu reports its choice to onItemClick2. The chips
     * re-check their flags before navigating, cancel goes through the activity's back press, and
     * the checkbox posts CheckboxEvent(1).
     */
    @OnClick({R.id.ivSearch, R.id.ivMore, R.id.tv_saving_short_cut, R.id.tv_time_remain_callout, R.id.tvw_cancel_delete, R.id.checkbox_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivSearch:
                ListUtils.openSearch(homeActivity, 247);
                break;
            case R.id.ivMore:
                MoreOptionsDialogs.showVideoMenuDialog(homeActivity, this);
                break;
            case R.id.tv_saving_short_cut:
                if (application.getValtelixBusiness().isSavingEnabled() && application.getAccountBusiness().hasSavingPackage()) {
                    AppNavigator.openSaving(homeActivity);
                }
                break;
            case R.id.tv_time_remain_callout:
                if (application.getAccountBusiness().isCalloutEnabled() && application.getAccountBusiness().isCalloutActive()) {
                    AppNavigator.openAvno(homeActivity);
                }
                break;
            case R.id.tvw_cancel_delete:
                if (homeActivity != null) {
                    homeActivity.onBackPressed();
                }
                break;
            case R.id.checkbox_layout:
                EventBus.getDefault().post(new CheckboxEvent(1));
                break;
        }
    }

    /**
     * Going invisible drops the loaded video and hides the popup. Going visible builds the pager,
     * or marks the request pending when the view is not bound yet, expands the app bar and asks
     * once for the banner.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            videoLoaded = false;
            hideVideoPopup();
        } else {
            if (viewSubContent == null) {
                // viewSubContent is bound only in onCreateView, so null means the view does not
                // exist yet; initView replays the hint.
                pendingUserVisible = true;
            } else {
                setupViewPager();
            }
            if (appBarLayout != null) {
                appBarLayout.setExpanded(true);
            }
            if (!bannerShown && viewSubContent != null) {
                bannerShown = true;
                BannerPopupHelper.INSTANCE.showBanner(1, new BannerAppListener() {
                    @Override
                    public void onBannerAppLoaded(BannerAppResponse response) {
                        // The banner can load after the fragment is detached or its view
                        // destroyed; in that case nothing is shown.
                        if (!isAdded() || getView() == null) {
                            return;
                        }
                        BannerAppDialog.AppBannerDialogFactory.newInstance(response).show(getChildFragmentManager(), "dialogAppBannerV2");
                    }
                });
            }
        }

    }

    /**
     * position carries the menu action code chosen in the more menu, not a list index; each code
     * opens one navigator screen, and 619 runs handleMenuAction on the activity's current
     * fragment.
     */
    @Override
    public void onItemClick2(View view, Object item, int position) {

        switch (position) {
            case 119: {
                AppNavigator.openChooseContact(homeActivity, 21, null, null, null,
                        false, true, 21, true);

                break;
            }
            case 228: {
                AppNavigator.openContactList(homeActivity, 5);
                break;
            }
            case 673: {
                AppNavigator.openCallHistory(homeActivity);
                break;
            }
            case 674: {
                AppNavigator.openChooseContactForResult(homeActivity, 39, 39);
                break;
            }
            case 619: {
                if (homeActivity.getCurrentFragment() != null) {
                    ((TabMobileFragment) homeActivity.getCurrentFragment()).handleMenuAction();
                }
                break;
            }
        }
    }

    /**
     * Only timeRemain has a setter here; a null field makes onSubTabCallEvent leave that chip's
     * text as it was.
     */
    public static class SubTabCallEvent {
        private String timeRemain;

        public String getTimeRemain() {
            return timeRemain;
        }

        private String totalSaving;

        public String getTotalSaving() {
            return totalSaving;
        }

        public void setTimeRemain(String timeRemain) {
            this.timeRemain = timeRemain;
        }

        @Override
        public String toString() {
            return "SubTabCallEvent{" +
                    "timeRemain='" + timeRemain + '\'' +
                    ", totalSavingShortcut='" + totalSaving + '\'' +
                    '}';
        }
    }

    /**
     * Page index for onSetSubTabMobileEvent, in the adapter's order.
     */
    public static class SetSubTabMobileEvent {
        int subTab;

        public SetSubTabMobileEvent(int subTab) {
            this.subTab = subTab;
        }
    }

    /**
     * Received by onRecyclerViewScrollEvent, which only logs it.
     */
    public static class RecyclerViewScrollEvent {
        boolean enabled;

        public RecyclerViewScrollEvent(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static class ExpandAppBarEvent {
        boolean expandAppBar;

        public ExpandAppBarEvent(boolean expandAppBar) {
            this.expandAppBar = expandAppBar;
        }
    }

    /**
     * count fills the delete title, selected chooses the checkbox icon, pinned chooses the pin
     * label.
     */
    public static class SelectItemEvent {
        int count;
        boolean selected;
        boolean pinned;

        public SelectItemEvent(int count, boolean selected, boolean pinned) {
            this.count = count;
            this.selected = selected;
            this.pinned = pinned;
        }
    }

    /**
     * type carries the footer action code posted by footerClickListener.
     */
    public static class ContentTypeEvent {
        int type;

        public ContentTypeEvent(int type) {
            this.type = type;
        }

        public int getType3() {
            return type;
        }
    }

    /**
     * Posted with type 1 when the header checkbox area is tapped.
     */
    public static class CheckboxEvent {
        int type;

        public CheckboxEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * The one-argument constructor leaves refresh false; the handler checks reset before refresh,
     * so refresh matters only when reset is false.
     */
    public static class BackPressEvent {
        boolean reset;
        boolean refresh;

        public BackPressEvent(boolean reset) {
            this.reset = reset;
        }

        public boolean isRefresh() {
            return refresh;
        }

        public BackPressEvent(boolean reset, boolean refresh) {
            this.reset = reset;
            this.refresh = refresh;
        }
    }

    /**
     * Carried by onMessageEvent, where the message and the first set flag in its order decide the
     * action; deleteMode and visible are read only together with selectMode.
     */
    public static class TabStateEvent {
        boolean expand;
        boolean selectMode; //true: in select mode, false: leave select mode
        boolean needsRefresh;
        boolean pinned;
        boolean visible;
        boolean deleteMode;
        boolean reselect;

        private int count;
        int tabIndex;

        String message;

        public String getMessage() {
            return message;
        }

        public boolean isExpand() {
            return expand;
        }

        public boolean isSelectMode() {
            return selectMode;
        }

        public boolean isReselect() {
            return reselect;
        }

        public boolean isPinned() {
            return pinned;
        }

        public boolean needsRefreshState() {
            return needsRefresh;
        }

        public void setTabIndex(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        public void setDeleteMode(boolean deleteMode) {
            this.deleteMode = deleteMode;
        }

        public void setSelectMode(boolean selectMode) {
            this.selectMode = selectMode;
        }

        public void setReselect(boolean reselect) {
            this.reselect = reselect;
        }

        public void setPinned(boolean pinned) {
            this.pinned = pinned;
        }

        public void setNeedsRefresh(boolean needsRefresh) {
            this.needsRefresh = needsRefresh;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        /**
         * Both constructors leave every flag false, which the handler treats as leaving selection
         * mode.
         */
        public TabStateEvent(int count) {
            this.count = count;
        }

        public TabStateEvent() {
        }
    }

    /**
     * A ViewStub can be inflated only once, so this must run exactly once per view creation, as
     * onCreateView does. Its order matters: views are found first, the pager is built at once only
     * when the activity's current tab is 2, and a deferred visible hint is replayed afterward.
     */
    private void initView() {
        viewSubContent.setLayoutResource(R.layout.layout_tab_mobile_content);
        View mobileContentView = viewSubContent.inflate();
        tabLayout = mobileContentView.findViewById(R.id.tab);
        viewPager = mobileContentView.findViewById(R.id.viewPager);
        appBarLayout  = mobileContentView.findViewById(R.id.appBarLayout);

        footerActionLayout = mobileContentView.findViewById(R.id.message_footer_action_layout);
        pinIcon = mobileContentView.findViewById(R.id.ivPinThread);
        pinTitle = mobileContentView.findViewById(R.id.tvTitlePin);
        pinThreadView = mobileContentView.findViewById(R.id.llPinThread);
        deleteView = mobileContentView.findViewById(R.id.message_list_footer_delete);
        markReadView = mobileContentView.findViewById(R.id.message_list_footer_mark_read);
        hideThreadView = mobileContentView.findViewById(R.id.message_list_footer_hide_thread);
        // The hide-thread action is always shown in this tab's footer.
        hideThreadView.setVisibility(View.VISIBLE);
        pinThreadView.setOnClickListener(footerClickListener);
        deleteView.setOnClickListener(footerClickListener);
        markReadView.setOnClickListener(footerClickListener);
        hideThreadView.setOnClickListener(footerClickListener);

        tabLayout.addOnTabSelectedListener(this);
        progressLoading.setVisibility(View.GONE);
        if (homeActivity.getCurrentTab() == 2) {
            setupViewPager();
        }
        if (pendingUserVisible) {
            pendingUserVisible = false;
            // Replaying the hint builds the pager; onPageSelected is then called by hand because
            // setupViewPager positions the pager before its page listener is attached.
            setUserVisibleHint(true);
            this.onPageSelected(homeActivity.getCurrentSubTab());
        }
        // The "tab" argument is applied again after setup; once the pager is built and listening,
        // a change here triggers onPageSelected.
        if (getArguments() != null) {
            int sub = getArguments().getInt("tab");
            if (sub > 0) {
                viewPager.setCurrentItem(getArguments().getInt("tab"));
            }
        }
    }

    /** Posted by the thread list when whether its rows fit on the screen changes. */
    public static class ListFitEvent {
        public final boolean fits;

        public ListFitEvent(boolean fits) {
            this.fits = fits;
        }
    }

    /** "Mark all read" of the more menu: the messages of every chat are marked read. */
    public void handleMenuAction() {
        // Only threads with unread messages are passed to markAllMessagesAsRead; the message
        // business is used as the ThreadBusiness.
        ThreadBusiness threadBusiness = application.getMessageBusiness();
        for (ChatThread thread : threadBusiness.getThreads()) {
            if (thread.getUnreadCount() > 0) {
                threadBusiness.markAllMessagesAsRead(thread, thread.getThreadId());
            }
        }
    }
}
