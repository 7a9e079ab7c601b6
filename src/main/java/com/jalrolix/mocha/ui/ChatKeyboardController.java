/*
 * Coordinates the chat screen's footer area: a sliding drawer that hosts one of six panels
 * (stickers, voicemail recording, gallery, location/contact, share options, official actions), the
 * reply or edit banner, the timed-message banner, and the height of the message list as the soft
 * keyboard and the chat bar change size. The constructor only builds the height helper, so
 * initKeyboardController must run before anything else; it wires the widget, creates the footer
 * controller and registers the global layout listeners. Those layout listeners feed
 * updateKeyboardHeight and the chat bar listener, which store a top offset in the height helper
 * and push list heights to the scroll listener. Panel requests arrive through onModeChanged and
 * open the drawer when it is closed. A shared in-process flag blocks touches and repeated input
 * clicks while the drawer moves. A second flag decides whether hiding the soft keyboard also
 * closes the drawer.
 */
package com.jalrolix.mocha.ui;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter2.EmoticonAdapter;
import app.chat.ChatFooterController;
import app.chat.GalleryPanel;
import app.chat.GalleryPickerHelper;
import app.chat.LocationContactPanel;
import app.chat.OfficialActionView;
import app.chat.ShareOptionsPanel;
import app.chat.StickerPanel;
import app.chat.VoicemailRecordPanel;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ChatActionManager;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.database.model.ContextMenuItem;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DeviceHelper2;
import com.jalrolix.mocha.helper.GpsLocationHelper;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.ui.chatviews.MultiLineEdittextTag;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.TimedMessageDialog;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.NavigationBarProvider;

import app.callback2.ChatInputListener;
import app.callback2.ChatLifecycleListener;
import app.callback2.ChatMenuListener;
import app.callback2.ChatScrollListener;
import app.callback2.ChatSelectionListener;
import app.callback2.ClickItemListener;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * One instance receives drawer open, close and scroll events, soft keyboard show and hide from the
 * root layout, touches, long clicks and editor actions on the input, plus callbacks from the
 * footer controller, the gallery and location panels, the activity reset hook and the chat action
 * manager, so all footer state lives in these fields.
 */
