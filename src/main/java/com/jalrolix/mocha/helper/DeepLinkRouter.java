/*
 * Turns app links, given as text, a Uri or an Intent, into screens, dialogs and requests. Text
 * links pass through openUrl, which checks the scheme and applies a one-second repeat-tap guard
 * based on the singleton's lastClickTime. Accepted links reach openSchemaLink, which tracks the
 * link, handles campaign parameters and picks a handler by host; when the account is invalid,
 * every link goes to the home tab instead. Most handlers check a feature flag, then open a screen
 * or show the not-supported toast. Handlers that load data hide their loading dialog in their
 * callbacks. Home tabs open inside HomeActivity or by restarting it; other tabs open in
 * ModuleActivity.
 */
package com.jalrolix.mocha.helper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.halotel.superapp.R;
import com.telsalor.apptool.BaseAdsApp;
import com.sollano.shortbinge.data.model.ChapterModel;
import com.sollano.shortbinge.data.model.MovieDetailModel;
import com.sollano.shortbinge.data.model.MovieInfo;
import com.sollano.shortbinge.ui.MainActivity;
import com.sollano.shortbinge.ui.base.AloneFragmentActivity;
import com.sollano.shortbinge.ui.category.CategoryActivity;
import com.sollano.shortbinge.ui.topup.TopupActivity;
import com.sollano.shortbinge.ui.wallet.WalletActivity;
import com.jalrolix.mocha.activity.AVNOActivity;
import com.jalrolix.mocha.activity.BackupActivity;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.CallHistoryDetailActivity;
import com.jalrolix.mocha.activity.ChangeNumberActivity;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.activity.ContactDetailActivity;
import com.jalrolix.mocha.activity.ContactListActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.activity.ListGamesActivity;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.activity.StickerActivity;
import com.jalrolix.mocha.activity.ViettelIQActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.business.ItemListManager;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.common.utils.VideoActions;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.database.model.StickerCollection;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.facebook.FacebookHelper;
import com.jalrolix.mocha.model.tab_video.Category;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.ModuleActivity;
import com.jalrolix.mocha.module.dailyquest.DailyQuestDialog;
import com.jalrolix.mocha.module.gameLive.GameLiveActivity;
import com.jalrolix.mocha.module.valtelix.TabValtelixActivity;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.PlayListModel;
import com.jalrolix.mocha.module.valtelix.model.Topic;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestModel;
import com.jalrolix.mocha.module.loyaltyNew.ui.SCHistoryTransactionActivity;
import com.jalrolix.mocha.module.loyaltyNew.ui.SCLuckyCodeActivity;
import com.jalrolix.mocha.module.loyaltyNew.ui.SCTelecomExchangeActivity;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;
import com.jalrolix.mocha.module.selfcare.model.SCBundle;
import com.jalrolix.mocha.module.selfcare.model.SCServiceGroup;
import com.jalrolix.mocha.module.selfcare.model.SCVasModel;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCService;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCVas;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogPostConfide;
import com.jalrolix.mocha.ui.dialog.OtpAvnoDialog;
import com.jalrolix.mocha.ui.popup.PopupIntro;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.SubscribeChannelActivity;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import callback.AdCallback;
import app.channel.api.ChannelApi;
import app.common.AppSession;
import app.common.DimenUtils;
import app.common.ToastHelper;
import app.content.TabHomeUtils;
import crypto.CryptoHelper;
import crypto.RSAEncrypt;
import enums.MessageEnums;
import events.EventDispatcher;
import app.contacts.HomeTabManager;
import model.PopupIntroContent;
import app.valtelix.api.ValtelixApi;
import app.callback2.ClickItemListener;
import app.callback2.ConnectionFeedListener;
import app.elrerex.ElreRexDialog;
import app.util.AppUtils2;
import app.util.ScreenRoute;
import profile.ProfileFragment;
import promotion.ToggleState;
import selfcare.SelfCareApi;
import app.backend.BackendReporter;
import app.backend.GuestBookManager;
import app.backend.InviteManager;
import app.backend.OfficialRoomManager;
import app.backend.SecurityUtils;
import app.share2.ShareContentBusiness;
import app.tabvideo.listener.ChannelActionListener;
import util.DensityUtil;

public class DeepLinkRouter {
    private static DeepLinkRouter instance;
    boolean busy = false;
    OtpAvnoDialog dialog = null;
    /**
     * Time in milliseconds of the last openUrl call that got past the throttle check. The router
     * is a single shared object, so taps from any screen share this one window.
     */
    private long lastClickTime = 0L;
    private static final String TAG = "s";
    String text = "";

    /**
     * Creates the router lazily on the first call. The method is synchronized, so two threads
     * calling it at once still get the same object and therefore the same lastClickTime. Handlers
     * that call getInstance() again reach this same object.
     */
    public static synchronized DeepLinkRouter getInstance() {
        if (instance == null) {
            instance = new DeepLinkRouter();
        }
        return instance;
    }

