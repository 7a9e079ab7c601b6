/*
 * Builds Intents for the app's screens and starts them from a calling activity, using only static
 * methods and no state beyond a log tag. Each method puts its arguments into extras or a Bundle
 * under fixed keys and then starts the screen in one of three ways: the activity's
 * startActivityWithIntent, the plain startActivity, or startActivityForResult/startActivityForWith
 * when a request code asks for a reply. Many methods delegate to others: openChatThread goes to
 * openThread, then openChatDetail, then openChatDetailWithOptions, and openUrl/handleDeepLink hand
 * off to DeepLinkRouter. openThread, openThreadFromScreen and openContactDetail read the signed-in
 * number from ApplicationController and open the profile instead of a chat or contact page when
 * the target is the user's own number. Failures from external intents are caught only in
 * openPlayStore and openUri, which log through Logger and show a toast.
 */
package com.jalrolix.mocha.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.AVNOActivity;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.CallHistoryActivity;
import com.jalrolix.mocha.activity.CallHistoryDetailActivity;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.activity.ContactDetailActivity;
import com.jalrolix.mocha.activity.ContactListActivity;
import com.jalrolix.mocha.activity.Gift83Activity;
import com.jalrolix.mocha.activity.ListDataPackagesActivity;
import com.jalrolix.mocha.activity.ListGamesActivity;
import com.jalrolix.mocha.activity.LoginActivity;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.activity.OnMediaListLikeShareActivity;
import com.jalrolix.mocha.activity.ProfileActivity;
import com.jalrolix.mocha.activity.QRCodeActivity;
import com.jalrolix.mocha.activity.SearchSongActivity;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.activity.ShakeGameActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.MessageList;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.StrangerMusicRoom;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.model.tabMovie.SubtabInfo;
import com.jalrolix.mocha.module.movie.activity.CategoryActivity;
import com.jalrolix.mocha.module.saving.activity.SavingActivity;
import com.jalrolix.mocha.module.security.activity.SecurityActivity;
import com.jalrolix.mocha.module.u_point.UpointActivity;
import com.jalrolix.mocha.module.security.model.LogModel;
import com.jalrolix.mocha.module.security.model.NewsModel;
import com.jalrolix.mocha.module.security.model.VulnerabilityModel;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import app.callhistory2.CallHistory;
import app.model3.TabModel;

/**
 * Các hàm tĩnh dùng chung để tạo Intent và chuyển màn hình.
 */
public abstract class AppNavigator {
    /**
     * Tag passed to every Logger call in this class.
     */
    private static final String logTag = "r0";

    /**
     * The url goes under "data". feed_from is added only when feedFrom is 0 or more, so a caller
     * passing a negative value such as -1 leaves that extra out entirely. The final true is passed
     * straight to the activity's startActivityWithIntent.
     */
    public static void openOnMedia(BaseSlidingFragmentActivity activity, String url, int typeFragment, int feedFrom, boolean isShowMenuCopy) {
        Intent intent = new Intent(activity, OnMediaActivityNew.class);
        intent.putExtra("type_fragment", typeFragment);
        intent.putExtra("data", url);
        intent.putExtra("show_menu_copy", isShowMenuCopy);
        if (feedFrom >= 0) {
            intent.putExtra("feed_from", feedFrom);
        }
        activity.startActivityWithIntent(intent, true);
    }

    /**
     * Same target and first three extras as openOnMedia, plus the feed object under "feeds_data"
     * and its type under "feed_type". feed_from is never set on this path.
     */
    public static void openOnMediaWithFeed(BaseSlidingFragmentActivity activity, String url, int typeFragment, boolean isShowMenuCopy, FeedModelOnMedia feedModel, int feedType) {
        Intent intent = new Intent(activity, OnMediaActivityNew.class);
        intent.putExtra("type_fragment", typeFragment);
        intent.putExtra("data", url);
        intent.putExtra("show_menu_copy", isShowMenuCopy);
        intent.putExtra("feeds_data", feedModel);
        intent.putExtra("feed_type", feedType);
        activity.startActivityWithIntent(intent, true);
    }

    /**
     * isLike only chooses the type_fragment value: true sends 2 and false sends 11. The url goes
     * under "data" in both cases.
     */
    public static void openOnMediaListLikeShare(BaseSlidingFragmentActivity activity, String url, boolean isLike) {
        Intent intent = new Intent(activity, OnMediaListLikeShareActivity.class);
        intent.putExtra("data", url);
        if (isLike) {
            intent.putExtra("type_fragment", 2);
        } else {
            intent.putExtra("type_fragment", 11);
        }
        activity.startActivityWithIntent(intent, true);
    }

