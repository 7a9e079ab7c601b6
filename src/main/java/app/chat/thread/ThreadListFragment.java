/*
 * Shows the user's chat threads in a RecyclerView and lets the user act on them. loadThreads
 * builds the list from the message business, with pinned threads first, then the rest by creation
 * time, and it skips threads marked hidden. refreshThreadList copies that list into adapterItems
 * for an adapter wrapped with a footer. A long press enters selection mode, in which each
 * ChatThread's blocked flag records whether it is selected. EventBus events from TabMobileFragment
 * then drive delete, pin, mark-read and hide on the flagged threads. Business callbacks post their
 * UI work through a shared Handler. Listeners are registered in pairs: onCreate with onDestroy,
 * onCreateView with onDestroyView, and onResume with onPause.
 */
package app.chat.thread;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.ThreadListAdapter;
import ads.AdsManager;
import app.backend.BackendReporter;
import app.backend.InviteManager;
import app.backend.OfficialRoomManager;
import bonuspoint.IncomingMessageEvent;
import app.callback2.AwardPopupHelper;
import app.callback2.ChatActionListener;
import app.callback2.ChatAvatarListener;
import app.callback2.ChatCallback;
import callback.ChatDataListener;
import app.callback2.ClickItemListener;
import app.callback2.OnAvatarChangeListener;
import callback.PageStateListener;
import callback.RoomListener;
import app.callback2.StatusListener;
import app.callback2.TransferReadyListener;
import app.core.ActionType;
import core.ThreadActionTask;
import app.fragment.BaseEmptyLoginFragment;
import headerfooter.AdapterWrapper;
import app.image2.PrefsStore;
import response.LoginResponse2;
import selection.SelectionHelper;
import selection.TouchSelectionListener;
import app.ui.widget.ItemEventListener;
import work.SettingNotiScheduler;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ChatListener;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.ErrorHelper;
import com.jalrolix.mocha.business.ItemListManager;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.common.api.CommonApi;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.database.model.ArrayListHolder;
import com.jalrolix.mocha.database.model.BannerMocha;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.fragment.home.tabmobile.TabMobileFragment;
import com.jalrolix.mocha.fragment.setting.SettingNotificationFragment;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.AppLaunchHelper;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.LogUploader;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.helper.SortComparators;
import com.jalrolix.mocha.helper.TimeUtil;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.model.DataAwardPopup;
import com.jalrolix.mocha.module.security.helper.SecurityHttpApi;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.DismissListener;
import com.jalrolix.mocha.ui.dialog.MessageDialog;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThreadListFragment extends BaseEmptyLoginFragment implements ChatCallback, ChatActionListener,
        TransferReadyListener, ChatAvatarListener, ChatListener.ThreadsChangeListener, ChatDataListener,
        ClickItemListener, View.OnClickListener, PageStateListener, RulesDialogFactory.NumberSetCallback,
        OnAvatarChangeListener, RoomListener, StatusListener {
    /**
     * Result of the hide flow. onHideThreadChatEvent treats action 2 as "hide and show a success
     * message" and action 0 as "hide and show the PIN-setup success dialog"; it ignores any other
     * action.
     */
    public static class HideThreadEvent {
        int action;

        ChatThread thread;

        public HideThreadEvent(int action) {
            this.action = action;
        }

        public HideThreadEvent(int action, ChatThread thread) {
            this.action = action;
            this.thread = thread;
        }
    }

    public static abstract class PrefixContactEvent {

        public PrefixContactEvent() {
        }
    }

    private static final String TAG = "u";

    private Resources resources;

    private TextView emptyNoteText;
    private TextView numberContactText;
    private TextView noteThereAreText;
    private TextView noteContactsText;

    private RecyclerView recyclerView;

    private ProgressLoading loadingProgress;
    private View footerView;

    private RelativeLayout footerMoreLayout;
    private TextView footerMoreOption;
    private EllipsisTextView footerMoreContent;
    private Handler handler;
    private AdapterWrapper wrapperAdapter;
    private CountDownTimer typingTimer;
    private ApplicationController app;
    private HomeActivity homeActivity;
    private ThreadListAdapter adapter;
    private ThreadBusiness threadBusiness;
    private ContactBusiness contactBusiness;
    private ChatListener configBusiness;
    private AccountBusiness accountBusiness;
    private NotificationSettings notificationHelper;
    /**
     * Raw ArrayList of ChatThread, cast at each use, rebuilt by loadThreads. Selection is stored
     * in each thread's blocked flag, so a thread's index here plus the banner count gives the
     * position the selection helper works with.
     */
    private ArrayList threads;
    /**
     * List handed to the adapter. It is created in onCreate, refilled from threads by
     * refreshThreadList, and loadHeaderItems adds an ArrayListHolder and a String section title to
     * it.
     */
    private ArrayList adapterItems;
    /**
     * Banners read from the config business. Its size is the offset between thread indices and the
     * positions used by the selection helper and selectRange.
     */
    private ArrayList banners;

    private View rootView;
    private View noMessageLayout;
    private View noThreadRoot;
    private TextView notifyDisabledText;

    /**
     * Set in onResume when app data is ready, or in onTransferReady. updateEmptyState shows the
     * empty-state layout only after this is true.
     */
    private boolean dataReady = false;
    /**
     * Thread whose selected flag currently marks it as typing. It is cleared by the typing timer,
     * by onPause, or by a message arriving from that thread.
     */
    private ChatThread typingThread = null;
    /**
     * Starts at -1, meaning the count is not known yet. updateEmptyState hides the empty layout
     * while it is negative and uses singular wording for any value up to 1.
     */
    private int contactSupportCount = -1;
    /**
     * Updated by onPageStateVisible and setUserVisibleHint. It gates banner tracking and the
     * native ad logic in refreshThreadList.
     */
    private boolean pageVisible = false;
    private TouchSelectionListener selectionTouchListener;
    /**
     * True from the first long press until a BackPressEvent with refresh set. While true, item
     * clicks toggle selection instead of opening a thread.
     */
    private boolean selectionMode = false;
    /**
     * Number of threads whose blocked flag is set. Comparing it with threads.size() decides
     * whether everything is selected.
     */
    private int selectedCount = 0;
    /**
     * Delay in milliseconds (10,000, so 10 s) after the last typing notice before the typing mark
     * is cleared. It is used as both duration and tick interval, so onTick does no work.
     */
    private static int TYPING_TIMEOUT = 10000;
    long resumeTime;
    /**
     * True while the slide-in animation for selection mode runs. The custom layout manager in
     * initViews refuses vertical scrolling while it is set.
     */
    private boolean animating = false;
    /**
     * First visible adapter position seen by the previous onScrolled call, used to tell the scroll
     * direction.
     */
    private int lastFirstVisiblePos;
    /**
     * Loaded from preferences in onCreateView and set by markHasMessage, so the preference is
     * written only while this is still false.
     */
    private boolean hasMessageYet = false;

    private FrameLayout bannerAdsTop;
    private FrameLayout bannerAdsBottom;

    private boolean pendingRefresh = false;
    /**
     * Name of the native ad placement currently shown, or null. refreshThreadList disposes the old
     * placement before switching, and setUserVisibleHint resumes or stops this one.
     */
    private String currentAdPlacement;
    /**
     * Selection captured when the hide flow starts. It is read later by onHideThreadChatEvent,
     * after the settings screen posts its result.
     */
    private ArrayList pendingHideThreads;
    /**
     * Running group-delete task. Action code 129 cancels it before starting a new one, so at most
     * one is tracked.
     */
    private DeleteGroupTask deleteGroupTask;

    /**
     * Called from onResume each time app data is ready. Each step checks its own once-a-day
     * preference timestamp, so repeated resumes on one day do the work at most once per day.
     */
    private void startDailyTasks() {
        uploadLogFile();
        configBusiness.setConfigChanged(false);
        fetchSecurityData();
        fetchAdsData();
    }

    /**
     * Runs only while the app is in its loading-data state. It turns off verbose output of
     * CommonApi before checking the stored timestamp.
     */
    private void fetchAdsData() {
        if (!app.isLoadingDataState()) {
            return;
        }
        CommonApi.getInstance().setVerboseEnabled(false);

        Long lastGetDataTime = (Long) AppPreferences.getInstance().get("PREF_LAST_TIME_GET_ADS_MAIN_TAB_DATA", Long.class);
        // A timestamp from today means the ads data for the main tab is already current, so the
        // method stops here.
        if (TimeUtil.isToday(lastGetDataTime)) {
            Logger.logVerbose(TAG, "AdsMainTab data was updated today");
            return;
        }

        Logger.logVerbose(TAG, "start get data AdsMainTab after 30 second");
    }

    private void fetchSecurityData() {
        // Skipped when the config business reports security disabled, or when the last fetch
        // timestamp falls on today.
        if (!app.getValtelixBusiness().isSecurityEnabled()) {
            return;
        }
        long lastTime = PrefsStore.open(app).getLong("PREF_LAST_TIME_GET_SECURITY_DATA", 0L);
        if (TimeUtil.isToday(lastTime)) {
            Logger.logVerbose(TAG, "Security data was updated today");
            return;
        }

        Logger.logVerbose(TAG, "start get data Security after 30 second");

        // A no-argument Handler binds to the calling thread's looper. Here that is the main
        // thread, because onResume reaches this through startDailyTasks.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        // Rechecks state when the delay ends. The Runnable captured lastTime as a
                        // final local, so this check sees the value read before the delay.
                        if (app == null || TimeUtil.isToday(lastTime)) {
                            return;
                        }

                        SecurityHttpApi.getInstance().fetchConfig(null);
                        SecurityHttpApi.getInstance().fetchLog(null);
                    }
                }, 30 * 1000); // 30 seconds in milliseconds
    }

    private void uploadLogFile() {
        // Only when the account business enables log upload and the stored upload time is not
        // today.
        if (!app.getAccountBusiness().isUploadLogEnabled()) {
            return;
        }
        SharedPreferences settings = app.getSharedPreferences2();
        long lastTime = settings.getLong("PREF_LAST_TIME_UPLOAD_LOG", 0L);
        if (TimeUtil.isToday(lastTime)) {
            Logger.logVerbose(TAG, "File was uploaded today");
            return;
        }

        Logger.logVerbose(TAG, "start upload after 30 second");

        // Delayed by 30 s through a main-thread Handler, then LogUploader decides whether an
        // upload is needed.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (app == null) {
                            return;
                        }
                        LogUploader.getInstance(app).uploadLogIfNeeded();
                    }
                }, 30 * 1000); // 30 seconds in milliseconds
    }

    private void initAdapter() {
        // Called from onCreateView, and again from refreshThreadList if the adapter is still null.
        // The adapter gets this fragment as its callback, which routes item actions to
        // onItemClick2.
        adapter = new ThreadListAdapter(homeActivity, 5, this);
        adapter.setHighlighted(true);

        // The RecyclerView holds the wrapper, not the adapter itself, so the footer can be
        // appended after the items. Notifications elsewhere go to the inner adapter.
        wrapperAdapter = new AdapterWrapper(adapter);
        recyclerView.setAdapter(wrapperAdapter);

        wrapperAdapter.addFooter(footerView);
    }

    private void updateHeaderCounts() {
        // Recounts selectedCount from the blocked flags. For example, with three threads of which
        // two are flagged, the count becomes 2.
        selectedCount = 0;
        if (threads != null) {
            for (ChatThread thread : (ArrayList<ChatThread>) threads) {
                if (thread.isBlocked()) {
                    selectedCount++;
                }
            }
        }
    }

    private void setupSelectionHelper() {
        // Bridges the drag-select helper and the thread flags. The helper works in list positions,
        // which equal thread index plus banner count.
        SelectionHelper.Callbacks callbacks = new SelectionHelper.Callbacks() {
            @Override
            public boolean isSelected(int i) {
                HashSet<Integer> selection = getSelectedPositions();
                return selection.contains(i);
            }

            @Override
            public void onRangeSelected(int from, int to, boolean start, boolean intermediate) {
                // Turns helper positions back into thread indices. With 2 banners, positions 2..4
                // become threads 0..2 before selectRange.
                int offset = banners != null ? banners.size() : 0;
                from -= offset;
                to -= offset;
                selectRange(from, to, start);
            }

            @Override
            public HashSet<Integer> getSelection() {
                return getSelectedPositions();
            }
        };

        SelectionHelper helper = new SelectionHelper(callbacks).setMode(2);
        // The touch listener is attached to the list so drag gestures can extend a selection
        // started by onItemLongPress.
        selectionTouchListener = new TouchSelectionListener().setHelper(helper);
        if (recyclerView != null) {
            recyclerView.addOnItemTouchListener(selectionTouchListener);
        }
    }

    private void selectAllThreads(boolean select) {
        // Sets every flag and selectedCount directly, without a recount. It does not notify the
        // adapter, so callers must do that.
        if (threads == null || threads.isEmpty()) {
            return;
        }
        for (ChatThread thread : (ArrayList<ChatThread>) threads) {
            thread.setBlocked(select);
        }
        selectedCount = select ? threads.size() : 0;
    }

    public HashSet<Integer> getSelectedPositions() {
        // Returns the positions of flagged threads, each shifted by the banner count. If iteration
        // throws, the error is logged and the positions found so far are returned.
        if (threads == null || threads.isEmpty()) {
            return new HashSet<Integer>();
        }
        HashSet<Integer> selectedPositions = new HashSet<>();

        int offset = banners != null ? banners.size() : 0;
        try {
            for (int i = 0; i < threads.size(); i++) {
                if (((ChatThread) threads.get(i)).isBlocked()) {
                    selectedPositions.add(i + offset);
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "getThreadSelection exception", e);
        }
        return selectedPositions;
    }

    public void selectRange(int startPosition, int endPosition, boolean selectStatus) {
        // Takes thread indices, not helper positions. It does nothing outside selection mode, or
        // for a reversed or out-of-range span. For example, start 3 and end 1 is rejected, and so
        // is an end equal to threads.size().
        if (threads == null || threads.isEmpty()) {
            return;
        }

        if (!selectionMode) return;
        if (startPosition > endPosition || startPosition < 0 || endPosition >= threads.size()) {
            return;
        }

        try {
            int offset = banners != null ? banners.size() : 0;

            for (int i = startPosition; i <= endPosition; i++) {
                ChatThread thread = (ChatThread) threads.get(i);
                if (thread != null) {
                    thread.setBlocked(selectStatus);
                }
            }

            // Refreshes only the changed rows. With 1 banner and indices 2..4, rows starting at 3
            // are refreshed, 3 rows in all.
            adapter.notifyItemRangeChanged(offset + startPosition, endPosition - startPosition + 1);

            if (selectionMode) {
                updateHeaderCounts();
                boolean isSelectedAll = threads != null && selectedCount == threads.size();
                boolean hasUnpinned = hasUnpinnedSelected();
                // Tells the tab header the new count, whether every thread is selected, and
                // whether the pin action should pin (see hasUnpinnedSelected).
                EventBus.getDefault().post(new TabMobileFragment.SelectItemEvent(selectedCount, isSelectedAll, hasUnpinned));
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "selectRange exception", e);
        }
    }

    private void setupListeners() {
        // Item callbacks from the adapter. A long press starts selection mode and a click opens or
        // toggles an item, depending on the item type and the mode.
        adapter.setListener(new ItemEventListener() {
            @Override
            public void onItemLongClick(View v, int index, Object o) {
                Logger.logVerbose(TAG, "onLongClick: " + index);
                if (o instanceof ChatThread) {
                    if (selectionTouchListener != null) {
                        // Hands the long press to the drag helper on every long press, even in
                        // selection mode, so a drag can extend the selection from here.
                        selectionTouchListener.onItemLongPress(index);
                    }
                    if (!selectionMode) {
                        ChatThread chatThread = (ChatThread) o;
                        int threadId = chatThread.getThreadId();
                        // On the first long press, the pressed thread becomes the first selected
                        // one. The header is shown and TabStateEvent tells the tab fragment to
                        // switch into selection mode.
                        chatThread.setBlocked(true);
                        selectionMode = true;
                        adapter.setShowHeader(true);
                        TabMobileFragment.TabStateEvent event = new TabMobileFragment.TabStateEvent(threadId);
                        event.setSelectMode(true);
                        // Delete mode is flagged only when the list holds exactly one thread. The
                        // current vertical scroll offset is passed through setTabIndex.
                        event.setDeleteMode(threads != null && threads.size() == 1);
                        event.setTabIndex(recyclerView.computeVerticalScrollOffset());
                        event.setVisible(hasUnpinnedSelected());
                        EventBus.getDefault().post(event);
                        adapter.notifyDataSetChanged();
                        animateListSlide(true);
                        updateHeaderCounts();
                    }
                }
            }

            @Override
            public void onItemClick(View v, int index, Object o) {
                Logger.logVerbose(TAG, "-------------------------- onClick: " + index);
                if (o instanceof ChatThread) {
                    ChatThread threadItem = (ChatThread) o;
                    if (selectionMode) {
                        ImageView mImageCheckBox = (ImageView) v.findViewById(R.id.holder_checkbox);
                        // The checkbox view is toggled first and the thread flag copied from it,
                        // so the flag matches what the row shows.
                        mImageCheckBox.setSelected(!mImageCheckBox.isSelected());
                        threadItem.setBlocked(mImageCheckBox.isSelected());
                        v.setSelected(mImageCheckBox.isSelected());
                        updateHeaderCounts();
                        boolean isSelectedAll = threads != null && selectedCount == threads.size();
                        boolean hasUnpinned = hasUnpinnedSelected();
                        EventBus.getDefault().post(new TabMobileFragment.SelectItemEvent(selectedCount, isSelectedAll, hasUnpinned));
                    } else {
                        // Passing false to restoreFooter changes nothing. Footer changes happen
                        // only through the contact branch below.
                        restoreFooter(false);
                        // Room threads open through the deep link router with the group's service
                        // id, name and avatar. The avatar is null when the group business has no
                        // account for that id.
                        if (threadItem.getThreadType() == ThreadBusiness.TYPE_ROOM) {
                            String serviceId = threadItem.getGroupId();
                            String threadName = threadItem.getName();
                            OfficialAccount oa = app.getGroupBusiness().getItem(serviceId);
                            String avatarUrl = (oa != null) ? oa.getAvatarUrl() : null;
                            DeepLinkRouter.getInstance()
                                    .openThreadForNumber(app, homeActivity, serviceId, threadName, avatarUrl);
                        } else {
                            AppNavigator.openThread(homeActivity, threadItem);
                        }
                    }
                } else if (o instanceof Contact) {
                    Contact contact = (Contact) o;
                    if (contact.getJid() != null) {
                        String myNumber = accountBusiness.getJidNumber();
                        String number = contact.getJidNumber();
                        // Refuses to chat with yourself. It also stops when the account's own
                        // number is unknown.
                        if (myNumber == null || number.equals(myNumber)) {
                            homeActivity.showMessageAsync(resources.getString(R.string.msg_not_send_me), Toast.LENGTH_LONG);
                            return;
                        }
                        // Contacts that pass these checks open their existing thread directly,
                        // with the footer restored. Others go through InviteManager.openChat.
                        if (contact.isMochaUser() || (accountBusiness.isViettel() && contact.isViettel())) {
                            ChatThread thread = threadBusiness.getThreadByNumber(contact.getJidNumber());
                            restoreFooter(true);
                            AppNavigator.openThread(homeActivity, thread);
                        } else {
                            InviteManager.getInstance().openChat(app, homeActivity, contact.getName(), contact.getJidNumber(), false);
                        }
                    }
                } else if (o instanceof BannerMocha) {
                    // Banner clicks are ignored during selection mode so they cannot remove a
                    // banner mid-selection.
                    if (selectionMode) return;
                    BannerMocha bannerItem = (BannerMocha) o;
                    onBannerClick(bannerItem);
                } else {
                    Logger.logVerbose(TAG, "object j do:");
                }
            }
        });
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                if (recyclerView.getLayoutManager() != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                            .getLayoutManager();
                    int firstVisibleItemPosition = layoutManager
                            .findFirstVisibleItemPosition();
                    // A larger first visible position than before posts false. An equal or smaller
                    // one posts true. For example, 4 then 6 posts false, and 6 then 6 posts true.
                    if (firstVisibleItemPosition > lastFirstVisiblePos) {
                        Logger.logVerbose(TAG, "scroll up!");
                        EventBus.getDefault().post(new TabMobileFragment.RecyclerViewScrollEvent(false));
                    } else {
                        Logger.logVerbose(TAG, "scroll down!");
                        EventBus.getDefault().post(new TabMobileFragment.RecyclerViewScrollEvent(true));
                    }
                    lastFirstVisiblePos = firstVisibleItemPosition;
                }
            }
        };
        // The app-wide scroll listener is added before the direction listener, so it receives each
        // scroll first.
        RecyclerView.OnScrollListener scrollListener = app.createRecyclerScrollListener(null);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(onScrollListener);
    }

    private void bindClickListeners() {
        // Must run after initViews and initAdapter, since it uses the adapter and the footer and
        // empty-state views they create.
        setupListeners();
        footerMoreLayout.setOnClickListener(this);
        notifyDisabledText.setOnClickListener(this);
        noThreadRoot.setOnClickListener(this);
    }

    private void updateEmptyViewAndFooter() {
        // Called from initViews. The footer is shown, with its option text, only when there are
        // threads.
        emptyNoteText.setVisibility(View.GONE);
        updateEmptyState();
        if (threads != null && !threads.isEmpty()) {
            updateFooterVisibility(true, false);
        } else {
            updateFooterVisibility(false, false);
        }
    }

    private void updateEmptyState() {
        // Counts up to 1, including -1 and 0, get singular wording; larger counts get plural
        // wording.
        if (contactSupportCount <= 1) {
            noteThereAreText.setText(R.string.there_is);
            noteContactsText.setText(R.string.number_in_contact);
        } else {
            noteThereAreText.setText(R.string.has);
            noteContactsText.setText(R.string.numbers_in_contact);
        }
        // The empty layout shows only if there are no threads, the progress bar is hidden, the
        // count is known and data is ready. For example, with no threads, progress gone, a count
        // of 0 and dataReady set, it becomes visible.
        if (threads != null && !threads.isEmpty()) {
            noMessageLayout.setVisibility(View.GONE);
        } else if (loadingProgress.getVisibility() == View.VISIBLE) {
            noMessageLayout.setVisibility(View.GONE);
        } else if (contactSupportCount >= 0 && dataReady) {
            noMessageLayout.setVisibility(View.VISIBLE);
        } else {
            noMessageLayout.setVisibility(View.GONE);
        }
        emptyNoteText.setVisibility(View.GONE);
    }

    private void startTypingTimer() {
        Logger.logDebug(TAG, "startCountdownTimerReceiveTyping");
        // Callers cancel any previous timer before calling this. On finish it clears the typing
        // mark and posts a full refresh; typingThread itself keeps its reference.
        typingTimer = new CountDownTimer(TYPING_TIMEOUT, TYPING_TIMEOUT) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Logger.logDebug(TAG, "onFinish");
                if (typingThread != null) {
                    Logger.logDebug(TAG, "onFinish---mThreadTyping != null");
                    typingThread.setSelected(false);
                    if (handler != null) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                Logger.logDebug(TAG, "onFinish---mThreadTyping != notifyDataSetChanged");
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }.start();
    }

    private void animateListSlide(boolean counted) {
        // Cancels any running slide first, so entering and leaving selection mode cannot overlap.
        if (resources == null || recyclerView == null) return;
        if (recyclerView.getAnimation() != null) {
            recyclerView.getAnimation().cancel();
            recyclerView.clearAnimation();
        }
        int margin = resources.getDimensionPixelSize(R.dimen.margin_more_content_40);
        // Entering selection mode slides the list from -margin to 0 over 400 ms and locks
        // scrolling. Leaving slides from +margin to 0 and leaves scrolling unlocked.
        if (counted) {
            animating = true;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            params.leftMargin = -margin;
            recyclerView.setLayoutParams(params);
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                    super.applyTransformation(interpolatedTime, transformation);
                    // With a 120 px margin at the halfway point, this gives 0.5*120-120 = -60. The
                    // int cast truncates toward zero.
                    int newLeftMargin = (int) (interpolatedTime * margin - margin);
                    RelativeLayout.LayoutParams animParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                    animParams.leftMargin = newLeftMargin;
                    recyclerView.setLayoutParams(animParams);
                }

                @Override
                public void cancel() {
                    super.cancel();
                    animating = false;
                }
            };
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            a.setDuration(400);
            recyclerView.startAnimation(a);
        } else {
            animating = false;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            params.leftMargin = margin;
            recyclerView.setLayoutParams(params);
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                    super.applyTransformation(interpolatedTime, transformation);
                    // With a 120 px margin at the halfway point, this gives 120-60 = 60, ending at
                    // 0.
                    int newLeftMargin = (int) (margin - interpolatedTime * margin);
                    RelativeLayout.LayoutParams animParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                    animParams.leftMargin = newLeftMargin;
                    recyclerView.setLayoutParams(animParams);
                }

                @Override
                public void cancel() {
                    super.cancel();
                }
            };
            a.setDuration(400);
            recyclerView.startAnimation(a);
        }
    }

    private void markHasMessage() {
        // Persists the flag so the next onCreateView starts with it set.
        hasMessageYet = true;
        app.getSharedPreferences2().edit().putBoolean("PREF_HAS_MESSAGE_YET", true).apply();
    }

    private void updateNestedScrolling() {
        if (recyclerView != null && wrapperAdapter != null) {
            // Decides whether the parent or the list scrolls. An empty list counts as fitting the
            // screen.
            if (adapterItems != null && !adapterItems.isEmpty()) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCompletelyVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                // The whole list fits on screen: let the parent handle scrolling
                if (firstCompletelyVisible == 0
                        && lastCompletelyVisible == wrapperAdapter.getItemCount() - 1) {
                    EventBus.getDefault().post(new TabMobileFragment.ListFitEvent(true));
                    recyclerView.setNestedScrollingEnabled(false);
                } else {
                    EventBus.getDefault().post(new TabMobileFragment.ListFitEvent(false));
                    recyclerView.setNestedScrollingEnabled(true);
                }
            } else {
                EventBus.getDefault().post(new TabMobileFragment.ListFitEvent(true));
                recyclerView.setNestedScrollingEnabled(false);
            }
        }
    }

    public void confirmDeleteRoom(final ChatThread threadItem) {
        String yes = resources.getString(R.string.ok);
        String no = resources.getString(R.string.cancel);
        String title = resources.getString(R.string.title_delete_room);
        String content = resources.getString(R.string.msg_delete_room);

        // The dialog reports back through this fragment's onItemClick2. Code 186 there calls
        // deleteThreadRoom with the same thread.
        DialogManager.getInstance().showDialog(homeActivity, title, content, yes, no, this,
                threadItem, 186);
    }

    private void confirmDeleteGroup(final ChatThread threadItem) {
        String yes = resources.getString(R.string.ok);
        String no = resources.getString(R.string.cancel);
        String title = resources.getString(R.string.title_delete_groupchat);
        String content = resources.getString(R.string.msg_delete_group);

        // Confirmation comes back through onItemClick2 with code 129, which starts
        // DeleteGroupTask.
        DialogManager.getInstance().showDialog(homeActivity, title, content, yes, no, this,
                threadItem, 129);
    }

    private void loadHeaderItems() {
        // Fetches room tabs asynchronously and inserts them as one ArrayListHolder plus a String
        // section title. Empty results change nothing.
        ItemListManager.PagedListCallback listener = new ItemListManager.PagedListCallback() {
            @Override
            public void onItemsLoaded(ArrayList items) {
                if (!items.isEmpty()) {
                    ArrayListHolder favData = new ArrayListHolder();
                    favData.setItems(items);
                    // Removes the first earlier holder and the first String, so repeated results
                    // do not stack.
                    if (adapterItems.isEmpty() == false) {

                        for (int i = 0; i < adapterItems.size(); i++) {
                            if (adapterItems.get(i) instanceof ArrayListHolder) {
                                adapterItems.remove(i);
                                break;
                            }
                        }
                        for (int i = 0; i < adapterItems.size(); i++) {
                            if (adapterItems.get(i) instanceof String) {
                                adapterItems.remove(i);
                                break;
                            }
                        }
                    }
                    // The holder goes after the first item when banners exist, otherwise at the
                    // top. With no threads, only the holder is added at index 0, with no title.
                    if (!threads.isEmpty()) {
                        if (banners != null && !banners.isEmpty()) {
                            adapterItems.add(1, favData);
                            adapterItems.add(2, app.getResources().getString(R.string.sub_tab_message_thread));
                        } else {
                            adapterItems.add(0, favData);
                            adapterItems.add(1, app.getResources().getString(R.string.sub_tab_message_thread));
                        }
                    } else {
                        adapterItems.add(0, favData);
                    }
                    adapter.setItems(adapterItems);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                // On failure, drops the first String item so no section title is left without its
                // content.
                for (int i = 0; i < adapterItems.size(); i++) {
                    if (adapterItems.get(i) instanceof String) {
                        adapterItems.remove(i);
                        break;
                    }
                }
            }
        };
        OfficialRoomManager.getInstance(app).getRoomTabs(listener);
    }

    /**
     * Checks if no thread or any unpinned thread is selected
     */
    private boolean hasUnpinnedSelected() {
        // Returns false when the list is null or empty, even though nothing is selected there. For
        // example, with A (start time 0) and B (start time 5) selected, it returns true.
        if (threads != null && !threads.isEmpty()) {
            ArrayList<ChatThread> mThreadSelected = new ArrayList<>();
            for (ChatThread threadItem : (ArrayList<ChatThread>) threads) {
                if (threadItem.isBlocked()) {
                    mThreadSelected.add(threadItem);
                }
            }
            if (mThreadSelected.isEmpty()) return true;

            for (ChatThread threadItem : mThreadSelected) {
                if (threadItem.getStartTime() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts hiding the selected threads, depending on whether a hide PIN is set
     */
    private void hideSelectedThreads() {
        if (threads != null && !threads.isEmpty()) {
            ArrayList<ChatThread> mThreadSelected = new ArrayList<>();
            for (ChatThread threadItem : (ArrayList<ChatThread>) threads) {
                if (threadItem.isBlocked()) {
                    mThreadSelected.add(threadItem);
                }
            }
            if (!mThreadSelected.isEmpty()) {
                // A non-empty stored PIN means the PIN exists. showHideThreadDialog then goes
                // straight to PIN entry; otherwise it offers PIN setup first.
                SharedPreferences settings = app.getSharedPreferences2();
                String code = settings.getString("PREF_PIN_HIDE_THREAD_CHAT", "");
                boolean hasPin = !TextUtils.isEmpty(code);
                showHideThreadDialog(hasPin, mThreadSelected);
            }
        }
    }

    /**
     * Leaves an official chat room and removes its thread
     */
    private void deleteThreadRoom(final ChatThread mThread) {
        // Nothing happens, and nothing is shown, when the group business has no account for the
        // thread's group id.
        final OfficialAccount groupAccount = app.getGroupBusiness().getItem(mThread.getGroupId());
        if (groupAccount != null) {
            ItemListManager.ThreadActionListener listener = new ItemListManager.ThreadActionListener() {
                @Override
                public void onSuccess3() {
                    homeActivity.dismissLoadingDialog();
                    // Only after the server confirms leaving are the thread's empty messages and
                    // the thread itself removed.
                    threadBusiness.removeEmptyMessages(mThread);
                    threadBusiness.removeThread(mThread);
                }

                @Override
                public void onFailed(int errCode, String errorMsg) {
                    homeActivity.dismissLoadingDialog();
                    homeActivity.showToastResAsync(R.string.e601_error_but_undefined);
                }
            };
            homeActivity.showLoading(resources.getString(R.string.loading), "");
            OfficialRoomManager.getInstance(app).leaveRoomChat(groupAccount.getServiceId(), listener);
        }
    }

    private void markThreadsRead(final boolean allThreads, final boolean fromSelectMode) {
        // With allThreads, the task gets every thread from the message business, including ones
        // this list leaves out. Otherwise it gets only the flagged threads, copied into a
        // CopyOnWriteArrayList.
        if (allThreads) {
            new ThreadActionTask(app, homeActivity, app.getMessageBusiness().getThreads(), fromSelectMode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            CopyOnWriteArrayList<ChatThread> data = new CopyOnWriteArrayList<>();
            if (threads != null) {
                for (ChatThread thread : (ArrayList<ChatThread>) threads) {
                    if (thread.isBlocked()) {
                        data.add(thread);
                    }
                }
            }
            new ThreadActionTask(app, homeActivity, data, fromSelectMode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Handles pinning/unpinning of selected threads with proper validation and UI feedback
     */
    private void pinSelectedThreads() {
        if (threads != null && !threads.isEmpty()) {
            ArrayList<ChatThread> mThreadSelected = new ArrayList<>();
            for (ChatThread threadItem : (ArrayList<ChatThread>) threads) {
                if (threadItem.isBlocked()) {
                    mThreadSelected.add(threadItem);
                }
            }

            // Pin when nothing is selected or any selected thread is not pinned yet
            boolean pin = mThreadSelected.isEmpty();
            for (ChatThread threadItem : mThreadSelected) {
                if (threadItem.getStartTime() == 0) {
                    pin = true;
                    break;
                }
            }

            if (!mThreadSelected.isEmpty()) {
                // Validate pin limit (max 3 pinned threads)
                if (mThreadSelected.size() > 3 && !pin) {
                    homeActivity.showToastResAsync(R.string.option_pin_max_item);
                    return;
                }

                // Check if adding new pins would exceed limit
                int pinCountNew = 0;
                // Counts pinned threads outside the selection. For example, 2 of those plus 2
                // newly selected makes 4, which is over the limit of 3; 1 plus 2 makes 3, which
                // passes.
                for (ChatThread thread : (ArrayList<ChatThread>) threads) {
                    if (thread.getStartTime() > 0) {
                        boolean isInSelection = false;
                        for (int i = 0; i < mThreadSelected.size(); i++) {
                            if (thread.getThreadId() == mThreadSelected.get(i).getThreadId()) {
                                isInSelection = true;
                                break;
                            }
                        }
                        if (!isInSelection) pinCountNew++;
                    }
                }

                if ((pinCountNew + mThreadSelected.size()) > 3 && pin) {
                    homeActivity.showToastResAsync(R.string.option_pin_max_item);
                    return;
                }

                // Pinning runs on the thread pool. PinThreadsTask shows the result and leaves
                // selection mode.
                new PinThreadsTask(mThreadSelected, pin).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }


    private void updateFooterVisibility(boolean isShow, boolean isShowMoreChat) {
        // Does nothing before the wrapper exists. When shown, the footer displays either the
        // more-chat layout or the option text. Every caller here passes false for the second flag.
        if (wrapperAdapter == null)
            return;
        Logger.logVerbose(TAG, "hideOrVisibleFooter - isVisible: " + isShow + " visibleChatMore: " + isShowMoreChat);
        if (isShow) {
            footerView.setVisibility(View.VISIBLE);

            if (isShowMoreChat) {
                footerMoreLayout.setVisibility(View.VISIBLE);
                footerMoreOption.setVisibility(View.GONE);
            } else {
                footerMoreLayout.setVisibility(View.GONE);
                footerMoreOption.setVisibility(View.VISIBLE);
            }
        } else {
            if (isShowMoreChat) {
                footerView.setVisibility(View.VISIBLE);
                footerMoreLayout.setVisibility(View.VISIBLE);
                footerMoreOption.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.GONE);
                footerMoreLayout.setVisibility(View.GONE);
                footerMoreOption.setVisibility(View.GONE);
            }

        }
    }

    private void applyFooterVisibility(boolean isShow, boolean isShowMoreChat) {
        // Applies the same visibility table as updateFooterVisibility. refreshThreadList and
        // restoreFooter use it.
        if (wrapperAdapter == null)
            return;
        Logger.logVerbose(TAG, "hideOrVisibleFooter - isVisible: " + isShow + " visibleChatMore: " + isShowMoreChat);
        if (isShow) {
            footerView.setVisibility(View.VISIBLE);

            if (isShowMoreChat) {
                footerMoreLayout.setVisibility(View.VISIBLE);
                footerMoreOption.setVisibility(View.GONE);
            } else {
                footerMoreLayout.setVisibility(View.GONE);
                footerMoreOption.setVisibility(View.VISIBLE);
            }
        } else {
            if (isShowMoreChat) {
                footerView.setVisibility(View.VISIBLE);
                footerMoreLayout.setVisibility(View.VISIBLE);
                footerMoreOption.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.GONE);
                footerMoreLayout.setVisibility(View.GONE);
                footerMoreOption.setVisibility(View.GONE);
            }

        }
    }

    private ChatThread findThreadByNumber(String number) {

        ChatThread chatThread = null;
        // Returns null for a null or empty number or an empty list. Otherwise it returns the first
        // solo thread whose display name equals the number.
        if (number == null || number.length() <= 0 || threads == null || threads.isEmpty())
            return chatThread;
        ArrayList<ChatThread> listThreads = threads;
        for (ChatThread thread : listThreads) {
            if (thread.getThreadType() == ThreadBusiness.TYPE_SOLO && thread.getDisplayName().equals(number)) {
                chatThread = thread;
                break;
            }
        }
        return chatThread;
    }

    private void trackBannerView() {
        // Acts only while the page is visible and both threads and banners are non-empty. It
        // passes the first banner's title to homeActivity.showDialog with the banner category and
        // view label strings.
        if (!pageVisible)
            return;
        if (threads == null || threads.isEmpty() || banners == null || banners.isEmpty()) return;
        BannerMocha banner = (BannerMocha) banners.get(0);
        if (banner.getTitle() != null) {
            homeActivity.showDialog(resources.getString(R.string.ga_category_banner),
                    banner.getTitle(),
                    resources.getString(R.string.ga_label_banner_view));
        }
    }

    private void onBannerClick(BannerMocha banner) {
        int type = banner.getType();
        String link = banner.getLink();
        String confirm = banner.getConfirm();
        // A banner without a link does nothing at all.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        homeActivity.showDialog(resources.getString(R.string.ga_category_banner), banner.getTitle(),
                resources.getString(R.string.ga_label_banner_click));
        // The clicked banner is removed, the list refreshed and the remaining banners saved to
        // preferences, so it stays gone after a restart. Types outside 1 to 4 only remove the
        // banner.
        banners.remove(banner);
        refreshThreadList();
        configBusiness.saveListToPref(banners, "PREF_CONFIG_BANNER_CONTENT_V2");
        if (type == 1) {
            WebHelper.getInstance(app);
            WebHelper.openWebView(app, homeActivity, link);
        } else if (type == 2) {
            if (app != null) {
                // Type 2 logs the click through WSOnMedia before following the deep link.
                new WSOnMedia(app).logClickLink(link, "INBOX", null, null, null);
            }
            DeepLinkRouter.getInstance().openDeepLink(homeActivity, link);
        } else if (type == 3) {
            AppLaunchHelper.openApp(homeActivity, link);
        } else if (type == 4) {
            BackendReporter.confirmAndSend(app, homeActivity, confirm, link, "inbox_banner");
        }
    }

    private void refreshThreadList() {
        Logger.logVerbose(TAG, "notifyChangeAdapter");

        // Returns before views exist, because loadingProgress is set only in initViews.
        if (loadingProgress == null)
            return;

        loadingProgress.setVisibility(View.GONE);
        updateEmptyState();

        if (threads != null && !threads.isEmpty()) {
            applyFooterVisibility(true, false);
        } else {
            applyFooterVisibility(false, false);
        }

        if (threads != null) {
            // With null threads, adapterItems keeps its previous content.
            adapterItems.clear();
            adapterItems.addAll(threads);
        }

        if (adapter == null) {
            initAdapter();
        }

        adapter.setItems(adapterItems);
        adapter.notifyDataSetChanged();

        // The handler may still be null if this runs before onResume, so one is created here.
        if (handler == null) handler = new Handler();
        updateNestedScrolling();
        // Header items come in asynchronously and are inserted into adapterItems after this
        // refresh.
        loadHeaderItems();

        // Ads change only when the message business has loaded and the page is visible. A
        // non-empty list shows a small native ad in the top container; an empty list shows a
        // medium one in the bottom container.
        if (app.getMessageBusiness().isLoaded() && pageVisible) {
            if (threads != null && threads.size() > 0) {
                // The switch happens only when the wanted placement differs from the current one,
                // so refreshing the list does not reload the same ad.
                if ("And_Chat_Detail_Yes_Native" != currentAdPlacement) {
                    if (currentAdPlacement != null) {
                        AdsManager.disposeNative(currentAdPlacement);
                    }
                    bannerAdsBottom.setVisibility(View.GONE);
                    bannerAdsTop.setVisibility(View.VISIBLE);
                    currentAdPlacement = "And_Chat_Detail_Yes_Native";
                    AdsManager.showSmallNativeAdInContainer(bannerAdsTop, "And_Chat_Detail_Yes_Native",
                            R.layout.custom_native_admob_small);
                }
            } else if ("And_Chat_Detail_No_Native" != currentAdPlacement) {
                if (currentAdPlacement != null) {
                    AdsManager.disposeNative(currentAdPlacement);
                }
                bannerAdsTop.setVisibility(View.GONE);
                currentAdPlacement = "And_Chat_Detail_No_Native";
                AdsManager.showMediumNativeAd(bannerAdsBottom, "And_Chat_Detail_No_Native");
                bannerAdsBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    private ArrayList loadThreads() {
        long start = System.currentTimeMillis();
        try {
            ArrayList threadsList = new ArrayList();
            ArrayList pinnedThreads = new ArrayList();
            if (threadBusiness.getThreads() == null || threadBusiness.getThreads().isEmpty()) {
                return threadsList;
            }
            for (ChatThread thread : threadBusiness.getThreads()) {
                // A failed count of 1 marks a hidden thread (see onHideThreadChatEvent), so it is
                // left out.
                if (thread.getFailedCount() == 1) continue;
                // Threads with a non-zero start time count as pinned and are kept even without
                // accessible content. Other threads are kept only if hasAccessibleContent passes.
                if (thread.getStartTime() != 0) {
                    pinnedThreads.add(thread);
                } else if (thread.hasAccessibleContent(threadBusiness)) {
                    threadsList.add(thread);
                }
            }
            if (!threadsList.isEmpty()) {
                if (!hasMessageYet) {
                    markHasMessage();
                }
                Collections.sort(threadsList, SortComparators.createdTimeComparator());
            }
            if (!pinnedThreads.isEmpty()) {
                // Pinned threads are ordered by start time. Only the last of them gets
                // setHidden(true), and all are then put in front. For example, P1 and P2 give [P1,
                // P2, T1, ...] with P2 flagged.
                Collections.sort(pinnedThreads, SortComparators.startTimeComparator());
                for (int i = 0; i < pinnedThreads.size(); i++) {
                    if (i == pinnedThreads.size() - 1) {
                        ((ChatThread) pinnedThreads.get(i)).setHidden(true);
                    } else {
                        ((ChatThread) pinnedThreads.get(i)).setHidden(false);
                    }
                }
                threadsList.addAll(0, pinnedThreads);
            }

            Logger.logVerbose(TAG, "[] getAndSortThreadMessages take " + (System.currentTimeMillis() - start) + " ms");
            return threadsList;
        } catch (Exception e) {
            // Any exception yields an empty list rather than a partial one.
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        return new ArrayList();
    }

    private void reloadThreads() {
        threads = loadThreads();
        // Flags live on the ChatThread objects, so in selection mode the count is rebuilt from the
        // new list.
        if (selectionMode) {
            updateHeaderCounts();
        }
        refreshThreadList();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.logVerbose(TAG, "onAttach");
        // The host must be a HomeActivity, since the cast throws otherwise. The business objects
        // cached here are used by every later lifecycle step.
        homeActivity = (HomeActivity) activity;
        app = (ApplicationController) homeActivity.getApplicationContext();
        threadBusiness = app.getMessageBusiness();
        contactBusiness = app.getContactBusiness();
        accountBusiness = app.getAccountBusiness();
        configBusiness = app.getValtelixBusiness();
        notificationHelper = NotificationSettings.getInstance(app);
        resources = homeActivity.getResources();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logVerbose(TAG, "onCreate");
        // adapterItems is created here, before onCreateView, and kept across view recreation.
        adapterItems = new ArrayList<>();
        AppEventDispatcher.getInstance().addRoomListener(this);
        AppEventDispatcher.getInstance().addPrefixUpdateListener(this);
        // Room and prefix listeners and the EventBus registration made here are undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logVerbose(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_thread_list_recycleview, container, false);
        SharedPreferences settings = app.getSharedPreferences2();
        hasMessageYet = settings.getBoolean("PREF_HAS_MESSAGE_YET", false);
        AppEventDispatcher.getInstance().addProfileListener(this);
        // Order matters: initViews creates recyclerView and footerView, initAdapter needs both,
        // and bindClickListeners needs the adapter.
        initViews(rootView, container, inflater);
        initAdapter();
        bindClickListeners();
        updateFooterVisibility(false, false);
        setupLogin(inflater, container, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        AppEventDispatcher.getInstance().removeRoomListener(this);
        AppEventDispatcher.getInstance().removePrefixUpdateListener(this);
        // Cancels outstanding HTTP requests with this tag before teardown.
        HttpRequest.cancelRequests("LIST_MEDIA_BOX");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Logger.logVerbose(TAG, "onDestroy");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppEventDispatcher.getInstance().removeProfileListener(this);
    }

    @Override
    public void onDetach() {
        Logger.logVerbose(TAG, "onDetach");
        super.onDetach();
    }

    @Override
    protected String getLoginCategory() {
        return "Chat";
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logVerbose(TAG, "onPause");
        AppEventDispatcher.getInstance().removeBannerConfigListener(this);
        AppEventDispatcher.getInstance().removeLoadListener(this);
        AppEventDispatcher.getInstance().removeStatusListener(this);
        // Stops business callbacks while paused. onResume registers them again.
        threadBusiness.removeListener(this);
        threadBusiness.removeMessageListener(this);
        AppEventDispatcher.getInstance().removePresenceListener(this);
        if (typingTimer != null) {
            // The typing timer is dropped and the mark cleared. The adapter is not notified, and
            // the next refresh shows the change.
            typingTimer.cancel();
            typingTimer = null;
        }
        if (typingThread != null) {
            typingThread.setSelected(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logVerbose(TAG, "[] onResume");
        resumeTime = System.currentTimeMillis();
        if (handler == null) {
            handler = new Handler();
        }
        AppEventDispatcher.getInstance().addStatusListener(this);
        AppEventDispatcher.getInstance().addLoadListener(this);
        // When data is not ready, only the progress bar shows. onTransferReady does the loading
        // later.
        if (app.isDataReady()) {
            Logger.logVerbose(TAG, "[] onResume data ready");
            dataReady = true;
            threadBusiness.addListener(this);
            threadBusiness.addObserver(this);
            AppEventDispatcher.getInstance().addPresenceListener(this);
            loadingProgress.setVisibility(View.GONE);
            if (configBusiness != null)
                banners = configBusiness.getBanners();
            else
                banners = new ArrayList();
            reloadThreads();
            int unsupportedCount = contactBusiness.getUnsupportedCount();
            // The count is stored even when negative, which keeps the empty layout hidden.
            contactSupportCount = unsupportedCount;
            if (unsupportedCount >= 0) {
                numberContactText.setText(String.valueOf(unsupportedCount));
                updateEmptyState();
            }
            trackBannerView();
            startDailyTasks();
        } else {
            loadingProgress.setVisibility(View.VISIBLE);
        }

        Logger.logVerbose(TAG, "[] onResume take " + (System.currentTimeMillis() - resumeTime) + " ms");
        resumeTime = System.currentTimeMillis();
        // The disabled-notification notice shows when the system blocks notifications or the app's
        // own setting is off.
        if (NotificationManagerCompat.from(app).areNotificationsEnabled() && notificationHelper.isNotiOn()) {
            Logger.logVerbose(TAG, "enable notify");
            notifyDisabledText.setVisibility(View.GONE);
        } else {
            Logger.logVerbose(TAG, "disable notify");
            notifyDisabledText.setVisibility(View.VISIBLE);
        }
        if (app.isLoadingDataState()) {
            homeActivity.showLoadingRes("", R.string.loadding_data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.logVerbose(TAG, "onStop");
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackPressEvent(TabMobileFragment.BackPressEvent event) {
        // Only events with refresh set end selection mode. They clear every flag, hide the header
        // and slide the list back.
        if (event.isRefresh()) {
            selectionMode = false;
            selectAllThreads(false);
            if (adapter != null) {
                adapter.setShowHeader(false);
                adapter.notifyDataSetChanged();
                animateListSlide(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageFooterEvent(TabMobileFragment.ContentTypeEvent event) {
        if (event == null) return;
        switch (event.getType3()) {
            case 1: {
                // A return inside the switch ends the whole handler, so nothing happens with no
                // selection.
                if (selectedCount == 0) return;

                // Confirmation is asked only when all of several threads are selected. For
                // example, 5 of 5 asks first, while 1 of 1 or 2 of 5 deletes at once.
                boolean shouldShowConfirmation =
                        threads != null && threads.size() == selectedCount && threads.size() != 1;

                if (shouldShowConfirmation) {
                    ConfirmDialog dialog = new ConfirmDialog(homeActivity, false);
                    dialog.setTitle(resources.getString(R.string.delete_all_msg));
                    dialog.setMessageText(resources.getString(R.string.confirm_delete_all_msg));
                    dialog.setPositiveText(resources.getString(R.string.delete));
                    dialog.setNegativeText(resources.getString(R.string.cancel));
                    dialog.setPositiveListener(new DialogCallback() {
                        @Override
                        public void onConfirm(Object item) {
                            deleteAllThreads();
                        }
                    });
                    dialog.show();
                } else {
                    deleteAllThreads();
                }
            }

            break;
            case 2:
                pinSelectedThreads();
                break;
            case 3: {
                if (selectedCount == 0) return;
                // Mark as read: with every thread selected it acts on every thread of the message
                // business, not only the thread flags in this list.
                boolean allSelected = threads != null && threads.size() == selectedCount;
                markThreadsRead(allSelected, true);
            }
            break;
            case 5:
                hideSelectedThreads();
                break;
            default:
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingNotiEvent(SettingNotificationFragment.NotiEvent event) {
        // Only an enabling event changes anything. It switches the app setting on and re-evaluates
        // the notice.
        if (event.isEnabled() && notificationHelper != null) {
            notificationHelper.setNotiOn(true, -1);
            if (notifyDisabledText != null) {
                if (NotificationManagerCompat.from(app).areNotificationsEnabled() && notificationHelper.isNotiOn()) {
                    notifyDisabledText.setVisibility(View.GONE);
                } else {
                    notifyDisabledText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabMobileHeaderEvent(TabMobileFragment.CheckboxEvent event) {
        if (event == null) return;
        if (event.getType() == 1) {
            boolean isSelectedAll = threads != null && threads.size() == selectedCount;
            // When everything is selected, a back press through the host ends selection mode
            // instead of deselecting.
            if (isSelectedAll) {
                if (homeActivity != null) {
                    homeActivity.onBackPressed();
                }
            } else {
                // Here isSelectedAll is false, so this selects every thread and reports them all
                // as selected.
                selectAllThreads(!isSelectedAll);
                boolean hasUnpinned = hasUnpinnedSelected();
                EventBus.getDefault().post(new TabMobileFragment.SelectItemEvent(selectedCount, !isSelectedAll, hasUnpinned));
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePrefixContact(PrefixContactEvent event) {
        throw null;
    }

    @Override
    public void onTransferReady() {
        Logger.logDebug(TAG, "[] onDataReady begin");
        // Completes the startup that onResume skipped when data was not ready. The UI work is
        // posted through the handler.
        dataReady = true;
        threadBusiness.addListener(this);
        AppEventDispatcher.getInstance().addPresenceListener(this);
        contactSupportCount = contactBusiness.getUnsupportedCount();
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingProgress.setVisibility(View.GONE);
                Logger.logVerbose(TAG, "onDataReady update UI contactSupport = " + contactSupportCount);
                if (contactSupportCount >= 0) {
                    numberContactText.setText(String.valueOf(contactSupportCount));
                    updateEmptyState();
                }
                banners = configBusiness.getBanners();
                reloadThreads();
                trackBannerView();
            }
        });
    }

    @Override
    public void onFirstLoad() {

    }

    @Override
    public void onLoadingDone() {
        homeActivity.dismissLoadingDialog();
    }

    @Override
    public void onItemsLoaded(ArrayList items) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onContactChange() {
        Logger.logDebug(TAG, "onContactChange");
        if (handler != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    reloadThreads();
                }
            });
        }
    }

    @Override
    public void onMessageError(int errorCode, ChatMessage chatMessage, final boolean isRetry, final String msgError) {
        if (msgError != null && msgError.length() > 0) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Only errors with text are shown, and retries stay silent.
                    if (isRetry == false) {
                        homeActivity.showMessageAsync(msgError, Toast.LENGTH_LONG);
                    }
                }
            });
        }
    }

    @Override
    public void onMessageUpdated(String threadId) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Rebuilds the list on the handler's thread.
        handler.post(this::reloadThreads);
    }

    @Override
    public void onThreadUpdated(String threadId, final ChatThread thread) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onThreadCountChanged(final int count) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // A changed thread count means threads were added or removed, so the list is
                // rebuilt, not just redrawn.
                reloadThreads();
            }
        });
    }

    @Override
    public void onNewCount(final int total) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The empty-state root opens contact selection.
        if (id == R.id.rlNoThreadRoot) {
            AppNavigator.openChooseContactForResult(homeActivity, 39, 39);
        } else if (id == R.id.tvw_disable_notify) {
            // When the system blocks notifications, this opens the app's system settings page. If
            // that fails, a generic error toast is shown.
            if (!NotificationManagerCompat.from(app).areNotificationsEnabled()) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", homeActivity.getPackageName(), null);
                    intent.setData(uri);
                    this.startActivity(intent);
                } catch (Exception ex) {
                    Logger.logErrorWithThrowable(TAG, "Exception", ex);
                    homeActivity.showToastResAsync(R.string.e601_error_but_undefined);
                }
            } else if (notificationHelper != null) {
                // When only the app setting is off, it is switched on here, any scheduled reminder
                // work is cancelled, the notice is updated and a toast confirms.
                if (!notificationHelper.isNotiOn()) {
                    notificationHelper.setNotiOn(true, -1);
                    SettingNotiScheduler.cancelSettingNotiWork();
                    if (notifyDisabledText != null) {
                        if (NotificationManagerCompat.from(app).areNotificationsEnabled() && notificationHelper.isNotiOn()) {
                            notifyDisabledText.setVisibility(View.GONE);
                        } else {
                            notifyDisabledText.setVisibility(View.VISIBLE);
                        }
                    }
                    Toast.makeText(getContext(), getString(R.string.enable_noti_success), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onNumbersLoaded(HashSet hashset) {
        // Rebuilds on a non-empty set, without the selection recount that reloadThreads does.
        if (hashset != null && hashset.size() != 0) {
            Logger.logVerbose(TAG, "onUpdateListThread: " + hashset.size());
            threads = loadThreads();
            refreshThreadList();
        }
    }

    private void showHideThreadDialog(boolean isSetupPin, final ArrayList<ChatThread> threads) {
        // The parameter shadows the field. The selection is kept here until the settings screen
        // reports back with HideThreadEvent.
        pendingHideThreads = threads;
        Intent intent = new Intent(homeActivity, SettingActivity.class);
        if (isSetupPin) {
            intent.putExtra("fragment", 22);
            homeActivity.startActivityWithIntent(intent, true);
        } else {
            // Without a PIN, a confirmation offers PIN setup, with singular or plural text by
            // selection size.
            ConfirmDialog dialog = new ConfirmDialog(homeActivity, true);
            if (threads.size() == 1) {
                dialog.setMessageText(homeActivity.getString(R.string.msg_popup_hide_thread_chat));
                dialog.setTitle(homeActivity.getString(R.string.hide_thread_chat));
            } else {
                dialog.setMessageText(homeActivity.getString(R.string.msg_popup_hide_multi_thread_chat));
                dialog.setTitle(homeActivity.getString(R.string.hide_multi_thread_chat));
            }
            dialog.setPositiveText(homeActivity.getString(R.string.set_pin));
            dialog.setNegativeText(homeActivity.getString(R.string.cancel));
            dialog.setPositiveListener(new DialogCallback() {
                @Override
                public void onConfirm(Object item) {
                    Intent intent = new Intent(homeActivity, SettingActivity.class);
                    intent.putExtra("fragment", 21);
                    homeActivity.startActivityWithIntent(intent, true);
                }
            });
            dialog.show();
        }
    }

    public void deleteAllThreads() {
        Logger.logDebug(TAG, "onAbDeleteClick-->");
        // Deletes only the flagged threads, on the thread pool.
        new DeleteThreadsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideThreadChatEvent(HideThreadEvent event) {
        if (event == null) return;
        if (event.action == 2) {
            // Action 2 needs a non-empty pending selection and a visible fragment.
            if (pendingHideThreads != null && !pendingHideThreads.isEmpty() && isVisible()) {
                StringBuilder multiLabel = new StringBuilder();
                for (int i = 0; i < pendingHideThreads.size(); i++) {
                    ((ChatThread) pendingHideThreads.get(i)).setFailedCount(1);
                    // A failed count of 1 makes loadThreads skip these threads, and each one is
                    // saved asynchronously.
                    app.getMessageBusiness().saveThreadAsync((ChatThread) pendingHideThreads.get(i));
                    multiLabel.append(((ChatThread) pendingHideThreads.get(i)).getName());
                    // Names are joined with ", ", so threads A and B give "A, B".
                    if (i < pendingHideThreads.size() - 1) {
                        multiLabel.append(", ");
                    }
                }
                if (pendingHideThreads.size() == 1) {
                    homeActivity.showMessage(String.format(homeActivity.getString(R.string.hide_thread_success),
                            multiLabel.toString()));
                } else {
                    homeActivity.showMessage(String.format(homeActivity.getString(R.string.hide_multi_thread_success),
                            multiLabel.toString()));
                }
                // After 100 ms: leave selection mode, rebuild the list, then 30 ms later post a
                // pinned TabStateEvent.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new TabMobileFragment.BackPressEvent(false, true));
                        // refresh visible list
                        threads = loadThreads();
                        refreshThreadList();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TabMobileFragment.TabStateEvent event = new TabMobileFragment.TabStateEvent();
                                event.setPinned(true);
                                EventBus.getDefault().post(event);
                            }
                        }, 30);

                    }
                }, 100);
            }
        } else if (event.action == 0) {


            // Action 0 hides the pending threads the same way but has no visibility check.
            for (int i = 0; i < pendingHideThreads.size(); i++) {
                ((ChatThread) pendingHideThreads.get(i)).setFailedCount(1);
                app.getMessageBusiness().saveThreadAsync((ChatThread) pendingHideThreads.get(i));
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 50 ms the list is rebuilt and a dialog confirms PIN setup. Closing the
                    // dialog posts a TabStateEvent asking for a refresh.
                    EventBus.getDefault().post(new TabMobileFragment.BackPressEvent(false, true));
                    // refresh visible list
                    threads = loadThreads();
                    refreshThreadList();

                    MessageDialog dialog = new MessageDialog(homeActivity, true);
                    dialog.setTitle(homeActivity.getString(R.string.setup_successfull));
                    dialog.setMessage(homeActivity.getString(R.string.msg_setup_pin_success));
                    dialog.setButtonText(homeActivity.getString(R.string.permission_understood));
                    dialog.setDismissListener(new DismissListener() {
                        @Override
                        public void onDismiss() {
                            TabMobileFragment.TabStateEvent eventDone = new TabMobileFragment.TabStateEvent();
                            eventDone.setNeedsRefresh(true);
                            EventBus.getDefault().post(eventDone);
                        }
                    });
                    dialog.show();
                }
            }, 50);

        }
    }


    @Override
    public void onHeaderRefresh() {

    }

    @Override
    public void onPresenceChanged(String phoneNumber, String jid, int presence) {

    }

    @Override
    public void onContactCountChanged(int newCount) {
        // Stored even when negative. The UI is updated only for counts of 0 or more.
        contactSupportCount = newCount;
        if (handler != null && newCount >= 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    numberContactText.setText("" + contactSupportCount);
                    updateEmptyState();
                }
            });
        }
    }

    @Override
    public void onTypingNumber(String phoneNumber, ChatThread thread) {
        if (typingThread != null) {
            // Clears the previous typing mark, so at most one thread shows it.
            typingThread.setSelected(false);
        }
        // Without a thread, the solo thread is looked up by number. For a group thread, the
        // typer's number goes into the owner id. Any other thread type is ignored.
        if (thread == null) {
            thread = findThreadByNumber(phoneNumber);
        } else if (thread.getThreadType() == ThreadBusiness.TYPE_GROUP) {
            thread.setOwnerId(phoneNumber);
        } else {
            thread = null;
        }

        if (thread != null) {
            typingThread = thread;
            thread.setSelected(true);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.logDebug(TAG, "phoneNumber: notifyDataSetChanged");
                    adapter.notifyDataSetChanged();
                    // The timer is restarted on the handler's thread, so each new typing notice
                    // adds another 10 s.
                    if (typingTimer != null) {
                        typingTimer.cancel();
                        typingTimer = null;
                    }
                    startTypingTimer();
                }
            });
        }

    }

    @Override
    public void onPageStateVisible(boolean isVisible, int index) {
        Logger.logVerbose(TAG, "onPageStateVisible: " + isVisible);
        // A newly visible page records a banner view if banners and threads exist.
        this.pageVisible = isVisible;
        if (isVisible) {
            trackBannerView();
        }
    }

    @Override
    public void onStatusChanged(String status, boolean reconnecting) {

    }

    @Override
    public void onTypingChanged(String typing) {

    }

    @Override
    public void onAwardPopup(DataAwardPopup popup) {
        AwardPopupHelper.showAwardPopup(this, popup);
    }

    @Override
    public void onMessageStatusChanged(ChatMessage chatMessage, final ChatThread thread) {

    }

    @Override
    public void onMessageReceived(final ChatMessage chatMessage, final ChatThread thread) {
        // A message from the typing thread ends its typing mark at once, without waiting for the
        // timer.
        if (typingThread != null && typingThread.getThreadId() == thread.getThreadId()) {
            // request stop typing
            if (typingTimer != null) {
                typingTimer.cancel();
                typingTimer = null;
            }
            typingThread.setSelected(false);
        }

        handler.post(new Runnable() {

            @Override
            public void run() {
                reloadThreads();
            }
        });
        // The notification icon count is updated right away, while the list rebuild is posted.
        app.updateCountNotificationIcon();

    }

    @Override
    public void onConfigBannerChanged(final ArrayList bannerConfigs) {
        Logger.logDebug(TAG, "onConfigBannerChanged: ");
        if (handler == null) {
            handler = new Handler();
        }
        // Ignored until app data is ready. The banners are then read from configBusiness rather
        // than from the argument.
        if (app.isDataReady()) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    banners = configBusiness.getBanners();
                    reloadThreads();
                    trackBannerView();
                }
            });
        }
    }

    @Override
    public void onSearchChanged(String old) {

    }

    @Override
    public void onSelectionChanged(int count) {

    }

    @Override
    public void onMessageCount(int count) {

    }

    @Override
    public void onItemClick2(View adapterView, Object item, int type) {
        Contact contact;
        String myNumber;
        ChatThread thread;

        // Action codes from the adapter and from the dialogs this fragment opens.
        switch (type) {
            // 100 deletes a thread. Room threads need confirmation (code 186); others are removed
            // at once.
            case 100:
                // delete thread
                thread = (ChatThread) item;
                if (thread == null)
                    return;
                if (thread.getThreadType() == ThreadBusiness.TYPE_ROOM) {
                    confirmDeleteRoom(thread);
                } else {
                    threadBusiness.removeThread(thread);
                }
                break;
            case 107:
                // Code 107 carries a String, used as both name and number for the new device
                // contact.
                String title = (String) item;
                app.getContactBusiness().addContactToDevice(homeActivity, title, title);
                break;
            case 118:
                AppNavigator.openContactList(homeActivity, -1);
                break;
            case 186:
                deleteThreadRoom((ChatThread) item);
                break;
            case 1013:
                AppNavigator.openChooseContact(homeActivity, 25,
                        ((Contact) item).getJidNumber(), null, null, false, true, -1,
                        true);
                break;
            case 121:
                AppNavigator.openSetting(homeActivity, -1);
                break;
            case 122:
                AppNavigator.openSetting(homeActivity, 6);
                break;
            case 128:
                contact = (Contact) item;

                myNumber = accountBusiness.getJidNumber();
                // Code 128 opens your own profile when the contact's number is the account's own,
                // otherwise the contact details.
                if (myNumber != null && myNumber.equals(contact.getJidNumber())) {
                    AppNavigator.openProfile(homeActivity);
                } else {
                    AppNavigator.openContactDetail(homeActivity, contact);
                }

                break;
            case 129:
                // Code 129 is the confirmed group delete. It cancels any earlier task first.
                if (deleteGroupTask != null) {
                    deleteGroupTask.cancel(true);
                    deleteGroupTask = null;
                }
                deleteGroupTask = new DeleteGroupTask();
                deleteGroupTask.execute((ChatThread) item);
                break;
            case 190:
                confirmDeleteGroup((ChatThread) item);

                break;
            case 191:
                // Code 191 leaves the group on the thread pool.
                new LeaveGroupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (ChatThread) item);

                break;
            default:
                break;
        }
    }

    /**
     * handle delete group
     *
     */
    private class DeleteGroupTask extends AsyncTask<ChatThread, Void, LoginResponse2> {
        /**
         * Strings are resolved in the constructor, which runs on the calling main thread.
         */
        private String title;
        private String waitingMessage;
        private ChatThread threadChat;

        public DeleteGroupTask() {
            title = resources.getString(R.string.title_delete_groupchat);
            waitingMessage = resources.getString(R.string.msg_waiting);
        }

        @Override
        protected void onPreExecute() {
            homeActivity.showLoading(title, waitingMessage);
            super.onPreExecute();
        }

        @Override
        protected LoginResponse2 doInBackground(ChatThread... params) {
            threadChat = params[0];
            // Leaves the group through the message business off the main thread. The thread is
            // kept in a field for later steps.
            return app.getMessageBusiness().leaveThread(threadChat);
        }

        @Override
        protected void onPostExecute(LoginResponse2 response) {
            homeActivity.dismissLoadingDialog();
            int errorCode = response.getCode();
            // Codes 200, 404, 415 and 416 are treated as success. Any other code shows its mapped
            // error text under the task title.
            if (errorCode != 200 && errorCode != 404 && errorCode != 415 && errorCode != 416) {
                homeActivity.showDialogText(resources.getString(ErrorHelper.getErrorStringRes(errorCode)), title);
            }
            super.onPostExecute(response);
        }
    }

    /**
     * handle leave group
     *
     */
    private class LeaveGroupTask extends AsyncTask<ChatThread, Void, LoginResponse2> {
        private String title;
        private String waitingMessage;
        private ChatThread threadChat;

        public LeaveGroupTask() {
            title = resources.getString(R.string.title_leave_groupchat);
            waitingMessage = resources.getString(R.string.msg_waiting);
        }

        @Override
        protected void onPreExecute() {
            homeActivity.showLoading(title, waitingMessage);
            super.onPreExecute();
        }

        @Override
        protected LoginResponse2 doInBackground(ChatThread... params) {
            threadChat = params[0];

            // The analytics event is sent from the background thread, before the member list is
            // cleared.
            homeActivity.trackEvent(R.string.ga_category_message_setting, R.string.leave_group, R.string.leave_group);

            return app.getMessageBusiness().clearGroupMembers(threadChat);
        }

        @Override
        protected void onPostExecute(LoginResponse2 response) {
            homeActivity.dismissLoadingDialog();
            int errorCode = response.getCode();
            // The same four codes count as success. On success, a local leave notice with the
            // current time is added to the thread, and the group-changed flag is reset.
            if (errorCode != 200 && errorCode != 404 && errorCode != 415 && errorCode != 416) {
                homeActivity.showDialogText(resources.getString(ErrorHelper.getErrorStringRes(errorCode)), title);
            } else {
                String myNumber = app.getAccountBusiness().getJidNumber();
                String content = resources.getString(R.string.msg_noti_leave);
                Date date = new Date();

                app.getMessageBusiness().sendNotification(app, threadChat, "packetId-leave-111", threadChat.getGroupId(), myNumber, content, IncomingMessageEvent.LinkPreviewType.leave,
                        date.getTime(), null, ActionType.leave.name());
                app.getPushBusiness().setGroupChanged(false);
            }
            super.onPostExecute(response);
        }
    }

    private class DeleteThreadsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            homeActivity.showLoading(resources.getString(R.string.delete),
                    resources.getString(R.string.waiting));
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reads the threads field from the background thread, collecting only flagged threads.
            ArrayList<ChatThread> listThreadSelected = new ArrayList<ChatThread>();
            if (threads != null) {
                for (ChatThread threadItem : (ArrayList<ChatThread>) threads) {

                    if (threadItem.isBlocked()) {
                        listThreadSelected.add(threadItem);
                    }
                }
            }
            threadBusiness.deleteThreads(listThreadSelected);
            return null;
        }

        @Override
        protected void onPostExecute(Void arg) {
            homeActivity.dismissLoadingDialog();
            // The back press ends selection mode once deletion is finished.
            homeActivity.onBackPressed();
            threadBusiness.updateMessageStatus(-1);
            super.onPostExecute(arg);

        }
    }

    private class PinThreadsTask extends AsyncTask<Void, Void, Void> {
        private ArrayList selectedThreads;
        private boolean pin;

        public PinThreadsTask(ArrayList selectedThreads, boolean pin) {
            this.selectedThreads = selectedThreads;
            this.pin = pin;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Applies pin or unpin to every thread in the selection, off the main thread.
            app.getMessageBusiness().pinThreads(selectedThreads, pin);
            return null;
        }

        @Override
        protected void onPostExecute(Void arg) {
            super.onPostExecute(arg);
            // One thread gets the single-item pin or unpin text. More threads get the multi-item
            // text formatted with the count; for example, pinning 3 uses option_pin_more_item with
            // 3.
            String message = selectedThreads.size() == 1
                    ? pin ? resources.getString(R.string.option_pin_1_item)
                    : resources.getString(R.string.option_unpin_1_item)
                    : pin
                    ? String.format(resources.getString(R.string.option_pin_more_item),
                    Integer.valueOf(selectedThreads.size()))
                    : String.format(resources.getString(R.string.option_unpin_more_item),
                    Integer.valueOf(selectedThreads.size()));
            homeActivity.showMessage(message);
            // Notifies chat-change listeners, then leaves selection mode through a back press.
            AppEventDispatcher.getInstance().notifyChatChanged();
            homeActivity.onBackPressed();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When shown, the list rechecks whether it fits on screen. The current ad is resumed when
        // shown and stopped when hidden.
        this.pageVisible = isVisibleToUser;
        if (isVisibleToUser) {
            updateNestedScrolling();
        }
        Logger.logVerbose(TAG, "setUserVisibleHint: " + isVisibleToUser);
        if (currentAdPlacement != null) {
            if (isVisibleToUser) {
                AdsManager.resumeNative(currentAdPlacement);
            } else {
                AdsManager.stopNative(currentAdPlacement);
            }
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void restoreFooter(boolean isFindContact) {
        // Only true has an effect: the footer is restored when threads exist.
        if (isFindContact) {
            if (threads != null && !threads.isEmpty()) {
                applyFooterVisibility(true, false);
            }
        }
    }

    @Override
    public void onNewMessage() {

    }

    private void initViews(View rootView, ViewGroup container, LayoutInflater inflater) {
        recyclerView = rootView.findViewById(R.id.message_list_recycleview);
        bannerAdsBottom = rootView.findViewById(R.id.bannerAds);
        bannerAdsTop = rootView.findViewById(R.id.bannerAdsTop);
        // Vertical scrolling is blocked while the selection slide runs, so the list cannot scroll
        // during the margin animation.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return !animating && super.canScrollVertically();
            }
        });

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With no item animator, the frequent full refreshes redraw rows without change
        // animations.
        recyclerView.setItemAnimator(null);
        // Needs recyclerView to be set, because the helper's touch listener is attached to it
        // here.
        setupSelectionHelper();
        emptyNoteText = rootView.findViewById(R.id.message_list_note_empty);
        loadingProgress = rootView.findViewById(R.id.message_list_loading_progressbar);
        noMessageLayout = rootView.findViewById(R.id.no_message_layout);
        noThreadRoot = rootView.findViewById(R.id.rlNoThreadRoot);
        numberContactText = rootView.findViewById(R.id.number_contact);
        noteContactsText = rootView.findViewById(R.id.note_contacts);
        noteThereAreText = rootView.findViewById(R.id.note_there_are);

        KeyboardUtils2.attachHideKeyboardListener(rootView, homeActivity);

        // The footer is inflated without attaching, since the wrapper adapter adds it to the list.
        footerView = inflater.inflate(R.layout.footer_hold_more_option, container, false);
        footerMoreLayout = (RelativeLayout) footerView.findViewById(R.id.chat_more_layout);
        footerMoreOption = (TextView) footerView.findViewById(R.id.chat_more_option_text);
        footerMoreContent = (EllipsisTextView) footerView.findViewById(R.id.chat_more_number_content);
        loadingProgress.setEnabled(true);
        updateEmptyViewAndFooter();
        notifyDisabledText = rootView.findViewById(R.id.tvw_disable_notify);
    }

    /**
     * Reuses the receive path, which also ends the typing mark when the sent message's thread is
     * the one marked.
     */
    @Override
    public void onMessageSent(ChatMessage message, ChatThread thread) {
        // A sent message moves its thread to the top of the list.
        onMessageReceived(message, thread);
    }

    @Override
    public void onNumberChanged(String newNumber) {
        // Number changes can alter thread names, so the list is rebuilt on the handler.
        if (handler != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    reloadThreads();
                }
            });
        }
    }

    @Override
    public void onPositionChanged(int newPosition) {
    }

    @Override
    public void onMessageUpdated(int position, ChatMessage message, boolean isDelete, String dataUpdate) {
        // Message edits only redraw rows. The list is not rebuilt.
        if (handler != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onScrollTo(int position) {
        scrollToTop();
    }

    @Override
    public void onRoomChanged() {
        // Room changes rebuild the list on the handler, and do nothing before the handler exists.
        if (handler != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    reloadThreads();
                }
            });
        }
    }
}
