/*
 * Shows a web page in an embedded WebView, with optional fullscreen, payment, sponsor-countdown
 * and social modes (like, comment and share for the page). onCreate reads the launch arguments,
 * binds views, looks up a feed entry for the URL, configures the WebView and its listeners, and
 * lays out the chrome for the chosen mode. It then loads the page at once or first asks the user
 * to accept a data-fee notice. The Chrome and WebView clients keep currentUrl and the title in
 * step with the page. Like and comment actions post to a web service, update the screen at once
 * and, for likes, roll back if the request fails.
 */
package com.jalrolix.mocha.activity;

import image.ImageLoader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.telsalor.apptool.BaseAdsApp;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.database.model.onmedia.RestAllFeedAction;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.DeviceHelper2;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.SpointManager;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.SwipyRefresh.SwipyRefreshLayout;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.ResultCallback;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.ui.tokenautocomplete.TagsCompletionView;
import com.jalrolix.mocha.ui.tokenautocomplete.TokenAutoCompleteAdapter;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.util.ListUtils;

import app.adapter2.BaseRecyclerAdapter;
import app.adapter2.UserSuggestionAdapter;
import app.share2.ShareBottomDialog;
import app.share2.ShareContentBusiness;
import app.ui.widget.ItemEventListener;
import app.common.AppSession;
import app.callback2.ConnectionFeedListener;
import app.callback2.DebouncedClickListener;
import refresh.RefreshDirection;
import menu.MenuAdapter;
import callback.AdCallback;
import app.backend.SecurityUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The state that matters most is the pair actionUrl and currentUrl. actionUrl is the address the
 * screen was opened with. currentUrl follows the page as the user browses. Feed-level like and
 * comment logic applies only while the two are equal, so feedModel is used only on the page it was
 * resolved for.
 */
public class WebViewNewActivity extends BaseSlidingFragmentActivity {
    private static final String TAG = "WebViewNewActivity";

    /**
     * Only forwards to the superclass. When Android delivers this callback instead of restarting
     * the activity, nothing is rebuilt, so the WebView keeps its loaded page.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Explicit title from the launch arguments. When it is empty or null, titleFromPage is set and
     * the title follows each loaded URL instead.
     */
    private String webTitle;
    private WebView webView;
    /**
     * Kept as a field so onBackPressed can call onHideCustomView directly to leave a fullscreen
     * custom view.
     */
    private CustomWebChromeClient chromeClient = null;

    private RelativeLayout contentLayout;
    private FrameLayout customViewContainer;
    /**
     * Non-null only while the WebView has handed over a fullscreen custom view (such as HTML5
     * video). onShowCustomView and onBackPressed both check it to decide what to do.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    private View paymentLayout;
    private View closePaymentButton;

    private View toolbarLayout;
    private ImageView closeButton;
    private ImageView backButton;
    private ImageView forwardButton;
    private RoundTextView shareTextView;
    private RoundTextView copyTextView;
    private TextView titleView;
    private View optionButton;

    private ProgressBar progressBar;

    private ImageView topLeftCloseButton;
    private ImageView topRightCloseButton;

    private View expandTopLayout;
    private View expandLeftLayout;
    private View expandRightLayout;

    private SwipyRefreshLayout refreshLayout;

    private View topAdsLayout;
    private View bottomAdsLayout;
    private View topAdsCloseView;
    private View bottomAdsCloseView;
    private ImageView bottomAdImageView;

    private LinearLayout sponsorLayout;
    private TextView sponsorTimeoutView;
    private Button sponsorButton;

    /**
     * When true, leaving the last page in history opens a confirm dialog instead of the
     * interstitial-ad close path.
     */
    private boolean confirmBackOnExit = false;

    private ApplicationController appController;
    private Resources resources;
    /**
     * Built lazily by initOptionItems the first time the option dialog opens. After that it is
     * reused for every later dialog.
     */
    private ArrayList optionItems;
    private ShareBottomDialog optionDialog;
    /**
     * Starting URL from the "data" argument. onCreate replaces it with a default when it is empty,
     * or with the feed's open link for "total" items.
     */
    private String actionUrl;
    /**
     * Address of the page currently shown. onProgressChanged refreshes it once loading passes 80%.
     * Share, copy, comment, like and reload all act on this value.
     */
    private String currentUrl;
    /**
     * Chooses how onCreate finds the feed entry: 2 takes the manager's current feed, 1 searches
     * the loaded list by URL, and any other value looks the entry up by URL.
     */
    private int feedType;
    private FeedModelOnMedia feedModel;
    private OnMediaFeedManager feedBusiness;
    /**
     * String resource ids used as analytics category and action. Every setPlaybackState call in
     * this class passes them along with a per-action label.
     */
    private int gaCategory;
    private int gaAction;
    private View commentBoxLayout;
    private TagsCompletionView commentEditText;
    private View sendCommentButton;
    private View openCommentButton;
    private ImageView likeButton;
    private View shareButton;
    private UserInfo2 accountInfo;
    /**
     * Like state for the URL-level path, filled from the like-title response and flipped by
     * updateLikeUi.
     */
    private boolean liked = false;
    /**
     * Running total of likes, moved by ±1 through updateLikeUi.
     */
    private long likeCount;
    protected UserSuggestionAdapter mentionAdapter;
    /**
     * Users shown as recent likers. After a successful like it is trimmed to at most two entries,
     * and the unlike branches only handle sizes 1 and 2.
     */
    private ArrayList userLikes = new ArrayList();
    private String closeType;
    private String expandType;
    /**
     * Pending file-chooser callback from onShowFileChooser. onActivityResult answers it for
     * request code 123 and then clears it.
     */
    private ValueCallback filePathCallback;
    /**
     * Shared by the SSL-error dialog and the blacklist dialog. While either dialog is up, further
     * SSL errors are cancelled and a second blacklist dialog is not shown.
     */
    private boolean sslWarningShown = false;
    private boolean fullscreen = false;
    private boolean payment = false;
    /**
     * Last normalized URL for which like data was requested. It stops repeated onPageFinished
     * calls from fetching the same page again.
     */
    private String lastLinkUrl = "";
    private String adsUrl = "";
    private String adsImageUrl = "";
    /**
     * Countdown timer for sponsor mode. Non-null only while a countdown is running.
     */
    private Timer sponsorTimer;
    private boolean sponsor = false;
    private String sponsorId;
    private boolean sponsorConfirmed = false;
    /**
     * Seconds left before the sponsor button appears. It defaults to 1 when the argument is absent
     * and is decremented on the Timer thread.
     */
    private int sponsorTimeOut;
    private int sponsorAmount;
    /**
     * Read when the title is clicked, which is after initView has set it. It enables opening the
     * like list only in onMedia mode.
     */
    private boolean titleClickable = false;
    /**
     * True when no explicit title was given, so page start and finish events rewrite the title
     * from the URL.
     */
    private boolean titleFromPage = false;
    private boolean onMediaMode = false;

    private WSOnMedia onMediaWs;



    /**
     * Applies a like or unlike to the URL-level state: the icon, the liked flag and likeCount by
     * ±1. toggleLike calls it once before the request and again with the old value on failure.
     * With likeCount 5, a like gives 6 and a failed request restores 5.
     */
    private void updateLikeUi(boolean newLiked) {
        int delta;
        if (newLiked) {
            likeButton.setImageResource(R.drawable.ic_onmedia_like_press);
            delta = 1;
            liked = true;
        } else {
            liked = false;
            likeButton.setImageResource(R.drawable.ic_onmedia_like);
            delta = -1;
        }
        likeCount += delta;
    }