    /**
     * A null activity returns at once. An appId made only of digits also returns, with no toast
     * and no log, before any URI is built.
     */
    public static void openPlayStore(BaseSlidingFragmentActivity activity, String appId) {
        if (activity == null) return;
        if (TextUtils.isDigitsOnly(appId)) {
            return;
        }

        // The market: scheme is tried first. If no app handles it, the ActivityNotFoundException
        // branch retries with the https Play Store page.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
        } catch (ActivityNotFoundException anfe) {
            Logger.logErrorWithThrowable(logTag, "ActivityNotFoundException", anfe);
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
            } catch (Exception e1) {
                Logger.logErrorWithThrowable(logTag, "Exception", e1);
                // Both attempts have failed here, so the user sees the same not-supported toast as
                // on any other exception from the first attempt.
                activity.showToastResAsync(R.string.e666_not_support_function);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "Exception", e);
            activity.showToastResAsync(R.string.e666_not_support_function);
        }
    }

    /**
     * QRCodeActivity opens only when DeviceHelper2.hasCamera reports a camera. Otherwise only a
     * toast is shown. The screen is started with plain startActivity, not startActivityWithIntent.
     */
    public static void openQrCode(BaseSlidingFragmentActivity activity){
        boolean existCamera = DeviceHelper2.hasCamera(activity);
        if (existCamera) {
            activity.startActivity(new Intent(activity, QRCodeActivity.class));
        } else {
            activity.showToastResAsync(R.string.qr_err_camera_not_found);
        }
    }

    /**
     * Same camera check and fallback toast as openQrCode, but the caller's source value is carried
     * under KEY_FROM_SOURCE.
     */
    public static void openQrCodeFromSource(BaseSlidingFragmentActivity activity, int fromSource) {
        boolean existCamera = DeviceHelper2.hasCamera(activity);
        if (existCamera) {
            Intent intent = new Intent(activity, QRCodeActivity.class);
            intent.putExtra("KEY_FROM_SOURCE", fromSource);
            activity.startActivity(intent);
        } else {
            activity.showToastResAsync(R.string.qr_err_camera_not_found);
        }
    }

    /**
     * Called only from the two callbacks in requestSearchSong, with 1036 or 1037 as requestCode.
     * The code travels as the "actionCode" extra, but the screen is started without asking for a
     * result.
     */
    private static void openSearchSongForFriend(BaseSlidingFragmentActivity activity, int requestCode, final String friendNumber, String friendName, String friendAvatar) {
        Intent intent = new Intent(activity, SearchSongActivity.class);
        intent.putExtra("actionCode", requestCode);
        intent.putExtra("friendNumber", friendNumber);
        intent.putExtra("friendName", friendName);
        intent.putExtra("friendAvatar", friendAvatar);
        activity.startActivity(intent);
    }

    /**
     * strangerObj is added only for a non-null room, and search_user only when true, so otherwise
     * the keys are simply absent. A requestCode above 0 starts for result. Zero or a negative
     * value uses startActivityWithIntent, which differs from openFindFriend, where 0 already asks
     * for a result.
     */
    public static void openSearchSongForStranger(BaseSlidingFragmentActivity activity, StrangerMusicRoom strangerMusicRoom, int requestCode, final boolean isSearchUser) {
        Intent intent = new Intent(activity, SearchSongActivity.class);
        intent.putExtra("actionCode", requestCode);
        if (strangerMusicRoom != null) {
            intent.putExtra("strangerObj", strangerMusicRoom);
        }
        if (isSearchUser)
            intent.putExtra("search_user", true);

        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityWithIntent(intent, true);
        }
    }

    /**
     * Nothing is opened directly. MusicManager.inviteMusic decides the outcome and later calls
     * back: onInviteAdd opens the search with actionCode 1036 and onInviteRenew with 1037. If
     * neither callback fires, no screen opens. The anonymous callback keeps a reference to
     * activity until then.
     */
    public static void requestSearchSong(ApplicationController application, BaseSlidingFragmentActivity activity, final String friendNumber, String friendName, String friendAvatar) {
        application.getMusicManager().inviteMusic(activity, 0, friendNumber,
                friendName,
                new MusicManager.MusicInviteCallback() {
                    @Override
                    public void onInviteAdd() {
                        openSearchSongForFriend(activity, 1036, friendNumber, friendName, friendAvatar);
                    }

                    @Override
                    public void onInviteRenew() {
                        openSearchSongForFriend(activity, 1037, friendNumber, friendName, friendAvatar);
                    }
                });
    }

    /**
     * Returns silently when activity or email is null. The message/rfc822 type is the usual MIME
     * type for mail, so only mail-capable apps match the ACTION_SEND intent, and the single
     * address is wrapped in the String[] that EXTRA_EMAIL expects.
     */
    public static void sendEmail(Activity activity, String email) {
        if (activity == null || email == null) return;
        Intent transactionFileIntent = new Intent(Intent.ACTION_SEND);
        transactionFileIntent.setType("message/rfc822");
        transactionFileIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        activity.startActivity(transactionFileIntent);
    }

    public static void openSetting(BaseSlidingFragmentActivity activity, int typeFragment) {

        // The caller's typeFragment is carried under the key "fragment", not "type_fragment" as in
        // the OnMedia methods.
        Intent intent = new Intent(activity, SettingActivity.class);
        intent.putExtra("fragment", typeFragment);
        activity.startActivityWithIntent(intent, true);

    }

    public static void openShakeGame(BaseSlidingFragmentActivity activity) {

        Intent intent = new Intent(activity, ShakeGameActivity.class);

        activity.startActivity(intent);
    }

    public static void openStrangerDetail(BaseSlidingFragmentActivity activity, StrangerMusicInfo info, String numberStranger,String n, String avatar, String status, int gender) {
        // The branch sets CONTACT_DETAIL_TYPE to 3 or 4 and fills the same name,
        // STRANGER_PHONE_NUMBER and lc_avatar keys from different sources.
        Intent intent = new Intent(activity, ContactDetailActivity.class);
        Bundle bundle = new Bundle();
        // With stored info, all three strings come from the StrangerMusicInfo getters as mapped
        // below, and the numberStranger, n, avatar, status and gender arguments are ignored.
        // status and gender are put only in the else branch.
        if (info != null) {
            bundle.putInt("CONTACT_DETAIL_TYPE", 3);
            bundle.putString("name", info.getFriendMsisdn());
            bundle.putString("STRANGER_PHONE_NUMBER", info.getAlias());
            bundle.putString("lc_avatar", info.getAppId());
        } else {
            bundle.putInt("CONTACT_DETAIL_TYPE", 4);
            bundle.putString("name", n);
            bundle.putString("STRANGER_PHONE_NUMBER", numberStranger);
            bundle.putString("lc_avatar", avatar);
            bundle.putString("status", status);
            bundle.putInt("gender", gender);
        }
        intent.putExtras(bundle);
        activity.startActivityWithIntent(intent, true);
    }

    public static void openMovieCategory(BaseSlidingFragmentActivity activity, SubtabInfo subtab) {
        // Returns silently for a missing or finishing activity or a null subtab, so callers need
        // no checks of their own.
        if (activity == null || activity.isFinishing() || subtab == null) return;

        Intent intent = new Intent(activity, CategoryActivity.class);
        intent.putExtra("DATA", subtab);
        activity.startActivity(intent);
    }

    public static void openSaving(BaseSlidingFragmentActivity activity) {
        Intent intent = new Intent(activity, SavingActivity.class);
        // openSaving, openSavingHistoryDetail and openSavingHistory all target SavingActivity and
        // differ in the TYPE extra (19, 21, 20). Only the detail call adds TITLE, START_DATE and
        // END_DATE.
        intent.putExtra("TYPE", 19);
        activity.startActivity(intent);
    }

    public static void openSavingHistoryDetail(BaseSlidingFragmentActivity activity, String title, String startDate, String endDate) {
        // Verbose log of the three strings, each on its own line.
        Logger.logVerbose(logTag, "navigateToTabSavingHistoryDetail title: " + title + "\nstartDate: " + startDate + "\nendDate: " + endDate);
        Intent intent = new Intent(activity, SavingActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("START_DATE", startDate);
        intent.putExtra("END_DATE", endDate);
        intent.putExtra("TYPE", 21);
        activity.startActivity(intent);
    }

    public static void openSavingHistory(BaseSlidingFragmentActivity activity) {
        Intent intent = new Intent(activity, SavingActivity.class);
        intent.putExtra("TYPE", 20);
        activity.startActivity(intent);
    }

    public static void openSecurityAlerts(BaseSlidingFragmentActivity activity) {
        Intent intent = new Intent(activity, SecurityActivity.class);
        // Every security method targets SecurityActivity and differs in its TYPE extra: alerts
        // 229, overview 230, news list 231, a single news item 232, log 233 or 234, vulnerability
        // 228.
        intent.putExtra("TYPE", 229);
        activity.startActivity(intent);
    }

    public static void openSecurityNewsList(BaseSlidingFragmentActivity activity) {
        Intent intent = new Intent(activity, SecurityActivity.class);
        intent.putExtra("TYPE", 231);
        activity.startActivity(intent);
    }

    public static void openSecurityNews(BaseSlidingFragmentActivity activity, NewsModel model) {
        Intent intent = new Intent(activity, SecurityActivity.class);
        intent.putExtra("TYPE", 232);
        Bundle bundle = new Bundle();
        // The model goes into the Bundle under "DATA" as a Serializable, then the Bundle is merged
        // into the intent's extras next to TYPE.
        bundle.putSerializable("DATA", model);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void openSecurityLog(BaseSlidingFragmentActivity activity, LogModel model) {
        Intent intent = new Intent(activity, SecurityActivity.class);
        Bundle bundle = new Bundle();
        // model must be non-null, because both checks are called on it. isLogSpam is tested first,
        // so a model for which both return true gets TYPE 233 and its source, never 234 and its
        // destination.
        if (model.isLogSpam()) {
            intent.putExtra("TYPE", 233);
            bundle.putString("DATA", model.getSrc());
        } else if (model.isLogFirewall()) {
            intent.putExtra("TYPE", 234);
            bundle.putString("DATA", model.getDest());
        }
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void openSecurityOverview(BaseSlidingFragmentActivity activity) {
        Intent intent = new Intent(activity, SecurityActivity.class);
        intent.putExtra("TYPE", 230);
        activity.startActivity(intent);
    }

    public static void openSecurityVulnerability(BaseSlidingFragmentActivity activity, VulnerabilityModel model) {
        Intent intent = new Intent(activity, SecurityActivity.class);
        intent.putExtra("TYPE", 228);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", model);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void openVideoCategory(BaseSlidingFragmentActivity activity, TabModel tab) {
        if (activity == null || activity.isFinishing() || tab == null) return;

        // Fully qualified because the movie module's CategoryActivity is already imported under
        // the same simple name. The guard and the "DATA" key match openMovieCategory.
        Intent intent = new Intent(activity, com.jalrolix.mocha.module.video.activity.CategoryActivity.class);
        intent.putExtra("DATA", tab);
        activity.startActivity(intent);
    }

    public static void shareFeedLink(BaseSlidingFragmentActivity activity, FeedModelOnMedia feedModelOnMedia, boolean fromPopup) {
        // bat dau check link share
        String link = "";
        // feedModelOnMedia, its feed content and that content's item type must all be non-null,
        // because equals is called on the item type. For type "total" the open link is shared.
        // Otherwise a non-empty content URL wins over the plain url, for example a post with
        // contentUrl "" falls to getUrl(). fromPopup is not read.
        if (feedModelOnMedia.getFeedContent().getItemType().equals("total")) {
            link = feedModelOnMedia.getFeedContent().getOpenLink();
        } else if (!TextUtils.isEmpty(feedModelOnMedia.getFeedContent().getContentUrl())) {
            link = feedModelOnMedia.getFeedContent().getContentUrl();
        } else {
            // backup
            link = feedModelOnMedia.getFeedContent().getUrl();
        }
        // The chosen link is handed to ListUtils.shareLink together with the application
        // singleton.
        ListUtils.shareLink(ApplicationController.getInstance(), activity, link);
    }

    public static void sendSms(BaseSlidingFragmentActivity activity, String phoneNumber, String body) {
        // The number is appended to the smsto: scheme as given, and the draft text travels in the
        // "sms_body" extra that messaging apps read for ACTION_SENDTO.
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
        smsIntent.putExtra("sms_body", body);
        activity.startActivity(smsIntent);
    }

    public static void openAvno(BaseSlidingFragmentActivity activity) {
        Intent intent = new Intent(activity, AVNOActivity.class);
        // The enabled flag is read from the account each time the method runs: enabled sends data
        // 0, disabled sends data 1.
        if (ApplicationController.getInstance().getAccountBusiness().isAvnoEnabled()) {
            intent.putExtra("data", 0);
        } else {
            intent.putExtra("data", 1);
        }
        activity.startActivity(intent);
    }

    public static void openUri(BaseSlidingFragmentActivity activity, Uri uri) {
        try {
            // A null uri shows the undefined-error toast without trying to start anything. Any
            // exception from startActivity is logged and turns into the device-not-supported
            // toast.
            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } else {
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "Exception", e);
            activity.showToastResAsync(R.string.e667_device_not_support_function);
        }
    }

    public static void openCallHistory(BaseSlidingFragmentActivity activity) {
        // No extras; the screen opens with its defaults.
        activity.startActivityWithIntent(new Intent(activity, CallHistoryActivity.class), true);
    }

    /**
     * data must be non-null. Only its id is passed, with FRAGMENT_HISTORY_TYPE fixed at 1.
     */
    public static void openCallHistoryDetail(BaseSlidingFragmentActivity activity, CallHistory data) {
        Intent intent = new Intent(activity, CallHistoryDetailActivity.class);
        intent.putExtra("FRAGMENT_HISTORY_TYPE", 1);
        intent.putExtra("FRAGMENT_HISTORY_DETAIL_ID", data.getId());
        activity.startActivityWithIntent(intent, true);
    }

    /**
     * Unlike openAvno, data is always 1 whatever the account's enabled flag, with typeOut added
     * under "type_out".
     */
    public static void openAvnoWithType(BaseSlidingFragmentActivity activity, int typeOut) {
        Intent intent = new Intent(activity, AVNOActivity.class);
        intent.putExtra("data", 1);
        intent.putExtra("type_out", typeOut);
        activity.startActivity(intent);
    }

    public static void openAvnoWithController(ApplicationController application, BaseSlidingFragmentActivity activity) {
        // Gives the same result as openAvno(activity).
        openAvno(activity);
    }

    public static void openAvnoForCallBack(ApplicationController application, BaseSlidingFragmentActivity activity, int callBack) {
        // Carries only "call_back". No "data" extra is set, unlike the other AVNOActivity openers.
        Intent i = new Intent(activity, AVNOActivity.class);
        i.putExtra("call_back", callBack);
        activity.startActivity(i);
    }

    public static void openChatDetail(BaseSlidingFragmentActivity activity, int threadId, int threadType) {
        // Delegates with the pin flag false.
        openChatDetailWithOptions(activity, threadId, threadType, false);
    }

    /**
     * Thread id, type and the pin flag go into one Bundle. isShowPin is stored under the key
     * "not_show_pin" as passed, and the screen opens through startActivityWithIntent.
     */
    public static void openChatDetailWithOptions(BaseSlidingFragmentActivity activity, int threadId, int threadType, boolean isShowPin) {
        Logger.logVerbose(logTag, "-------------------------- navigateToChatDetail");
        Intent intent = new Intent(activity, ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", threadId);
        bundle.putInt("THREAD_IS_GROUP", threadType);
        bundle.putBoolean("not_show_pin", isShowPin);
        intent.putExtras(bundle);
        activity.startActivityWithIntent(intent, true);
    }

    // ---- the names other screens use for the same screens ----

    public static void openChatThread(BaseSlidingFragmentActivity activity, ChatThread thread) {
        // Routing through openThread means a one-to-one thread with the user's own number opens
        // the profile instead of the chat.
        openThread(activity, thread);
    }

    /** Opens a link found in the app: deep links in the app, web links in the web view. */
    public static void openUrl(BaseSlidingFragmentActivity activity, String url) {
        // A null activity or an empty url does nothing. Otherwise DeepLinkRouter decides between
        // an in-app route and the web view.
        if (activity != null && !android.text.TextUtils.isEmpty(url)) {
            DeepLinkRouter.getInstance().openUrl(activity, url);
        }
    }

    public static void handleDeepLink(BaseSlidingFragmentActivity activity, String link) {
        // Same guard as openUrl, but calls the router's openDeepLink instead of its openUrl.
        if (activity != null && !android.text.TextUtils.isEmpty(link)) {
            DeepLinkRouter.getInstance().openDeepLink(activity, link);
        }
    }

    /** A tapped link inside a text (a status or a post). */
    public static void openTextLink(BaseSlidingFragmentActivity activity, String link) {
        // Inherits openUrl's guards, so an empty link is ignored.
        openUrl(activity, link);
    }

    /** Back to the home screen, closing the screens above it. */
    public static void openHome(BaseSlidingFragmentActivity activity) {
        // Returns with no effect when there is no activity.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, com.jalrolix.mocha.activity.HomeActivity.class);
        // CLEAR_TOP removes any screens stacked above an existing HomeActivity in the task.
        // SINGLE_TOP then hands the intent to that instance through onNewIntent instead of
        // creating a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        // The caller is finished as well, so it is gone even if it was not above HomeActivity in
        // the task.
        activity.finish();
    }

    public static void openQrScan(BaseSlidingFragmentActivity activity) {
        // Same behavior as openQrCode, including the camera check.
        openQrCode(activity);
    }

    public static void openSecurityCenter(BaseSlidingFragmentActivity activity) {
        // Same screen as openSecurityOverview (TYPE 230).
        openSecurityOverview(activity);
    }

    /** The contact picker in the invite mode {@code actionType} (ChooseContactActivity). */
    public static void openInvite(BaseSlidingFragmentActivity activity, int actionType) {
        if (activity != null) {
            // A null activity is ignored here, although openChooseContactEmpty itself has no such
            // check.
            openChooseContactEmpty(activity, actionType);
        }
    }

    public static void openThread(BaseSlidingFragmentActivity activity, ChatThread thread) {
        // A null thread opens nothing.
        if (thread == null) return;

        // chat 1-1 voi chinh minh thi mo trang ca nhan
        if (thread.getThreadType() == 0) {
            String n = thread.getDisplayName();
            String myNumber = ApplicationController.getInstance().getAccountBusiness().getJidNumber();
            if (ListUtils.isNotEmpty(n)
                    && ListUtils.isNotEmpty(myNumber)
                    && n.equals(myNumber)) {
                openProfile(activity);
                return;
            }
        }
        openChatDetail(activity, thread.getThreadId(), thread.getThreadType());
    }

    public static void openThreadFromScreen(BaseSlidingFragmentActivity activity, ChatThread thread, int fromScreen) {
        // Also rejects a null or finishing activity, unlike openThread.
        if (thread == null || activity == null || activity.isFinishing()) return;

        if (thread.getThreadType() == 0) {
            String n = thread.getDisplayName();
            String myNumber = ApplicationController.getInstance().getAccountBusiness().getJidNumber();
            if (ListUtils.isNotEmpty(n)
                    && ListUtils.isNotEmpty(myNumber)
                    && n.equals(myNumber)) {
                openProfile(activity);
                return;
            }
        }
        // Builds the same Bundle as openChatDetailWithOptions with the pin flag false, plus the
        // caller's screen id under "src_screen_id".
        Intent intent = new Intent(activity, ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", thread.getThreadId());
        bundle.putInt("THREAD_IS_GROUP", thread.getThreadType());
        bundle.putBoolean("not_show_pin", false);
        bundle.putInt("src_screen_id", fromScreen);
        intent.putExtras(bundle);
        activity.startActivityWithIntent(intent, true);
    }

    public static void openThreadWithMessages(BaseSlidingFragmentActivity activity, ChatThread threadMessage, ArrayList listMessages){
        // Returns silently unless the thread is set and the list holds at least one message.
        if (threadMessage == null || listMessages == null || listMessages.isEmpty()) return;

        Intent intent = new Intent(activity, ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", threadMessage.getThreadId());
        bundle.putInt("THREAD_IS_GROUP", threadMessage.getThreadType());
        bundle.putSerializable("thread_message", threadMessage);
        // The raw list is wrapped in a MessageList so it can travel as a Serializable next to the
        // thread.
        bundle.putSerializable("array_message", new MessageList(listMessages));
        intent.putExtras(bundle);
        activity.startActivityWithIntent(intent, true);
    }

    public static void openChooseContact(BaseSlidingFragmentActivity activity, int actionType, String message, MediaModel song, ArrayList listMessage, boolean showShareOnmedia,
                                         boolean isAutoForward, int requestCode, boolean isClearTop) {
        // This list is shared by cases 21, 31 and 25. Only case 25 fills it, and only with a
        // non-null message, so for example a null message still sends an empty "list_member".
        ArrayList<String> list = new ArrayList<>();
        Intent intent = new Intent(activity, ChooseContactActivity.class);
        intent.putExtra("action_type", actionType);
        // An action type without a case below sends only "action_type".
        switch (actionType) {
            case 21:
                intent.putExtra("list_member", list);
                break;
            case 31:
                intent.putExtra("list_member", list);
                break;
            case 28:
                // Case 28 sends only the song under "data_together_music". The list and other
                // arguments are not used.
                intent.putExtra("data_together_music", song);
                break;
            case 25:
                if (message != null) {
                    list.add(message);
                }
                intent.putExtra("list_member", list);
                break;
            // Case 29 wraps listMessage in a MessageList and fixes thread_type at 0. It is the
            // only case that reads showShareOnmedia and isClearTop. With isClearTop,
            // NEW_TASK|CLEAR_TASK replaces the current task with the picker.
            case 29:
                intent.putExtra("thread_type", 0);
                intent.putExtra("array_message", new MessageList(listMessage));
                intent.putExtra("data_show_share_onmedia", showShareOnmedia);
                if (isClearTop)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
        }

        // -1 is the value that means "no result wanted". Any other code, including 0, goes through
        // startActivityForWith. isAutoForward is the final argument on both paths.
        if (requestCode != -1){
            activity.startActivityForWith(intent, requestCode, isAutoForward);
        } else {
            activity.startActivityWithIntent(intent, isAutoForward);
        }

    }

    public static void openContactDetail(BaseSlidingFragmentActivity activity, Contact contact) {
        // A null contact shows the undefined-error toast. A contact whose JID number equals the
        // signed-in number opens the profile. Every other contact opens detail type 1, keyed only
        // by its number_id.
        if (contact != null) {
            String contactName = contact.getJidNumber();
            String myNumber = ApplicationController.getInstance().getAccountBusiness().getJidNumber();
            if (ListUtils.isNotEmpty(contactName)
                    && ListUtils.isNotEmpty(myNumber)
                    && contactName.equals(myNumber)) {
                openProfile(activity);
            } else {
                Intent intent = new Intent(activity, ContactDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("CONTACT_DETAIL_TYPE", 1);
                bundle.putString("number_id", contact.getNumberId());
                intent.putExtras(bundle);
                activity.startActivityWithIntent(intent, true);
            }
        } else {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
    }

    public static void openContactList(BaseSlidingFragmentActivity activity, int dataFrag) {
        Intent intent = new Intent(activity, ContactListActivity.class);
        // -1 leaves "data_frag" out so the list opens with no fragment chosen by the caller.
        if (dataFrag != -1){
            intent.putExtra("data_frag", dataFrag);
        }
        activity.startActivityWithIntent(intent, true);
    }

    public static void openChooseContactForResult(BaseSlidingFragmentActivity activity, int actionType, int requestCode) {
        Intent intent = new Intent(activity, ChooseContactActivity.class);
        intent.putExtra("action_type", actionType);
        // Same -1 rule as openChooseContact, but the final argument is always true.
        if (requestCode != -1){
            activity.startActivityForWith(intent, requestCode, true);
        } else {
            activity.startActivityWithIntent(intent, true);
        }
    }

    public static void openContactOrStranger(ApplicationController application, BaseSlidingFragmentActivity activity, String msisdn,
                                             String nameNeedRequest, String number, String avatarNeedRequest, int myCode) {

        // A contact found for msisdn that has a number id opens the contact page, which can still
        // turn into the profile for the user's own number.
        Contact contact = application.getContactBusiness().getContactFromPhoneNumber(msisdn);
        if (contact != null && contact.getNumberId() != null) {
            openContactDetail(activity, contact);
        }
        else {
            // Otherwise the stranger record is read from the database and may be null.
            // openStrangerDetail then falls back to the passed strings, which are forwarded in
            // this order: msisdn, nameNeedRequest, number, avatarNeedRequest, myCode.
            StrangerMusicInfo info = application.getDbBusiness().getStrangerInfo(msisdn);
            openStrangerDetail(activity, info, msisdn, nameNeedRequest, number, avatarNeedRequest, myCode);
        }

    }

    public static void openGift(BaseSlidingFragmentActivity activity) {

        Intent intent = new Intent(activity, Gift83Activity.class);

        activity.startActivity(intent);
    }

    public static void openSelfCare(BaseSlidingFragmentActivity activity) {
        // The guard keeps a missing or finishing activity from starting the screen; TYPE is fixed
        // at 25.
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, TabSelfCareActivity.class);
            intent.putExtra("TYPE", 25);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the add-friend search (ChooseContactActivity, action 43). {@code number} prefills the
     * search when set; a {@code requestCode} of 0 or more reports back to the activity's
     * onActivityResult. {@code fromStranger} marks a search started from the stranger tabs.
     */
    public static void openFindFriend(BaseSlidingFragmentActivity activity, String number, int requestCode,
                                      boolean fromStranger) {
        // The guard makes a missing or finishing activity a silent no-op.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, ChooseContactActivity.class);
        Bundle bundle = new Bundle();
        // An empty "list_member" is always sent, and "number" is added only when non-null.
        bundle.putStringArrayList("list_member", new ArrayList<String>());
        bundle.putInt("action_type", 43);
        if (number != null) {
            bundle.putString("number", number);
        }
        bundle.putBoolean("from_stranger", fromStranger);
        intent.putExtras(bundle);
        // Any request code of 0 or more asks for a result, so only a negative code uses
        // startActivityWithIntent.
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityWithIntent(intent, true);
        }
    }

    /**
     * No null guard here, so callers other than openInvite must pass a live activity.
     */
    public static void openChooseContactEmpty(BaseSlidingFragmentActivity activity, int actionType) {
        Intent intent = new Intent(activity, ChooseContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list_member", new ArrayList<String>());
        bundle.putInt("action_type", actionType);
        intent.putExtras(bundle);
        activity.startActivityWithIntent(intent, true);
    }

    public static void openDataPackages(BaseSlidingFragmentActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, ListDataPackagesActivity.class));
        }
    }

    public static void openLogin(BaseSlidingFragmentActivity activity, boolean isChangeNumber) {
        Intent i = new Intent(activity, LoginActivity.class);
        // The flag pair depends on the caller's choice: a number change adds CLEAR_TASK and
        // CLEAR_TOP, and the other path adds NEW_TASK and CLEAR_TASK.
        if (isChangeNumber) {
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        // false is passed to startActivityWithIntent here, unlike most methods in this class, and
        // the caller is finished right after.
        activity.startActivityWithIntent(i, false);
        activity.finish();
    }

    public static void openGames(BaseSlidingFragmentActivity activity) {
        Intent intent = new Intent(activity, ListGamesActivity.class);
        // -1 is sent as "id_game" so no particular game is requested.
        intent.putExtra("id_game", -1);
        activity.startActivity(intent);
    }

    public static void openProfile(BaseSlidingFragmentActivity activity) {
        // No guard or extras; activity must be non-null.
        activity.startActivity(new Intent(activity, ProfileActivity.class));
    }

    public static void openOfficialDetail(BaseSlidingFragmentActivity activity, String officialId, String name, String avatar) {
        Intent intent = new Intent(activity, ContactDetailActivity.class);
        Bundle bundle = new Bundle();
        // Detail type 5 carries the official account's id, name and avatar under their own keys
        // instead of a number_id.
        bundle.putInt("CONTACT_DETAIL_TYPE", 5);
        bundle.putString("official_id", officialId);
        bundle.putString("official_name", name);
        bundle.putString("official_avatar", avatar);
        intent.putExtras(bundle);
        activity.startActivityWithIntent(intent, true);
    }

    /** Opens the address in the app's web view. */
    public static void openWebView(BaseSlidingFragmentActivity activity, String url) {
        // The url is passed with six empty strings for the remaining parameters of
        // ListUtils.openWithParams, so only the address is set.
        ListUtils.openWithParams(ApplicationController.getInstance(), activity, url, "", "", "", "", "", "");
    }

    /** Opens the home screen on its call tab, at the given page of that tab (-1 for the first). */
    public static void openCallNowTab(BaseSlidingFragmentActivity activity, int subTab) {
        // When the caller is already HomeActivity, the tab is switched in place with no new
        // activity and no intent.
        if (activity instanceof com.jalrolix.mocha.activity.HomeActivity) {
            ((com.jalrolix.mocha.activity.HomeActivity) activity).switchTab(app.contacts.HomeTabManager.TabType.tab_call, null, subTab);
            return;
        }
        Intent intent = new Intent(activity, com.jalrolix.mocha.activity.HomeActivity.class);
        // Otherwise the enum is sent by its name() string, and subTab travels under
        // "INDEX_SUB_TAB_VIDEO" even though this is the call tab.
        intent.putExtra("HOME_TAB_ENUM", app.contacts.HomeTabManager.TabType.tab_call.name());
        intent.putExtra("INDEX_SUB_TAB_VIDEO", subTab);
        activity.startActivity(intent);
    }

    /** The U-point screen (UpointActivity) of the signed-in user. */
    public static void openUpoint(BaseSlidingFragmentActivity activity) {
        // No guard; activity must be non-null.
        activity.startActivity(new Intent(activity, UpointActivity.class));
    }
}