public class ChatKeyboardController implements CusKeyboardWidget.OnDrawerCloseListener,
        CusKeyboardWidget.OnDrawerScrollListener, CusKeyboardWidget.OnDrawerOpenListener,
        View.OnClickListener, CusRelativeLayout.KeyboardListener,
        View.OnTouchListener,
        View.OnLongClickListener,
        TextView.OnEditorActionListener,
        ChatFooterController.FooterListener,
        GalleryPanel.Callback,
        LocationContactPanel.Listener2,
        ChatActivity.ResetCallback,
        ChatActionManager.ActionListener {

    private static final String TAG = "c";
    /**
     * Distance in MotionEvent coordinate units; moving further than this on either axis after
     * ACTION_DOWN turns a pending tap back into no gesture.
     */
    private final float touchSlop = 10f;
    private Fragment fragment;
    private ApplicationController application;
    private CusRelativeLayout rootLayout;
    private CusKeyboardWidget mCusKeyboardWidget;
    private StickerPanel stickerView;
    private RelativeLayout replyLayout;
    private ImageView replyClearButton;
    private VoicemailRecordPanel voiceRecordView;
    private LinearLayout destructLayout;
    private AppCompatTextView destructTimeText;
    private GalleryPanel mediaView;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private LocationContactPanel moreOptionView;
    private ShareOptionsPanel moreOptionV5View;
    private OfficialActionView officialActionView;
    private View stickerViewLayout;
    private View voiceMailView;
    private View mediaPreviewView;
    private View moreOptionLayout;
    private View officialActionLayout;
    private View chatOptionView;
    private ChatFooterController chatFooterView;
    private LinearLayout mContentLayout;
    /**
     * Set only when a slide-up animation ends; onSlidingOff does its work only while this is still
     * null.
     */
    private View slidingView = null;
    private ChatMenuListener footerListener;
    private ChatSelectionListener keyboardListener;
    private ChatScrollListener listMessageView;
    private ChatLifecycleListener chatView;
    private ChatInputListener listener;
    private ViewTreeObserver.OnGlobalLayoutListener chatBarLayoutListener;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardHeightListener;
    /**
     * True while a drawer scroll or an input click is being handled; onTouch then consumes every
     * event, and showVoiceRecord and onChatInputSelected return at once. Drawer open, close and
     * scroll end, the end of the slide-up animation and onSlidingOff clear it.
     */
    private boolean inProcessControlClick = false;
    /**
     * True while a panel is being brought up (modes 1, 4, 11, 13 and share option 101); while it
     * is false, a soft keyboard hide also closes the drawer. onModeChanged resets it before
     * choosing the mode.
     */
    private boolean customKeyboardOpening = false;
    private MultiLineEdittextTag mChatInputText;
    private EmoticonAdapter.EmoticonListener stickerCallback;
    private Animation slideDownAnim;
    private Animation slideUpAnim;
    /**
     * Last soft keyboard event seen: true after onKeyboardHidden, false after onKeyboardShown.
     */
    private boolean softKeyboardHidden = true;
    private boolean isGsmFooter = false;
    private boolean isGsmMode = true;
    private boolean footerDisabled = false;
    /**
     * Touch gesture state: 0 no tap pending, 1 finger down, 2 released as a tap, 3 long press
     * already taken, so the release is consumed.
     */
    private int touchState;
    private float touchDownX, touchDownY;
    /**
     * Seeded from a dimension resource, then replaced by the measured height of the chat bar tool
     * layout whenever that changes.
     */
    private int chatBarHeight;
    /**
     * The six panel containers; null until initViews fills it, so showOnlyFooter and
     * hideFooterViews do nothing before initialisation.
     */
    private ArrayList<View> footerViews;
    private CusKeyboardController mCusKeyboardHeightHelper;
    /**
     * Bound to the main looper, so onProgress can post its delayed panel switch from any thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * False while the drawer is open; set back to true on drawer close and on each path that hides
     * the drawer.
     */
    private boolean landscapeKeyboardHidden = true;
    private int threadType;
    private int threadId;
    private int topOffset;
    /**
     * Last mode passed to onModeChanged, -1 before any; refreshVoiceRecord pauses the gallery only
     * when this is 4.
     */
    private int footerType = -1;
    private ChatActivity chatActivity;
    /**
     * Last portrait keyboard height above 150 px; offsets are recomputed only when a new height
     * differs from it.
     */
    private int currentKeyboardHeight;
    private boolean customKeyboardFlag;
    /**
     * Largest root view height seen across layout passes.
     */
    private int maxRootHeight;
    /**
     * Root height at the last change; with the drawer closed the list gets this minus
     * chatBarHeight.
     */
    private int listMessageHeight;
    private int currentKeyboardLandscapeHeight;

    /**
     * Only stores the application and creates the height helper; the views come later through
     * initKeyboardController.
     */
    public ChatKeyboardController(ApplicationController app, BaseSlidingFragmentActivity activity) {
        application = app;
        mCusKeyboardHeightHelper = new CusKeyboardController(application, activity);
    }

    /**
     * Registers this instance as the drawer's open, close and scroll listener; the close listener
     * was already set in initViews and is set again here.
     */
    private void setKeyboardListeners() {
        mCusKeyboardWidget.setOnDrawerOpenListener(this);
        mCusKeyboardWidget.setOnDrawerCloseListener(this);
        mCusKeyboardWidget.setOnDrawerScrollListener(this);
    }

    /**
     * Logs which panels are visible, then starts the slide-up of the content layout. Synchronized
     * on this controller, like the other sliding methods, so two callers can't interleave listener
     * setup.
     */
    private synchronized void showContentView() {
        for (View view : footerViews) {
            if (view.getVisibility() == View.VISIBLE) {
                Logger.logVerbose(TAG, view.getClass().getSimpleName() + " is visible");
            }
        }
        // An Animation holds a single listener, so each call replaces the previous one rather than
        // stacking them; when the slide-down ends the content slides up again.
        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startContentSliding(mContentLayout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Logger.logVerbose(TAG, "showContentView startContentSlidingOn");
        startContentSliding(mContentLayout);
    }

    /**
     * Shows the Play services dialog; confirming it opens the store page for the package
     * com.google.android.gms.
     */
    private void openGooglePlayService() {
        ClickItemListener listener = new ClickItemListener() {
            @Override
            public void onItemClick2(View v, Object item, int position) {
                AppNavigator.openPlayStore(chatActivity, "com.google.android.gms");
            }
        };
        GpsLocationHelper.getInstance(application).showPlayServiceDialog(chatActivity, listener);
    }

    /**
     * Posting to the root layout's queue runs the close after the current pass, and the opened
     * check is made at that time, so a drawer closed in between is left alone. Clearing
     * customKeyboardOpening keeps later soft keyboard hides on the normal path.
     */
    private void hideCustomKeyboardDelayed() {
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mCusKeyboardWidget != null && mCusKeyboardWidget.isOpened()) {
                    customKeyboardOpening = false;
                    mCusKeyboardWidget.animateClose();
                }
            }
        });
    }

    /**
     * Builds the gallery panel once, inflating its layout into the media preview container, then
     * shows only that container, reports it to the chat view and opens the drawer if it is closed.
     * The voicemail panel is also laid out again for the current orientation.
     */
    private void showMediaPreview() {
        if (mediaView == null) {
            LayoutInflater inflater = LayoutInflater.from(chatActivity);
            mediaView = new GalleryPanel(chatActivity, (ViewGroup) inflater.inflate(R.layout.popup_chat_detail_media, (ViewGroup) mediaPreviewView), this, inflater);
        }
        showOnlyFooter(mediaPreviewView);
        chatView.onMediaPreviewShown();
        if (!mCusKeyboardWidget.isOpened()) {
            mCusKeyboardWidget.open();
            showContentView();
        }
        if (voiceRecordView != null) {
            voiceRecordView.updateLayout(mCusKeyboardHeightHelper.getOrientation());
        }
    }

    /**
     * The event itself is not used; a tap is handled as a click on the chat input.
     */
    private void handleChatTouch(MotionEvent event) {
        onChatInputSelected();
    }

    /**
     * Builds the location/contact panel once with this controller as its listener, so its buttons
     * come back through onLocationClick and onContactClick.
     */
    private void showMoreOption() {
        Logger.logVerbose(TAG, "showMoreOption");
        if (moreOptionView == null) {
            moreOptionView = new LocationContactPanel(application, moreOptionLayout, this);
        }
        showOnlyFooter(moreOptionLayout);
        if (!mCusKeyboardWidget.isOpened()) {
            Logger.logVerbose(TAG, "showStickerView open mCusKeyboardWidget");
            mCusKeyboardWidget.open();
            showContentView();
        }
    }

    /**
     * The share options panel is created once with the thread id and type and the custom keyboard
     * and GSM footer flags as they are now; later changes to those flags don't reach the cached
     * panel.
     */
    private void showMoreOptionV5() {
        Logger.logVerbose(TAG, "showMoreOptionV5");
        if (moreOptionV5View == null) {
            moreOptionV5View = new ShareOptionsPanel(application, chatOptionView,
                    threadId, threadType, customKeyboardFlag,
                    isGsmFooter, new DialogCallback() {
                @Override
                public void onConfirm(Object item) {
                    handleOption((ContextMenuItem) item);
                }

                // Dispatches on the item's end value: 100 goes to mode 10 (location), 101 opens
                // voice recording with the panel flag set, 102 goes to mode 9 (storage
                // permission), 103 and 104 put the item's tag into the input, 105 and 108 are
                // forwarded to the chat view, 106 is forwarded and then the drawer closes and the
                // buttons reset, 107 goes to mode 12 (contact chooser), 109 opens images, 111
                // shares a contact. Any other value does nothing.
                public void handleOption(ContextMenuItem textSpan) {
                    Logger.logVerbose(TAG, "showMoreOptionV5: " + textSpan.getTitle());
                    switch (textSpan.getEnd()) {
                        case 100:
                            onModeChanged(10);
                            break;
                        case 101:
                            Logger.logVerbose(TAG, "");
                            customKeyboardOpening = true;
                            showVoiceRecord();
                            break;
                        case 102:
                            onModeChanged(9);
                            break;
                        case 103:
                        case 104:
                            // For these items the tag must be a String or null, or the cast
                            // throws.
                            chatFooterView.setInputText((String) textSpan.getTag());
                            break;
                        case 105:
                            notifyFooterAction(105);
                            break;
                        case 106:
                            notifyFooterAction(106);
                            hideCustomKeyboardDelayed();
                            chatFooterView.resetButtonStates();
                            break;
                        case 107:
                            onModeChanged(12);
                            break;
                        case 108:
                            notifyFooterAction(108);
                            break;
                        case 109:
                            // The soft keyboard hide is queued 80 ms ahead, so onImageClick below
                            // always runs first; new Handler() uses the current thread's looper,
                            // so this must run on a looper thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    chatFooterView.hideSoftKeyboard();
                                }
                            }, 80);
                            chatFooterView.onImageClick();
                            break;
                        case 111:
                            chatView.shareContact();
                            break;
                    }
                }
            });
        }

        showOnlyFooter(chatOptionView);
        if (!mCusKeyboardWidget.isOpened()) {
            Logger.logVerbose(TAG, "showStickerView open mCusKeyboardWidget");
            mCusKeyboardWidget.open();
            showContentView();
        }

    }

    /**
     * The official action panel is built and bound once, but refreshed each time it is shown.
     */
    private void showOfficialAction() {
        if (officialActionView == null) {
            Logger.logDebug(TAG, "showOfficialAction init");
            officialActionView = new OfficialActionView(chatActivity, mCusKeyboardHeightHelper, fragment, threadId);
            officialActionView.bindViews(officialActionLayout);
        }
        officialActionView.refresh();
        showOnlyFooter(officialActionLayout);
        if (!mCusKeyboardWidget.isOpened()) {
            mCusKeyboardWidget.open();
            showContentView();
        }
    }

    /**
     * getDimension returns pixels, truncated to int here; the chat bar layout listener overwrites
     * the value once the tool layout has a measured height.
     */
    private void initChatBarHeight(View view) {
        chatBarHeight = (int) chatActivity.getResources().getDimension(R.dimen.emoticon_icon_height_v2);
        Logger.logDebug(TAG, "init chatBar height from dimen: " + chatBarHeight);
    }

    /**
     * The sticker panel gets the input text view and the thread type at creation and is reused
     * after that.
     */
    private void showStickerView() {
        Logger.logVerbose(TAG, "showStickerView");
        if (stickerView == null) {
            stickerView = new StickerPanel(chatActivity, stickerViewLayout, stickerCallback,
                    pageChangeListener, mChatInputText, threadType);
        }
        showOnlyFooter(stickerViewLayout);
        if (!mCusKeyboardWidget.isOpened()) {
            Logger.logVerbose(TAG, "showStickerView open mCusKeyboardWidget");
            mCusKeyboardWidget.open();
            showContentView();
        }
    }

    /**
     * Only 0, 10, 60, 3600 and 86400 seconds have labels; for example 60 returns the trimmed
     * timed_msg_1minute string, while 300 returns an empty string, which then formats into the
     * notice as blank.
     */
    private String getTimedMessageText(int sec) {
        switch (sec) {
            case 0:
                return chatActivity.getString(R.string.timed_msg_off).trim();
            case 10:
                return chatActivity.getString(R.string.timed_msg_10s).trim();
            case 60:
                return chatActivity.getString(R.string.timed_msg_1minute).trim();
            case 3600:
                return chatActivity.getString(R.string.timed_msg_1hour).trim();
            case 86400:
                return chatActivity.getString(R.string.timed_msg_1day).trim();
            default:
                return "";
        }
    }

    /**
     * Returns without doing anything while a control click is in progress. Finished recordings go
     * to chatView.sendVoicemail. Unlike the other panels, the drawer is opened and sliding started
     * before the voicemail container is made the only visible one.
     */
    private void showVoiceRecord() {
        Logger.logDebug(TAG, "showVoiceRecord");
        if (isInProcessControlClick()) {
            return;
        }

        if (voiceRecordView == null) {
            VoicemailRecordPanel.VoicemailSendListener sendListener = new VoicemailRecordPanel.VoicemailSendListener() {
                @Override
                public void onVoicemailReady(String path, int duration, String key) {
                    chatView.sendVoicemail(path, duration, key);
                }
            };

            voiceRecordView = new VoicemailRecordPanel(chatActivity, sendListener, mCusKeyboardHeightHelper);
            voiceRecordView.bindViews(voiceMailView);
        }

        if (!mCusKeyboardWidget.isOpened()) {
            mCusKeyboardWidget.open();
            showContentView();
        }

        showOnlyFooter(voiceMailView);
    }

    /**
     * Acts only while no slide-up has finished (slidingView null): footer type 2 closes an open
     * drawer with animation, 3 refreshes the footer's keyboard state, other values only clear the
     * in-process flag.
     */
    private synchronized void onSlidingOff(int footerType) {
        Logger.logVerbose(TAG, "startContentSlidingOffAnd");
        if (slidingView == null) {
            switch (footerType) {
                case 2:
                    if (mCusKeyboardWidget != null) {
                        if (mCusKeyboardWidget.isOpened()) {
                            customKeyboardOpening = false;
                            mCusKeyboardWidget.animateClose();
                        }
                    }
                    break;
                case 3:
                    chatFooterView.refreshKeyboardState();
                    break;
                default:
            }
            clearProcessing();
        }
    }

    /**
     * Registers this as the activity's reset callback, so onReset later refreshes the footer, then
     * asks for camera permission with request code 1014.
     */
    private void requestLocation() {
        chatActivity.setResetCallback(this);
        chatActivity.requestCameraPermission(1014);
    }

    /**
     * At the end of the slide-up the view is recorded and the in-process flag cleared; with a null
     * view the flag is cleared at once, so it is never left set waiting for an animation that
     * won't run.
     */
    private synchronized void startContentSliding(View SlidingView) {
        slideUpAnim.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                slidingView = SlidingView;
                Logger.logVerbose(TAG, "startContentSlidingOn onAnimationEnd");
                clearProcessing();
            }
        });
        if (SlidingView != null) {
            SlidingView.startAnimation(slideUpAnim);
        } else {
            clearProcessing();
        }
    }

    /**
     * Used for phones in landscape: hides the drawer with hide instead of animateClose, clears
     * both flags and hides every panel.
     */
    private void hideCustomKeyboardLandscape() {
        landscapeKeyboardHidden = true;
        Logger.logVerbose(TAG, "hideCustomKeyboardWhenShowSoftLangScape");
        customKeyboardOpening = false;
        mCusKeyboardWidget.hide();
        hideFooterViews();
    }

    /**
     * Runs on each global layout of the root. It derives the soft keyboard height from the visible
     * display frame and, when that height changes, stores a new top offset (root height minus chat
     * bar height) in the helper and in preferences, then moves and opens the drawer and resizes
     * the list. Separately, when the root height changes with the drawer closed, the list gets the
     * space above the chat bar.
     */
    private void updateKeyboardHeight(final View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics metrics = new DisplayMetrics();
        chatActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Keeps the tallest root height ever measured.
        if (rootView.getHeight() > maxRootHeight) {
            maxRootHeight = rootView.getHeight();
        }
        int screenHeight = metrics.heightPixels;
        final int screenWidth = metrics.widthPixels;
        // When the metrics disagree with the helper's orientation, for example helper says
        // portrait but metrics report 2340 wide and 1080 high, the rotation is still settling, so
        // this pass is skipped.
        if ((mCusKeyboardHeightHelper.getOrientation() == Configuration.ORIENTATION_PORTRAIT && metrics.heightPixels < metrics.widthPixels) ||
                mCusKeyboardHeightHelper.getOrientation() == Configuration.ORIENTATION_LANDSCAPE && metrics.heightPixels > metrics.widthPixels) {
            return;
        }

        int heightDifference;

        int yOffset = NavigationBarProvider.getInstance().getNavigationBarHeight(chatActivity);
        // If the frame's bottom is within a navigation bar height of the screen width and its
        // right edge within that of the screen height, the frame is taken as rotated against the
        // metrics and the height is measured from r.right; otherwise from r.bottom, for example
        // 2000 - 1150 = 850.
        if ((Math.abs(r.bottom - screenWidth) <= yOffset) && (Math.abs(r.right - screenHeight) <= yOffset)) {
            heightDifference = screenHeight - r.right;
        } else {
            heightDifference = screenHeight - r.bottom;
        }

        Logger.logVerbose(TAG, "onGlobalLayout screenHeight = " + screenHeight + " screen: " + mCusKeyboardHeightHelper.getOrientation()
                + " rootView.getHeight(): " + rootView.getHeight());
        Logger.logVerbose(TAG, "onGlobalLayout heightDifference = " + heightDifference + " r.bottom: " + r.bottom + " mCurrentKeyboardHeight: " + currentKeyboardHeight +
                " mCurrentKeyboardLandscapeHeight: " + currentKeyboardLandscapeHeight);

        // Portrait branch: width smaller than height, or metrics not yet available.
        if (screenHeight == 0 || screenWidth == 0 || screenWidth < screenHeight) {
            int keyboardHeight = heightDifference;
            // Differences of 150 px or less, such as system bars alone, are ignored. Example:
            // difference 850 differs from the stored 0, root height 1150 and chat bar 120 give a
            // top offset of 1030.
            if (keyboardHeight > 150 && keyboardHeight != currentKeyboardHeight) {

                currentKeyboardHeight = keyboardHeight;
                int topChatBarHeight = rootView.getHeight() - chatBarHeight;

                Logger.logVerbose(TAG, "------------kira-----------: rootView.getHeight: " + rootView.getHeight() + " mChatBarHeight: "
                        + chatBarHeight + " mCurrentKeyboardHeight: " + currentKeyboardHeight);

                mCusKeyboardHeightHelper.setTopChatBarHeight(chatActivity, topChatBarHeight, true);
                Logger.logDebug(TAG, "setTopChatBatPopup: " + topChatBarHeight);

                // The 40 ms delay applies the stored offset to the drawer, opens it and resizes
                // the list after this layout pass completes.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logDebug(TAG, "registerKeyboardHeightChange.setTopOffset: " + mCusKeyboardHeightHelper.getTopChatBarHeight());
                        mCusKeyboardWidget.setTopOffset(mCusKeyboardHeightHelper.getTopChatBarHeight());
                        mCusKeyboardWidget.open();
                        if (listMessageView != null) {
                            listMessageView.onListHeightChanged(mCusKeyboardHeightHelper.getTopChatBarHeight());
                        }
                    }
                }, 40);

                KeyboardUtils2.setPrefInt(chatActivity, "pref_keyboard_offset_height", topChatBarHeight);
            }

            // Any root height change with the drawer closed gives the list root minus chat bar,
            // for example 2000 - 120 = 1880; recording the height keeps repeated passes at the
            // same size from resizing again.
            if (rootView.getHeight() > 0 && listMessageHeight != rootView.getHeight()) {
                if (mCusKeyboardWidget != null && !mCusKeyboardWidget.isOpened()) {
                    int contentH = rootView.getHeight() - chatBarHeight;
                    if (listMessageView != null) {
                        listMessageView.onListHeightChanged(contentH);
                    }
                }
                listMessageHeight = rootView.getHeight();
                Logger.logDebug(TAG, "listMessage height : " + listMessageHeight);
            }
        } else {
            // Landscape is handled only on tablets; on phones nothing here runs and only topOffset
            // is refreshed below.
            if (DeviceHelper2.isTablet(application)) {
                int heightLandScape = heightDifference;
                // Any positive change counts in tablet landscape, instead of the 150 px portrait
                // threshold, and the offset is stored under its own preference key.
                if (heightLandScape > 0 && heightLandScape != currentKeyboardLandscapeHeight) {

                    currentKeyboardLandscapeHeight = heightLandScape;
                    if (heightLandScape != 0) {
                        int topChatBarHeight = rootView.getHeight() - chatBarHeight;
                        mCusKeyboardHeightHelper.setTopChatBarHeight(chatActivity, topChatBarHeight, true);
                        Logger.logDebug(TAG, "setTopChatBatPopup: " + topChatBarHeight);
                        rootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.logDebug(TAG, "registerKeyboardHeightChange.setTopOffset: " + mCusKeyboardHeightHelper.getTopChatBarHeight());
                                mCusKeyboardWidget.setTopOffset(mCusKeyboardHeightHelper.getTopChatBarHeight());
                                mCusKeyboardWidget.open();
                                if (listMessageView != null) {
                                    listMessageView.onListHeightChanged(mCusKeyboardHeightHelper.getTopChatBarHeight());
                                }
                            }
                        }, 40);

                        KeyboardUtils2.setPrefInt(chatActivity, "pref_taplet_langscape_keyboard_offset_height", topChatBarHeight);
                    }

                }

                if (rootView.getHeight() > 0 && listMessageHeight != rootView.getHeight()) {
                    if (mCusKeyboardWidget != null && !mCusKeyboardWidget.isOpened()) {
                        // In tablet landscape the closed-drawer list height also loses 56 dp,
                        // converted to pixels, on top of the chat bar.
                        int contentH = rootView.getHeight() - chatBarHeight - ListUtils.dpToPx(56f);
                        if (listMessageView != null) {
                            listMessageView.onListHeightChanged(contentH);
                        }
                    }
                    listMessageHeight = rootView.getHeight();
                    Logger.logDebug(TAG, "listMessage height : " + listMessageHeight);
                }
            }
        }
        Logger.logDebug(TAG, "set mContentHeight: " + listMessageHeight);
        // Kept in step with the helper on every pass, including skipped landscape ones.
        topOffset = mCusKeyboardHeightHelper.getTopChatBarHeight();
    }

    /**
     * Needs mCusKeyboardWidget already set. Loads the slide animations, places the drawer at the
     * helper's stored offset, focuses the input, collects the six panel containers and finds the
     * reply and timed-message banners.
     */
    private void initViews(View parent) {
        slideDownAnim = AnimationUtils.loadAnimation(chatActivity,
                R.anim.keyboard_slide_down);
        slideUpAnim = AnimationUtils.loadAnimation(chatActivity, R.anim.keyboard_slide_up);

        mCusKeyboardWidget.setOnDrawerCloseListener(this);
        mCusKeyboardWidget.setTopOffset(mCusKeyboardHeightHelper.getTopChatBarHeight());
        Logger.logDebug(TAG, "mCusKeyboardWidget.setTopOffset: " + mCusKeyboardHeightHelper.getTopChatBarHeight());
        mCusKeyboardWidget.resetPosition();
        mChatInputText = parent.findViewById(R.id.person_chat_detail_input_text);
        mChatInputText.requestFocus();
        mChatInputText.setOnEditorActionListener(this);

        resetKeyboardState();

        mContentLayout = parent.findViewById(com.appsflyer.R.id.content);

        footerViews = new ArrayList<>();

        stickerViewLayout = mContentLayout.findViewById(R.id.include_voice_sticker);
        voiceMailView = mContentLayout.findViewById(R.id.include_voice_mail);
        mediaPreviewView = mContentLayout.findViewById(R.id.include_media_preview);
        moreOptionLayout = mContentLayout.findViewById(R.id.include_more_option);
        officialActionLayout = mContentLayout.findViewById(R.id.include_official_action);
        destructLayout = parent.findViewById(R.id.layout_destruct);
        destructTimeText = parent.findViewById(R.id.tv_time_destruct);
        chatOptionView = mContentLayout.findViewById(R.id.include_chat_option);

        // Every method loops over the whole list with the same treatment, so the order of entries
        // has no effect.
        footerViews.add(stickerViewLayout);
        footerViews.add(voiceMailView);
        footerViews.add(mediaPreviewView);
        footerViews.add(moreOptionLayout);
        footerViews.add(officialActionLayout);
        footerViews.add(chatOptionView);

        replyLayout = parent.findViewById(R.id.person_chat_detail_footer_reply);
        replyClearButton = replyLayout.findViewById(R.id.person_chat_detail_footer_reply_clear);
        // Needs replyLayout found above; the timed-message banner is shown again only if its text
        // is non-empty.
        hideReplyView();

        destructLayout = parent.findViewById(R.id.layout_destruct);
        destructTimeText = parent.findViewById(R.id.tv_time_destruct);
    }

    /**
     * initViews must come first because the steps below use the views it finds; chatBarHeight is
     * seeded before the layout listeners can fire. The clear button hides the banner and tells the
     * chat view.
     */
    private void initListeners() {
        View rootView = mCusKeyboardWidget;
        initViews(rootView);
        setKeyboardListeners();
        initChatBarHeight(rootView);
        initKeyboardHeightListener(rootLayout);
        initChatBarLayoutListener(rootLayout);
        rootLayout.addKeyboardListener(this);
        replyClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideReplyView();
                if (chatView != null) {
                    chatView.onReplyCleared();
                }
            }
        });
    }

    /**
     * Hides all six panels and tells the chat view, which must already be set through setChatView.
     */
    private void hideFooterViews() {
        if (footerViews == null) return;
        for (View view : footerViews) {
            view.setVisibility(View.GONE);
        }
        chatView.onFooterViewsHidden();
    }

    /**
     * Hides every panel, then shows the chosen one, which must be non-null; the chat view is told
     * about the hide even though a panel is then shown.
     */
    private void showOnlyFooter(View selectedView) {
        if (footerViews == null) return;
        for (View view : footerViews) {
            view.setVisibility(View.GONE);
        }
        chatView.onFooterViewsHidden();
        selectedView.setVisibility(View.VISIBLE);
    }

    /**
     * After a rotation, pauses the gallery if it was the last mode and the drawer is open, and
     * lays out the voicemail panel for the new orientation.
     */
    private void refreshVoiceRecord() {
        if (mediaView != null && mCusKeyboardWidget.isOpened()) {
            if (footerType == 4) {
                mediaView.onPause();
            }
        }
        if (voiceRecordView != null) {
            voiceRecordView.updateLayout(mCusKeyboardHeightHelper.getOrientation());
        }
    }

    /**
     * Ignored while a control click is already in progress; otherwise marks one as started,
     * toggles the drawer and notifies the footer listener. The flag stays set until a drawer event
     * or onSlidingOff clears it.
     */
    private void onChatInputSelected() {
        if (isInProcessControlClick()) {
            return;
        }
        setInProcessControlClick(true);
        markProcessing();
        onSelectChatInput();
        if (footerListener != null) {
            footerListener.onChatInputClick();
        }
    }

    /**
     * With the drawer open, onSlidingOff(3) refreshes the footer's keyboard state; with it closed,
     * the drawer is opened first and the state refreshed.
     */
    private synchronized void onSelectChatInput() {
        Logger.logVerbose(TAG, "onSelectChatInput");
        if (mCusKeyboardWidget.isOpened()) {
            onSlidingOff(3);
        } else {
            mCusKeyboardWidget.open();
            chatFooterView.refreshKeyboardState();
        }
    }

    /**
     * Does nothing if the thread can't be found. Picking the current timer does nothing; 0 hides
     * and clears the banner and resets the buttons, any other value shows the formatted notice.
     * The thread is then refreshed and saved. A JSONException inside the block is printed and the
     * steps after the throw are skipped.
     */
    private void showTimedMessageDialog() {
        final ChatThread thread = application.getMessageBusiness().findThreadById(threadId);
        if (thread == null) {
            return;
        }
        new TimedMessageDialog(chatActivity, thread, new TimedMessageDialog.TimerSelectListener() {
            @Override
            public void onTimerSelected(int timerSeconds) {
                if (timerSeconds == thread.getReadTimeSeconds()) {
                    return;
                }
                try {
                    thread.setReadTimeSeconds(timerSeconds);
                    if (timerSeconds == 0) {
                        chatActivity.getString(R.string.timed_msg_off_function);
                        destructLayout.setVisibility(View.GONE);
                        destructTimeText.setText("");
                        chatFooterView.resetButtonStates();
                    } else {
                        String timer = getTimedMessageText(timerSeconds);
                        String timedMessage = String.format(chatActivity.getString(R.string.timed_msg_notify), timer);
                        destructLayout.setVisibility(View.VISIBLE);
                        destructTimeText.setText(timedMessage);
                    }
                    application.getMessageBusiness().refreshThread(threadId);
                    application.getMessageBusiness().updateThread(thread);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    /**
     * On each layout, once the tool layout has a height that differs from the stored one, the
     * offset moves by the difference. Changes of 4 px or less count as 0 for the offset, yet the
     * new height is still stored. Example: 120 to 180 moves the offset from 1030 to 970; the list
     * gets 970 with the drawer showing, or listMessageHeight - 180 without.
     */
    private void initChatBarLayoutListener(final View rootView) {
        final RelativeLayout toolLayout = rootView.findViewById(R.id.person_chat_detail_footer_tool);
        chatBarLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (chatBarHeight != toolLayout.getHeight() && toolLayout.getHeight() > 0) {
                    Logger.logDebug(TAG, "registerChatbarHeightChange");
                    int chatBarHeightChanged = toolLayout.getHeight() - chatBarHeight;
                    if (chatBarHeightChanged < 5 && chatBarHeightChanged > -5) {
                        chatBarHeightChanged = 0;
                    }
                    chatBarHeight = toolLayout.getHeight();
                    Logger.logVerbose(TAG, "------------kira-------- chatbarheight: " + chatBarHeight);
                    int topOffset = mCusKeyboardHeightHelper.getTopChatBarHeight() - chatBarHeightChanged;
                    mCusKeyboardHeightHelper.setTopChatBarHeight(chatActivity, topOffset, true);
                    mCusKeyboardWidget.setTopOffset(mCusKeyboardHeightHelper.getTopChatBarHeight());
                    if (listMessageView != null) {
                        if (isCustomKeyboardShowing()) {
                            listMessageView.onListHeightChanged(mCusKeyboardHeightHelper.getTopChatBarHeight());
                        } else {
                            listMessageView.onListHeightChanged(listMessageHeight - chatBarHeight);
                        }
                    }
                }
            }
        };
        toolLayout.getViewTreeObserver().addOnGlobalLayoutListener(chatBarLayoutListener);
    }

    /**
     * Starts listMessageHeight from the helper's available height, then reruns
     * updateKeyboardHeight on every global layout of the root.
     */
    private void initKeyboardHeightListener(final View rootView) {
        if (mCusKeyboardHeightHelper != null) {
            listMessageHeight = mCusKeyboardHeightHelper.getAvailableHeight();
        }
        keyboardHeightListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateKeyboardHeight(rootView);
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardHeightListener);
    }

    public void setKeyboardListener(ChatSelectionListener listener) {
        keyboardListener = listener;
    }

    private void resetKeyboardState() {
        setInProcessControlClick(false);
    }

    /**
     * Before initKeyboardController the footer controller is null, so the mode is only stored and
     * logged; initKeyboardController calls this again once the footer exists.
     */
    public void setGsmMode(boolean isGsm, int threadType) {
        this.isGsmMode = isGsm;
        if (chatFooterView != null) {
            chatFooterView.setGsmMode(isGsm, threadType);
        } else {
            Logger.logVerbose(TAG, "setGsmMode error chatFooterView = null");
        }
    }

    public boolean isInProcessControlClick() {
        return inProcessControlClick;
    }

    public void setInProcessControlClick(boolean value) {
        inProcessControlClick = value;
    }

    public void setFooterListener(ChatMenuListener listener) {
        footerListener = listener;
    }

    public void setFooterDisabled(boolean disabled) {
        footerDisabled = disabled;
    }

    public void setChatView(ChatLifecycleListener view) {
        this.chatView = view;
    }

    /**
     * Locks or unlocks the footer; the share options panel sees this flag only when it is first
     * created.
     */
    public void setGsmFooter(boolean isGsm) {
        isGsmFooter = isGsm;
        if (chatFooterView != null) {
            chatFooterView.setLocked(isGsm);
        }
    }

    /**
     * Dereferences chatFooterView, so it must run after initKeyboardController.
     */
    public void setCustomKeyboardFlag(boolean customKeyboardFlag) {
        this.customKeyboardFlag = customKeyboardFlag;
        chatFooterView.setAutoFocus(customKeyboardFlag);
    }

    /**
     * Shows the banner only for a positive timer; for example 3600 formats the timed_msg_1hour
     * label into timed_msg_notify. Zero or a null thread leaves the banner as it is.
     */
    public void showTimedMessage(ChatThread threadMessage) {
        if (destructLayout != null && threadMessage != null &&
                threadMessage.getReadTimeSeconds() > 0) {
            String timer = getTimedMessageText(threadMessage.getReadTimeSeconds());
            String timedMessage = String.format(chatActivity.getString(R.string.timed_msg_notify), timer);
            destructLayout.setVisibility(View.VISIBLE);
            destructTimeText.setText(timedMessage);
        }
    }

    /**
     * Gallery selections are sent as images only when a chat view is set.
     */
    @Override
    public void onItemsSelected(ArrayList selectedItems) {
        if (chatView != null) {
            chatView.sendImages(selectedItems);
        }
    }

    /**
     * Reuses the reply banner for editing: file icon hidden, edit icon shown, title set to the
     * edit label, the message text as content, and the name text at 12 dp.
     */
    public void showEditMessageReply(ChatMessage message) {
        replyLayout.setVisibility(View.VISIBLE);
        EllipsisTextView textReplyContent = replyLayout.findViewById(R.id.message_reply_content);
        EllipsisTextView textReplyPerson = replyLayout.findViewById(R.id.message_reply_name);
        AppCompatImageView icFile = replyLayout.findViewById(R.id.icFile);
        textReplyPerson.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        icFile.setVisibility(View.GONE);
        AppCompatImageView ic = replyLayout.findViewById(R.id.icEditMessage);
        ic.setImageResource(R.drawable.ic_edit_message_chat);
        ic.setVisibility(View.VISIBLE);
        textReplyPerson.setText(R.string.edit_message);
        textReplyContent.setText(message.getContent());
        chatFooterView.onKeyboardShowAndHide();
    }

    /**
     * Registers this controller again as GalleryPickerHelper's callback.
     */
    @Override
    public void onSelectionCleared() {
        GalleryPickerHelper.attachCallback(this);
    }

    public void resetCustomKeyboard() {
        customKeyboardOpening = false;
    }

    @Override
    public void onSendPath(String path) {
        if (chatView != null) {
            chatView.sendPath(path);
        }
    }

    public void refreshFooter() {
        chatFooterView.showImageMode();
    }

    /**
     * Binds the quoted message into the banner and hides the timed-message banner while replying;
     * hideReplyView brings it back when its text is non-empty.
     */
    public void showReplyMessage(ChatMessage quotedMessage, ChatThread myThreadMessage) {
        replyLayout.setVisibility(View.VISIBLE);
        MessageHelper.bindReplyHeader(application, replyLayout, quotedMessage, myThreadMessage);
        chatFooterView.onKeyboardShowAndHide();
        if (destructLayout != null && destructLayout.getVisibility() == View.VISIBLE) {
            destructLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the chat bar listener, the keyboard height listener and the root keyboard listener
     * registered in initListeners; otherwise they stay registered on rootLayout's observers.
     */
    public void removeChatBarListener() {
        final RelativeLayout toolLayout = rootLayout.findViewById(R.id.person_chat_detail_footer_tool);
        if (chatBarLayoutListener != null) {
            toolLayout.getViewTreeObserver().removeOnGlobalLayoutListener(chatBarLayoutListener);
        }
        if (keyboardHeightListener != null) {
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardHeightListener);
        }
        rootLayout.removeKeyboardListener(this);
    }

    public int getChatBarHeight() {
        return chatBarHeight;
    }

    /**
     * Returns the stored top offset (root height minus chat bar height at the last measurement),
     * not the raw keyboard height.
     */
    public int getKeyboardHeight() {
        return mCusKeyboardHeightHelper.getTopChatBarHeight();
    }

    @Override
    public void onContentHeightChanged(int pad) {

    }

    /**
     * Any reply or edit banner is hidden, and the timed-message banner comes back if its text is
     * non-empty.
     */
    public void hideReplyView() {
        replyLayout.setVisibility(View.GONE);
        if (destructTimeText != null && !TextUtils.isEmpty(destructTimeText.getText())) {
            destructLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drawer open gives the list the stored top offset; closed gives listMessageHeight -
     * chatBarHeight, for example 1880 - 120 = 1760.
     */
    public void updateListMessageHeight() {
        Logger.logDebug(TAG, "updateListMessageHeight:  ");
        if (listMessageView != null) {
            if (mCusKeyboardWidget.isOpened()) {
                listMessageView.onListHeightChanged(mCusKeyboardHeightHelper.getTopChatBarHeight());
            } else {
                listMessageView.onListHeightChanged(listMessageHeight - chatBarHeight);
            }
        }
    }

    /**
     * Ends the in-process state that onDrawerScrollStarted set.
     */
    @Override
    public synchronized void onDrawerScroll() {
        clearProcessing();
    }

    /**
     * Closes everything: popups dismissed, drawer hidden, footer layout refreshed, panels hidden
     * and the soft keyboard hidden from the footer's input. chatView must be set.
     */
    public synchronized void hideKeyboardController() {
        chatView.dismissPopups();
        landscapeKeyboardHidden = true;
        Logger.logVerbose(TAG, "hideKeyboardController hide custom keyboard and show Top footer");
        customKeyboardOpening = false;
        mCusKeyboardWidget.hide();
        chatFooterView.refreshLayout();
        hideFooterViews();
        Logger.logVerbose(TAG, "hideKeyboardController hide soft keyboard");
        KeyboardUtils2.hideKeyboardForView(chatFooterView.getInputText(), chatActivity);
    }

    /**
     * Whether the keyboard is shown or hidden, the list height is recomputed from the drawer
     * state.
     */
    public void onSoftKeyboardChanged(boolean isShow) {
        updateListMessageHeight();
    }

    /**
     * Three outcomes: no OpenGL ES 2 support shows a long toast; location services ready opens
     * location sharing if coarse or fine permission is granted, else requests coarse with code 2;
     * otherwise the Play services dialog is shown.
     */
    @Override
    public void onLocationClick() {
        if (!GpsLocationHelper.getInstance(application).isGlEs2Supported()) {
            chatActivity.showToast(chatActivity.getResources().getString(R.string.not_support_gle_v2), Toast.LENGTH_LONG);
        } else if (GpsLocationHelper.getInstance(application).isLocationServiceReady()) {
            Logger.logVerbose(TAG, "checkGooglePlayService-----ok");
            if (PermissionHelper.hasPermission(chatActivity, "android.permission.ACCESS_COARSE_LOCATION")
                    || PermissionHelper.hasPermission(chatActivity, "android.permission.ACCESS_FINE_LOCATION")) {
                chatActivity.openShareLocation();
            } else {
                PermissionHelper.requestPermission(chatActivity, "android.permission.ACCESS_COARSE_LOCATION", 2);
            }
        } else {
            openGooglePlayService();
        }
    }

    public void onRequestStoragePermission() {
        chatActivity.requestStoragePermission();
    }

    /**
     * When no panel is being brought up, the drawer closes along with the soft keyboard; while one
     * is, the drawer stays so the panel can take its place.
     */
    @Override
    public void onKeyboardHidden() {
        Logger.logVerbose(TAG, "onSystemKeyboardHidden");
        softKeyboardHidden = true;
        if (!customKeyboardOpening) {
            Logger.logVerbose(TAG, "onSystemKeyboardHidden close custom keyboard follow soft keyboard");
            hideCustomKeyboardDelayed();
        } else {
            Logger.logVerbose(TAG, "onSystemKeyboardHidden is custom keyboard not opening");
        }
    }

    /**
     * Refreshes the official action panel only while it is visible.
     */
    @Override
    public void onComplete() {
        if (officialActionView != null) {
            if (officialActionLayout != null && officialActionLayout.getVisibility() == View.VISIBLE) {
                officialActionView.refresh();
            }
        }
    }

    /**
     * Must be called once before other methods. Stores the views and callbacks, builds the footer
     * controller on the drawer widget, wires views and listeners, applies the GSM mode now that
     * the footer exists and logs how long setup took.
     */
    public void initKeyboardController(ChatActivity activity, CusRelativeLayout rootLayout,
                                       CusKeyboardWidget keyboardWidget, ChatScrollListener listMessageView,
                                       EmoticonAdapter.EmoticonListener stickerCallback, boolean isGsm,
                                       Fragment fragment, ViewPager.OnPageChangeListener pageChangeListener,
                                       ChatInputListener listener, int threadType, int threadId,
                                       boolean isSpecialThread) {
        chatActivity = activity;
        mCusKeyboardWidget = keyboardWidget;
        this.rootLayout = rootLayout;
        this.listMessageView = listMessageView;
        isGsmMode = isGsm;
        this.stickerCallback = stickerCallback;
        this.fragment = fragment;
        this.pageChangeListener = pageChangeListener;
        chatFooterView = new ChatFooterController(activity, keyboardWidget, this, threadType, threadId, isSpecialThread);
        this.listener = listener;
        this.threadType = threadType;
        this.threadId = threadId;
        long startTime = System.currentTimeMillis();
        initListeners();
        setGsmMode(isGsm, threadType);
        Logger.logDebug(TAG, "Perform - initKeyboardController take  " + (System.currentTimeMillis() - startTime)
                + "ms rootView.getHeight() = " + rootLayout.getHeight());
        topOffset = mCusKeyboardHeightHelper.getTopChatBarHeight();
    }

    /**
     * The list regains full height above the chat bar, the in-process flag clears and the
     * selection listener is told.
     */
    @Override
    public synchronized void onDrawerClosed() {
        Logger.logDebug(TAG, " - onCusKeyboardClosed isHidden:" + landscapeKeyboardHidden);
        if (listMessageView != null) {
            listMessageView.onListHeightChanged(listMessageHeight - chatBarHeight);
        }
        resetKeyboardState();
        landscapeKeyboardHidden = true;
        if (keyboardListener != null) {
            keyboardListener.onCustomKeyboardClosed();
        }
    }

    /**
     * Only errors for this controller's thread refresh the official action panel, and only while
     * it is visible.
     */
    @Override
    public void onError(int threadId) {
        if (this.threadId == threadId && officialActionView != null) {
            if (officialActionLayout != null && officialActionLayout.getVisibility() == View.VISIBLE) {
                officialActionView.refresh();
            }
        }
    }

    /**
     * Reports closed before initKeyboardController has supplied the widget.
     */
    public boolean isCustomKeyboardShowing() {
        if (mCusKeyboardWidget == null) {
            return false;
        }
        return mCusKeyboardWidget.isOpened();
    }

    /**
     * With the soft keyboard up the drawer is kept open but every panel is hidden; width and
     * height are only logged.
     */
    @Override
    public void onKeyboardShown(int width, int height) {
        softKeyboardHidden = false;
        Logger.logDebug(TAG, "onSystemKeyboardShown:  " + width + " - " + height);
        if (!mCusKeyboardWidget.isOpened()) {
            mCusKeyboardWidget.open();
        }
        chatFooterView.onSystemKeyboardShown();
        hideFooterViews();
    }

    /**
     * May be invoked off the UI thread, so the footer refresh is moved onto it.
     */
    @Override
    public void onReset() {
        chatActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatFooterView.refreshLayout();
            }
        });
    }

    public boolean isReplyShowing() {
        return replyLayout != null && replyLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * The list shrinks to the stored top offset, the in-process flag clears and the footer
     * listener is told.
     */
    @Override
    public void onDrawerOpened(String tag) {
        Logger.logDebug(TAG, "onCusKeyboardOpened isHidden:" + landscapeKeyboardHidden);
        if (listMessageView != null) {
            listMessageView.onListHeightChanged(mCusKeyboardHeightHelper.getTopChatBarHeight());
        }
        resetKeyboardState();
        if (footerListener != null) {
            footerListener.onCustomKeyboardOpened();
        }
        landscapeKeyboardHidden = false;
    }

    /**
     * Progress for this thread switches the footer to official action mode after 200 ms and opens
     * that panel through mode 11.
     */
    @Override
    public void onProgress(int threadId) {
        if (this.threadId == threadId && chatFooterView != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatFooterView.showOfficialAction();
                    onModeChanged(11);
                }
            }, 200);
        }
    }

    /**
     * Touches and input clicks are blocked until the scroll ends or the drawer opens or closes.
     */
    @Override
    public synchronized void onDrawerScrollStarted() {
        markProcessing();
    }

    public void updateStickerList(ArrayList list) {
        if (stickerView != null) {
            stickerView.setStickers(list);
        }
    }

    /**
     * chatView must be set.
     */
    public void notifyFooterAction(int type) {
        chatView.onFooterAction(type);
    }

    @Override
    public void onInteract() {
        if (chatView != null) {
            chatView.onInteract();
        }
    }

    /**
     * Resets the panel flag and records the mode, then: 1 stickers; 2 and 8 edit text, also hiding
     * the drawer on a landscape phone; 3 camera permission for location; 4 gallery; 5 timer
     * dialog; 7 location/contact; 9 storage permission; 10 location; 11 official actions; 12
     * contact chooser; 13 share options. Other values, such as 6, only record the mode.
     */
    @Override
    public void onModeChanged(int mode) {
        Logger.logDebug(TAG, "showFooterView: " + mode);
        customKeyboardOpening = false;
        footerType = mode;
        final boolean isTablet = DeviceHelper2.isTablet(application);
        switch (mode) {
            case 1:
                // Set before the panel is shown so a soft keyboard hide during the switch leaves
                // the drawer open.
                customKeyboardOpening = true;
                showStickerView();
                chatView.dismissPopups();
                break;
            case 2:
                chatFooterView.showEditText();
                if (!isTablet && mCusKeyboardHeightHelper.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                    hideCustomKeyboardLandscape();
                }
                chatView.dismissPopups();
                break;
            case 3:
                requestLocation();
                chatView.dismissPopups();
                break;
            case 4:
                customKeyboardOpening = true;
                showMediaPreview();
                break;
            case 5:
                Logger.logVerbose(TAG, "");
                showTimedMessageDialog();
                break;
            case 7:
                showMoreOption();
                chatView.dismissPopups();
                break;
            case 8:
                chatFooterView.showEditText();
                if (chatView != null) {
                    chatView.dismissPopups();
                }
                if (!isTablet && mCusKeyboardHeightHelper.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                    hideCustomKeyboardLandscape();
                }
                break;
            case 9:
                chatActivity.requestStoragePermission();
                chatView.dismissPopups();
                break;
            case 10:
                onLocationClick();
                chatView.dismissPopups();
                break;
            case 11:
                chatView.dismissPopups();
                customKeyboardOpening = true;
                showOfficialAction();
                break;
            case 12:
                chatActivity.openContactChooser();
                chatView.dismissPopups();
                break;
            case 13:
                chatView.dismissPopups();
                customKeyboardOpening = true;
                showMoreOptionV5();
                break;
        }
    }

    public void onEmptyReset() {

    }

    /**
     * With the drawer open, the footer brings the soft keyboard back before the message is sent.
     */
    @Override
    public void onSendRequested() {
        if (mCusKeyboardWidget.isOpened()) {
            chatFooterView.showKeyboard();
        }
        if (chatView != null) {
            chatView.sendMessage();
        }
    }

    /**
     * Stops and deletes a recording in progress, resets the voicemail UI, clears input focus and
     * registers this controller with ChatActionManager; unregisterListeners removes it.
     */
    public void release() {
        if (voiceRecordView != null) {
            if (voiceRecordView.isRecording()) {
                voiceRecordView.stopRecording();
                voiceRecordView.deleteRecording();
            }
            voiceRecordView.resetUi();
        }
        if (chatFooterView != null) {
            chatFooterView.clearFocus();
        }
        ChatActionManager.getInstance(application).addListener(this);
    }

    @Override
    public void onClick(View v) {
        if (footerListener != null) {
            footerListener.onChatInputClick();
        }
    }

    /**
     * IME_ACTION_SEND sends the message; action id 1010 hides the soft keyboard and asks the chat
     * view for the keyboard; any other action returns false so default handling proceeds.
     */
    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        Logger.logDebug(TAG, "onEditorAction actionId: " + actionId);
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (chatView != null) {
                chatView.sendMessage();
            }
            return true;
        } else if (actionId == 1010) {
            KeyboardUtils2.hideKeyboardForView(mChatInputText, chatActivity);
            onKeyboardRequested();
            return true;
        }
        return false;
    }

    /**
     * A long press after a finger down marks the gesture as taken, so the release is consumed;
     * from any other state the long click is consumed here.
     */
    @Override
    public boolean onLongClick(View v) {
        if (touchState == 1) {
            touchState = 3;
            return false;
        }
        return true;
    }

    /**
     * Tracks a tap by hand. Example: down at (100, 200) then a move to (105, 212) changes y by 12,
     * past the slop, so the release does nothing. A clean release with the drawer closed is
     * handled as an input click and consumed; with the drawer open it passes through.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.logDebug(TAG + "[Rotate]", "onTouch: " + (event.getAction() & MotionEvent.ACTION_MASK));
        if (isInProcessControlClick()) {
            Logger.logDebug(TAG + "[Rotate]", "onTouch: inProcessControlClick");
            return true;
        }
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == 1) {
                    touchState = 2;
                    if (!isCustomKeyboardShowing()) {
                        handleChatTouch(event);
                        return true;
                    }
                } else if (touchState == 3) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                touchState = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Cancel the tap when the finger moves too far.
                if (touchState == 1 && (Math.abs(touchDownX - event.getX()) > touchSlop
                        || Math.abs(touchDownY - event.getY()) > touchSlop)) {
                    touchState = 0;
                }
                break;
        }
        return false;
    }

    /**
     * Clears the panel flag so the next soft keyboard hide closes the drawer.
     */
    @Override
    public void onHide() {
        customKeyboardOpening = false;
    }

    /**
     * Pauses or releases each panel that was created and removes this controller from
     * ChatActionManager.
     */
    public void unregisterListeners() {
        if (chatFooterView != null) {
            chatFooterView.onPause();
        }
        if (stickerView != null) {
            stickerView.releaseStickers();
        }
        if (mediaView != null) {
            mediaView.onResume();
        }
        if (voiceRecordView != null) {
            voiceRecordView.release();
        }
        if (officialActionView != null) {
            officialActionView.onPause();
        }
        ChatActionManager.getInstance(application).removeListener(this);
    }

    @Override
    public void onClearRequested() {

    }

    /**
     * The helper recomputes its offset for the new orientation, the drawer and list follow it, and
     * 55 ms later the gallery and voicemail panels are adjusted on the caller's handler.
     */
    public void onScreenStateChange(Configuration newConfig, Handler handler) {
        Logger.logDebug(TAG, "onScreenStateChange: " + newConfig.orientation);
        mCusKeyboardHeightHelper.onOrientationChanged(chatActivity, newConfig.orientation, true);
        mCusKeyboardWidget.setTopOffset(mCusKeyboardHeightHelper.getTopChatBarHeight());

        updateListMessageHeight();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshVoiceRecord();
            }
        }, 55);
    }

    @Override
    public void onKeyboardRequested() {
        if (chatView != null) {
            chatView.requestKeyboard();
        }
    }

    public void hideKeyboardAll() {
        hideKeyboardController();
    }

    /**
     * Clears the gallery selection if the gallery panel exists.
     */
    public void refreshLayoutState() {
        if (mediaView != null) {
            mediaView.clearSelection();
        }
    }

    /**
     * Same flag that onTouch and onChatInputSelected check.
     */
    public void markProcessing() {
        setInProcessControlClick(true);
    }

    public void clearProcessing() {
        setInProcessControlClick(false);
    }

    /** The contact button of the location/contact panel shares a contact in the chat. */
    @Override
    public void onContactClick() {
        chatView.shareContact();
    }

    /**
     * False until setActive is called.
     */
    private boolean active;
    /**
     * Starts true, so isConnected reports connected until setConnectionState says otherwise.
     */
    private boolean connected = true;

    /** The chat screen is in the foreground (set on resume). */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /** The chat screen reports whether the device has a connection. */
    public void setConnectionState(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