    /**
     * Closes the activity only when the user confirms. The negative button leaves the page open.
     */
    private void showExitConfirmDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, true);
        confirmDialog.setTitle(R.string.note_title);
        confirmDialog.setMessage(resources.getString(R.string.msg_exit_survey));
        confirmDialog.setPositiveLabel(resources.getString(R.string.ok));
        confirmDialog.setNegativeLabel(resources.getString(R.string.cancel));
        // Only the positive choice ends the activity.
        confirmDialog.setPositiveListener(new DialogCallback() {
            @Override
            public void onConfirm(Object result) {
                finish();
            }
        });
        confirmDialog.show();
    }

    /**
     * Asks the user to accept data charges before anything loads. Skip closes the activity.
     * Continue runs the same start sequence that onCreate uses when the notice is skipped: load,
     * log the open, fetch like data, then re-enable the send button.
     */
    private void showFeeDataDialog() {
        new ConfirmDialog(this, false).setTitleText(resources.getString(R.string.note_title))
                .setMessage(resources.getString(R.string.notification_fee_data))
                .setNegativeLabel(resources.getString(R.string.skip))
                .setPositiveLabel(resources.getString(R.string.cont))
                .setNegativeListener(new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        finish();
                    }
                })
                .setPositiveListener(new DialogCallback() {
            @Override
            public void onConfirm(Object result) {
                loadUrl();
                logOpenWebview();
                loadLikeTitle(actionUrl);
                sendCommentButton.setClickable(true);
            }
        }).show();
        // Sending a comment stays blocked while the notice is open, until the user chooses
        // Continue.
        sendCommentButton.setClickable(false);
        // Records when the notice was shown and how many times, for example 2 becomes 3.
        // shouldSkipFeeDialog reads both values to limit how often the notice appears.
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.put("PREF_LAST_TIME_SHOW_DIALOG_WEB", System.currentTimeMillis());
        int current = prefs.get("PREF_COUNT_SHOW_DIALOG_WEB", Integer.class, 0);
        prefs.put("PREF_COUNT_SHOW_DIALOG_WEB", current + 1);
    }

    /**
     * Starts the sponsor countdown. Any earlier timer is cancelled first so two timers never tick
     * at once, and the UI is drawn once straight away. With a timeout of 3, ticks at 1s, 2s and 3s
     * give 2, 1 and 0; at 0 the timer stops and the sponsor button is shown. A timeout of 0 or
     * less starts no timer and shows the button at once.
     */
    private void startSponsorTimer() {
        stopSponsorTimer();
        updateSponsorUi();
        if (sponsorTimeOut > 0) {
            sponsorTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread, which is why updateSponsorUi posts
                    // its work to the UI thread.
                    sponsorTimeOut--;
                    AppLogger.logDebug(TAG, "mTimeoutTimerTask run: " + sponsorTimeOut);
                    if (sponsorTimeOut <= 0) {
                        stopSponsorTimer();
                    }
                    updateSponsorUi();
                }
            };
            // The first tick comes after one second, then one every second.
            sponsorTimer.schedule(task, 1000, 1000);
        }
    }

    /**
     * Can be called repeatedly. Nulling the field lets startSponsorTimer create a fresh Timer,
     * because a cancelled Timer cannot schedule again.
     */
    private void stopSponsorTimer() {
        if (sponsorTimer != null) {
            sponsorTimer.cancel();
            sponsorTimer = null;
        }
    }

    /**
     * Raises the local comment count only while the original page is shown and a feed entry
     * exists, so a comment on a linked page does not change that entry's count.
     */
    private void increaseCommentCount() {
        if (currentUrl.equals(actionUrl) && feedModel != null) {
            long currentCount = feedModel.getFeedContent().getCountComment();
            feedModel.getFeedContent().setCountComment(currentCount + 1);
        }
    }

    /**
     * Returns true when the page may load without the data-fee notice. Free-data domains always
     * skip. Otherwise the notice is considered only for a local subscriber whose connection type
     * is 0 and who has seen it no more than three times; for them the result comes from
     * TimeHelper.checkLastShowTime on the stored time. A count of 3 still qualifies, a count of 4
     * skips.
     */
    private boolean shouldSkipFeeDialog(String url) {
        if (isFreeDataDomain(url)) {
            return true;
        }
        int count = AppPreferences.getInstance().get("PREF_COUNT_SHOW_DIALOG_WEB", Integer.class, 0);
        // Every case that fails this test returns true, so the notice is skipped.
        if (appController.getAccountBusiness().isLocalSubscriber() && NetworkHelper.getConnectedType(this) == 0 && count <= 3) {
            long lastTime = AppPreferences.getInstance().get("PREF_LAST_TIME_SHOW_DIALOG_WEB", Long.class, 0L);
            return TimeHelper.checkLastShowTime(lastTime);
        }
        return true;
    }

    /**
     * Shows the bottom ad only when like-title data supplied an image URL. ImageLoader receives
     * both views, the WebView and the click URL.
     */
    private void loadBottomAds() {
        if (!TextUtils.isEmpty(adsImageUrl)) {
            ImageLoader.getInstance(appController.getApplicationContext())
                    .displayLinkPreview(bottomAdsLayout, bottomAdImageView, webView, adsImageUrl, adsUrl);
        }
    }

    /**
     * Draws one of two states on the UI thread, because it is also called from the Timer thread.
     * While seconds remain, it shows the countdown text with the seconds and the amount and hides
     * the button. At zero, it hides the text and shows the button with the amount, disabled once
     * the sponsor read is confirmed.
     */
    private void updateSponsorUi() {
        runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                if (sponsorTimeOut > 0) {
                    if (sponsorTimeoutView != null) {
                        sponsorTimeoutView.setVisibility(View.VISIBLE);
                        sponsorTimeoutView.setText(String.format(resources.getString(R.string.sponsor_timeout), sponsorTimeOut, sponsorAmount));
                    }
                    if (sponsorButton != null) {
                        sponsorButton.setVisibility(View.GONE);
                    }
                } else {
                    if (sponsorTimeoutView != null) {
                        sponsorTimeoutView.setVisibility(View.GONE);
                    }
                    if (sponsorButton != null) {
                        sponsorButton.setVisibility(View.VISIBLE);
                        // After completeSponsor succeeds, the button stays visible but cannot be
                        // pressed again.
                        sponsorButton.setEnabled(!sponsorConfirmed);
                        sponsorButton.setText(String.format(resources.getString(R.string.sponsor_button), sponsorAmount));
                    }
                }
            }
        });
    }

    /**
     * Reads launch options from a saved-state bundle when present, otherwise from the intent
     * extras. The keys match onSaveInstanceState, so a recreated activity restores its mode. On
     * the intent path, orientation and the string options can come back null.
     */
    private void readArguments(Bundle args) {
        String orientation = "0";
        if (args != null) {
            actionUrl = args.getString("data");
            feedType = args.getInt("feed_type", 0);
            fullscreen = args.getBoolean("webview_fullscreen", false);
            payment = args.getBoolean("webview_payment", false);
            sponsor = args.getBoolean("webview_sponsor", false);
            sponsorId = args.getString("sponsor_id");
            sponsorTimeOut = args.getInt("sponsor_time_out", 1);
            sponsorAmount = args.getInt("sponsor_amount", 0);
            confirmBackOnExit = args.getBoolean("webview_confirm_back", false);
            orientation = args.getString("webview_orientation", "0");
            onMediaMode = args.getBoolean("webview_on_media", false);
            webTitle = args.getString("webview_title", "");
            closeType = args.getString("webview_close", "");
            expandType = args.getString("webview_expand", "");
        } else if (getIntent() != null) {
            actionUrl = getIntent().getStringExtra("data");
            feedType = getIntent().getIntExtra("feed_type", 0);
            fullscreen = getIntent().getBooleanExtra("webview_fullscreen", false);
            payment = getIntent().getBooleanExtra("webview_payment", false);
            sponsor = getIntent().getBooleanExtra("webview_sponsor", false);
            sponsorId = getIntent().getStringExtra("sponsor_id");
            sponsorTimeOut = getIntent().getIntExtra("sponsor_time_out", 1);
            sponsorAmount = getIntent().getIntExtra("sponsor_amount", 0);
            confirmBackOnExit = getIntent().getBooleanExtra("webview_confirm_back", false);
            orientation = getIntent().getStringExtra("webview_orientation");
            onMediaMode = getIntent().getBooleanExtra("webview_on_media", false);
            webTitle = getIntent().getStringExtra("webview_title");
            closeType = getIntent().getStringExtra("webview_close");
            expandType = getIntent().getStringExtra("webview_expand");
        }
        if (TextUtils.isEmpty(orientation)) {
            orientation = "0";
        }
        // Decided before the title field is otherwise used: an empty or null explicit title means
        // the title follows the loaded page.
        titleFromPage = TextUtils.isEmpty(webTitle);
        // "1" locks portrait and "2" locks landscape. Any other value leaves the orientation as it
        // is.
        if ("1".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if ("2".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Lays out the chrome for the chosen mode. Fullscreen hides the toolbar, comment box and
     * sponsor bar and disables pull-to-refresh, then places the close button and expand area from
     * closeType and expandType. Otherwise it shows the toolbar, turns on the comment box and
     * clickable multi-line title in onMedia mode, and in sponsor mode swaps the comment box for
     * the sponsor countdown. It runs after bindListeners, so listeners read the flags it sets at
     * click time.
     */
    private void initView() {
        // closeType "1" and "3" put the close icon top-left, and "2" and "4" put it top-right. The
        // pairs differ only in the drawable. Any other value hides both.
        if (fullscreen) {
            toolbarLayout.setVisibility(View.GONE);
            commentBoxLayout.setVisibility(View.GONE);
            refreshLayout.setCanTouch(false);
            sponsorLayout.setVisibility(View.GONE);
            // support set close icon for each location separately
            if ("1".equals(closeType)) {
                topLeftCloseButton.setVisibility(View.VISIBLE);
                topRightCloseButton.setVisibility(View.GONE);
                topLeftCloseButton.setImageDrawable(getResources().getDrawable(R.drawable.webview_icon_close));
            } else if ("2".equals(closeType)) {
                topLeftCloseButton.setVisibility(View.GONE);
                topRightCloseButton.setVisibility(View.VISIBLE);
                topRightCloseButton.setImageDrawable(getResources().getDrawable(R.drawable.webview_icon_close));
            } else if ("3".equals(closeType)) {
                topLeftCloseButton.setVisibility(View.VISIBLE);
                topRightCloseButton.setVisibility(View.GONE);
                topLeftCloseButton.setImageDrawable(getResources().getDrawable(R.drawable.webview_ic_close));
            } else if ("4".equals(closeType)) {
                topLeftCloseButton.setVisibility(View.GONE);
                topRightCloseButton.setVisibility(View.VISIBLE);
                topRightCloseButton.setImageDrawable(getResources().getDrawable(R.drawable.webview_ic_close));
            } else {
                topLeftCloseButton.setVisibility(View.GONE);
                topRightCloseButton.setVisibility(View.GONE);
            }
            // A payment page keeps the payment bar with its own close button and leaves the window
            // flags alone. Other fullscreen pages switch the window itself to fullscreen.
            if (payment) {
                paymentLayout.setVisibility(View.VISIBLE);
            } else {
                paymentLayout.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // expandType "1", "2" and "3" show only the top, left or right expand area. Anything
            // else hides all three.
            if ("1".equals(expandType)) {
                expandTopLayout.setVisibility(View.VISIBLE);
                expandLeftLayout.setVisibility(View.GONE);
                expandRightLayout.setVisibility(View.GONE);
            } else if ("2".equals(expandType)) {
                expandTopLayout.setVisibility(View.GONE);
                expandLeftLayout.setVisibility(View.VISIBLE);
                expandRightLayout.setVisibility(View.GONE);
            } else if ("3".equals(expandType)) {
                expandTopLayout.setVisibility(View.GONE);
                expandLeftLayout.setVisibility(View.GONE);
                expandRightLayout.setVisibility(View.VISIBLE);
            } else {
                expandTopLayout.setVisibility(View.GONE);
                expandLeftLayout.setVisibility(View.GONE);
                expandRightLayout.setVisibility(View.GONE);
            }
            // The loading dialog is dismissed by onPageFinished, which does so only in fullscreen
            // mode, matching this branch.
            showLoadingAsync("", resources.getString(R.string.loading), true);
        } else {
            toolbarLayout.setVisibility(View.VISIBLE);
            refreshLayout.setCanTouch(true);
            paymentLayout.setVisibility(View.GONE);
            topLeftCloseButton.setVisibility(View.GONE);
            topRightCloseButton.setVisibility(View.GONE);
            expandTopLayout.setVisibility(View.GONE);
            expandLeftLayout.setVisibility(View.GONE);
            expandRightLayout.setVisibility(View.GONE);
            // In onMedia mode the title shows the fixed webTitle or the start URL and opens the
            // like list. titleFromPage is turned off so page loads do not overwrite it.
            if (onMediaMode) {
                this.titleFromPage = false;
                this.titleClickable = true;
                optionButton.setVisibility(View.GONE);
                commentBoxLayout.setVisibility(View.VISIBLE);
                titleView.setMaxLines(3); // Allow multi-line for onMedia mode
            } else {
                this.titleClickable = false;
                optionButton.setVisibility(View.GONE);
                commentBoxLayout.setVisibility(View.GONE);
                titleView.setMaxLines(1); // Normal mode: single line
            }
            titleView.setSelected(true);
            // The sponsor bar replaces the comment box, even in onMedia mode, because this check
            // runs after the onMedia branch.
            if (sponsor) {
                sponsorLayout.setVisibility(View.VISIBLE);
                commentBoxLayout.setVisibility(View.GONE);
                startSponsorTimer();
            } else {
                sponsorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches like state, recent likers, ad data and a blacklist flag for a page. It runs only in
     * onMedia mode outside fullscreen and payment. Only code 200 changes anything. A blacklisted
     * page gets a non-cancelable warning whose button closes the activity. Any other page updates
     * the like icon, like count and liker list and loads the bottom ad. Request errors are only
     * logged.
     */
    private void loadLikeTitle(String url) {
        if (onMediaMode && !fullscreen && !payment) {
            // The URL is normalized before comparison and sending, so small variants of one page
            // count as the same URL.
            String rawUrl = TextHelper.normalizeUrl(url);
            // Skips a repeat request for the page just queried. The first call always passes
            // because lastLinkUrl starts empty.
            if (!TextUtils.isEmpty(lastLinkUrl) && rawUrl.equals(lastLinkUrl)) {
                return;
            }
            // Stored before the request is sent, so a request for the same URL is not issued again
            // even if this one fails.
            lastLinkUrl = rawUrl;
            onMediaWs.getLikeTitle(rawUrl, new ConnectionFeedListener.LikeShareListener() {
                @Override
                public void onLikeShareLoaded(RestAllFeedAction response) {
                    int code = response.getCode();
                    if (code == 200) {
                        // This check uses the same flag as the SSL dialog, so an open SSL warning
                        // also suppresses the blacklist warning.
                        if (response.getIsBlackList() == 1) {
                            if (sslWarningShown) {
                                return;
                            }
                            // blacklisted page: warn and close the activity
                            new AlertDialog.Builder(new ContextThemeWrapper(WebViewNewActivity.this, R.style.DialogWebView))
                                    .setTitle(resources.getString(R.string.warning))
                                    .setCancelable(false)
                                    .setMessage(R.string.content_fishing_wap)
                                    .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    sslWarningShown = false;
                                    finish();
                                }
                            }).show();
                            sslWarningShown = true;
                        } else {
                            // Any non-zero isLike value counts as liked.
                            liked = response.getIsLike() != 0;
                            userLikes = response.getUserLikes();
                            if (liked) {
                                likeButton.setImageResource(R.drawable.ic_onmedia_like_press);
                            } else {
                                likeButton.setImageResource(R.drawable.ic_onmedia_like);
                            }
                            if (response.getAdsImageUrl() != null) {
                                AppLogger.logDebug(TAG, response.getAdsImageUrl());
                                adsImageUrl = response.getAdsImageUrl();
                            }
                            if (response.getAdsUrl() != null) {
                                AppLogger.logDebug(TAG, response.getAdsUrl());
                                adsUrl = response.getAdsUrl();
                            }
                            // Replaces the local total with the server's count, discarding any
                            // earlier optimistic changes.
                            likeCount = response.getTotalLike();
                            loadBottomAds();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                // Failures are only logged. The like button keeps whatever state it had.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    AppLogger.logVerbose(TAG, "getTitleLike onErrorResponse: " + volleyError.toString());
                }
            });
        }
    }

    /**
     * Asks the points service to credit the sponsor read for sponsorId, with a blocking loading
     * dialog meanwhile. Both outcomes dismiss the dialog and show the service's message. Only
     * success marks the sponsor confirmed and redraws the bar, which disables the button.
     */
    private void completeSponsor() {
        AppLogger.logDebug(TAG, "handleSponsorComplete: ");
        showLoadingRes(null, R.string.waiting);
        SpointManager.getInstance(appController).requestReadSponsor(sponsorId, new SpointManager.SponsorCallback() {
            @Override
            public void onError(int code, String message) {
                dismissLoadingDialog();
                showMessageAsync(message, Toast.LENGTH_LONG);
            }

            @Override
            public void onSuccess(String message) {
                dismissLoadingDialog();
                showMessageAsync(message, Toast.LENGTH_LONG);
                // Set before the redraw so updateSponsorUi sees it when enabling or disabling the
                // button.
                sponsorConfirmed = true;
                updateSponsorUi();
            }
        });
    }

    /**
     * Sets the initial like icon from the feed entry and prepares the comment box with mention
     * suggestions from contacts. It wires every button to its action and sets the title text. It
     * runs before initView, so click handlers read titleClickable and similar flags when clicked,
     * not when attached.
     */
    private void bindListeners() {
        // news detail like/unlike + data state
        if (feedModel != null) {
            if (feedModel.getIsLike() == 1) {
                likeButton.setImageResource(R.drawable.ic_onmedia_like_press);
            } else {
                likeButton.setImageResource(R.drawable.ic_onmedia_like);
            }
        }
        // setup comment
        if (DeviceHelper2.isLandscape(this)) {
            commentEditText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        } else {
            commentEditText.setImeOptions(EditorInfo.IME_ACTION_NONE);
        }
        // A null contact list is replaced by an empty one, so the suggestion adapter always gets a
        // list.
        ArrayList list = appController.getContactBusiness().getContacts();
        if (list == null) {
            list = new ArrayList();
        }
        UserSuggestionAdapter adapter = new UserSuggestionAdapter(appController, list, commentEditText);
        mentionAdapter = adapter;
        commentEditText.setAdapter(adapter);
        commentEditText.setHint(R.string.onmedia_hint_enter_comment);
        commentEditText.setThreshold(0);
        // With more than two suggestions the dropdown is capped at a fixed height. With two or
        // fewer it wraps its content: 3 suggestions give the capped height, 2 give wrap-content.
        mentionAdapter.setChangeItemListener(new TokenAutoCompleteAdapter.ChangeItemListener() {
            @Override
            public void onChangeItem(int size) {
                AppLogger.logVerbose(TAG, "onChangeItem: " + size);
                if (size > 2) {
                    int maxHeightDropdown = resources.getDimensionPixelOffset(R.dimen.max_height_drop_down_tag);
                    commentEditText.setDropDownHeight(maxHeightDropdown);
                } else {
                    commentEditText.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        });
        // The toolbar close and both corner close buttons share closeWithAds, so every close path
        // shows the interstitial before finishing.
        closeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                closeWithAds();
            }
        });
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                onBackPressed();
            }
        });
        forwardButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (webView != null && webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        shareTextView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                ShareUtils.shareText(WebViewNewActivity.this, currentUrl, "");
            }
        });
        copyTextView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                TextHelper.copyToClipboard(WebViewNewActivity.this, currentUrl);
                showToastResAsync(R.string.copy_to_clipboard);
                setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_opt_copy);
            }
        });
        optionButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                showOptionDialog();
            }
        });
        // Without an explicit title, the start URL supplies one until page events or the like flow
        // change it.
        if (TextUtils.isEmpty(webTitle)) {
            titleView.setText(TextHelper.getTitleFromUrl(currentUrl));
        } else {
            titleView.setText(webTitle);
        }
        // The title click is wired only in onMedia mode outside fullscreen. titleClickable is
        // checked at click time because initView sets it after this method.
        if (onMediaMode && !fullscreen) {
            titleView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    if (titleClickable) {
                        openLikeList();
                    }
                }
            });
        }
        closePaymentButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                showExitConfirmDialog();
            }
        });
        bottomAdsCloseView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (bottomAdsLayout != null) {
                    bottomAdsLayout.setVisibility(View.GONE);
                }
            }
        });
        topAdsCloseView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (topAdsLayout != null) {
                    topAdsLayout.setVisibility(View.GONE);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshDirection direction) {
                loadUrl();
            }
        });
        // Swaps the bottom buttons with the input. Empty text shows the open-comments and share
        // buttons, any text shows the send button instead.
        commentEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppLogger.logVerbose(TAG, "link: " + s.toString());
                // Both branches post to the UI thread before changing visibility.
                if (TextUtils.isEmpty(s.toString())) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            sendCommentButton.setVisibility(View.GONE);
                            openCommentButton.setVisibility(View.VISIBLE);
                            shareButton.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            sendCommentButton.setVisibility(View.VISIBLE);
                            openCommentButton.setVisibility(View.GONE);
                            shareButton.setVisibility(View.GONE);
                            sendCommentButton.setClickable(true);
                        }
                    });
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        sendCommentButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Anonymous users are sent to login instead of posting.
                if (appController.getAccountBusiness().isAnonymous()) {
                    showDialogLogin();
                } else {
                    sendComment();
                }
            }
        });
        openCommentButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (appController.getAccountBusiness().isAnonymous()) {
                    showDialogLogin();
                } else {
                    AppLogger.logInfo(TAG, "open comment");
                    // Opens the comments screen through a deep link whose ref parameter carries
                    // the encoded currentUrl, so comments follow the page being viewed.
                    String deeplinkNews = "halotel://onmedia?ref=" + SecurityUtils.encode(currentUrl);
                    DeepLinkRouter.getInstance().openDeepLink(WebViewNewActivity.this, deeplinkNews);
                }
            }
        });
        // Picks one of two like paths. The feed-level path is used when a feed entry exists, the
        // original page is still shown and the item is not a "total" aggregate. Otherwise the
        // URL-level toggle uses the liked field.
        likeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_like);
                if (appController.getAccountBusiness().isAnonymous()) {
                    showDialogLogin();
                } else if (feedModel != null && currentUrl.equals(actionUrl) && !feedModel.getFeedContent().getItemType().equals("total")) {
                    likeFeed(feedModel);
                } else {
                    toggleLike(liked);
                }
            }
        });
        shareButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_share);
                if (appController.getAccountBusiness().isAnonymous()) {
                    showDialogLogin();
                } else {
                    ShareContentBusiness business = new ShareContentBusiness(WebViewNewActivity.this, currentUrl);
                    business.setShareSource(1);
                    business.showShareDialog();
                }
            }
        });
        sponsorButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                completeSponsor();
            }
        });
        topLeftCloseButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                closeWithAds();
            }
        });
        topRightCloseButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                closeWithAds();
            }
        });
    }
    /**
     * Builds the three option-dialog rows: share, copy link and open in browser. The last TextSpan
     * argument is an action code that showOptionDialog reads back through getEnd: 192 shares, 102
     * copies and 240 opens the browser.
     */
    private void initOptionItems() {
        optionItems = new ArrayList();
        optionItems.add(new TextSpan(resources.getString(R.string.share), 2131233580, feedModel, 192));
        optionItems.add(new TextSpan(resources.getString(R.string.dialog_copy_content), 2131233576, feedModel, 102));
        optionItems.add(new TextSpan(resources.getString(R.string.onmedia_open_url_by_browser), 2131233582, feedModel, 240));
    }
    /**
     * Looks up every view in the inflated layout, so it must run after setContentView. Both ad
     * bars start hidden until data arrives. Each ad bar's close icon and image are found inside
     * that bar, because both bars use the same ic_close id.
     */
    private void findViews() {
        contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
        customViewContainer = (FrameLayout) findViewById(R.id.layout_container);

        paymentLayout = findViewById(R.id.layout_payment);
        closePaymentButton = findViewById(R.id.button_close_payment);

        toolbarLayout = findViewById(R.id.layout_toolbar);
        closeButton = (ImageView) findViewById(R.id.button_close);
        backButton = (ImageView) findViewById(R.id.button_back);
        forwardButton = (ImageView) findViewById(R.id.button_forward);
        copyTextView = (RoundTextView) findViewById(R.id.tvCopy);
        shareTextView = (RoundTextView) findViewById(R.id.tvShare);
        titleView = (TextView) findViewById(R.id.tv_title);
        optionButton = findViewById(R.id.button_option);
        progressBar = (ProgressBar) findViewById(R.id.progress_loading);

        topLeftCloseButton = (ImageView) findViewById(R.id.button_close_top_left);
        topRightCloseButton = (ImageView) findViewById(R.id.button_close_top_right);
        expandTopLayout = findViewById(R.id.layout_expand_top);
        expandLeftLayout = findViewById(R.id.layout_expand_left);
        expandRightLayout = findViewById(R.id.layout_expand_right);

        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
        webView = (WebView) findViewById(R.id.web_view);

        topAdsLayout = findViewById(R.id.layout_top_ads);
        // Hidden here and never shown anywhere in this class. Its close button only hides it
        // again.
        topAdsLayout.setVisibility(View.GONE);
        topAdsCloseView = topAdsLayout.findViewById(R.id.ic_close);
        bottomAdsLayout = findViewById(R.id.layout_bottom_ads);
        bottomAdsLayout.setVisibility(View.GONE);
        bottomAdsCloseView = bottomAdsLayout.findViewById(R.id.ic_close);
        bottomAdImageView = (ImageView) bottomAdsLayout.findViewById(R.id.img_ad);

        sponsorLayout = (LinearLayout) findViewById(R.id.layout_sponsor);
        sponsorTimeoutView = (TextView) findViewById(R.id.tv_sponsor_timeout);
        sponsorButton = (Button) findViewById(R.id.button_sponsor);

        commentBoxLayout = findViewById(R.id.layout_box_comment);
        commentEditText = (TagsCompletionView) findViewById(R.id.edit_comment);
        sendCommentButton = findViewById(R.id.button_send_comment);
        openCommentButton = findViewById(R.id.button_open_comment);
        likeButton = (ImageView) findViewById(R.id.button_like_content);
        shareButton = findViewById(R.id.button_share_content);
    }
    /**
     * Configures the WebView before any load. It installs both clients, enables JavaScript, pinch
     * zoom with hidden on-screen controls, wide viewports and DOM storage, blocks file access,
     * allows content URIs and accepts first- and third-party cookies. Downloads go to
     * onDownloadStart.
     */
    private void setupWebView() {
        // WebViewClient must be set BEFORE calling loadUrl!
        webView.setWebViewClient(new CustomWebViewClient());
        chromeClient = new CustomWebChromeClient();
        webView.setWebChromeClient(chromeClient);
        // this will enable the javascript settings, it can also allow xss
        // vulnerabilities
        webView.getSettings().setJavaScriptEnabled(true);
        // this will enable the native zoom controls
        webView.getSettings().setBuiltInZoomControls(true);
        // if the supportZoom is set to false, the built-in zoom
        // mechanisms will not be activated. The default value is false.
        webView.getSettings().setSupportZoom(true);
        // this will enable the wide view port zoom
        webView.getSettings().setUseWideViewPort(true);
        // DOM storage lets pages keep localStorage and sessionStorage data.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(true);


        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDisplayZoomControls(false);


        // to enable cookie
        android.webkit.CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are accepted for this WebView, so embedded frames from other domains
        // can keep sessions.
        android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // Downloads are not saved here. They are handed to onDownloadStart, which passes the URL
        // to another app.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength));
    }

    private boolean isFreeDataDomain(String url) {
        try {
            String domain = SecurityUtils.getDomain(url);
            AppLogger.logDebug(TAG, "isFreeDataDomain: " + domain);
            String domains = appController.getValtelixBusiness().getConfigValue("domain.free.data");
            // split(";") on an empty config yields one empty entry, which matches only an empty
            // domain.
            for (String it : domains.split(";")) {
                if (domain.equals(it)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Errors fall through to the false result below.
            AppLogger.logErrorWithThrowable(TAG, "Exception", e);
        }
        return false;
    }

    /**
     * Hands a download to whichever app handles ACTION_VIEW for the URL. The other header values
     * are only logged. If no app can handle it, the exception is printed and nothing else happens.
     */
    private void onDownloadStart(String url, String userAgent,
                                 String contentDisposition, String mimetype, long contentLength) {
        try {
            AppLogger.logDebug(TAG, "onDownloadStart url: " + url + "\nuserAgent: " + userAgent
                    + "\ncontentDisposition: " + contentDisposition + "\nmimetype: " + mimetype
            + "\ncontentLength: " + contentLength);
            // No chooser is forced here, so the system picks a default handler when one is set.
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // load current url
    private void loadUrl() {
        // Loads the page recorded in currentUrl, rewritten by ListUtils.buildLoadUrl.
        // Pull-to-refresh also calls this, so a refresh loads the last recorded URL rather than
        // calling reload. The null check covers calls after onDestroy has released the WebView.
        String newUrl = ListUtils.buildLoadUrl(currentUrl);
        AppLogger.logVerbose(TAG, "currentUrl: " + currentUrl);
        AppLogger.logDebug(TAG, "WebView.loadUrl: " + newUrl);
        if (webView != null) {
            webView.loadUrl(newUrl);
        }
    }

    /**
     * Reports that actionUrl was opened, with source "wapview" and the session's pending text. The
     * response is only logged and does not affect the screen.
     */
    private void logOpenWebview() {
        onMediaWs.logClickLink(actionUrl, "wapview", AppSession.getInstance().getPendingText(), new Response.Listener() {
            public void a(String response) {
               AppLogger.logVerbose(TAG, "logOpenWebview response: " + response);
            }

            @Override
            public void onResponse(Object o) {
                a((String) o);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppLogger.logErrorWithThrowable(TAG, "VolleyError", volleyError);
            }
        });
    }

    /**
     * Swaps the page layout for a fullscreen container while a page shows a custom view, and back
     * again. It also drives the progress bar and records currentUrl during loads, and opens an
     * image picker for file inputs.
     */
    private class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onHideCustomView() {
            if (customView != null) {
                customView.setVisibility(View.GONE);
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.VISIBLE);
                }
                if (customViewContainer != null) {
                    customViewContainer.setVisibility(View.GONE);
                    customViewContainer.removeView(customView);
                }
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                }
                customView = null;
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only the displayed value is clamped. The superclass already received the real
            // progress.
            if (newProgress < 20) {
                newProgress = 20;
            }
            // view.getUrl can be empty early in a load, so currentUrl is left unchanged then.
            if (newProgress >= 80 && !TextUtils.isEmpty(view.getUrl())) {
                String url = TextHelper.normalizeUrl(view.getUrl());
                currentUrl = ListUtils.formatCurrentUrl(url);
            }
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                // INVISIBLE rather than GONE keeps the bar's space in the layout, so the page does
                // not shift when it hides.
                progressBar.setVisibility(newProgress >= 90 ? View.INVISIBLE : View.VISIBLE);
            }
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            onShowCustomView(view, callback);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback uploadFile, WebChromeClient.FileChooserParams fileChooserParams) {
            try {
                // A new chooser replaces any earlier unanswered callback.
                filePathCallback = uploadFile;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                // The request code must match the 123 branch in onActivityResult.
                startActivityForResultWith(Intent.createChooser(intent, "Image Browser"), 123, false);
                return true;
            } catch (Exception e) {
                AppLogger.logErrorWithThrowable(TAG, "Exception", e);
                return false;
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one custom view at a time. A second request is refused at once through its own
            // callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            AppLogger.logVerbose(TAG, "onShowCustomView");
            customView = view;
            if (contentLayout != null) {
                contentLayout.setVisibility(View.GONE);
            }
            if (customViewContainer != null) {
                customViewContainer.setVisibility(View.VISIBLE);
                customViewContainer.addView(view);
            }
            customViewCallback = callback;
        }
    }

    /**
     * Ties page events to the activity: it fetches like data and settles the UI when a page
     * finishes, and updates the title when one starts. It also decides which URLs stay inside the
     * WebView and asks the user about SSL certificate errors.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            AppLogger.logVerbose(TAG, "onPageFinished currentUrl: " + currentUrl +
                    "\nactionUrl: " + actionUrl + "\nurl: " + url);
            // Uses currentUrl, already updated by onProgressChanged at 80%, rather than the
            // finished URL argument.
            loadLikeTitle(currentUrl);
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (fullscreen) {
                dismissLoadingDialog();
            }
            // The title comes from the URL, not the page's HTML title.
            if (titleFromPage && titleView != null) {
                titleView.setText(TextHelper.getTitleFromUrl(url));
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLogger.logVerbose(TAG, "shouldOverrideUrlLoading currentUrl: " + currentUrl +
                    "\nurl: " + url);
            // A true result stops the WebView from loading this URL.
            if (ListUtils.overrideUrlLoading(WebViewNewActivity.this, view, url)) {
                return true;
            }
            return !URLUtil.isNetworkUrl(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AppLogger.logVerbose(TAG, "onPageStarted: " + url);
            if (titleFromPage && titleView != null) {
                titleView.setText(TextHelper.getTitleFromUrl(url));
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Errors that arrive while the dialog is open are cancelled.
            if (sslWarningShown) {
                handler.cancel();
                return;
            }
            // Let's ask if the user wants to proceed ...
            new AlertDialog.Builder(new ContextThemeWrapper(WebViewNewActivity.this, R.style.DialogWebView))
                    .setTitle(resources.getString(R.string.warning))
                    .setCancelable(false)
                    .setMessage(resources.getString(R.string.notification_error_ssl_cert_invalid))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            sslWarningShown = false;
                            // Ignore SSL certificate errors
                            handler.proceed();
                        }
                    }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            sslWarningShown = false;
                            // Cancel loading the page
                            handler.cancel();
                            onBackPressed();
                        }
                    }).show();
            // Set after show so the guard at the top applies to errors arriving before the user
            // answers.
            sslWarningShown = true;
        }
    }
    /**
     * Opens the like and share list for the current page and logs the click for analytics.
     */
    private void openLikeList() {
        AppNavigator.openOnMediaListLikeShare(this, currentUrl, true);
        setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_list_like);
    }

    //show ads before quit web
    private void closeWithAds() {
        // Closes the screen only after the interstitial ad flow completes, sliding out to the
        // right. The keyboard is hidden first so it does not stay over the ad.
        runOnUiThread(new Runnable() {
            public void run() {
                KeyboardUtils2.hideKeyboard(WebViewNewActivity.this);
            }
        });
        // Pages opened from a game use the game ad slot. The flag is then reset, so only the next
        // close after a game launch uses that slot.
        String typeAds;
        if (appController.openedFromGame) {
            typeAds = "And_Game_Interstitial";
        } else {
            typeAds = "And_Webview_Interstitial";
        }
        // Reset before the ad shows, so it is cleared even if the ad never completes.
        appController.openedFromGame = false;
        // finish runs only inside onComplete. If the callback never fires, the activity stays
        // open.
        BaseAdsApp.requireInstance().showInterstitialAd(this, typeAds, false, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);

            }
        });
    }

    /**
     * Builds a fresh bottom-sheet menu each time. It has back, reload and forward controls whose
     * state follows the WebView history, with a dimmed alpha of 0.5 when disabled, plus the share,
     * copy and open-in-browser rows. After each control action, both arrows are re-read from the
     * WebView.
     */
    private void showOptionDialog() {
        boolean canGoBack = false;
        boolean canGoForward = false;
        if (webView != null) {
            canGoBack = webView.canGoBack();
            canGoForward = webView.canGoForward();
        }
        // A dialog that is still showing is closed first, so only one option sheet exists.
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
            optionDialog = null;
        }
        // The dialog is rebuilt on every call, so the back and forward states read above are
        // current when it opens.
        optionDialog = new ShareBottomDialog(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_option_web_view, null, false);

        final View backView = dialogView.findViewById(R.id.button_back);
        View reloadView = dialogView.findViewById(R.id.button_reload);
        final View forwardView = dialogView.findViewById(R.id.button_forward);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_view);

        // Each control is null-checked because the dialog layout may not contain every button.
        if (backView != null) {
            backView.setEnabled(canGoBack);
            backView.setAlpha(canGoBack ? 1.0f : 0.5f);
            backView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                        if (backView != null) {
                            backView.setEnabled(webView.canGoBack());
                            backView.setAlpha(webView.canGoBack() ? 1.0f : 0.5f);
                        }
                        if (forwardView != null) {
                            forwardView.setEnabled(webView.canGoForward());
                            forwardView.setAlpha(webView.canGoForward() ? 1.0f : 0.5f);
                        }
                    }
                }
            });
        }
        // After reload the arrows are re-read in case history changed.
        if (reloadView != null) {
            reloadView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    if (webView != null) {
                        webView.reload();
                        if (backView != null) {
                            backView.setEnabled(webView.canGoBack());
                            backView.setAlpha(webView.canGoBack() ? 1.0f : 0.5f);
                        }
                        if (forwardView != null) {
                            forwardView.setEnabled(webView.canGoForward());
                            forwardView.setAlpha(webView.canGoForward() ? 1.0f : 0.5f);
                        }
                    }
                }
            });
        }
        if (forwardView != null) {
            forwardView.setEnabled(canGoForward);
            forwardView.setAlpha(canGoForward ? 1.0f : 0.5f);
            forwardView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    if (webView != null && webView.canGoForward()) {
                        webView.goForward();
                        if (backView != null) {
                            backView.setEnabled(webView.canGoBack());
                            backView.setAlpha(webView.canGoBack() ? 1.0f : 0.5f);
                        }
                        if (forwardView != null) {
                            forwardView.setEnabled(webView.canGoForward());
                            forwardView.setAlpha(webView.canGoForward() ? 1.0f : 0.5f);
                        }
                    }
                }
            });
        }
        // Rows are built on the first open and reused afterward, so they keep the feedModel
        // captured at that time.
        if (optionItems == null) {
            initOptionItems();
        }
        MenuAdapter adapter = new MenuAdapter(optionItems);
        // The row actions live in onItemLongClick. onItemClick has an empty body.
        adapter.setItemListener(new ItemEventListener() {
            @Override
            public void onItemClick(View itemView, int position, Object item) {
            }

            @Override
            public void onItemLongClick(View itemView, int position, Object item) {
                if (item instanceof TextSpan) {
                    TextSpan textSpan = (TextSpan) item;
                    // Dispatches on the action codes set in initOptionItems: 102 copies
                    // currentUrl, 192 shares it after a login check, and 240 opens it outside the
                    // app. Any other code only closes the dialog.
                    switch (textSpan.getEnd()) {
                        case 102:
                            TextHelper.copyToClipboard(WebViewNewActivity.this, currentUrl);
                            showToastResAsync(R.string.copy_to_clipboard);
                            setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_opt_copy);
                            break;
                        case 192:
                            setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_share);
                            if (appController.getAccountBusiness().isAnonymous()) {
                                showDialogLogin();
                            } else {
                                ShareContentBusiness business = new ShareContentBusiness(WebViewNewActivity.this, currentUrl);
                                business.setShareSource(1);
                                business.showShareDialog();
                            }
                            break;
                        case 240:
                            if (!TextUtils.isEmpty(currentUrl)) {
                                Uri uri = Uri.parse(currentUrl);
                                AppNavigator.openUri(WebViewNewActivity.this, uri);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Runs for every long click, including items that are not TextSpan, so the sheet
                // always closes.
                optionDialog.dismiss();
            }
        });

        BaseRecyclerAdapter.setupVerticalListDefault(this, recyclerView, null, adapter, false);
        optionDialog.setContentView(dialogView);
        optionDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
            }
        });
        optionDialog.show();
    }
    /**
     * Posts the typed comment for the current page. Empty text returns at once, and so does a
     * missing network connection, with a toast. Tagged users and tag markup are converted to the
     * service's string forms, and the box is cleared before the request. Feed context and row id
     * are attached only while the original page is shown. The result is reported through a toast.
     */
    private void sendComment() {
        String textHashTag;
        // An empty box does nothing, with no toast.
        if (commentEditText.getText().toString().length() == 0) {
            return;
        }
        if (!NetworkHelper.isConnectInternet(this)) {
            showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }
        AppLogger.logVerbose(TAG, "send text: " + commentEditText.getText().toString());
        // Tagged users must be read before clearComment below empties the box.
        ArrayList list = commentEditText.getUserInfo();
        String userInfo = OnMediaFeedManager.tagListToString(OnMediaFeedManager.toTagList(list));
        String textComment = TextHelper.convertTextTag(commentEditText.getTextTag());
        // Clearing right away means a second tap cannot resend the same text while the request is
        // in flight.
        commentEditText.clearComment();
        AppLogger.logVerbose(TAG, "text after getRaw: " + textComment);
        // The local count rises before the server answers and is not reduced if the post fails.
        increaseCommentCount();
        FeedContent feedContent;
        // On any other page, the comment is sent for the URL alone with an empty hashtag and no
        // feed content.
        if (feedModel != null && currentUrl.equals(actionUrl)) {
            textHashTag = feedModel.getBase64RowId();
            feedContent = feedModel.getFeedContent();
        } else {
            textHashTag = "";
            feedContent = null;
        }
        // The service reports the comment action for currentUrl, carrying the converted text, feed
        // row id and tagged-user string.
        onMediaWs.logAppV6(currentUrl, "", feedContent, FeedModelOnMedia.ActionLogApp.COMMENT, textComment, textHashTag, userInfo,null, new Response.Listener() {
            public void a(String response) {
                AppLogger.logVerbose(TAG, "actionComment: onresponse: " + response);
                try {
                    // Success requires a "code" field equal to 200. A missing code, another code
                    // or unparseable JSON all show the generic error.
                    JSONObject respone = new JSONObject(response);
                    if (respone.has("code")) {
                        if (respone.getInt("code") == 200) {
                            showToastResAsync(R.string.comment_success);
                        } else {
                            showToastResAsync(R.string.e601_error_but_undefined);
                        }
                    } else {
                        showToastResAsync(R.string.e601_error_but_undefined);
                    }
                } catch (Exception e) {
                    AppLogger.logError(TAG, e);
                    showToastResAsync(R.string.e601_error_but_undefined);
                }
            }

            @Override
            public void onResponse(Object o) {
                a((String) o);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logVerbose(TAG, "Response error" + error.getMessage());
                showToastResAsync(R.string.e601_error_but_undefined);
            }
        });
        setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_comment);
    }
    /**
     * URL-level like or unlike for pages without a usable feed entry. The button changes before
     * the request is sent. If the server refuses, the reply cannot be parsed or the request fails,
     * updateLikeUi(oldLiked) restores the earlier state. Without network it returns before
     * changing anything.
     */
    public void toggleLike(final boolean oldLiked) {
        boolean newLiked = !oldLiked;

        if (!NetworkHelper.isConnectInternet(this)) {
            showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }
        FeedModelOnMedia.ActionLogApp actionLogApp;
        if (oldLiked) {
            actionLogApp = FeedModelOnMedia.ActionLogApp.UNLIKE;
        } else {
            actionLogApp = FeedModelOnMedia.ActionLogApp.LIKE;
        }
        // Applied before the request, so the UI reacts immediately and the failure paths below
        // undo it.
        updateLikeUi(newLiked);
        onMediaWs.logAppV6(currentUrl, "", null, actionLogApp, "", "", "", null, new Response.Listener() {
            public void a(String response) {
                AppLogger.logVerbose(TAG, "actionLike: onresponse: " + response);
                try {
                    JSONObject respone = new JSONObject(response);
                    if (respone.has("code")) {
                        // Only a 200 reply keeps the optimistic state. The code then adjusts the
                        // recent-liker list to match.
                        if (respone.getInt("code") == 200) {
                            int index;
                            if (!oldLiked) {
                                // A new like puts the current user first and keeps two entries.
                                // Liked by A and B, a like from C gives C, A, B, which is trimmed
                                // to C and A.
                                userLikes.add(0, new UserInfo(accountInfo.getMsisdn(), accountInfo.getName()));
                                if (userLikes.size() > 2) {
                                    ArrayList list = new ArrayList();
                                    list.add(0, (UserInfo) userLikes.get(0));
                                    list.add(1, (UserInfo) userLikes.get(1));
                                    userLikes = list;
                                }
                            } else if (userLikes.size() == 0) {
                                AppLogger.logVerbose(TAG, "Loi roi, size phai khac 0");
                            } else if (userLikes.size() == 1) {
                                userLikes.clear();
                            } else if (userLikes.size() == 2) {
                                index = -1;
                                for (int i = 0; i < userLikes.size(); i++) {
                                    if (((UserInfo) userLikes.get(i)).getMsisdn().equals(accountInfo.getMsisdn())) {
                                        index = i;
                                        break;
                                    }
                                }
                                if (index != -1) {
                                    userLikes.remove(index);
                                }
                            } else {
                                AppLogger.logVerbose(TAG, "Loi roi, size phai < 3");
                            }
                        } else {
                            // Any other code rolls the like back and shows the generic error.
                            updateLikeUi(oldLiked);
                            showToastResAsync(R.string.e601_error_but_undefined);
                        }
                    } else {
                        updateLikeUi(oldLiked);
                        showToastResAsync(R.string.e601_error_but_undefined);
                    }
                } catch (Exception e) {
                    AppLogger.logError(TAG, e);
                    updateLikeUi(oldLiked);
                    showToastResAsync(R.string.e601_error_but_undefined);
                }
            }

            @Override
            public void onResponse(Object o) {
                a((String) o);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                updateLikeUi(oldLiked);
                showToastResAsync(R.string.e601_error_but_undefined);
            }
        });
    }
    /**
     * Writes a like or unlike into the feed entry itself, both the isLike flag and the like count,
     * and sets the button icon. likeFeed calls it once before the request and again with the old
     * value to roll back. A count of 10 becomes 11 on like and returns to 10 on failure.
     */
    private void updateFeedLike(FeedModelOnMedia feed, boolean newLiked) {
        int delta;

        if (newLiked) {
            delta = 1;
            feed.setIsLike(1);
            likeButton.setImageResource(R.drawable.ic_onmedia_like_press);
        } else {
            feed.setIsLike(0);
            likeButton.setImageResource(R.drawable.ic_onmedia_like);
            delta = -1;
        }

        // The count changes by exactly one in each direction, so a rollback cancels the earlier
        // change.
        long currentCount = feed.getFeedContent().getCountLike();
        feed.getFeedContent().setCountLike(currentCount + delta);
    }

    /**
     * Feed-level like or unlike for the page's feed entry. The old state comes from
     * feed.getIsLike, and the request reports the feed's own URL with its base64 row id and an
     * empty msisdn. The UI and the entry change before sending. Every failure path calls
     * updateFeedLike(feed, oldLiked), and success adjusts the recent-liker list as toggleLike
     * does.
     */
    public void likeFeed(final FeedModelOnMedia feed) {
        final boolean oldLiked;
        FeedModelOnMedia.ActionLogApp actionLogApp;
        if (!NetworkHelper.isConnectInternet(this)) {
            showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }
        // Only a value of exactly 1 counts as liked. Any other value leads to a LIKE action.
        oldLiked = feed.getIsLike() == 1;
        if (oldLiked) {
            actionLogApp = FeedModelOnMedia.ActionLogApp.UNLIKE;
        } else {
            actionLogApp = FeedModelOnMedia.ActionLogApp.LIKE;
        }
        boolean newLiked = !oldLiked;
        // The entry is changed before the request, so other screens reading this feed model see
        // the new state at once.
        updateFeedLike(feed, newLiked);

        String id = feed.getBase64RowId();
        String msisdn = "";
        // The URL comes from the feed content rather than currentUrl, so the action is logged
        // against the entry.
        onMediaWs.logAppV6(feed.getFeedContent().getUrl(), "", feed.getFeedContent(), actionLogApp, "", id, msisdn, null, new Response.Listener() {
            public void a(String response) {
                AppLogger.logVerbose(TAG, "actionLike: onresponse: " + response);
                try {
                    JSONObject respone = new JSONObject(response);
                    if (respone.has("code")) {
                        if (respone.getInt("code") == 200) {
                            int index;
                            if (!oldLiked) {
                                userLikes.add(0, new UserInfo(accountInfo.getMsisdn(), accountInfo.getName()));
                                if (userLikes.size() > 2) {
                                    ArrayList list = new ArrayList();
                                    list.add(0, (UserInfo) userLikes.get(0));
                                    list.add(1, (UserInfo) userLikes.get(1));
                                    userLikes = list;
                                }
                            } else if (userLikes.size() == 0) {
                                AppLogger.logVerbose(TAG, "Loi roi, size phai khac 0");
                            } else if (userLikes.size() == 1) {
                                userLikes.clear();
                            } else if (userLikes.size() == 2) {
                                index = -1;
                                for (int i = 0; i < userLikes.size(); i++) {
                                    if (((UserInfo) userLikes.get(i)).getMsisdn().equals(accountInfo.getMsisdn())) {
                                        index = i;
                                        break;
                                    }
                                }
                                if (index != -1) {
                                    userLikes.remove(index);
                                }
                            } else {
                                AppLogger.logVerbose(TAG, "Loi roi, size phai < 3");
                            }
                        } else {
                            // A non-200 code restores the entry's flag and count.
                            updateFeedLike(feed, oldLiked);
                            showToastResAsync(R.string.e601_error_but_undefined);
                        }
                    } else {
                        updateFeedLike(feed, oldLiked);
                        showToastResAsync(R.string.e601_error_but_undefined);
                    }
                } catch (Exception e) {
                    AppLogger.logError(TAG, e);
                    updateFeedLike(feed, oldLiked);
                    showToastResAsync(R.string.e601_error_but_undefined);
                }
            }

            @Override
            public void onResponse(Object o) {
                a((String) o);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                updateFeedLike(feed, oldLiked);
                showToastResAsync(R.string.e601_error_but_undefined);
            }
        });
    }

    /**
     * Request codes 21, 31 and 39 lead to a chat: with RESULT_OK and data, the screen opens that
     * thread's detail and closes itself. Code 123 answers the file chooser. Any other code is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any code outside 21, 31 and 39 enters this branch. Only 123 does anything in it.
        if (requestCode != 21
                && requestCode != 31
                && requestCode != 39) {
            // The chooser result must reach the WebView exactly once, after which the callback is
            // cleared so later file inputs can open the chooser again.
            if (requestCode == 123) {
                // Without a pending callback there is nothing to answer.
                if (filePathCallback == null) return;
                try {
                    if (data != null) {
                        final Uri result = data.getData();
                        if (result != null) {
                            String path = result.getPath();
                            AppLogger.logTrace(TAG, TAG + " # result.getPath()=" + path);
                            filePathCallback.onReceiveValue(new Uri[]{result});
                        } else {
                            // An empty array tells the page that no file was picked, though the
                            // chooser returned an intent.
                            filePathCallback.onReceiveValue(new Uri[]{});
                        }
                        filePathCallback = null;
                    } else {
                        // A null intent, such as when the chooser is cancelled, is reported as
                        // null.
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                } catch (Exception e) {
                    AppLogger.logErrorWithThrowable(TAG, "Exception", e);
                }
            }
        } else if (resultCode == RESULT_OK && data != null) {
            // A missing thread_id gives -1, which is passed to openChatDetail unchanged.
            int threadId = data.getIntExtra("thread_id", -1);
            AppNavigator.openChatDetail(this, threadId, 1);
            finish();
        }
    }
    /**
     * Handles back in layers: first it leaves a fullscreen custom view, then it steps back through
     * WebView history. Only with no history left does it close, through the interstitial ad or
     * through the exit confirmation when confirmBackOnExit is set.
     */
    @Override
    public void onBackPressed() {
        // Both checks must pass. customView alone is not enough if the container was never found.
        if (customViewContainer != null && customView != null) {
            AppLogger.logVerbose(TAG, "mCustomViewContainer !null");
            chromeClient.onHideCustomView();
        } else {
            // The webView null check covers calls after onDestroy has released it.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                // This path mirrors closeWithAds but skips the keyboard hiding and the slide
                // animation.
                if (!confirmBackOnExit) {
                    String typeAds;
                    if (appController.openedFromGame) {
                        typeAds = "And_Game_Interstitial";
                    } else {
                        typeAds = "And_Webview_Interstitial";
                    }
                    appController.openedFromGame = false;
                    BaseAdsApp.requireInstance().showInterstitialAd(this, typeAds, false, new AdCallback() {
                        @Override
                        public void onComplete() {
                            finish();
                        }
                    });
                } else {
                    showExitConfirmDialog();
                }
            }
        }
    }
    /**
     * Sets up the screen in a fixed order. Arguments are read first so orientation is requested
     * early, and views are looked up only after setContentView. The feed entry is resolved before
     * currentUrl is set, and listeners are bound before initView applies the mode. Finally the
     * page loads at once or after the data-fee notice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved bundle wins over the intent extras.
        readArguments(savedInstanceState);
        setContentView(R.layout.activity_webview_new);
        setStatusBarTransparent(true);
        // Must follow setContentView, because findViews looks up views in the inflated layout.
        findViews();
        appController = (ApplicationController) getApplication();
        appController = (ApplicationController) getApplication();
        resources = getResources();
        feedBusiness = appController.getStickerBusiness();
        accountInfo = appController.getAccountBusiness().getCurrentUser();
        onMediaWs = new WSOnMedia(appController);
        gaCategory = R.string.ga_category_onmedia;
        gaAction = R.string.ga_onmedia_action_web;
        // A missing "data" URL falls back to a built-in portal address, so actionUrl and
        // currentUrl are never empty below.
        if (TextUtils.isEmpty(actionUrl)) {
            actionUrl = "http://portal.example";
        }
        // The lookup mode comes from feed_type; see the feedType field.
        if (feedType == 2) {
            feedModel = feedBusiness.getCurrentFeed();
        } else if (feedType == 1) {
            feedModel = feedBusiness.getFeedByUrlInList(actionUrl);
        } else { // default (0): find the feed by url from data
            feedModel = feedBusiness.getFeedByUrl(actionUrl);
        }
        if (feedModel != null) {
            // Aggregate "total" items open their open link instead of the passed URL, so every
            // later comparison uses that link.
            if (feedModel.getFeedContent().getItemType().equals("total")) {
                actionUrl = feedModel.getFeedContent().getOpenLink();
            }
        }
        // Starts the two URLs equal, so feed-based like and comment apply until the user browses
        // away.
        currentUrl = actionUrl;
        setupWebView();
        // Listeners are attached before initView so that sponsor mode, which starts its timer in
        // initView, finds its button already wired.
        bindListeners();
        initView();
        // On this direct path the send button is enabled here. In the notice path it stays
        // disabled until the user chooses Continue.
        if (shouldSkipFeeDialog(actionUrl)) {
            loadUrl();
            logOpenWebview();
            loadLikeTitle(actionUrl);
            sendCommentButton.setClickable(true);
        } else {
            // Nothing loads until the user answers the notice, and Skip closes the screen.
            showFeeDataDialog();
        }
        // Counts the page open for analytics whichever path was taken.
        setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_news);
    }

    /**
     * Releases the WebView and nulls the field, so later loadUrl and back handling see null. The
     * sponsor timer is stopped so no tick posts UI work after the activity is gone.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        // Without this, the Timer thread would keep decrementing and posting UI updates.
        stopSponsorTimer();
        super.onDestroy();
    }

    /**
     * Pauses the WebView along with the activity, so the page's processing pauses while the
     * activity is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    /**
     * Resumes the WebView when the activity returns to the foreground.
     */
    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }

    /**
     * Saves the options readArguments restores, under the same keys, so a recreated activity
     * reopens the same page in the same mode.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("data", actionUrl);
        outState.putInt("feed_type", feedType);
        outState.putBoolean("webview_fullscreen", fullscreen);
        outState.putBoolean("webview_sponsor", sponsor);
        outState.putString("sponsor_id", sponsorId);
        // The remaining seconds are saved, so after recreation the countdown resumes from where it
        // was instead of restarting.
        outState.putInt("sponsor_time_out", sponsorTimeOut);
        outState.putInt("sponsor_amount", sponsorAmount);
        outState.putBoolean("webview_payment", payment);
        outState.putBoolean("webview_confirm_back", confirmBackOnExit);
        outState.putBoolean("webview_on_media", onMediaMode);
        outState.putString("webview_title", webTitle);
        outState.putString("webview_close", closeType);
        outState.putString("webview_expand", expandType);
        super.onSaveInstanceState(outState);
    }

    /**
     * Tells the feed manager to publish updates each time the screen stops, so like and comment
     * counts changed here reach other feed screens.
     */
    @Override
    public void onStop() {
        feedBusiness.notifyFeedUpdate(true, false);
        super.onStop();
    }
}