    /**
     * Starts ChangeNumberActivity only when the account business allows a number change; otherwise
     * it shows the not-supported toast. Reached from the changenumber host.
     */
    private void openChangeNumdber(ApplicationController application,
                                  BaseSlidingFragmentActivity activity) {

        boolean isOKUpdateNumber = application.getAccountBusiness().isEnableChangeNumber();
        if (isOKUpdateNumber) {
            activity.startActivityWithTransition(new Intent(activity, ChangeNumberActivity.class), true);
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * Opens the backup screen. A null activity returns without action, because the activity is
     * both the intent context and the one that starts the screen.
     */
    private void openBackup(BaseSlidingFragmentActivity activity) {

        if (activity == null) return;

        activity.startActivityWithTransition(new Intent(activity, BackupActivity.class), true);
    }

    /**
     * Maps the link path to a home tab type and opens it. Paths are matched exactly: "/video"
     * gives tab_video, while "/video/" or a null path keeps the tab_home default. The tab must be
     * visible for the account. A tab that is active on the home bar opens in HomeActivity through
     * openTab; any other visible tab opens on its own ModuleActivity screen. The id (the ref
     * parameter) is passed unchanged in both cases.
     */
    private void openHomeTab(ApplicationController application,
                             BaseSlidingFragmentActivity activity,
                             String target, String id) {
        HomeTabManager.TabType type = HomeTabManager.TabType.tab_home;
        if ("/message".equals(target)) {
            type = HomeTabManager.TabType.tab_chat;
        } else if ("/stranger".equals(target)) {
            type = HomeTabManager.TabType.tab_stranger;
        } else if ("/onmedia".equals(target)) {
            type = HomeTabManager.TabType.tab_hot;
        } else if ("/more".equals(target)) {
            type = HomeTabManager.TabType.tab_more;
        } else if ("/video".equals(target)) {
            type = HomeTabManager.TabType.tab_video;
        } else if ("/call".equals(target)) {
            type = HomeTabManager.TabType.tab_call;
        } else if ("/movie".equals(target)) {
            type = HomeTabManager.TabType.tab_movie;
        } else if ("/music".equals(target)) {
            type = HomeTabManager.TabType.tab_music;
        } else if ("/news".equals(target)) {
            type = HomeTabManager.TabType.tab_news;
        } else if ("/wap".equals(target)) {
            type = HomeTabManager.TabType.tab_wap;
        } else if ("/selfcare".equals(target)) {
            type = HomeTabManager.TabType.tab_selfcare;
        } else if ("/melrotor".equals(target)) {
            type = HomeTabManager.TabType.tab_my_viettel;
        } else if ("/tiin".equals(target)) {
            type = HomeTabManager.TabType.tab_tiins;
        } else if ("/loyalty".equals(target)) {
            type = HomeTabManager.TabType.tab_vuna_pointi;
        }

        // An invalid account reaches this method from openSchemaLink with a null target, so it
        // always ends on tab_home.
        boolean isVisibleTab = HomeTabManager.isTabVisible(type, application);
        if (!isVisibleTab) {
            activity.showToast(R.string.e666_not_support_function);
        } else if (HomeTabManager.getInstance(application).isTabActive(type, id)) {
            // open main tab
            openTab(activity, type, id);
        } else {
            // open module tab
            openModuleTab(activity, type, id);
        }
    }

    /**
     * Handles the poststranger link. mediaJson is an encrypted song description and user is the
     * account it was made for. Both must be present, and user must equal this account's jid, so a
     * link created for another account shows the invalid-user toast.
     */
    private void openPostStranger(ApplicationController application,
                                 BaseSlidingFragmentActivity activity,
                                 String mediaJson, String user) {

        if (TextUtils.isEmpty(mediaJson) || TextUtils.isEmpty(user)) {
            activity.showToast(R.string.e601_error_but_undefined);
            return;
        }

        boolean isMyNumber = user.equals(application.getAccountBusiness().getJidNumber());
        if (isMyNumber) {
            try {
                // The payload is decrypted with a fixed key and parsed into a MediaModel. A
                // decrypt or parse failure throws into the catch below, which only logs, so the
                // user sees no message in that case.
                String aesString = CryptoHelper.decrypt(mediaJson, "<AES_SECRET_KEY>");
                MediaModel mediaModel = new Gson().fromJson(aesString, MediaModel.class);
                if (mediaModel == null || !mediaModel.isValid()) {
                    activity.showToast(R.string.msg_note_valtelix_together_music);
                    return;
                }
                // Nothing is posted until the user accepts this confirmation; cancel leaves
                // everything as it was.
                application.getPushBusiness().showConfirmPostStranger(
                        activity, 5,
                        null, activity.getResources().getString(R.string.stranger),
                        new MusicManager.MusicInviteCallback() {
                            @Override
                            public void onAccept() {
                                sendTogetherMusic(application, activity, mediaModel);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        } else {
            activity.showToast(R.string.e405_user_invalid);
        }
    }

    /**
     * Posts the song to the stranger list while a loading dialog shows. Both outcomes hide the
     * dialog first. An error shows the message the push business builds for that error type.
     * Success hands the new list to whichever of HomeActivity or ModuleActivity is hosting, then
     * switches to the stranger tab.
     */
    private void sendTogetherMusic(ApplicationController application,
                                  BaseSlidingFragmentActivity activity, MediaModel mediaModel) {
        activity.showLoadingDialogMessage(null, activity.getResources().getString(R.string.waiting));
        MusicManager.OnStrangerTabListener listener = new MusicManager.OnStrangerTabListener() {

            @Override
            public void onError(int type) {
                activity.hideLoadingDialog();
                String msg = application.getPushBusiness().getErrorMessage(type, null, false);
                activity.showToastMessage(msg, Toast.LENGTH_LONG);
            }

            @Override
            public void onStrangerListLoaded(ArrayList listStrangerMusic, boolean isRefresh) {
                activity.hideLoadingDialog();
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).updateStrangerList(listStrangerMusic, false);
                } else if (activity instanceof ModuleActivity) {
                    ((ModuleActivity) activity).updateStrangerList(listStrangerMusic, false);
                }
                // openTab switches in place only when the host is HomeActivity; from
                // ModuleActivity it restarts HomeActivity on the stranger tab as a fresh task.
                openTab(activity, HomeTabManager.TabType.tab_stranger, null);
            }
        };

        application.getPushBusiness().postStrangerMusic(mediaModel, listener);
    }

    /** Switches the home screen to the (already shown) tab: as openTab. */
    public void switchToTab(BaseSlidingFragmentActivity activity, HomeTabManager.TabType tabType, String id) {
        openTab(activity, tabType, id);
    }

    /** Opens a tab that is not on the home bar: its own screen (as openModuleTab). */
    public void openTabActivity(BaseSlidingFragmentActivity activity, HomeTabManager.TabType tabType, String id) {
        openModuleTab(activity, tabType, id);
    }

    /**
     * Logs a view-content event for the tabs that have one, then switches through handleOtherTab
     * with index -1, meaning no video sub-tab. For tab_wap only id "1" or "2" is logged; any other
     * id switches without logging.
     */
    public void openTab(BaseSlidingFragmentActivity activity,
                        HomeTabManager.TabType tabType, String id) {
        if (tabType == HomeTabManager.TabType.tab_video) {
            ApplicationController.getInstance().logViewContentEvent(activity.getString(R.string.c_video));
        } else if (tabType == HomeTabManager.TabType.tab_movie) {
            ApplicationController.getInstance().logViewContentEvent(activity.getString(R.string.c_5dmax));
        } else if (tabType == HomeTabManager.TabType.tab_music) {
            ApplicationController.getInstance().logViewContentEvent(activity.getString(R.string.c_nhac));
        } else if (tabType == HomeTabManager.TabType.tab_stranger) {
            ApplicationController.getInstance().logViewContentEvent(activity.getString(R.string.c_lamquen));
        } else if (tabType == HomeTabManager.TabType.tab_wap) {
            if (!TextUtils.isEmpty(id) && id.equals("1")) {
                ApplicationController.getInstance().logViewContentEvent(activity.getString(R.string.c_comic));
            } else if (!TextUtils.isEmpty(id) && id.equals("2")) {
                ApplicationController.getInstance().logViewContentEvent(activity.getString(R.string.c_xemboi));
            }
        }
        handleOtherTab(activity, tabType, id, -1);
    }

    /**
     * Switches to a home tab. Inside HomeActivity the switch happens in place. From any other
     * activity, a new HomeActivity is started with the tab enum name, the wap id and the video
     * sub-tab index as extras; the index, including -1, is passed through unchanged.
     */
    public void handleOtherTab(BaseSlidingFragmentActivity activity,
                               HomeTabManager.TabType tabType, String id, int index) {

        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).switchTab(tabType, id, index);
        } else {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(activity, HomeActivity.class);

            bundle.putString("HOME_TAB_ENUM", tabType.toString());
            // NEED_SHOW_NOTIFY is always set on this restart path, never on the in-place switch.
            bundle.putBoolean("NEED_SHOW_NOTIFY", true);
            bundle.putString("ID_TAB_WAP", id);
            bundle.putInt("INDEX_SUB_TAB_VIDEO", index);
            intent.putExtras(bundle);
            // NEW_TASK together with CLEAR_TASK ends the current task before HomeActivity starts,
            // so the calling screen and everything under it are removed and Back cannot return to
            // them.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Only an anonymous session can start the login flow from a link; a signed-in account gets the
     * not-supported toast.
     */
    private void openLogin(ApplicationController application, BaseSlidingFragmentActivity activity) {

        if (application.getAccountBusiness().isAnonymousLogin()) {
            activity.loginFromAnonymous();
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * Opens the chat with a star account when the star feature is on. With number, name and avatar
     * present, a non-empty user must match this account's jid, while a missing user skips that
     * check. So a link with ref, name and avatar but no user opens the thread for anyone, while
     * adding a user other than this account shows the invalid-user toast. If any of the first
     * three is missing, settings fragment 9 opens instead.
     */
    private void openStarRegister(ApplicationController application,
                                  BaseSlidingFragmentActivity activity,
                                  String numberJidStar, String nameStar,
                                  String avatarStar, String user) {

        boolean isAvailable = application.getValtelixBusiness().isEnableStar();
        if (isAvailable) {
            if (!TextUtils.isEmpty(numberJidStar) &&
                    !TextUtils.isEmpty(nameStar) &&
                    !TextUtils.isEmpty(avatarStar) &&
                    !TextUtils.isEmpty(user)) {

                boolean isMyNumber = user.equals(application.getAccountBusiness().getJidNumber());
                if (isMyNumber) {
                    openThreadForNumber(application, activity,
                            numberJidStar, nameStar, avatarStar);
                } else {
                    activity.showToast(R.string.e405_user_invalid);
                }
            } else if (!TextUtils.isEmpty(numberJidStar) &&
                    !TextUtils.isEmpty(nameStar) &&
                    !TextUtils.isEmpty(avatarStar)) {
                openThreadForNumber(application, activity,
                        numberJidStar, nameStar, avatarStar);
            } else {
                Intent intent = new Intent(activity, SettingActivity.class);
                intent.putExtra("fragment", 9);
                activity.startActivityWithTransition(intent, true);
            }
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    private void openMovieTab(BaseSlidingFragmentActivity activity) {

        if (activity == null) {
            activity.showToast(R.string.e601_error_but_undefined);
            return;
        }

        // MainActivity is started by ActivityUtils with this bundle as extras and _key_index 2;
        // the activity argument plays no part in that start.
        Bundle bundle = new Bundle();
        bundle.putInt("_key_index", 2);
        ActivityUtils.startActivity(bundle, MainActivity.class);
    }

    private void openMusicTab(BaseSlidingFragmentActivity activity) {

        if (activity == null) {
            activity.showToast(R.string.e601_error_but_undefined);
            return;
        }

        // Same route as openMovieTab, with _key_index 3.
        Bundle bundle = new Bundle();
        bundle.putInt("_key_index", 3);
        ActivityUtils.startActivity(bundle, MainActivity.class);
    }

    /**
     * Opens the chat for a room or official number. A room thread the user has already joined
     * opens at once. Otherwise the room is followed using the follow state of the matching
     * official account (0 when none is found), and the thread opens from the listener once it is
     * loaded.
     */
    public void openThreadForNumber(ApplicationController application,
                                    BaseSlidingFragmentActivity activity,
                                    String number, String name,
                                    String avatar) {

        ChatThread roomThread = application.getMessageBusiness().findRoomThread(number);
        if (roomThread != null && roomThread.isJoined()) {
            openThreadDetail(activity, roomThread.getId(), roomThread.getThreadType());
        } else {
            // The listener is built before the request, and both outcomes hide the loading dialog
            // shown just below: an error shows the generic toast, success opens the loaded thread.
            ItemListManager.ThreadLoadListener listener = new ItemListManager.ThreadLoadListener() {
                @Override
                public void onError3(int code, String message) {
                    activity.hideLoadingDialog();
                    activity.showToast(R.string.e601_error_but_undefined);
                }

                @Override
                public void onThreadLoaded(ChatThread thread) {
                    activity.hideLoadingDialog();
                    openThreadDetail(activity, thread.getId(), thread.getThreadType());
                }
            };
            activity.showLoadingDialog("", R.string.loading);
            OfficialAccount officerAccount = application.getGroupBusiness().getItem(number);
            int roomState = officerAccount != null ? officerAccount.getFollowState() : 0;
            OfficialRoomManager.getInstance(application).followRoomChat(number, number, name, roomState, listener);
        }
    }

    /**
     * Routes the setting host by path. No path opens the settings root (-1). "/translate" opens
     * fragment 2 when translation is enabled for the account and the root otherwise. "/moreapp"
     * opens the games list. Any other path does nothing, with no toast.
     */
    private void openSetting(ApplicationController application, BaseSlidingFragmentActivity activity,
                             String target, String jsonParam) {

        if (TextUtils.isEmpty(target)) {
            AppNavigator.openSetting(activity, -1);
        } else if ("/translate".equals(target)) {
            boolean isForeignNumber = application.getAccountBusiness().isEnableTranslate();
            int type = isForeignNumber ? 2 : -1;
            Intent intent = new Intent(activity, SettingActivity.class);
            intent.putExtra("fragment", type);
            activity.startActivityWithTransition(intent, true);
        } else if ("/moreapp".equals(target)) {
            AppNavigator.openGames(activity);
        }
    }

    /**
     * An anonymous session cannot invite, so an intro link with id 95 is fed back through
     * openSchemaLink, which shows the intro popup and records its own tracking event. Otherwise,
     * no number opens the contact list in mode 25, and a number invites just that one person.
     */
    private void openInvite(ApplicationController application,
                            BaseSlidingFragmentActivity activity,
                            String number) {

        boolean isGlobalRegister = application.getAccountBusiness().isAnonymousLogin();
        if (isGlobalRegister) {
            openSchemaLink(activity, Uri.parse("halotel://intro?ref=95"), null, null);
            return;
        }
        if (TextUtils.isEmpty(number)) {
            AppNavigator.openContactList(activity, 25);
        } else {
            ArrayList<String> listNumber = new ArrayList<>();
            listNumber.add(number);
            InviteManager.getInstance().inviteFriends(application, activity, listNumber, true);
        }
    }

    /**
     * Builds the official-account thread through createOfficialThread and opens it. Id, name and
     * avatar are all required; if any is missing, the generic error toast shows. Used by
     * openofficial, and by official when ref is present.
     */
    private void openOfficial(ApplicationController application,
                               BaseSlidingFragmentActivity activity,
                               String shortIdNumber, String offocialName, String offcialAvatar) {
        if (TextUtils.isEmpty(shortIdNumber) ||
                TextUtils.isEmpty(offocialName) ||
                TextUtils.isEmpty(offcialAvatar)) {
            activity.showToast(R.string.e601_error_but_undefined);
        } else {
            ChatThread mCorrespondingThread =
                    application.getMessageBusiness().createOfficialThread(
                            shortIdNumber, offocialName, offcialAvatar, 0);
            AppNavigator.openThread(activity, mCorrespondingThread);
        }
    }

    /**
     * Opens the games list with id_game -1; the accumulate route opens the same screen with
     * id_game 1 under its own flag.
     */
    private void openGames(ApplicationController application,
                                    BaseSlidingFragmentActivity activity) {

        boolean isSupport = application.getValtelixBusiness().isEnableGame();
        if (isSupport) {
            Intent intent = new Intent(activity, ListGamesActivity.class);
            intent.putExtra("id_game", -1);
            activity.startActivityWithTransition(intent, true);
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * The QR screen opens only when the settings business enables QR scanning.
     */
    private void openQr(ApplicationController application, BaseSlidingFragmentActivity activity) {
        boolean isSupport = application.getValtelixBusiness().isEnableQrScan();
        if (isSupport) {
            AppNavigator.openQrCode(activity);
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * Plays a music link as if it were a feed item. A throw-away FeedModelOnMedia holds the
     * streaming URL and item fields, with countLike set to -1. It goes to FeedMediaClickHandler
     * together with a listener that acts on only two events: a link click opens that link as a
     * deep link, and a comment click opens the OnMedia screen in fragment 8 for this feed. Like,
     * share, user, hashtag and image clicks do nothing here.
     */
    private void playMusicFeed(BaseSlidingFragmentActivity activity,
                               ApplicationController application,
                               String streamingUrl,
                               String itemId, String itemName, String itemType) {

        Logger.logVerbose(TAG, "url: " + streamingUrl);

        FeedModelOnMedia feed = new FeedModelOnMedia();
        FeedContent content = new FeedContent();
        content.setUrl(streamingUrl);
        content.setItemType(itemType);
        content.setItemId(itemId);
        content.setItemName(itemName);
        content.setCountLike(-1L);
        feed.setFeedContent(content);

        FeedMediaClickHandler clickHandler = new FeedMediaClickHandler(activity);
        ConnectionFeedListener connectionListener = new ConnectionFeedListener() {

            @Override
            public void onClickLink(FeedModelOnMedia feed) {
                ListUtils.openDeepLink(application, activity, feed.getFeedContent().getLink());
            }

            @Override
            public void onClickLike(FeedModelOnMedia feed) {
            }

            @Override
            public void onClickComment(FeedModelOnMedia feed) {
                // The comment screen reads the current feed from the sticker business, so it is
                // stored there before the screen starts.
                application.getStickerBusiness().setCurrentFeed(feed);
                Intent intent = new Intent(activity, OnMediaActivityNew.class);
                intent.putExtra("type_fragment", 8);
                intent.putExtra("data", streamingUrl);
                intent.putExtra("feeds_data", feed);
                activity.startActivityWithTransition(intent, true);
            }

            @Override
            public void onClickShare(FeedModelOnMedia feed) {
            }

            @Override
            public void onClickUser(FeedModelOnMedia feed) {
            }

            @Override
            public void onClickHashtag(String url) {
            }

            @Override
            public void onClickImage(FeedModelOnMedia feed) {
            }
        };

        // When the handler reports item code 135 with an updated feed, playback continues through
        // playFeedItem with the same listener; other codes are ignored.
        clickHandler.handleMediaItemTap(feed, connectionListener, new ClickItemListener() {

            @Override
            public void onItemClick2(View v, Object item, int code) {
                if (code == 135) {
                    FeedModelOnMedia updatedFeed = (FeedModelOnMedia) item;
                    clickHandler.playFeedItem(updatedFeed, connectionListener);
                }
            }
        });
    }

    /**
     * Only forwards. A ref that ListUtils.openDeepLink accepts is opened; in every other case (no
     * Uri, no ref, or a refused ref) the not-supported toast shows.
     */
    private void openMelvaRex(ApplicationController application,
                             BaseSlidingFragmentActivity activity, Uri deepLinkUri) {
        if (deepLinkUri != null) {
            String refer = deepLinkUri.getQueryParameter("ref");
            if (!TextUtils.isEmpty(refer)
                    && ListUtils.openDeepLink(application, activity, refer)) {
                return;
            }
        }
        activity.showToast(R.string.e666_not_support_function);
    }

    /**
     * Tries the ref link first. Then, when music is enabled, it checks the singerid, topicid and
     * tophitid parameters in that order; the first one that parses to a positive number opens its
     * screen and returns. For singerid=abc with topicid=12, the singer id fails to parse and stays
     * 0, so topic 12 opens. If nothing qualifies, the method ends in the not-supported toast.
     */
    private void openMusicValtelix(ApplicationController application,
                                BaseSlidingFragmentActivity activity, Uri deepLinkUri) {
        if (deepLinkUri != null) {
            String refer = deepLinkUri.getQueryParameter("ref");
            if (!TextUtils.isEmpty(refer)
                    && ListUtils.openDeepLink(application, activity, refer)) {
                return;
            }
            if (application.getValtelixBusiness().isEnableMusicValtelix()) {
                String singerId = deepLinkUri.getQueryParameter("singerid");
                if (!TextUtils.isEmpty(singerId)) {
                    long id = 0L;
                    try {
                        id = Long.parseLong(singerId);
                    } catch (Exception e) {
                    }
                    if (id > 0L) {
                        Topic topic = new Topic();
                        topic.setSingerId(id);
                        activity.openSingerDetail(topic);
                        return;
                    }
                }
                String topicId = deepLinkUri.getQueryParameter("topicid");
                if (!TextUtils.isEmpty(topicId)) {
                    long id = 0L;
                    try {
                        id = Long.parseLong(topicId);
                    } catch (Exception e) {
                    }
                    if (id > 0L) {
                        Topic topic = new Topic();
                        topic.setId(id);
                        activity.openTopicDetail(topic);
                        return;
                    }
                }
                String tophitId = deepLinkUri.getQueryParameter("tophitid");
                if (!TextUtils.isEmpty(tophitId)) {
                    long id = 0L;
                    try {
                        id = Long.parseLong(tophitId);
                    } catch (Exception e) {
                    }
                    if (id > 0L) {
                        Topic topic = new Topic();
                        topic.setId(id);
                        activity.openTopHitDetail(topic);
                        return;
                    }
                }
            }
        }
        activity.showToast(R.string.e666_not_support_function);
    }

    /**
     * Fetches a song by id and plays it. Without an internet connection it stops with a toast
     * before any request is made. Both the success and error listeners hide the loading dialog. A
     * reply that is null or has no data counts as an error.
     */
    private void openMusicPlayer(BaseSlidingFragmentActivity activity, String id) {
        if (activity == null) {
            activity.showToast(R.string.e601_error_but_undefined);
            return;
        }
        if (!NetworkHelper.isConnectInternet(activity)) {
            activity.showToast(R.string.error_internet_disconnect);
            return;
        }
        activity.showLoadingDialog("", R.string.loading);
        ValtelixApi mValtelixApi = new ValtelixApi();
        Response.Listener<RestModel> listener = new Response.Listener<RestModel>() {
            @Override
            public void onResponse(RestModel response) {
                activity.hideLoadingDialog();
                if (response != null && response.getData() != null) {
                    AllModel allModel = response.getData();
                    activity.playMusicSong(allModel, false);
                } else {
                    activity.showToast(R.string.e601_error_but_undefined);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.hideLoadingDialog();
                activity.showToast(R.string.e601_error_but_undefined);
            }
        };
        mValtelixApi.getSongById(id, listener, errorListener);
    }

    /**
     * Opens the music tab screen on the page chosen by TYPE, without data.
     */
    private void openValtelixTab(BaseSlidingFragmentActivity activity, int type) {
        if (activity == null) {
            activity.showToast(R.string.e601_error_but_undefined);
            return;
        }
        Intent intent = new Intent(activity, TabValtelixActivity.class);
        intent.putExtra("TYPE", type);
        activity.startActivity(intent);
    }

    /**
     * Like openValtelixTab but adds DATA. The object is cast to Serializable, so callers must pass
     * a Serializable model, otherwise the cast throws ClassCastException before the screen starts.
     */
    private void openValtelixWithData(BaseSlidingFragmentActivity activity, int type, Object data) {
        if (activity == null) {
            activity.showToast(R.string.e601_error_but_undefined);
            return;
        }
        Intent intent = new Intent(activity, TabValtelixActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("DATA", (Serializable) data);
        activity.startActivity(intent);
    }

    /**
     * Wraps the text in a single text ChatMessage and shows the share dialog with share source 4.
     * A null text still produces the message, with null content.
     */
    private void shareForward(BaseSlidingFragmentActivity activity,
                              String message) {

        ArrayList<ChatMessage> listMsg = new ArrayList<>();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessageType(MessageEnums.MessageType.text);
        chatMessage.setContent(message);
        listMsg.add(chatMessage);
        ShareContentBusiness shareContentBusiness = new ShareContentBusiness(
                activity, listMsg, false);
        shareContentBusiness.setShareSource(4);
        shareContentBusiness.showMessagesShareDialog();
    }

    /**
     * An empty link is replaced with the download-link string resource, so the Facebook share
     * always carries a link; the type goes to the helper as its last argument.
     */
    private void shareFacebook(BaseSlidingFragmentActivity activity, String link, String type) {
        FacebookHelper facebookHelper = new FacebookHelper(activity);
        if (TextUtils.isEmpty(link)) {
            link = activity.getResources().getString(R.string.link_download_mocha);
        }
        facebookHelper.shareLinkWithConfigHashtag(activity, activity.getCallbackManager(), link, null, null, null, type);
    }

    /**
     * Opens contact selection in action mode 36 with the campaign id. Without an id nothing opens
     * and the not-supported toast shows.
     */
    private void openCampaign(BaseSlidingFragmentActivity activity, String campaignId) {
        if (!TextUtils.isEmpty(campaignId)) {
            Intent intent = new Intent(activity, ChooseContactActivity.class);
            intent.putExtra("action_type", 36);
            intent.putExtra("deeplink_campaign", campaignId);
            activity.startActivityWithTransition(intent, true);
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    private void openAccumulate(ApplicationController application, BaseSlidingFragmentActivity activity) {
        boolean isSupport = application.getValtelixBusiness().isEnableAccumulate();
        if (isSupport) {
            Intent intent = new Intent(activity, ListGamesActivity.class);
            intent.putExtra("id_game", 1);
            activity.startActivityWithTransition(intent, true);
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * Without a number, opens the user's own profile. With a number, a saved contact takes
     * priority over a stranger record for the same number; if neither exists, the invalid-user
     * toast shows.
     */
    private void openProfile(ApplicationController application, BaseSlidingFragmentActivity activity,
                             String phoneNumber) {

        if (TextUtils.isEmpty(phoneNumber)) {
            AppNavigator.openProfile(activity);
        } else {
            Contact contact = application.getContactBusiness().getContactFromPhoneNumber(phoneNumber);
            StrangerMusicInfo stranger = application.getDbBusiness().getStrangerByPhone(phoneNumber);
            if (contact != null) {
                openContactDetail(activity, contact, null);
            } else if (stranger != null) {
                openContactDetail(activity, null, stranger);
            } else {
                activity.showToast(R.string.e405_user_invalid);
            }
        }
    }

    /**
     * Builds the contact detail intent: type 1 with the number id for a contact, or type 3 with
     * name, phone and avatar for a stranger. Callers pass a non-null contact, or else a non-null
     * stranger.
     */
    private void openContactDetail(BaseSlidingFragmentActivity activity,
                                   Contact contact, StrangerMusicInfo stranger) {
        Intent intent = new Intent(activity, ContactDetailActivity.class);
        Bundle bundle = new Bundle();
        if (contact != null) {
            bundle.putInt("CONTACT_DETAIL_TYPE", 1);
            bundle.putString("number_id", contact.getNumberId());
        } else {
            bundle.putInt("CONTACT_DETAIL_TYPE", 3);
            bundle.putString("name", stranger.getName());
            bundle.putString("STRANGER_PHONE_NUMBER", stranger.getPhoneNumber());
            bundle.putString("lc_avatar", stranger.getAvatar());
        }
        intent.putExtras(bundle);
        activity.startActivityWithTransition(intent, true);
    }

    /**
     * Opens a one-to-one chat from a number in the link. The number is parsed against the
     * account's region and must be valid. It is then formatted as E164 and converted back to the
     * local jid form that threads use. An existing solo thread is used as it is. Otherwise a
     * thread is created only for a saved contact that is not this account and that either isReeng
     * or, when the account also passes isViettel, passes isViettel itself.
     */
    public void openChatByPhone(ApplicationController application, BaseSlidingFragmentActivity activity,
                                String phoneNumber) {

        Phonenumber.PhoneNumber phoneProtocol = PhoneNumberHelper.getInstance().parseNumber(
                application.getPhoneNumberUtil(), phoneNumber, application.getAccountBusiness().getRegionCode());
        if (PhoneNumberHelper.getInstance().isValidNumber(application.getPhoneNumberUtil(), phoneProtocol)) {
            String myNumber = application.getAccountBusiness().getJidNumber();
            boolean isViettel = application.getAccountBusiness().isViettel();
            String jidNumber = PhoneNumberHelper.getInstance().toLocalNumber(
                    application.getPhoneNumberUtil().format(phoneProtocol, PhoneNumberUtil.PhoneNumberFormat.E164));
            ChatThread thread = application.getMessageBusiness().findExistingSoloThread(jidNumber);
            if (thread == null) {
                Contact contact = application.getContactBusiness().getContactFromPhoneNumber(jidNumber);
                // && binds tighter than ||, so this reads as isReeng() or (contact isViettel() and
                // account isViettel); either side is enough.
                if (contact != null && !jidNumber.equals(myNumber)
                        && (contact.isReeng() || contact.isViettel() && isViettel)) {
                    thread = application.getMessageBusiness().findExistingOrCreateNewThread(jidNumber);
                }
            }
            // fall back to the number in its other numbering format
            if (thread == null) {
                // Only one alternative number is tried. When an old form of the number exists,
                // only that is checked; the new form is looked up only when there is no old form.
                // The same contact rules apply to whichever alternative is used.
                String oldNumber = RulesDialogFactory.getInstance(application).getOldNumber(jidNumber);
                if (oldNumber != null) {
                    Contact contact = application.getContactBusiness().getContactFromPhoneNumber(oldNumber);
                    if (contact != null && !oldNumber.equals(myNumber)
                            && (contact.isReeng() || contact.isViettel() && isViettel)) {
                        thread = application.getMessageBusiness().findExistingOrCreateNewThread(oldNumber);
                    }
                } else {
                    String newNumber = RulesDialogFactory.getInstance(application).getNewNumber(jidNumber);
                    if (newNumber != null) {
                        Contact contact = application.getContactBusiness().getContactFromPhoneNumber(newNumber);
                        if (contact != null && !newNumber.equals(myNumber)
                                && (contact.isReeng() || contact.isViettel() && isViettel)) {
                            thread = application.getMessageBusiness().findExistingOrCreateNewThread(newNumber);
                        }
                    }
                }
            }
            // Every path that ends without a thread shows the generic error, including a valid
            // number that belongs to no qualifying contact.
            if (thread == null) {
                activity.showToast(R.string.e601_error_but_undefined);
            } else {
                openThreadDetail(activity, thread.getId(), thread.getThreadType());
            }
        } else {
            activity.showToast(R.string.e601_error_but_undefined);
        }
    }

    /**
     * With call-out enabled, a src of "1" seen from inside CallHistoryDetailActivity refreshes
     * that screen in place instead of stacking another one on top; every other case opens call
     * history.
     */
    private void openCallDetail(ApplicationController application,
                                BaseSlidingFragmentActivity activity, String source) {
        boolean isSupport = application.getAccountBusiness().isEnableCallOut();
        if (isSupport) {
            if (activity instanceof CallHistoryDetailActivity
                    && "1".equals(source)) {
                ((CallHistoryDetailActivity) activity).refreshHistoryFragment();
            } else {
                AppNavigator.openCallHistory(activity);
            }
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * Opens settings fragment 18, with no feature check.
     */
    private void openNote(ApplicationController application, BaseSlidingFragmentActivity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        intent.putExtra("fragment", 18);
        activity.startActivityWithTransition(intent, true);
    }

    /**
     * The discover tracking event is sent only when the feature is enabled, just before OnMedia
     * opens with type 13.
     */
    private void openDiscover(ApplicationController application, BaseSlidingFragmentActivity activity) {
        boolean isSupport = application.getValtelixBusiness().isEnableDiscover();
        if (isSupport) {
            activity.trackingEventRes(R.string.ga_category_discover,
                    R.string.ga_action_open_discover,
                    R.string.ga_action_open_discover);
            AppNavigator.openOnMedia(activity, "", 13, 0, false);
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * Opens a survey page with the account's details attached. The JSON carries the phone number,
     * user name, gender and a 400-pixel avatar URL, and is URL-encoded into a "param" query
     * parameter. The puts share one try block, so the first put that throws is logged and the
     * remaining fields are skipped, leaving the page with a partial object.
     */
    public void openSurvey(ApplicationController application,
                           BaseSlidingFragmentActivity activity,
                           String link, String rotate,
                           String close, String currentOritentation,
                           boolean backConfirm) {

        if (TextUtils.isEmpty(link)) {
            activity.showToast(R.string.e601_error_but_undefined);
            return;
        }
        if (!NetworkHelper.isConnectInternet(application)) {
            activity.showToast(R.string.error_internet_disconnect);
            return;
        }

        AccountBusiness account = application.getAccountBusiness();
        JSONObject object = new JSONObject();
        String avatar = application.getGroupFacade().buildAvatarUrl(
                account.getLastChangeAvatar(), account.getJidNumber(), 400, account.getCurrentAccount().getAvatarVerify());
        try {
            object.put("phonenumber", account.getJidNumber());
            object.put("username", account.getUserName());
            object.put("sex", account.getCurrentAccount().getGender());
            object.put("avatar", avatar);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }

        // The separator depends on whether the link already has a query: a link with none gets
        // "?param=", and one already carrying "?a=1" gets "&param=". A malformed link leaves sb
        // empty, so it is treated as having no query and gets "?".
        String sb = "";
        URL tMParam;
        try {
            tMParam = new URL(link);
            sb = tMParam.getQuery();
        } catch (MalformedURLException e) {
            Logger.logErrorWithThrowable(TAG, "MalformedURLException", e);
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.isEmpty(sb)) {
            stringBuilder.append(link).append("?").append("param=").append(Uri.encode(object.toString()));
        } else {
            stringBuilder.append(link).append("&").append("param=").append(Uri.encode(object.toString()));
        }

        link = stringBuilder.toString();

        // backConfirm comes from the survey link; openSchemaLink defaults it to true.
        ListUtils.openWebView(application, activity,
                link, rotate, close, currentOritentation, backConfirm);
    }

    /**
     * Opens a web game with an account JSON in "param", like openSurvey but gated by the game
     * flag. The JSON holds the jid RSA-encrypted under "userid", plus the user name and gender,
     * with no avatar field. The web view is opened with backConfirm false.
     */
    private void openWebGame(ApplicationController application,
                             BaseSlidingFragmentActivity activity,
                             String link, String rotate, String close, String currentOritentation) {
        if (TextUtils.isEmpty(link)) {
            activity.showToast(R.string.e601_error_but_undefined);
            return;
        }
        if (!NetworkHelper.isConnectInternet(application)) {
            activity.showToast(R.string.error_internet_disconnect);
            return;
        }

        AccountBusiness account = application.getAccountBusiness();
        if (application.getValtelixBusiness().isEnableGame()) {
            JSONObject object = new JSONObject();
            application.getGroupFacade().buildAvatarUrl(
                    account.getLastChangeAvatar(), account.getJidNumber(), 400, account.getCurrentAccount().getAvatarVerify());
            try {
                object.put("userid", RSAEncrypt.getInstance(application).encrypt(application, account.getJidNumber()));
                object.put("username", account.getUserName());
                object.put("sex", account.getCurrentAccount().getGender());
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
            // Same "?" or "&" choice as openSurvey; a malformed link counts as having no query.
            StringBuilder stringBuilder = new StringBuilder();
            String query;
            try {
                query = new URL(link).getQuery();
            } catch (MalformedURLException e) {
                Logger.logErrorWithThrowable(TAG, "MalformedURLException", e);
                query = null;
            }
            if (TextUtils.isEmpty(query)) {
                stringBuilder.append(link).append("?param=").append(Uri.encode(object.toString()));
            } else {
                stringBuilder.append(link).append("&param=").append(Uri.encode(object.toString()));
            }
            ListUtils.openWebView(application, activity,
                    stringBuilder.toString(), rotate, close, currentOritentation, false);
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * Opens a web game with an encrypted "token" parameter instead of an account JSON. Unlike
     * openWebGame, there is no game feature check; only a link and a network connection are
     * required.
     */
    private void openWebGameV2(ApplicationController application,
                               BaseSlidingFragmentActivity activity,
                               String link, String rotate, String close, String currentOritentation) {
        if (TextUtils.isEmpty(link)) {
            activity.showToast(R.string.e601_error_but_undefined);
            return;
        }
        if (!NetworkHelper.isConnectInternet(application)) {
            activity.showToast(R.string.error_internet_disconnect);
            return;
        }
        AccountBusiness account = application.getAccountBusiness();
        String token = "";
        try {
            // The current time is formatted as yyyyMMddHHmmss, so each token carries the moment
            // the link was opened.
            String time = TimeHelper.formatTime(TimeHelper.getCurrentTime(), "yyyyMMddHHmmss");
            String msisdn = account.getJidNumber();
            // local number format joined with the request time, encrypted with the game's public key
            String data = (msisdn.startsWith("+255") ? msisdn.replace("+255", "0") : msisdn) + "&" + time;
            PublicKey key = RSAEncrypt.getPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCAK360gIaABUJ5c8gIQanlYHA+Yepf+xi/aplcrkvfjUNB6ifAYG1i68zVEqcvyPEsCdCG+huTDT+k6zfrg7mqJ2qgKXiGkxnYuO7cVvIfC4l6CwYNgKXQE3XexO7ORFB+G0t/x8B68YV1wyVYXgS19+o6LmP1e0qEvPrfjrBJ3QIDAQAB");
            // The data is encrypted with RSA using OAEP padding with SHA-1, which the receiving
            // side must also use. The bytes of the resulting string are then Base64-encoded.
            token = RSAEncrypt.getInstance(application).encryptWithKey(application, "RSA/ECB/OAEPWithSHA-1AndMGF1Padding", data, key);
            token = RSAEncrypt.encodeBase64(token.getBytes());
            new StringBuilder().append("token: ").append(token);
        } catch (Exception e) {
            // Any failure leaves the token empty, and the link still opens with an empty token
            // value.
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        StringBuilder stringBuilder = new StringBuilder();
        String query;
        try {
            query = new URL(link).getQuery();
        } catch (MalformedURLException e) {
            Logger.logErrorWithThrowable(TAG, "MalformedURLException", e);
            query = null;
        }
        if (TextUtils.isEmpty(query)) {
            stringBuilder.append(link).append("?token=").append(token);
        } else {
            stringBuilder.append(link).append("&token=").append(token);
        }
        ListUtils.openWebView(application, activity,
                stringBuilder.toString(), rotate, close, currentOritentation, false);
    }

    /**
     * Routes self-care links by path (action), with ref as id and the link's index parameter as
     * subAction. The whole tree requires the self-care flag, and paths other than those listed
     * below do nothing.
     */
    private void openSelfCare(ApplicationController application,
                              BaseSlidingFragmentActivity activity,
                              String action, String id, String subAction) {
        boolean isSupport = application.getValtelixBusiness().isEnableSelfCare();
        if (isSupport) {
            if (action.equals("/loyalty")) {
                openSelfCareTab(activity, 13, null);
            } else if (action.equals("/packages")) {
                // A packages link needs subAction. Without it, or with a value that is not a
                // number, the packages overview (type 30) opens.
                if (!TextUtils.isEmpty(subAction)) {
                    SelfCareApi mSelfCareApi = new SelfCareApi(activity);
                    // Without an id, subAction is a group position: the bundle list is loaded and
                    // handleServiceList checks that position. With an id, subAction is the group
                    // and id is the service inside it, and handleServiceItem checks both.
                    if (TextUtils.isEmpty(id)) {
                        int gPox;
                        try {
                            gPox = Integer.parseInt(subAction);
                        } catch (Exception e) {
                            e.printStackTrace();
                            openSelfCareTab(activity, 30, null);
                            return;
                        }
                        final int iPox = gPox;
                        activity.showLoadingDialog("", R.string.loading);
                        Response.Listener<RestSCService> listener = new Response.Listener<RestSCService>() {
                            @Override
                            public void onResponse(RestSCService response) {
                                handleServiceList(activity, iPox, response);
                            }
                        };
                        Response.ErrorListener errorListener = new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                onServiceFailed(activity, error);
                            }
                        };
                        mSelfCareApi.loadBundles(listener, errorListener);
                    } else {
                        int groupId;
                        int serviceId;
                        try {
                            groupId = Integer.parseInt(subAction);
                            serviceId = Integer.parseInt(id);
                        } catch (Exception e) {
                            e.printStackTrace();
                            openSelfCareTab(activity, 30, null);
                            return;
                        }
                        final int iServiceId = serviceId;
                        final int iGroupId = groupId;
                        activity.showLoadingDialog("", R.string.loading);
                        Response.Listener<RestSCService> listener = new Response.Listener<RestSCService>() {
                            @Override
                            public void onResponse(RestSCService response) {
                                handleServiceItem(activity, iGroupId, iServiceId, response);
                            }
                        };
                        Response.ErrorListener errorListener = new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                onServiceSubFailed(activity, error);
                            }
                        };
                        mSelfCareApi.loadBundles(listener, errorListener);
                    }
                } else {
                    openSelfCareTab(activity, 30, null);
                }
            } else if (action.equals("/vas")) {
                // A vas link without an id opens the vas list (type 10, SCBundle(0)). A numeric id
                // is looked up among the registered bundles, and a non-numeric id falls back to
                // the same list.
                if (TextUtils.isEmpty(id)) {
                    openSelfCareTab(activity, 10, new SCBundle(0));
                } else {
                    int vasId;
                    try {
                        vasId = Integer.parseInt(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                        openSelfCareTab(activity, 10, new SCBundle(0));
                        return;
                    }
                    SelfCareApi mSelfCareApi = new SelfCareApi(activity);
                    final int iVasId = vasId;
                    activity.showLoadingDialog("", R.string.loading);
                    Response.Listener<RestSCVas> listener = new Response.Listener<RestSCVas>() {
                        @Override
                        public void onResponse(RestSCVas response) {
                            handleVasList(activity, iVasId, response);
                        }
                    };
                    Response.ErrorListener errorListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            onVasFailed(activity, error);
                        }
                    };
                    mSelfCareApi.loadRegisteredBundles(listener, errorListener);
                }
            } else if (action.equals("/myshare")) {
                openSelfCareTab(activity, 14, null);
            } else if (action.equals("/mycredit")) {
                openSelfCareTab(activity, 16, new SCBundle(1));
            } else if (action.equals("/charginghistory")) {
                openSelfCareTab(activity, 2, new SCBundle(1));
            } else if (action.equals("/findstores")) {
                openSelfCareTab(activity, 6, null);
            } else if ("/chargehistory".equals(action)) {
                openSelfCareTab(activity, 24, new SCBundle(1));
            } else if ("/redeempoints".equals(action)) {
                // id picks the exchange kind: 1 and 2 pass through; anything else, including a
                // missing or non-numeric id, becomes 5. Every start passes 0 as the last value.
                int telecomType = 0;
                try {
                    telecomType = Integer.parseInt(id);
                } catch (Exception e) {
                }
                switch (telecomType) {
                    case 1:
                        SCTelecomExchangeActivity.start(activity, 1, 0L);
                        break;
                    case 2:
                        SCTelecomExchangeActivity.start(activity, 2, 0L);
                        break;
                    default:
                        SCTelecomExchangeActivity.start(activity, 5, 0L);
                        break;
                }
            } else if ("/historyredeem".equals(action)) {
                SCHistoryTransactionActivity.start(activity);
            } else if ("/luckycode".equals(action)) {
                SCLuckyCodeActivity.start(activity, 0L);
            }
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * Hides the loading dialog, then opens the packages group at position (type 32) when the
     * loaded list has that index, and the packages overview (type 30) otherwise. The loop only
     * checks that 0 <= position < size: with three groups, position 2 opens type 32 with 2, while
     * position 5 or -1 opens type 30.
     */
    private void handleServiceList(BaseSlidingFragmentActivity activity, int position, RestSCService service) {
        activity.hideLoadingDialog();
        if (service != null) {
            if (service.getData().size() > 0) {
                boolean found = false;
                for (int i = 0; i < service.getData().size(); i++) {
                    if (position == i) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    openSelfCareTab(activity, 32, position);
                    return;
                }
                openSelfCareTab(activity, 30, null);
                return;
            }
            openSelfCareTab(activity, 30, null);
        } else {
            openSelfCareTab(activity, 30, null);
        }
    }

    /**
     * Any load error falls back to the packages overview after the loading dialog is hidden.
     */
    private void onServiceFailed(BaseSlidingFragmentActivity activity, VolleyError error) {
        activity.hideLoadingDialog();
        openSelfCareTab(activity, 30, null);
    }

    /**
     * Checks the service against the loaded bundles. The group must lie below the list size and
     * hold at least one service. If the service id is found in that group, service detail (type
     * 20) opens with SCBundle(1, group, service); if not, the group page (type 32) opens. An empty
     * reply, a group past the end, or a group without services gives the overview (type 30).
     */
    private void handleServiceItem(BaseSlidingFragmentActivity activity, int groupPosition, int serviceId,
                                   RestSCService service) {
        activity.hideLoadingDialog();
        if (service != null) {
            if (service.getData().size() > 0) {
                if (groupPosition < service.getData().size()
                        && service.getData().get(groupPosition).getServices().size() > 0) {
                    Iterator<SCVasModel> iterator = service.getData().get(groupPosition)
                            .getServices().iterator();
                    boolean found = false;
                    while (iterator.hasNext()) {
                        if (iterator.next().getId() == serviceId) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        openSelfCareTab(activity, 20, new SCBundle(1, groupPosition, serviceId));
                        return;
                    }
                    openSelfCareTab(activity, 32, groupPosition);
                    return;
                }
                openSelfCareTab(activity, 30, null);
            } else {
                openSelfCareTab(activity, 30, null);
            }
        } else {
            openSelfCareTab(activity, 30, null);
        }
    }

    /**
     * The error fallback for the service-item request, the same as onServiceFailed.
     */
    private void onServiceSubFailed(BaseSlidingFragmentActivity activity, VolleyError error) {
        activity.hideLoadingDialog();
        openSelfCareTab(activity, 30, null);
    }

    /**
     * Opens the vas item (type 5, with the id as data) when the registered list contains that id.
     * Otherwise, and for an empty or null reply, it opens the vas list (type 10, SCBundle(0)). The
     * int id is boxed to an Integer, which satisfies the Serializable cast in openSelfCareTab.
     */
    private void handleVasList(BaseSlidingFragmentActivity activity, int vasId, RestSCVas vas) {
        activity.hideLoadingDialog();
        if (vas != null) {
            if (vas.getData().size() > 0) {
                Iterator<SCVasModel> iterator = vas.getData().iterator();
                boolean found = false;
                while (iterator.hasNext()) {
                    if (iterator.next().getId() == vasId) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    openSelfCareTab(activity, 5, vasId);
                    return;
                }
                openSelfCareTab(activity, 10, new SCBundle(0));
                return;
            }
            openSelfCareTab(activity, 10, new SCBundle(0));
        } else {
            openSelfCareTab(activity, 10, new SCBundle(0));
        }
    }

    /**
     * A failed request opens the vas list, the same fallback as a missing id.
     */
    private void onVasFailed(BaseSlidingFragmentActivity activity, VolleyError error) {
        activity.hideLoadingDialog();
        openSelfCareTab(activity, 10, new SCBundle(0));
    }

    /**
     * Finds the sub-tab index of the category whose id matches. No match, or a null id, keeps
     * index 0, the first category. With categories A, B, C and id "C", the index is 2. The video
     * tab then opens at that index: in HomeActivity when video is active on the home bar, or in
     * ModuleActivity with POSITION 2 when it is only visible.
     */
    private void openVideoSubTab(ApplicationController application,
                                 BaseSlidingFragmentActivity activity, ArrayList listCategory, String id) {
        int index = 0;
        for (int i = 0; i < listCategory.size(); i++) {
            if (id != null && id.equals(((Category) listCategory.get(i)).getId())) {
                index = i;
                break;
            }
        }
        Logger.logVerbose(TAG, "------------openTabVideoFromIdSubTab: " + id + " index: " + index);
        HomeTabManager.TabType tabVideo = HomeTabManager.TabType.tab_video;
        if (HomeTabManager.isTabVisible(tabVideo, application)) {
            if (HomeTabManager.getInstance(application).isTabActive(tabVideo, "")) {
                handleOtherTab(activity, tabVideo, "", index);
            } else {
                startModuleTab(activity, tabVideo, "", index);
            }
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * Upload needs the video feature and a VIP account. If the video actions already know a
     * channel, upload opens straight away. Otherwise the channel is fetched, and an empty answer
     * leads to channel creation instead of upload. If the video actions object is missing, the
     * method returns without a message.
     */
    private void openUploadVideo(final ApplicationController application, final BaseSlidingFragmentActivity activity) {
        if (!application.getValtelixBusiness().isEnableVideo() || !application.getAccountBusiness().isVip()) {
            activity.showToast(R.string.e666_not_support_function);
            return;
        }
        final VideoActions actions = application.getPushFacade().getUtils();
        if (actions == null) {
            return;
        }
        Channel myChannel = actions.getMyChannel();
        if (myChannel != null && !TextUtils.isEmpty(myChannel.getId())) {
            actions.openUploadVideo(activity);
        } else {
            activity.showLoadingDialog("", R.string.loading);
            application.getPushFacade().getService().getMyChannel(new ChannelActionListener() {
                @Override
                public void onChannelSelected(Channel obj) {
                    if (obj == null || TextUtils.isEmpty(obj.getId())) {
                        actions.openCreateChannel(activity);
                    } else {
                        actions.openUploadVideo(activity);
                    }
                }

                @Override
                public void onCancel() {
                    activity.hideLoadingDialog();
                }

                @Override
                public void onKeywordChanged(String keyword) {
                    activity.showToast(R.string.e601_error_but_undefined);
                }
            });
        }
    }

    /**
     * Opens a video channel under the same video and VIP gate as upload. No id means the user's
     * own channel: the known one, else a fetched one, else the create-channel screen. With an id,
     * that channel is fetched, and a null result shows the generic error.
     */
    public void openChannel(final ApplicationController application, final BaseSlidingFragmentActivity activity, String id) {
        if (application.getValtelixBusiness().isEnableVideo() && application.getAccountBusiness().isVip()) {
            final VideoActions actions = application.getPushFacade().getUtils();
            if (actions == null) {
                return;
            }
            ChannelApi channelApi = application.getPushFacade().getService();
            if (TextUtils.isEmpty(id)) {
                Channel myChannel = actions.getMyChannel();
                if (myChannel != null && !TextUtils.isEmpty(myChannel.getId())) {
                    actions.openChannelDetail(activity, myChannel);
                } else {
                    activity.showLoadingDialog("", R.string.loading);
                    channelApi.getMyChannel(new ChannelActionListener() {
                        @Override
                        public void onChannelSelected(Channel obj) {
                            if (obj != null && !TextUtils.isEmpty(obj.getId())) {
                                actions.openChannelDetail(activity, obj);
                            } else {
                                actions.openCreateChannel(activity);
                            }
                        }

                        @Override
                        public void onKeywordChanged(String keyword) {
                            activity.showToast(R.string.e601_error_but_undefined);
                        }

                        @Override
                        public void onCancel() {
                            activity.hideLoadingDialog();
                        }
                    });
                }
            } else {
                activity.showLoadingDialog("", R.string.loading);
                channelApi.getChannelInfo(id, new ChannelActionListener() {
                    @Override
                    public void onChannelSelected(Channel obj) {
                        if (obj != null) {
                            actions.openChannelDetail(activity, obj);
                        } else {
                            activity.showToast(R.string.e601_error_but_undefined);
                        }
                    }

                    @Override
                    public void onKeywordChanged(String keyword) {
                        activity.showToast(R.string.e601_error_but_undefined);
                    }

                    @Override
                    public void onCancel() {
                        activity.hideLoadingDialog();
                    }
                });
            }
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * Offers VIP registration. The account must pass both isViettel and isVip and must not be
     * registered already; each failed check shows its own toast. The dialog title and text come
     * from the VIP info. Only a confirm with menu id 219 sends the VIP command, with its confirm
     * message, through BackendReporter under source "deep_link".
     */
    public void openRegisterVip(final ApplicationController application, final BaseSlidingFragmentActivity activity) {
        boolean isViettel = application.getAccountBusiness().isViettel();
        boolean isMochaVip = application.getAccountBusiness().isVip();
        if (!isViettel || !isMochaVip) {
            activity.showToast(R.string.package_for_viettel);
            return;
        }
        boolean isRegisterVip = application.getAccountBusiness().isRegisterVip();
        if (isRegisterVip) {
            activity.showToast(R.string.package_registed);
            return;
        }
        Resources mRes = application.getResources();
        final String textOk = mRes.getString(R.string.register);
        final String textCancel = mRes.getString(R.string.cancel);
        final String title = application.getValtelixBusiness().getVipInfo().getTitle();
        final String desc = application.getValtelixBusiness().getVipInfo().getMessage();
        DialogManager.getInstance().showConfirmDialog(activity, title, desc, textOk,
                textCancel, new ClickItemListener() {
                    @Override
                    public void onItemClick2(View v, Object object, int menuId) {
                        if (menuId == 219) {
                            BackendReporter.confirmAndSend(application, activity,
                                    application.getValtelixBusiness().getVipInfo().getConfirmMessage(),
                                    application.getValtelixBusiness().getVipInfo().getCommand(), "deep_link");
                        }
                    }
                }, null, 219);
    }

    /**
     * The func query parameter becomes the host of a new link with the app's scheme and no query.
     * The three web view funcs require a non-anonymous session, otherwise the login dialog shows;
     * all other funcs open directly. A missing func produces the host "null", which openSchemaLink
     * answers with the not-supported toast for a valid account.
     */
    public void openFuncLink(BaseSlidingFragmentActivity activity, Uri uri) {
        String func = uri.getQueryParameter("func");
        String param = uri.getQueryParameter("param");
        String schema = "halotel://" + func;
        if (!TextUtils.isEmpty(schema)) {
            Uri finalUri = Uri.parse(schema);
            if(func != null && (func.equals("webviewmyunitel") || func.equals("webviewumoney") || func.equals("webviewupoint"))){
                if(!ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()){
                    getInstance().openSchemaLink(activity, finalUri, null, null);
                }else {
                    activity.showDialogLogin();
                }
            }else{
                getInstance().openSchemaLink(activity, finalUri, null, null);
            }
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * id is Base64 text of the OnMedia row id. It is decoded as UTF-8 and opened in fragment 9
     * with the preview shown. A decode failure is logged, and the screen still opens with an empty
     * row id.
     */
    private void openOnMediaRow(BaseSlidingFragmentActivity activity, String id) {
        Logger.logVerbose(TAG, "rowIdBase64: " + id);
        String rowId = "";
        try {
            byte[] data = Base64.decode(id, Base64.DEFAULT);
            rowId = new String(data, "UTF-8");
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        Logger.logVerbose(TAG, "rowId: " + rowId);
        Intent intent = new Intent(activity, OnMediaActivityNew.class);
        intent.putExtra("type_fragment", 9);
        intent.putExtra("show_preview", true);
        intent.putExtra("row_id", rowId);
        activity.startActivityWithTransition(intent, true);
    }

    /**
     * Opens the URL in ref as an OnMedia preview in fragment 9. A stub FeedContent holding only
     * the URL and a like count of -1 is passed along, with get_detail_url set and feed_type 6.
     */
    private void openOnMediaUrl(BaseSlidingFragmentActivity activity, String id) {
        Logger.logVerbose(TAG, "ref: " + id);
        FeedModelOnMedia feed = new FeedModelOnMedia();
        FeedContent content = new FeedContent();
        content.setUrl(id);
        content.setCountLike(-1L);
        feed.setFeedContent(content);
        Intent intent = new Intent(activity, OnMediaActivityNew.class);
        intent.putExtra("type_fragment", 9);
        intent.putExtra("show_preview", true);
        intent.putExtra("data", id);
        intent.putExtra("content_data", content);
        intent.putExtra("get_detail_url", true);
        intent.putExtra("feed_type", 6);
        activity.startActivityWithTransition(intent, true);
    }

    /**
     * An anonymous session gets the intro popup with id 91 instead of the game.
     */
    private void openGameLive(ApplicationController application, BaseSlidingFragmentActivity activity, String id) {
        boolean isGlobalRegister = application.getAccountBusiness().isAnonymousLogin();
        if (isGlobalRegister) {
            openSchemaLink(activity, Uri.parse("halotel://intro?ref=91"), null, null);
        } else {
            GameLiveActivity.open(activity, id);
        }
    }

    /**
     * Same anonymous intro as game live. Otherwise the quiz opens only for a valid account; an
     * invalid account gets no message.
     */
    private void openGameIq(ApplicationController application, BaseSlidingFragmentActivity activity, String id) {
        boolean isGlobalRegister = application.getAccountBusiness().isAnonymousLogin();
        if (isGlobalRegister) {
            openSchemaLink(activity, Uri.parse("halotel://intro?ref=91"), null, null);
        } else {
            boolean isSupport = application.getAccountBusiness().isValidAccount();
            if (isSupport) {
                ViettelIQActivity.launch(activity, id);
            }
        }
    }

    /**
     * Asks the backend for a game token, then opens the game with it. The request is signed:
     * security is an HMAC keyed with the account token over msisdn, client type, revision,
     * language, token and timestamp, joined without separators. On a code 200 reply,
     * data.tokenGame is appended to the link as "?token=". Any other code, an unparsable reply or
     * a missing data object shows the internal-error toast. Both the success and failure callbacks
     * hide the loading dialog.
     */
    private void openWebGameToken(ApplicationController application, BaseSlidingFragmentActivity activity, String link) {
        activity.showLoadingDialogMessage("", activity.getString(R.string.loading));
        AccountBusiness account = application.getAccountBusiness();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String msisdn = account.getJidNumber();
        String clientType = "Android";
        String revision = AppConstants.REVISION;
        String languageCode = account.getCurrentLanguage();
        String generateSecurity = msisdn + clientType + revision + languageCode + account.getToken() + timestamp;
        String security = SecurityUtils.encryptHmac(application, generateSecurity, account.getToken());
        String url = DomainConfig.getInstance(application).getFileDomain() + "/ReengBackendBiz/intergame/genToken";
        HttpRequest.Builder builder = HttpRequest.post(url);
        builder.putParameter("msisdn", msisdn);
        builder.putParameter("languageCode", languageCode);
        builder.putParameter("clientType", clientType);
        builder.putParameter("revision", revision);
        builder.putParameter("timestamp", timestamp);
        builder.putParameter("security", security);
        builder.putParameter("link", link);
        // The mocha-api header is sent with an empty value.
        builder.putHeader("mocha-api", "");
        builder.withCallBack(new HttpCallback() {
            @Override
            public void onFailure(String message) {
                activity.hideLoadingDialog();
                ToastHelper.showToast(activity, activity.getString(R.string.e500_internal_server_error));
            }

            @Override
            public void onSuccess(String result) {
                activity.hideLoadingDialog();
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.optInt("code");
                    if (code == 200) {
                        JSONObject data = json.optJSONObject("data");
                        String tokenGame = data.optString("tokenGame");
                        String auth = link + "?token=" + tokenGame;
                        ListUtils.openWebView(application, activity, auth, "0", "", "", false);
                    } else {
                        ToastHelper.showToast(activity, activity.getString(R.string.e500_internal_server_error));
                    }
                } catch (Exception e) {
                    ToastHelper.showToast(activity, activity.getString(R.string.e500_internal_server_error));
                }
            }

            @Override
            public void onCompleted() {

            }
        });
        builder.execute();

    }

    /**
     * Shake opens only when the settings business enables it.
     */
    private void openShake(ApplicationController application, BaseSlidingFragmentActivity activity) {
        boolean isSupport = application.getValtelixBusiness().isEnableShake();
        if (isSupport) {
            AppNavigator.openShakeGame(activity);
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * Opens guest books. No phone and no name opens the list, while a name without a phone is
     * refused. With a phone, a saved contact's name replaces the given one; with no contact and no
     * name, the formatted number is used as the name.
     */
    private void openLuuBut(ApplicationController application, BaseSlidingFragmentActivity activity, String phone, String name, String avatar) {
        if (application.getValtelixBusiness().isEnableGuestBook()) {
            if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(name)) {
                GuestBookManager.getInstance(application).openBookList(activity);
            } else if (TextUtils.isEmpty(phone)) {
                activity.showToast(R.string.e666_not_support_function);
            } else {
                Contact contact = application.getContactBusiness().getContactFromPhoneNumber(phone);
                if (contact != null) {
                    name = contact.getName();
                } else if (TextUtils.isEmpty(name)) {
                    name = ListUtils.getFormatNumber(phone);
                }
                GuestBookManager.getInstance(application).openGuestBookWithFragment(activity, phone, name);
            }
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * Opens the user's own guest books, under the same guest-book flag.
     */
    private void openThiLuuBut(ApplicationController application, BaseSlidingFragmentActivity activity) {
        if (application.getValtelixBusiness().isEnableGuestBook()) {
            GuestBookManager.getInstance(application).openMyBooks(activity);
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /** Opens a link with no service context: deep links in the app, web links in the web view. */
    public void openLink(BaseSlidingFragmentActivity activity, String url) {
        openUrl(activity, url);
    }

    /**
     * Accepts only links with the app's own scheme. Unlike openUrl it has no tap throttle and
     * refuses the other schemes openUrl handles. serviceType and chatMsg are passed to
     * openSchemaLink, where only the fb and forwardmessage hosts read them.
     */
    public void openLink(BaseSlidingFragmentActivity activity, String url, String serviceType,
                         ChatMessage chatMsg) {
        if (TextUtils.isEmpty(url)) {
            activity.showToast(R.string.e601_error_but_undefined);
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri != null && "halotel".equals(uri.getScheme())) {
            openSchemaLink(activity, uri, serviceType, chatMsg);
        } else {
            activity.showToast(R.string.e601_error_but_undefined);
        }
    }

    /**
     * Opens the loyalty tab in the running HomeActivity, or restarts HomeActivity as a fresh task
     * on tab_vuna_pointi, when the account enables loyalty.
     */
    private void openLoyalty(ApplicationController application,
                              BaseSlidingFragmentActivity activity) {
        boolean isSupport = application.getAccountBusiness().isEnableLoyalty();
        if (isSupport) {
            if (activity instanceof HomeActivity) {
                HomeActivity homeActivity = (HomeActivity) activity;
                homeActivity.openLoyaltyTab();
            } else {
                Intent i = new Intent(activity, HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("HOME_TAB_ENUM", HomeTabManager.TabType.tab_vuna_pointi.name());
                i.putExtras(bundle);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(i);
            }
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * openUrl with messages turned on; the aliases near the end of the class all lead here or to
     * openUrl with showMsg true.
     */
    public boolean openHaloLink(BaseSlidingFragmentActivity activity, String url) {
        return openUrl(activity, url, true);
    }

    /**
     * Entry point for text links; returns whether the link was handed to a handler. A call within
     * 1000 ms of the last accepted one returns false with no message, even when showMsg is true,
     * and does not move the window. Calls at 0 ms and 600 ms give one open, and a call at 1200 ms
     * is accepted again. The time is stored before the empty check, so an empty link also restarts
     * the window.
     */
    public boolean openUrl(BaseSlidingFragmentActivity activity, String urlLink, boolean showMsg) {
        // ignore repeated taps within one second
        if (System.currentTimeMillis() - lastClickTime < 1000L) {
            return false;
        }

        lastClickTime = System.currentTimeMillis();

        if (TextUtils.isEmpty(urlLink)) {
            if (showMsg) {
                activity.showToast(R.string.e601_error_but_undefined);
            }
            return false;
        }

        Uri deepLinkUri = Uri.parse(urlLink);
        String scheme = (deepLinkUri == null ? "" : deepLinkUri.getScheme());

        // The first and third schemes go through openSchemaLink, while "melrotor" links leave the
        // app through openMelroTorLink. Scheme matching is case-sensitive.
        if ("halotel".equals(scheme)) {
            openSchemaLink(activity, deepLinkUri, null, null);
            return true;
        } else if ("melrotor".equals(scheme)) {
            openMelroTorLink(activity, deepLinkUri);
            return true;
        } else if ("mcinsider".equals(scheme)) {
            openSchemaLink(activity, deepLinkUri, null, null);
            return true;
        }

        if (showMsg) {
            activity.showToast(R.string.e601_error_but_undefined);
        }
        return false;
    }

    /**
     * Hands the link to an external app. If a package name is configured and that app is not
     * installed, its store page opens instead. With no configured name, the view intent is tried
     * anyway, and a start failure, such as no app handling the link, is only printed.
     */
    private void openMelroTorLink(BaseSlidingFragmentActivity activity, Uri deepLinkUri) {
        if (activity != null && deepLinkUri != null) {
            String packageName = ApplicationController.getInstance().getValtelixBusiness()
                    .getConfigFromKey("android.melrotor.package.name");
            if (!TextUtils.isEmpty(packageName) && !DimenUtils.isAppInstalled(activity, packageName)) {
                AppNavigator.openPlayStore(activity, packageName);
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(deepLinkUri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the sticker screen. A collection id that parses and is known locally is passed with
     * its update flag; an unknown id, or one that parses to the default 0, opens it with id 0 and
     * no update.
     */
    private void openSticker(ApplicationController application, BaseSlidingFragmentActivity activity,
                             String id) {

        Intent intent = new Intent(activity, StickerActivity.class);
        StickerCollection stickerCollection = application.getMainBusiness()
                .getCollectionByServerId(TextHelper.parseLong(id, 0L));
        if (stickerCollection != null) {
            intent.putExtra("sticker_collection_id",
                    stickerCollection.getServerId());
            intent.putExtra("update_sticker",
                    stickerCollection.isUpdateCollection());
        } else {
            intent.putExtra("sticker_collection_id", 0);
            intent.putExtra("update_sticker", false);
        }
        activity.startActivity(intent);
    }

    private void openShortDrama(BaseSlidingFragmentActivity activity) {
        if (activity == null) {
            activity.showToast(R.string.e601_error_but_undefined);
            return;
        }
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /**
     * Opens a category list from its id. categoryId is non-empty here, so parsing starts from -1,
     * and an id that fails to parse or is not positive returns without opening anything. type
     * defaults to 0 when it is missing or not numeric.
     */
    private void openCategoryDetail(Activity activity, String categoryId, String title, String type) {
        if (activity != null && !TextUtils.isEmpty(categoryId)) {
            long id;
            if (categoryId != null) {
                id = -1L;
                try {
                    id = Long.parseLong(categoryId);
                } catch (Exception e) {
                }
            } else {
                id = 0L;
            }
            if (id <= 0L) {
                return;
            }
            int typeValue = 0;
            if (type != null) {
                try {
                    typeValue = Integer.parseInt(type);
                } catch (Exception e) {
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("_key_type", typeValue);
            bundle.putLong("_key_id", id);
            bundle.putString("_key_title", title);
            ActivityUtils.startActivity(bundle, CategoryActivity.class);
        }
    }

    /**
     * Inside MainActivity the tab is switched directly; from any other activity, MainActivity
     * starts with _key_index 12.
     */
    private void openMainList(Activity activity) {
        if (activity == null) return;
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).openTabOneType2();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("_key_index", 12);
            ActivityUtils.startActivity(bundle, MainActivity.class);
        }
    }

    /**
     * Same pattern as openMainList, with _key_index 13; static, so it needs no router instance.
     */
    public static void openReward(Activity activity) {
        if (activity == null) return;
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).openTabOneType3();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("_key_index", 13);
            ActivityUtils.startActivity(bundle, MainActivity.class);
        }
    }

    /**
     * An anonymous session gets the login dialog. Otherwise saving opens only when both the
     * settings flag and the account flag allow it.
     */
    private void openSaving(BaseSlidingFragmentActivity activity) {
        if (activity == null) {
            return;
        }
        if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
            activity.showDialogLogin();
        } else if (ApplicationController.getInstance().getValtelixBusiness().isEnableSaving()
                && ApplicationController.getInstance().getAccountBusiness().isEnableSaving()) {
            AppNavigator.openSaving(activity);
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * Same pattern as openMainList, with _key_index 11.
     */
    private static void openForYou(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).openTabOneWithDelay();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("_key_index", 11);
            ActivityUtils.startActivity(bundle, MainActivity.class);
        }
    }

    /**
     * Opens a film's detail screen. filmId must parse to a positive number, or nothing opens. A
     * positive chapterId sets the starting chapter; a missing, non-numeric or non-positive one
     * leaves it unset. The url is stored as the film's detail URL.
     */
    private void openHaloMovie(Activity activity, String url, String movieId, String episode) {
        if (activity != null && !TextUtils.isEmpty(movieId)) {
            long filmId = -1L;
            try {
                filmId = Long.parseLong(movieId);
            } catch (Exception e) {
            }
            if (filmId <= 0L) {
                return;
            }
            long chapterId;
            if (episode != null) {
                try {
                    chapterId = Long.parseLong(episode);
                } catch (Exception e) {
                    chapterId = 0L;
                }
            } else {
                chapterId = 0L;
            }
            MovieDetailModel movieDetailModel = new MovieDetailModel();
            MovieInfo movieInfo = new MovieInfo();
            movieInfo.setFilmId(filmId);
            movieInfo.setUrlDetail(url);
            movieDetailModel.setFilmInfo(movieInfo);
            if (chapterId > 0L) {
                ChapterModel chapterModel = new ChapterModel();
                chapterModel.setVideoId(chapterId);
                movieDetailModel.setChapterStart(chapterModel);
            }
            AppUtils2.INSTANCE.openMovieDetail(activity, movieDetailModel);
        }
    }

    /**
     * Same parsing as openHaloMovie, but opens the player directly with the DeepLink route and no
     * detail URL. The film and player hosts both end here.
     */
    private void openMovieDetail(Activity activity, String movieId, String episode) {
        if (activity != null && !TextUtils.isEmpty(movieId)) {
            long filmId = -1L;
            try {
                filmId = Long.parseLong(movieId);
            } catch (Exception e) {
            }
            if (filmId <= 0L) {
                return;
            }
            long chapterId;
            if (episode != null) {
                try {
                    chapterId = Long.parseLong(episode);
                } catch (Exception e) {
                    chapterId = 0L;
                }
            } else {
                chapterId = 0L;
            }
            MovieDetailModel movieDetailModel = new MovieDetailModel();
            MovieInfo movieInfo = new MovieInfo();
            movieInfo.setFilmId(filmId);
            movieDetailModel.setFilmInfo(movieInfo);
            if (chapterId > 0L) {
                ChapterModel chapterModel = new ChapterModel();
                chapterModel.setVideoId(chapterId);
                movieDetailModel.setChapterStart(chapterModel);
            }
            AppUtils2.INSTANCE.openPlayerDetail(activity, movieDetailModel, ScreenRoute.DeepLink, false);
        }
    }

    /**
     * Opens TabSelfCareActivity on page TYPE. DATA may be null; otherwise it must be Serializable
     * for the cast to succeed. A null activity opens nothing.
     */
    private void openSelfCareTab(BaseSlidingFragmentActivity activity, int type, Object data) {
        if (activity != null) {
            Intent intent = new Intent(activity, TabSelfCareActivity.class);
            intent.putExtra("TYPE", type);
            intent.putExtra("DATA", (Serializable) data);
            activity.startActivity(intent);
        }
    }

    private void openTabSetup(BaseSlidingFragmentActivity activity) {
        AppNavigator.openSetting(activity, 20);
    }

    /**
     * Opens a web link. A formatted link on one particular domain goes to that domain's own app
     * through its custom scheme when the app is installed, started as a new task. If that start
     * throws, and for every other link, the in-app web view opens instead.
     */
    private void openBrowser(BaseSlidingFragmentActivity activity, String url) {

        if (TextUtils.isEmpty(url)) {
            activity.showToast(R.string.e601_error_but_undefined);
        } else {
            url = ListUtils.formatUrl(url);
            if (url.contains("valtelix.vn") && DimenUtils.isAppInstalled(activity, "com.vttm.valtelix")) {
                Logger.logVerbose(TAG, "URL: " + url);
                try {
                    Uri uriScheme = Uri.parse("valtelix://url?target=" + url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uriScheme);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    return;
                } catch (Exception anfe) {
                }
            }
            AppNavigator.openWebView(activity, url);
        }
    }

    /**
     * Asks the user to confirm a package register or cancel. The title depends on isPkgRegister,
     * and the message is the link's content parameter. The package code is acted on only in
     * PackageConfirmListener, when the user confirms.
     */
    private void confirmPackage(ApplicationController application, BaseSlidingFragmentActivity activity, String pkgCode, String content, boolean isPkgRegister) {
        Resources res = activity.getResources();
        ConfirmDialog dialog = new ConfirmDialog(activity, true);
        if (isPkgRegister) {
            dialog.setTitle(R.string.title_confirm_register_pkg_avno);
        } else {
            dialog.setTitle(R.string.title_confirm_cancel_pkg_avno);

        }
        dialog.setMessageText(content);
        dialog.setPositiveText(res.getString(R.string.ok));
        dialog.setNegativeText(res.getString(R.string.cancel));
        dialog.setPositiveListener(new PackageConfirmListener(this, activity, application, pkgCode));
        dialog.show();
    }

    /**
     * The call-out guide opens the contact list in mode 41 when call-out is enabled.
     */
    private void openCallOutGuide(ApplicationController application, BaseSlidingFragmentActivity activity) {
        Logger.logVerbose(TAG, "handleSchemaCalloutGuide");
        boolean isSupport = application.getAccountBusiness().isEnableCallOut();
        if (isSupport) {
            AppNavigator.openContactList(activity, 41);
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * Handles links arriving at HomeActivity from outside. An invalid account lands on the home
     * tab. For a valid account only the two video web hosts are handled, by passing the full link
     * text to openMochaVideo; every other host gets the not-supported toast.
     */
    public void openHomeDeepLink(HomeActivity activity, Uri deepLinkUri) {
        Resources res = activity.getResources();
        ApplicationController application = (ApplicationController) activity.getApplicationContext();
        String schema = deepLinkUri.getScheme();
        String host = deepLinkUri.getHost();

        boolean isMochaAccount = application.getAccountBusiness().isValidAccount();
        if (!isMochaAccount) {
            openHomeTab(application, activity, null, null);
        } else if ("video.mocha.com.vn".equals(host) || "m.video.mocha.com.vn".equals(host)) {
            openMochaVideo(application, activity, deepLinkUri.toString());
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * Opens a video web link. A link that TextHelper recognises as a deep link is opened as one
     * before any feature check. Otherwise, with video enabled: a channel link opens the channel by
     * its id, or goes through DomainConfig.handleLink if no id can be read; a video link plays a
     * Video built from the URL with no channel; any other link also goes to handleLink.
     */
    public void openMochaVideo(ApplicationController application,
                               BaseSlidingFragmentActivity activity,
                               String url) {

        if (TextHelper.getInstance().isDeepLink(url)) {
            ListUtils.openDeepLink(application, activity, url);
            return;
        }
        if (application.getValtelixBusiness().isEnableVideo()) {
            if (TextUtils.isEmpty(url)) {
                activity.showToast(R.string.e601_error_but_undefined);
                return;
            }
            if (TextHelper.getInstance().isChannelLink(url)) {
                String channelId = TextHelper.getInstance().getChannelId(url);
                if (TextUtils.isEmpty(channelId)) {
                    DomainConfig.handleLink(application, activity, url);
                } else {
                    getInstance().openChannel(application, activity, channelId);
                }
            } else if (TextHelper.getInstance().isVideoLink(url)) {
                Video video = new Video();
                video.setChannel(null);
                video.setLink(url);
                video.setOriginalPath(url);
                application.getPushFacade().getUtils().playVideo(activity, video, null, null);
            } else {
                DomainConfig.handleLink(application, activity, url);
            }
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * Opens the contact tab: in place inside HomeActivity, otherwise by restarting HomeActivity as
     * a fresh task with HOME_TAB_CONTACT set to 1.
     */
    private void openContactHome(BaseSlidingFragmentActivity activity) {
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).openContactTab();
        } else {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(activity, HomeActivity.class);
            bundle.putInt("HOME_TAB_CONTACT", 1);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Starts an in-app call to the number in ref when in-app calls are enabled for the account.
     */
    private void openCallMocha(ApplicationController application, BaseSlidingFragmentActivity activity, String idMessage) {
        boolean isSupport = application.getAccountBusiness().isEnableCallMocha();
        if (isSupport) {
            application.getFriendBusiness().callByNumber(activity, idMessage, false, true);
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * Opens contact picking in mode 45 for the package, with an empty member list and the link's
     * msg as text. packageName (the ref) is required. Unlike openSetCallOutFree, there is no
     * feature check.
     */
    public void openSetCalledLimited(ApplicationController application,
                                     BaseSlidingFragmentActivity activity,
                                     String packageName, String titler) {

        if (TextUtils.isEmpty(packageName)) {
            activity.showToast(R.string.e601_error_but_undefined);
            return;
        }
        Intent intent = new Intent(activity, ChooseContactActivity.class);
        Bundle mBundle = new Bundle();
        ArrayList<String> listMember = new ArrayList<String>();
        mBundle.putStringArrayList("list_member", listMember);
        mBundle.putInt("action_type", 45);
        mBundle.putString("package_id", packageName);
        mBundle.putString("msg", titler);
        intent.putExtras(mBundle);
        activity.startActivity(intent);
    }

    /**
     * Fetches intro popup content for id and shows it. A code 200 reply with a non-empty "popup"
     * object that Gson can parse opens PopupIntro. Every other outcome goes through onFailure,
     * which hides the loading dialog and shows the generic error.
     */
    private void showIntroPopup(ApplicationController application, BaseSlidingFragmentActivity activity, String id) {
        activity.showLoadingDialog("", R.string.loading);
        DialogManager.getInstance().requestIntroPopup(application, id, new HttpCallback() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                activity.hideLoadingDialog();
                activity.showToast(R.string.e601_error_but_undefined);
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                activity.hideLoadingDialog();
                JSONObject json = new JSONObject(result);
                if (json.optInt("code") == 200) {
                    String popup = json.optString("popup");
                    if (!TextUtils.isEmpty(popup)) {
                        PopupIntroContent model = new Gson().fromJson(popup, PopupIntroContent.class);
                        if (model != null) {
                            // The current requested orientation is saved, the screen is held in
                            // sensor portrait while the popup shows, and the saved value is
                            // restored on dismiss, so a host locked to landscape returns to
                            // landscape.
                            final int requestedOrientation = activity.getRequestedOrientation();
                            Dialog popupIntro = new PopupIntro(activity, model);
                            popupIntro.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    activity.setRequestedOrientation(requestedOrientation);
                                }
                            });
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                            popupIntro.show();
                        } else {
                            onFailure("");
                        }
                    } else {
                        onFailure("");
                    }
                } else {
                    onFailure("");
                }
            }
        });
    }

    /**
     * Same as openSetCalledLimited but in mode 46, gated by the call-out flag and without the
     * package-name check.
     */
    private void openSetCallOutFree(ApplicationController application,
                                    BaseSlidingFragmentActivity activity,
                                    String packageName, String titler) {

        if (application.getAccountBusiness().isEnableCallOut()) {
            Intent intent = new Intent(activity, ChooseContactActivity.class);
            Bundle mBundle = new Bundle();
            ArrayList<String> listMember = new ArrayList<String>();
            mBundle.putStringArrayList("list_member", listMember);
            mBundle.putInt("action_type", 46);
            mBundle.putString("package_id", packageName);
            mBundle.putString("msg", titler);
            intent.putExtras(mBundle);
            activity.startActivity(intent);
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * Finds the video sub-tab for a category id. Cached categories from AppPreferences are used
     * when present. Otherwise they are fetched: the first element of the reply is taken as the
     * category list and passed to openVideoSubTab. onComplete hides the loading dialog; an error
     * or an empty reply opens nothing.
     */
    private void openSubTabVideo(ApplicationController application, BaseSlidingFragmentActivity activity, String id) {
        ArrayList listCategory = (ArrayList) AppPreferences.getInstance().getObject("CACHE_CATEGORIES", new TypeToken<ArrayList<Category>>() {
        }.getType());
        if (listCategory != null && !listCategory.isEmpty()) {
            openVideoSubTab(application, activity, listCategory, id);
        } else {
            activity.showLoadingDialog("", R.string.loading);
            ApiDataCallback<ArrayList> callback = new ApiDataCallback<ArrayList>() {
                @Override
                public void onSuccess(String url, ArrayList rawData) {
                    if (ListUtils.isNotEmpty(rawData)) {
                        ArrayList categories = (ArrayList) rawData.remove(0);
                        openVideoSubTab(application, activity, categories, id);
                    }
                }

                @Override
                public void onError(String url) {

                }

                @Override
                public void onComplete() {
                    activity.hideLoadingDialog();
                }
            };
            application.getPushFacade().getVideoApi().getCategories(callback);
        }
    }

    /**
     * Opens a tab on its own ModuleActivity screen with no sub-tab index.
     */
    public void openModuleTab(BaseSlidingFragmentActivity activity,
                              HomeTabManager.TabType type, String id) {
        startModuleTab(activity, type, id, -1);
    }

    /**
     * Starts ModuleActivity with the TYPE number for the tab and logs a view-content event for the
     * content tabs. Only tab_video uses index, as POSITION and only when it is not -1. Only
     * tab_stranger reads id as a POSITION number, and only tab_wap passes id through. For
     * tab_video with index 2, the extras are TYPE 12 and POSITION 2. A tab type not listed still
     * starts ModuleActivity, with no TYPE extra.
     */
    public void startModuleTab(BaseSlidingFragmentActivity activity,
                               HomeTabManager.TabType type, String id, int index) {
        Intent intent = new Intent(activity, ModuleActivity.class);
        switch (type) {
            case tab_news:
                intent.putExtra("TYPE", 17);
                break;
            case tab_tiins:
                intent.putExtra("TYPE", 24);
                break;
            case tab_music:
                ApplicationController.getInstance().logViewContentEvent(activity.getString(R.string.c_nhac));
                intent.putExtra("TYPE", 15);
                break;
            case tab_movie:
                ApplicationController.getInstance().logViewContentEvent(activity.getString(R.string.c_5dmax));
                intent.putExtra("TYPE", 16);
                break;
            case tab_video:
                ApplicationController.getInstance().logViewContentEvent(activity.getString(R.string.c_video));
                if (index != -1) {
                    intent.putExtra("POSITION", index);
                }
                intent.putExtra("TYPE", 12);
                break;
            case tab_stranger:
                ApplicationController.getInstance().logViewContentEvent(activity.getString(R.string.c_lamquen));
                intent.putExtra("TYPE", 13);
                // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric
                // id, so such ids start the stranger tab without POSITION.
                try {
                    intent.putExtra("POSITION", Integer.parseInt(id));
                } catch (NumberFormatException ex) {
                    Logger.logInfo(TAG, "NumberFormatException: " + ex);
                }
                break;
            case tab_hot:
                intent.putExtra("TYPE", 14);
                break;
            case tab_wap:
                if ("1".equals(id)) {
                    ApplicationController.getInstance().logViewContentEvent(activity.getString(R.string.c_comic));
                } else if ("2".equals(id)) {
                    ApplicationController.getInstance().logViewContentEvent(activity.getString(R.string.c_xemboi));
                }
                intent.putExtra("TYPE", 22);
                intent.putExtra("id", id);
                break;
            case tab_security:
                intent.putExtra("TYPE", 18);
                break;
            case tab_my_viettel:
                intent.putExtra("TYPE", 25);
                break;
            case tab_selfcare:
                intent.putExtra("TYPE", 26);
                break;
            case tab_kore_kliyan:
                intent.putExtra("TYPE", 31);
                break;
            case tab_halo_pesa:
                intent.putExtra("TYPE", 28);
                break;
            default:
                break;
        }
        activity.startActivity(intent);
    }

    private void openCallNow(ApplicationController application,
                             BaseSlidingFragmentActivity activity) {
        AppNavigator.openCallNowTab(activity, 5);
    }

    /**
     * Shows a confirm dialog for a fake MO command. msg and cmd are required; missing button
     * labels default to register and cancel. Only a confirm with code 219 sends cmd and reMsg
     * through BackendReporter under source "deeplink".
     */
    private void showFakeMoDialog(ApplicationController application,
                                  BaseSlidingFragmentActivity activity,
                                  String title, String msg, String cmd, String reMsg,
                                  String lOk, String lCancel) {
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(cmd)) {
            activity.showToast(R.string.e601_error_but_undefined);
            return;
        }
        Resources res = activity.getResources();
        if (TextUtils.isEmpty(lOk)) {
            lOk = res.getString(R.string.register);
        }
        if (TextUtils.isEmpty(lCancel)) {
            lCancel = res.getString(R.string.cancel);
        }
        String mContent = msg;
        String textOk = lOk;
        String textCancel = lCancel;

        ClickItemListener onMenuClick = new ClickItemListener() {
            @Override
            public void onItemClick2(View v, Object item, int code) {

                if (code == 219) {
                    BackendReporter.confirmAndSend(application,
                            activity,
                            reMsg,
                            cmd, "deeplink");

                }
            }
        };

        DialogManager.getInstance().showDialogWithOption(activity,
                title, mContent, textOk, textCancel, onMenuClick,
                null, 219, false);
    }

    /**
     * Opens AVNO management when call-out is enabled.
     */
    private void openManageAvno(ApplicationController application,
                                BaseSlidingFragmentActivity activity, String idVideo) {
        Logger.logDebug(TAG, "handleSchemaManageAVNO avno: " + application.getAccountBusiness().isAvnoEnable());
        if (application.getAccountBusiness().isEnableCallOut()) {
            AppNavigator.openAvno(activity);
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * AVNO registration needs the avno flag and an account that exists and does not pass
     * isViettel. Such an account starts AVNOActivity with data 2; the others get the avno message
     * toast.
     */
    private void openRegisterAvno(ApplicationController application,
                                  BaseSlidingFragmentActivity activity, String idVideo) {
        Logger.logDebug(TAG, "handleSchemaRegisterAVNO ref: " + idVideo);
        boolean avno = application.getAccountBusiness().isAvnoEnable();
        Logger.logDebug(TAG, "avno: " + avno);
        if (avno) {
            if (application.getAccountBusiness().getCurrentAccount() != null
                    && !application.getAccountBusiness().isViettel()) {
                Intent i = new Intent(activity, AVNOActivity.class);
                i.putExtra("data", 2);
                activity.startActivity(i);
            } else {
                activity.showToast(R.string.avno_msg_viettel);
            }
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * Opens the gift screen when the isEnableSonTung flag is on.
     */
    private void openSonTung(ApplicationController application, BaseSlidingFragmentActivity activity,
                             String idVideo) {
        Logger.logDebug(TAG, "handleSchemaSonTung83 ref: " + idVideo);
        boolean isSonTung = application.getValtelixBusiness().isEnableSonTung();
        if (isSonTung) {
            AppNavigator.openGift(activity);
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /**
     * Opens as a module tab, gated by the account's loyalty flag.
     */
    private void openHaloPesa(BaseSlidingFragmentActivity activity) {
        if (!ApplicationController.getInstance().getAccountBusiness().isEnableLoyalty()) {
            activity.showToast(R.string.e666_not_support_function);
            return;
        }
        startModuleTab(activity, HomeTabManager.TabType.tab_halo_pesa, null, -1);
    }

    /**
     * Number buying opens contact list mode 40, but only when avno is enabled and an avno number
     * is set.
     */
    private void openAvnoBuy(ApplicationController application, BaseSlidingFragmentActivity activity) {
        if (application.getAccountBusiness().isAvnoEnable()
                && !TextUtils.isEmpty(application.getAccountBusiness().getAvnoNumber())) {
            AppNavigator.openContactList(activity, 40);
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    private void openThreadDetail(BaseSlidingFragmentActivity activity, int threadId, int threadType) {
        AppNavigator.openChatDetail(activity, threadId, threadType);
    }

    /**
     * A fragment of -1 leaves out the data_frag extra.
     */
    private void openContactList(BaseSlidingFragmentActivity activity, int fragment) {
        Intent intent = new Intent(activity, ContactListActivity.class);
        if (fragment != -1) {
            intent.putExtra("data_frag", fragment);
        }
        activity.startActivityWithTransition(intent, true);
    }

    /**
     * Collects the values of every static final String field declared by the named class, using
     * reflection. Any failure, such as the class not being found, prints the stack trace and
     * returns what was gathered so far, possibly an empty list. Field.get(null) works here because
     * only static fields are read.
     */
    public static List<String> getDeepLinkList() {
        List<String> list = new ArrayList<>();
        try {
            // collects every string constant of the deep link constants class
            for (Field field : Class.forName("com.sollano.shortbinge.utils.Constants.DEEP_LINK").getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers())
                        && field.getType().equals(String.class)) {
                    list.add((String) field.get(null));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Starts an outgoing call. An empty number and this account's own number are refused with
     * messages. A number the settings business accepts gets a thread (found or created) and a call
     * through the permission flow; any other number shows the generic error.
     */
    public void handleCallOut(ApplicationController application, BaseSlidingFragmentActivity activity, String phoneNumber) {
        Logger.logVerbose(TAG, "handleCallOut: " + phoneNumber);
        if (TextUtils.isEmpty(phoneNumber)) {
            activity.showToast(R.string.e601_error_but_undefined);
            return;
        }
        if (phoneNumber.equals(application.getAccountBusiness().getJidNumber())) {
            activity.showToast(R.string.msg_not_call_me);
            return;
        }
        if (application.getValtelixBusiness().isValidPhoneNumber(phoneNumber)) {
            ChatThread thread = application.getMessageBusiness().findExistingOrCreateNewThread(phoneNumber);
            application.getFriendBusiness().startCallWithPermission(thread, activity, true, false, false);
        } else {
            activity.showToast(R.string.e601_error_but_undefined);
        }
    }

    /**
     * Handles an intent carrying sender_number, friend_number, action and song_model extras. An
     * invalid account is sent to login first. The sender is always required and, after normalising
     * to the local form, must be this account.
     */
    public void handleDeepLinkIntent(ApplicationController application, BaseSlidingFragmentActivity activity, Intent intent) {
        String senderNumber = intent.getStringExtra("sender_number");
        String friendNumber = intent.getStringExtra("friend_number");
        String action = intent.getStringExtra("action");
        String songModel = intent.getStringExtra("song_model");
        UserInfo2 account = application.getAccountBusiness().getCurrentAccount();
        if (!application.getAccountBusiness().isValidAccount()) {
            AppNavigator.openLogin(activity, true);
            return;
        }
        Resources res = application.getResources();
        Phonenumber.PhoneNumber friendPhone = PhoneNumberHelper.getInstance().parseNumber(
                application.getPhoneNumberUtil(), friendNumber, account.getRegionCode());
        Phonenumber.PhoneNumber senderPhone = PhoneNumberHelper.getInstance().parseNumber(
                application.getPhoneNumberUtil(), senderNumber, account.getRegionCode());
        // Both numbers are parsed against the account's region. A chat needs a parsed friend
        // number; other actions need only a parsed sender.
        if (senderPhone != null && (!"chat".equals(action) || friendPhone != null)) {
            String myNumber = account.getJidNumber();
            if (friendPhone != null) {
                friendNumber = PhoneNumberHelper.getInstance().toLocalNumber(
                        application.getPhoneNumberUtil().format(friendPhone, PhoneNumberUtil.PhoneNumberFormat.E164));
            }
            String sender = PhoneNumberHelper.getInstance().toLocalNumber(
                    application.getPhoneNumberUtil().format(senderPhone, PhoneNumberUtil.PhoneNumberFormat.E164));
            // By operator precedence this reads (chat and empty friend) or (sender is not me), so
            // every action, not only chat, is refused when the sender differs from this account.
            if ("chat".equals(action) && TextUtils.isEmpty(friendNumber) || !myNumber.equals(sender)) {
                activity.showToastMessage(res.getString(R.string.e405_user_invalid), Toast.LENGTH_LONG);
            } else if ("chat".equals(action) && myNumber.equals(friendNumber)) {
                activity.showToastMessage(res.getString(R.string.msg_not_send_me), Toast.LENGTH_LONG);
            } else if ("chat".equals(action)) {
                ThreadBusiness messageBusiness = application.getMessageBusiness();
                ChatThread thread = messageBusiness.findExistingSoloThread(friendNumber);
                Contact contact = application.getContactBusiness().getContactFromPhoneNumber(friendNumber);
                // With no existing thread, a non-contact is looked up as a stranger, and its
                // stranger type decides between an other-app stranger thread and a normal stranger
                // thread. A contact gets a solo thread only if it isReeng, or if both the account
                // and the contact pass isViettel. A contact that still has no thread gets the
                // invite dialog; a non-contact with no stranger record gets the invalid-user
                // toast.
                if (thread == null) {
                    if (contact == null) {
                        StrangerMusicInfo stranger = application.getDbBusiness().getStrangerByPhone(friendNumber);
                        if (stranger != null) {
                            if (stranger.getStrangerType() == StrangerMusicInfo.StrangerType.other_app_stranger) {
                                thread = messageBusiness.createOtherAppStrangerThread(friendNumber, stranger, true);
                            } else {
                                thread = messageBusiness.createStrangerThread(friendNumber, stranger, true);
                            }
                        }
                    } else if (contact.isReeng() || application.getAccountBusiness().isViettel() && contact.isViettel()) {
                        thread = messageBusiness.createSoloThread(friendNumber);
                    }
                }
                if (thread != null) {
                    AppNavigator.openThread(activity, thread);
                } else if (contact != null) {
                    InviteManager.getInstance().showInviteDialog(application, activity, contact.getName(), contact.getJidNumber(), false);
                } else {
                    activity.showToastMessage(res.getString(R.string.e405_user_invalid), Toast.LENGTH_LONG);
                }
            } else if ("together_music".equals(action)) {
                Gson gson = new Gson();
                try {
                    MediaModel model = gson.fromJson(songModel, MediaModel.class);
                    if (model != null && model.isValid()) {
                        Logger.logDebug(TAG, "songModel: " + model.toString());
                        AppNavigator.openChooseContact(activity, 28, null, model, null, false, true, -1, true);
                    } else {
                        activity.showToastMessage(res.getString(R.string.msg_note_valtelix_together_music), Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                    activity.showToastMessage("Exception gson.fromJson", Toast.LENGTH_LONG);
                }
            }
        } else {
            activity.showToastMessage(res.getString(R.string.e405_user_invalid), Toast.LENGTH_LONG);
        }
    }

    /**
     * Sets this account's stranger state to true and empties the stranger list. Inside
     * HomeActivity the emptied list is shown at once, before DialogPostConfide asks for the post.
     * isRefresh and listener are carried into the dialog's confirm listener.
     */
    public void requestPostStranger(ApplicationController application, BaseSlidingFragmentActivity activity,
                                    boolean isRefresh, MusicManager.OnStrangerTabListener listener) {
        String myNumber = application.getAccountBusiness().getJidNumber();
        application.getPushBusiness().updateStateStranger(myNumber, true);
        application.getPushBusiness().resetStrangerList();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).updateStrangerList(application.getPushBusiness().getStrangerList(), true);
        }
        showDialogPostConfide(application, activity, isRefresh, listener);
    }

    private void showDialogPostConfide(ApplicationController application, BaseSlidingFragmentActivity activity,
                                       boolean isRefresh, MusicManager.OnStrangerTabListener listener) {
        DialogPostConfide confide = DialogPostConfide.newInstance();
        confide.setConfirmListener(new PostConfideListener(this, activity, application, listener, isRefresh));
        // The class name serves as the fragment tag.
        confide.show(activity.getSupportFragmentManager(), DialogPostConfide.class.getName());
    }

    /**
     * Shows one message with only a close button.
     */
    final void showMessageDialog(BaseSlidingFragmentActivity activity, String message) {
        ConfirmDialog messageDialog = new ConfirmDialog(activity, false);
        messageDialog.setMessageText(message);
        messageDialog.setPositiveText(activity.getResources().getString(R.string.close));
        messageDialog.show();
    }

    /**
     * Shows the charge-money view, with null as its argument, when call-out is enabled.
     */
    private void openChargeMoney(ApplicationController application,
                                 BaseSlidingFragmentActivity activity) {
        Logger.logVerbose(TAG, "handleSchemaChargeMoney");
        if (application.getAccountBusiness().isEnableCallOut()) {
            activity.showChargeMoney(null);
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    // The prefixes under the names the home tab checks links against (as the *DeepLink getters).
    public String getBrowserLink() {
        return getBrowserDeepLink();
    }

    public String getHaloMusicLink() {
        return getHaloMusicDeepLink();
    }

    public String getAlbumLink() {
        return getAlbumDeepLink();
    }

    public String getArtistLink() {
        return getArtistDeepLink();
    }

    public String getGenresLink() {
        return getGenresDeepLink();
    }

    public String getPlaylistLink() {
        return getPlaylistDeepLink();
    }

    public String getTophitLink() {
        return getTophitDeepLink();
    }

    public String getTopicLink() {
        return getTopicDeepLink();
    }

    public String getMovieLink() {
        return getMovieDeepLink();
    }

    public String getShortDramaLink() {
        return getShortDramaDeepLink();
    }

    public String getWebGameV2Link() {
        return getWebGameV2DeepLink();
    }

    /**
     * Unlike the getters above, this one has no *DeepLink twin and returns the host text directly.
     */
    public String getWebGameLink() {
        return "halotel://webgame";
    }

    public String getBrowserDeepLink() {
        return "halotel://browser";
    }

    public String getHaloMusicDeepLink() {
        return "halotel://halomusic";
    }

    public String getAlbumDeepLink() {
        return "halotel://album";
    }

    public String getArtistDeepLink() {
        return "halotel://artist";
    }

    public String getGenresDeepLink() {
        return "halotel://genres";
    }

    public String getPlaylistDeepLink() {
        return "halotel://playlist";
    }

    public String getTophitDeepLink() {
        return "halotel://tophit";
    }

    public String getTopicDeepLink() {
        return "halotel://topic";
    }

    public String getMovieDeepLink() {
        return "halotel://movie";
    }

    public String getShortDramaDeepLink() {
        return "halotel://shortdrama";
    }

    /**
     * Both webgametoken getters return the same text.
     */
    public String getWebGameTokenDeepLink() {
        return "halotel://webgametoken";
    }

    public String getWebGameTokenLink() {
        return "halotel://webgametoken";
    }

    public String getWebGameV2DeepLink() {
        return "halotel://webgamev2";
    }

    /**
     * Dispatches an app link by its host. Before dispatch it builds a tracker string, stores or
     * reports campaign ids and sends a deep-link tracking event, whatever the account state. An
     * invalid account then always lands on the home tab, whatever the host. ref is the common
     * argument for most handlers, and a host that matches nothing ends in the not-supported toast.
     */
    public void openSchemaLink(BaseSlidingFragmentActivity activity,
                               Uri deepLinkUri, String serviceType, ChatMessage chatMsg) {

        if (activity == null) return;

        Logger.logVerbose(TAG, "openSchemaLink service type: " + serviceType + " uri: " + deepLinkUri);

        Resources res = activity.getResources();
        ApplicationController application = (ApplicationController) activity.getApplicationContext();
        // Host matching below is exact and case-sensitive.
        String host = deepLinkUri.getHost();
        String path = deepLinkUri.getPath();
        String refer = deepLinkUri.getQueryParameter("ref");
        String index = deepLinkUri.getQueryParameter("index");
        String tracker = "";
        String campIdDeepLink = "";
        String linkAdjust = "";
        String campIdPush = deepLinkUri.getQueryParameter("campidpush");
        String linkShare = deepLinkUri.getQueryParameter("linkShare");
        String service = deepLinkUri.getQueryParameter("serviceCode");
        String linkFb = deepLinkUri.getQueryParameter("imageShareFb");
        String serviceType2 = deepLinkUri.getQueryParameter("id");
        // The tracker is the host, then the path, then "?ref=" and the ref: host home with path
        // /video and ref 3 gives "home/video?ref=3". Other parameters are left out.
        tracker = tracker + host;
        if (!TextUtils.isEmpty(path)) {
            tracker = tracker + path;
        }
        if (!TextUtils.isEmpty(refer)) {
            tracker = tracker + "?ref=" + refer;
        }
        // campidpush is kept as pending text; campidpushdeeplink is looked at only when campidpush
        // is absent.
        if (!TextUtils.isEmpty(campIdPush)) {
            AppSession.getInstance().setPendingText(campIdPush);
        } else {
            campIdDeepLink = deepLinkUri.getQueryParameter("campidpushdeeplink");
            if (!TextUtils.isEmpty(campIdDeepLink)) {
                try {
                    // The campaign parameter is cut from the link before it is reported. If it is
                    // the first parameter, the link is cut at the first "?" and the whole query is
                    // dropped: "host?campidpushdeeplink=5&b=1" becomes "host". If it follows "&",
                    // everything from there on is dropped: "host?b=1&campidpushdeeplink=5" becomes
                    // "host?b=1". If the cut leaves nothing, nothing is reported.
                    if (deepLinkUri.toString().contains("?campidpushdeeplink")) {
                        int position = deepLinkUri.toString().indexOf("?");
                        linkAdjust = deepLinkUri.toString().substring(0, position);
                    } else if (deepLinkUri.toString().contains("&campidpushdeeplink")) {
                        int position = deepLinkUri.toString().indexOf("&campidpushdeeplink");
                        linkAdjust = deepLinkUri.toString().substring(0, position);
                    }
                } catch (Exception ex) {
                    Logger.logErrorWithThrowable(TAG, "Exception campiddeeplink", ex);
                }
                if (!TextUtils.isEmpty(linkAdjust)) {
                    ListUtils.trackCampaignLink(linkAdjust, campIdDeepLink);
                }
            }
        }
        String ga_noti = res.getString(R.string.ga_category_deeplink);
        String ga_noti_action = res.getString(R.string.ga_action_interaction);
        activity.trackingEvent(ga_noti, ga_noti_action, tracker);
        boolean isMochaAccount = application.getAccountBusiness().isValidAccount();

        // This check comes after tracking, so links opened without a valid account are still
        // counted.
        if (!isMochaAccount) {
            openHomeTab(application, activity, null, null);
        } else if ("home".equals(host)) {
            openHomeTab(application, activity, path, refer);
        } else if ("contact".equals(host)) {
            openContactHome(activity);
        } else if ("loyalty".equals(host)) {
            openLoyalty(application, activity);
        } else if ("setting".equals(host)) {
            openSetting(application, activity, path, refer);
        } else if ("fb".equals(host)) {
            // An explicit serviceType from the caller takes priority over the serviceType query
            // parameter.
            String serviceTypeChosen = TextUtils.isEmpty(serviceType) ? deepLinkUri.getQueryParameter("serviceType") : serviceType;
            shareFacebook(activity, refer, serviceTypeChosen);
        } else if ("link".equals(host)) {
            DomainConfig.handleLink(application, activity, refer);
        } else if ("sticker".equals(host)) {
            openSticker(application, activity, deepLinkUri.getQueryParameter("id"));
        } else if ("star".equals(host)) {
            String nameStar = deepLinkUri.getQueryParameter("name");
            String avatarSTar = deepLinkUri.getQueryParameter("avatar");
            String user = deepLinkUri.getQueryParameter("user");
            openStarRegister(application, activity, refer, nameStar, avatarSTar, user);
        } else if ("share".equals(host)) {
            shareForward(activity, refer);
        } else if ("profile".equals(host)) {
            openProfile(application, activity, refer);
        } else if ("invite".equals(host)) {
            openInvite(application, activity, refer);
        } else if ("update".equals(host)) {
            AppNavigator.openPlayStore(activity, "com.halotel.superapp");
        } else if ("rate".equals(host)) {
            AppNavigator.openPlayStore(activity, "com.halotel.superapp");
        } else if ("openofficial".equals(host)) {
            String offocialName = deepLinkUri.getQueryParameter("name");
            String offocialAvatar = deepLinkUri.getQueryParameter("avatar");
            openOfficial(application, activity, refer, offocialName, offocialAvatar);
        } else if ("poststranger".equals(host)) {
            String user = deepLinkUri.getQueryParameter("user");
            openPostStranger(application, activity, refer, user);
        } else if ("socialfriends".equals(host)) {
            activity.showToast(R.string.e666_not_support_function);
        } else if ("forwardmessage".equals(host) && chatMsg != null) {
            shareForward(activity, chatMsg.getContent());
        } else if ("campaign".equals(host)) {
            openCampaign(activity, refer);
        } else if ("accumulate".equals(host)) {
            openAccumulate(application, activity);
        } else if ("qr".equals(host)) {
            openQr(application, activity);
        } else if ("official".equals(host)) {
            // official without ref opens contact list page 3; with ref it behaves like
            // openofficial.
            if (TextUtils.isEmpty(refer)) {
                openContactList(activity, 3);
            } else {
                String offocialName = deepLinkUri.getQueryParameter("name");
                String offocialAvatar = deepLinkUri.getQueryParameter("avatar");
                openOfficial(application, activity, refer, offocialName, offocialAvatar);
            }
        } else if ("onmedia".equals(host)) {
            // onmedia uses rowid when present and otherwise treats ref as a URL.
            String queryRowId = deepLinkUri.getQueryParameter("rowid");
            if (TextUtils.isEmpty(queryRowId)) {
                openOnMediaUrl(activity, refer);
            } else {
                openOnMediaRow(activity, queryRowId);
            }
        } else if ("luubut".equals(host)) {
            String threadInviteName = deepLinkUri.getQueryParameter("name");
            String threadInviteAvatar = deepLinkUri.getQueryParameter("avatar");
            openLuuBut(application, activity, refer, threadInviteName, threadInviteAvatar);
        } else if ("thiluubut".equals(host)) {
            openThiLuuBut(application, activity);
        } else if ("webgame".equals(host)) {
            // The web game hosts set openedWebGame on the application before their handler runs,
            // so the flag is set even when the handler then refuses the link.
            application.openedWebGame = true;
            String rotate = deepLinkUri.getQueryParameter("orientation");
            String close = deepLinkUri.getQueryParameter("close");
            String currentOritentation = deepLinkUri.getQueryParameter("expand");
            openWebGame(application, activity, refer, rotate, close, currentOritentation);
        } else if ("webgamev2".equals(host)) {
            application.openedWebGame = true;
            String rotate = deepLinkUri.getQueryParameter("orientation");
            String close = deepLinkUri.getQueryParameter("close");
            String currentOritentation = deepLinkUri.getQueryParameter("expand");
            openWebGameV2(application, activity, refer, rotate, close, currentOritentation);
        } else if ("webgametoken".equals(host)) {
            application.openedWebGame = true;
            openWebGameToken(application, activity, refer);
        } else if ("music".equals(host)) {
            String itemId = deepLinkUri.getQueryParameter("itemId");
            String itemName = deepLinkUri.getQueryParameter("itemName");
            String itemType = deepLinkUri.getQueryParameter("itemType");
            // music needs itemId, itemName, itemType and ref (the stream URL); if any is missing,
            // the generic error shows.
            if (TextUtils.isEmpty(itemId)
                    || TextUtils.isEmpty(itemName)
                    || TextUtils.isEmpty(itemType)
                    || TextUtils.isEmpty(refer)) {
                activity.showToast(R.string.e601_error_but_undefined);
            } else {
                playMusicFeed(activity, application, refer, itemId, itemName, itemType);
            }
        } else if ("sponsorlink".equals(host)) {
            // timeout defaults to -1 and amount to 0 when either is missing or not numeric.
            int timeOut = TextHelper.parseInt(deepLinkUri.getQueryParameter("timeout"), -1);
            int amount = TextHelper.parseInt(deepLinkUri.getQueryParameter("amount"), 0);
            DomainConfig.handleSponsorLink(application, activity, refer, deepLinkUri.getQueryParameter("id"), timeOut, amount);
        } else if ("browser".equals(host)) {
            openBrowser(activity, refer);
        } else if ("note".equals(host)) {
            openNote(application, activity);
        } else if ("calldetail".equals(host)) {
            // ref "1" opens call history at once, skipping the call-out check that openCallDetail
            // applies.
            if ("1".equals(refer)) {
                AppNavigator.openCallHistory(activity);
                return;
            }
            String src = deepLinkUri.getQueryParameter("src");
            openCallDetail(application, activity, src);
        } else if ("discover".equals(host)) {
            openDiscover(application, activity);
        } else if ("survey".equals(host)) {
            String rotate = deepLinkUri.getQueryParameter("orientation");
            String close = deepLinkUri.getQueryParameter("close");
            String currentOritentation = deepLinkUri.getQueryParameter("expand");
            boolean backConfirm;
            // backConfirm is false only when the parameter is present and parses to something
            // other than 1. Missing, "1" or non-numeric values give true, and "0" gives false.
            if (deepLinkUri.getQueryParameter("backConfirm") == null ||
                    TextHelper.parseInt(deepLinkUri.getQueryParameter("backConfirm"), 1) == 1) {
                backConfirm = true;
            } else {
                backConfirm = false;
            }
            openSurvey(application, activity, refer, rotate, close, currentOritentation, backConfirm);
        } else if ("callmocha".equals(host)) {
            openCallMocha(application, activity, refer);
        } else if ("shake".equals(host)) {
            openShake(application, activity);
        } else if ("chat".equals(host)) {
            openChatByPhone(application, activity, refer);
        } else if ("registerpn".equals(host)) {
            openRegisterAvno(application, activity, refer);
        } else if ("sontung83".equals(host)) {
            openSonTung(application, activity, refer);
        } else if ("avno".equals(host)) {
            openManageAvno(application, activity, refer);
        } else if ("mochavideo".equals(host)) {
            openMochaVideo(application, activity, refer);
        } else if ("tbdoiso".equals(host)) {
            openAvnoBuy(application, activity);
        } else if ("calloutguide".equals(host)) {
            openCallOutGuide(application, activity);
        } else if ("naptien".equals(host)) {
            openChargeMoney(application, activity);
        } else if ("uploadvideo".equals(host)) {
            openUploadVideo(application, activity);
        } else if ("kenhvideo".equals(host)) {
            openChannel(application, activity, refer);
        } else if ("registervip".equals(host)) {
            openRegisterVip(application, activity);
        } else if ("callout".equals(host)) {
            handleCallOut(application, activity, refer);
        } else if ("fakemo".equals(host)) {
            String title = deepLinkUri.getQueryParameter("title");
            String msg = deepLinkUri.getQueryParameter("msg");
            String cmd = deepLinkUri.getQueryParameter("cmd");
            String reMsg = deepLinkUri.getQueryParameter("reMsg");
            String lOk = deepLinkUri.getQueryParameter("lOk");
            String lCanel = deepLinkUri.getQueryParameter("lCancel");
            showFakeMoDialog(application, activity, title, msg, cmd, reMsg, lOk, lCanel);
        } else if ("gameiq".equals(host)) {
            openGameIq(application, activity, refer);
        } else if ("gamelive".equals(host)) {
            openGameLive(application, activity, refer);
        } else if ("setcalledlimited".equals(host)) {
            String msg = deepLinkUri.getQueryParameter("msg");
            openSetCalledLimited(application, activity, refer, msg);
        } else if ("intro".equals(host)) {
            showIntroPopup(application, activity, refer);
        } else if ("setcalloutfree".equals(host)) {
            String msg = deepLinkUri.getQueryParameter("msg");
            openSetCallOutFree(application, activity, refer, msg);
        } else if ("register_pkg".equals(host)) {
            String contentConfirm = deepLinkUri.getQueryParameter("content");
            confirmPackage(application, activity, refer, contentConfirm, true);
        } else if ("cancel_pkg".equals(host)) {
            String contentConfirm = deepLinkUri.getQueryParameter("content");
            confirmPackage(application, activity, refer, contentConfirm, false);
        } else if ("callnow".equals(host)) {
            openCallNow(application, activity);
        } else if ("backup".equals(host)) {
            openBackup(activity);
        } else if ("changenumber".equals(host)) {
            openChangeNumdber(application, activity);
        } else if ("tabsetup".equals(host)) {
            openTabSetup(activity);
        } else if ("musickeeng".equals(host)) {
            openMusicValtelix(application, activity, deepLinkUri);
        } else if ("melvarex".equals(host)) {
            openMelvaRex(application, activity, deepLinkUri);
        } else if ("smsnow".equals(host)) {
            AppNavigator.openChooseContactForResult(activity, 39, 39);
        } else if ("topmoneyupload".equals(host)) {
            if (application.getValtelixBusiness().isEnableTopMoneyUpload()) {
                SubscribeChannelActivity.start(activity, 237);
            } else {
                activity.showToast(R.string.e666_not_support_function);
            }
        } else if ("login".equals(host)) {
            openLogin(application, activity);
        } else if ("package".equals(host)) {
            if (application.getAccountBusiness().isVip() && application.getAccountBusiness().isViettel()) {
                AppNavigator.openDataPackages(activity);
            } else {
                activity.showToast(R.string.e666_not_support_function);
            }
        } else if ("listgame".equals(host)) {
            openGames(application, activity);
        } else if ("selfcare".equals(host)) {
            // selfcare passes the path as action, ref as id and index as subAction.
            openSelfCare(application, activity, path, refer, index);
        } else if ("webapp".equals(host)) {
            if (TextUtils.isEmpty(refer)) {
                activity.showToast(R.string.e601_error_but_undefined);
                return;
            }
            // webapp needs a ref and a network connection before ListUtils.openWebApp receives the
            // title, orientation, fullscreen, onmedia, close and expand parameters.
            if (!NetworkHelper.isConnectInternet(application)) {
                activity.showToast(R.string.error_internet_disconnect);
                return;
            }
            String title = deepLinkUri.getQueryParameter("title");
            String rotate = deepLinkUri.getQueryParameter("orientation");
            String feature = deepLinkUri.getQueryParameter("fullscreen");
            String onmedia = deepLinkUri.getQueryParameter("onmedia");
            String close = deepLinkUri.getQueryParameter("close");
            String currentOritentation = deepLinkUri.getQueryParameter("expand");
            ListUtils.openWebApp(application, activity, refer, title, rotate, feature, onmedia,
                    close, currentOritentation);
        } else if ("thuthachdata".equals(host)) {
            TabHomeUtils.showRalreLix(activity);
        } else if ("subtabvideo".equals(host)) {
            openSubTabVideo(application, activity, refer);
        } else if ("saving".equals(host)) {
            openSaving(activity);
        } else if ("back".equals(host)) {
            // The ToggleState event is posted before the current activity finishes.
            EventDispatcher.getDefault().post(new ToggleState(true));
            activity.finish();
        } else if ("halopesa".equals(host)) {
            openHaloPesa(activity);
        } else if ("findfriend".equals(host)) {
            // findfriend logs the click first. An anonymous session then gets intro 96. With both
            // location permissions granted, settings page 14 opens. Otherwise each permission that
            // shouldRequest allows is requested with request code 2, and nothing opens yet.
            new WSOnMedia(application).logClick("FRIEND");
            boolean isGlobalRegister = application.getAccountBusiness().isAnonymousLogin();
            if (isGlobalRegister) {
                getInstance().openSchemaLink(activity, Uri.parse("halotel://intro?ref=96"), null, null);
            } else if (PermissionHelper.isGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    && PermissionHelper.isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                AppNavigator.openSetting(activity, 14);
            } else {
                if (PermissionHelper.shouldRequest(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    PermissionHelper.requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, 2);
                }
                if (PermissionHelper.shouldRequest(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    PermissionHelper.requestPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION, 2);
                }
            }
        } else if ("shortdrama".equals(host)) {
            openShortDrama(activity);
        } else if ("film".equals(host)) {
            // film reads id and player reads filmId; both read chapterId and open the player
            // through openMovieDetail.
            String id = deepLinkUri.getQueryParameter("id");
            String epsiode = deepLinkUri.getQueryParameter("chapterId");
            openMovieDetail(activity, id, epsiode);
        } else if ("player".equals(host)) {
            String id = deepLinkUri.getQueryParameter("filmId");
            String epsiode = deepLinkUri.getQueryParameter("chapterId");
            openMovieDetail(activity, id, epsiode);
        } else if ("reward".equals(host)) {
            openReward(activity);
        } else if ("topup".equals(host)) {
            ActivityUtils.startActivity(TopupActivity.class);
        } else if ("wallet".equals(host)) {
            ActivityUtils.startActivity(WalletActivity.class);
        } else if ("foryou".equals(host)) {
            openForYou(activity);
        } else if ("cate".equals(host)) {
            openCategoryDetail(activity, deepLinkUri.getQueryParameter("id"),
                    deepLinkUri.getQueryParameter("title"), deepLinkUri.getQueryParameter("type"));
        } else if ("list".equals(host)) {
            openMainList(activity);
        } else if ("profile".equals(host)) {
            AloneFragmentActivity.Companion.with(activity).startFragment(ProfileFragment.class, false);
        } else if ("dailyquest".equals(host)) {
            // When the daily quest dialog is dismissed, BaseAdsApp is asked for an interstitial
            // with that placement name; the empty AdCallback ignores the result.
            Dialog dialog = new DailyQuestDialog(activity);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    BaseAdsApp.requireInstance().showInterstitialAd(activity, "And_Daily_Quest_Interstitial", false, new AdCallback() {
                    });
                }
            });
            dialog.show();
        } else if ("luckygame".equals(host)) {
            ElreRexDialog dialogLucky = new ElreRexDialog(activity);
            dialogLucky.show();
        } else if ("topupshort".equals(host)) {
            Intent intent = new Intent(activity, TopupActivity.class);
            // topupshort starts the same top-up screen as topup, with isFromOutSide set.
            intent.putExtra("isFromOutSide", true);
            activity.startActivity(intent);
        } else if ("luckyboxpackages".equals(host)) {
            openSelfCareTab(activity, 33, null);
        } else if ("movie".equals(host)) {
            openMovieTab(activity);
        } else if ("halomovie".equals(host)) {
            String url = deepLinkUri.getQueryParameter("url");
            String movieId = deepLinkUri.getQueryParameter("filmId");
            String episode = deepLinkUri.getQueryParameter("chapterId");
            openHaloMovie(activity, url, movieId, episode);
        } else if ("halocoin".equals(host)) {
            // halocoin goes straight to openTab, so it skips the visibility check that home links
            // pass through.
            openTab(activity, HomeTabManager.TabType.tab_reward, refer);
        } else if ("halomusic".equals(host)) {
            openMusicTab(activity);
        } else if ("halomusicplayer".equals(host)) {
            openMusicPlayer(activity, deepLinkUri.getQueryParameter("id"));
        } else if ("artist".equals(host)) {
            // artist with an id opens page 118 with a Topic holding the singer id (0 when the id
            // is not numeric); without an id, the artist list on page 173 opens. The music hosts
            // below follow the same pattern of id page or list page, each with its own page
            // numbers.
            String id = deepLinkUri.getQueryParameter("id");
            if (!TextUtils.isEmpty(id)) {
                Topic topic = new Topic();
                topic.setSingerId(TextHelper.parseLong(id, 0L));
                openValtelixWithData(activity, 118, topic);
            } else {
                openValtelixTab(activity, 173);
            }
        } else if ("genres".equals(host)) {
            String id = deepLinkUri.getQueryParameter("id");
            String name = deepLinkUri.getQueryParameter("title");
            String total = deepLinkUri.getQueryParameter("total");
            String image = deepLinkUri.getQueryParameter("image");
            // genres also carries the title, the image and an optional total song count, and marks
            // the topic type as -2.
            if (!TextUtils.isEmpty(id)) {
                Topic topic = new Topic();
                topic.setId(TextHelper.parseLong(id, 0L));
                topic.setName(name);
                if (!TextUtils.isEmpty(total))
                    topic.setTotalSongs(TextHelper.parseLong(total, 0L));
                topic.setImage(image);
                topic.setType(-2);
                openValtelixWithData(activity, 195, topic);
            } else {
                openValtelixTab(activity, 194);
            }
        } else if ("playlist".equals(host)) {
            String id = deepLinkUri.getQueryParameter("id");
            if (!TextUtils.isEmpty(id)) {
                PlayListModel playlist = new PlayListModel();
                playlist.setId(TextHelper.parseLong(id, 0L));
                // The playlist model is marked as type 20.
                playlist.setType(20);
                openValtelixWithData(activity, 117, playlist);
            } else {
                openValtelixTab(activity, 172);
            }
        } else if ("album".equals(host)) {
            String id = deepLinkUri.getQueryParameter("id");
            if (!TextUtils.isEmpty(id)) {
                AllModel album = new AllModel();
                album.setId(TextHelper.parseLong(id, 0L));
                openValtelixWithData(activity, 171, album);
            } else {
                openValtelixTab(activity, 160);
            }
        } else if ("topic".equals(host)) {
            String id = deepLinkUri.getQueryParameter("id");
            if (!TextUtils.isEmpty(id)) {
                Topic topic = new Topic();
                topic.setId(TextHelper.parseLong(id, 0L));
                openValtelixWithData(activity, 141, topic);
            } else {
                openValtelixTab(activity, 162);
            }
        } else if ("tophit".equals(host)) {
            String id = deepLinkUri.getQueryParameter("id");
            if (!TextUtils.isEmpty(id)) {
                Topic topic = new Topic();
                topic.setId(TextHelper.parseLong(id, 0L));
                openValtelixWithData(activity, 192, topic);
            } else {
                openValtelixTab(activity, 191);
            }
        } else {
            activity.showToast(R.string.e666_not_support_function);
        }
    }

    /** Opens a deep link given as text (a halotel:// or other supported scheme link). */
    public boolean openDeepLink(BaseSlidingFragmentActivity activity, String link) {
        return openUrl(activity, link, true);
    }

    /**
     * These aliases, openAppLink included, all call openHaloLink, which is openUrl with messages
     * on, so they share its one-second throttle.
     */
    public boolean openDeeplink(BaseSlidingFragmentActivity activity, String url) {
        return openHaloLink(activity, url);
    }

    public boolean handleDeeplink(BaseSlidingFragmentActivity activity, String url) {
        return openHaloLink(activity, url);
    }

    public boolean handleDeepLink(BaseSlidingFragmentActivity activity, String url) {
        return openHaloLink(activity, url);
    }

    public boolean openAppLink(BaseSlidingFragmentActivity activity, String url) {
        return openHaloLink(activity, url);
    }

    /**
     * The two-argument openLink also ends here.
     */
    public boolean openUrl(BaseSlidingFragmentActivity activity, String url) {
        return openUrl(activity, url, true);
    }

    /** Offers the link to the user's chats, as the "share" deep link does. */
    public void shareLink(BaseSlidingFragmentActivity activity, String url) {
        shareForward(activity, url);
    }

    /** Opens the profile of a number: the contact's page, else a stranger page with the given name and avatar. */
    public void openProfile(ApplicationController application, BaseSlidingFragmentActivity activity,
                            String number, String name, String avatar) {
        // Unlike the one-number openProfile, an unknown number opens stranger detail rather than a
        // toast, and stored stranger records are not consulted.
        Contact contact = application.getContactBusiness().getContactFromPhoneNumber(number);
        if (contact != null) {
            openContactDetail(activity, contact, null);
        } else {
            AppNavigator.openStrangerDetail(activity, null, number, name, avatar, null, 0);
        }
    }

    /**
     * Confirm button of the register_pkg / cancel_pkg dialog: the package code is the command the
     * backend runs for the account (sent as a fake MO from the "deeplink" channel), with no second
     * confirmation.
     */
    static final class PackageConfirmListener implements com.jalrolix.mocha.ui.dialog.DialogCallback {
        private final DeepLinkRouter router;
        private final BaseSlidingFragmentActivity activity;
        private final ApplicationController application;
        /**
         * The package code from the link's ref; it may be empty, which onConfirm checks.
         */
        private final String pkgCode;

        PackageConfirmListener(DeepLinkRouter router, BaseSlidingFragmentActivity activity,
                               ApplicationController application, String pkgCode) {
            this.router = router;
            this.activity = activity;
            this.application = application;
            this.pkgCode = pkgCode;
        }

        @Override
        public void onConfirm(Object data) {
            // An empty code shows the generic error instead of sending anything; the confirm
            // message passed on is null.
            if (TextUtils.isEmpty(pkgCode)) {
                activity.showToast(R.string.e601_error_but_undefined);
                return;
            }
            BackendReporter.confirmAndSend(application, activity, null, pkgCode, "deeplink");
        }
    }
}
