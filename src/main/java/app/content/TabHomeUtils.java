/*
 * Builds the home screen's "more" menu and quick-contact strip, and routes taps on those menu
 * entries to the right screen, dialog or tab. buildMoreItems and buildTabItems turn remote config,
 * account flags and inactive home tabs into ItemMoreHome entries. onMoreItemClick later switches
 * on each entry's function number to decide what to open. getQuickContacts reads the shared thread
 * list and returns at most ten HomeContact wrappers with pinned threads first. The getCellWidth
 * methods size list cells from the screen's short side minus a fixed margin.
 */
package app.content;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.FeedbackActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.common.api.ApiClient;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ConfirmDialog;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.LuckyWheelHelper;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.helper.SortComparators;
import com.jalrolix.mocha.helper.SpointManager;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.model.HomeContact;
import com.jalrolix.mocha.model.home.ItemMoreHome;
import com.jalrolix.mocha.model.setting.ConfigTabHomeItem;
import com.jalrolix.mocha.module.ModuleActivity;
import com.jalrolix.mocha.module.melrotor.activity.NonViettelActivity;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.dialog.MessageDialog;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.util.ActivityUtils2;
import com.jalrolix.mocha.util.ControllerUtil;

import app.backend.BackendReporter;
import app.category.CategoryCache;
import app.common.ToastHelper;
import app.contacts.HomeTabManager;
import app.melrotor.challenge.RalreLixLauncher;
import events.EventHub;
import events.NotificationEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static helpers only; all state comes from the ApplicationController singleton and its business
 * objects, so every method here must run after that singleton is set up.
 */
public abstract class TabHomeUtils {

    /**
     * Computed once when the class loads, so the pixel size follows the display density at that
     * moment; every getCellWidth method subtracts multiples of it.
     */
    private static final int margin = ActivityUtils2.dpToPx(10.0F);

    /**
     * Builds a two-button dialog from the register info in config and hands clicks to
     * onRegisterClick under request code 219.
     */
    private static void showRegisterDialog(BaseSlidingFragmentActivity activity) {

        ApplicationController app = ApplicationController.getInstance();
        Resources res = app.getResources();
        String textAccept = res.getString(R.string.register);
        String textReject = res.getString(R.string.cancel);
        String title = app.getConfigBusiness().getRegisterInfo().getTitle();
        String mess = app.getConfigBusiness().getRegisterInfo().getMessage();
        DialogManager mDialogManager = DialogManager.getInstance();
        // The same 219 is checked in onRegisterClick; changing one without the other makes the
        // accept button do nothing.
        mDialogManager.showDialogWithOption(activity, title, mess, textAccept, textReject,
                (view, data, requestCode) -> onRegisterClick(activity, app, view, data, requestCode), null, 219, false);
    }

    /**
     * Synchronized on the class, so it and buildTabItems never build lists at the same time; the
     * order of the add calls below is the order the menu shows.
     */
    public static synchronized ArrayList buildMoreItems(BaseSlidingFragmentActivity activity) {
        ArrayList mListItems = new ArrayList<>();
        ApplicationController app = ApplicationController.getInstance();
        AccountBusiness accountBusiness = app.getAccountBusiness();
        Resources res = activity.getResources();

        // Server-configured entries always come first, each with function number 0 so a tap is
        // routed by its deeplink; null entries in the config list are skipped.
        ArrayList<ConfirmDialog> arrDialogConfirm = app.getConfigBusiness().getMoreMenuItems();
        if (arrDialogConfirm != null && !arrDialogConfirm.isEmpty()) {
            for (ConfirmDialog item : arrDialogConfirm) {
                if (item != null) {
                    ItemMoreHome itemMenu = new ItemMoreHome(0,
                            item.getTitle(), R.drawable.ic_home_more_default, item.getImage());
                    itemMenu.setDeeplink(item.getDeeplink());
                    itemMenu.setFuncName(ApiClient.FuncName.FUNC_DEEPLINK.VALUE);
                    mListItems.add(itemMenu);

                }
            }
        }

        // spoint
        if (app.getConfigBusiness().isSpointEnabled()) {
            ItemMoreHome itemSpoint = new ItemMoreHome(6,
                    res.getString(R.string.tab_more_point), R.drawable.ic_func_spoint, null);
            itemSpoint.setFuncName(ApiClient.FuncName.FUNC_SPOINT.VALUE);
            mListItems.add(itemSpoint);
        }

        // money saving
        if (app.getConfigBusiness().isMoneySavingEnabled() && app.getAccountBusiness().isMoneySavingAvailable()) {
            // A custom title saved in preferences wins; an empty or missing value falls back to
            // the bundled string.
            String titleMoneySaving = app.getPreferences().getString("PREF_MONEY_SAVING", "");
            if (TextUtils.isEmpty(titleMoneySaving)) {
                titleMoneySaving = res.getString(R.string.privilege);
            }
            ItemMoreHome itemSaving = new ItemMoreHome(19, titleMoneySaving, R.drawable.ic_more_saving, null);
            itemSaving.setFuncName(ApiClient.FuncName.FUNC_PRIVILEGE.VALUE);
            mListItems.add(itemSaving);
        }
        // u-point
        if (app.getConfigBusiness().isUpointEnabled()) {
            ItemMoreHome itemUPoint;
            itemUPoint = new ItemMoreHome(29, res.getString(R.string.label_upoint), R.drawable.ic_upoint_v2, null);
            itemUPoint.setFuncName(ApiClient.FuncName.FUNC_UPOINT.VALUE);
            mListItems.add(itemUPoint);
        }
        // call out
        if (app.getAccountBusiness().isCallOutEnabled() && !ActivityUtils2.isRestrictedMode(app)) {
            ItemMoreHome itemCallOut = new ItemMoreHome(1, res.getString(R.string.title_mocha_callout),
                    R.drawable.ic_func_call_out_v3, null);
            itemCallOut.setFuncName(ApiClient.FuncName.FUNC_CALL_OUT.VALUE);
            mListItems.add(itemCallOut);
        }
        //qr code
        if (app.getConfigBusiness().isQrScanEnabled()) {
            ItemMoreHome itemQrCode = new ItemMoreHome(3, res.getString(R.string.qr_scan_title),
                    R.drawable.ic_scan_qr_v2, null);
            itemQrCode.setFuncName(ApiClient.FuncName.FUNC_QR_CODE.VALUE);
            mListItems.add(itemQrCode);
        }
        // The invite entry has no condition and is always present, even for anonymous users, who
        // are redirected when they tap it.
        ItemMoreHome itemInvite = new ItemMoreHome(4, res.getString(R.string.invite),
                R.drawable.ic_func_invite_friend_v3, null);
        itemInvite.setFuncName(ApiClient.FuncName.FUNC_INVITE_FRIEND.VALUE);
        mListItems.add(itemInvite);
        // lucky Wheel
        if (!ActivityUtils2.isRestrictedMode(app) && app.getConfigBusiness().isLuckyWheelEnabled() && accountBusiness.isValidAccount()) {
            ItemMoreHome itemLuckyWheel = new ItemMoreHome(5, res.getString(R.string.lucky_wheel_title),
                    R.drawable.ic_func_lucky, null);
            itemLuckyWheel.setFuncName(ApiClient.FuncName.FUNC_LUCKY_WHEEL.VALUE);
            mListItems.add(itemLuckyWheel);
        }

        if (app.getAccountBusiness().isSmsOutEnabled() && accountBusiness.isValidAccount() && !ActivityUtils2.isRestrictedMode(app)) {
            ItemMoreHome itemSmsOut = new ItemMoreHome(30, res.getString(R.string.title_mocha_smsout),
                    R.drawable.ic_func_sms_out_v3, null);
            itemSmsOut.setFuncName(ApiClient.FuncName.FUNC_SMS_OUT.VALUE);
            mListItems.add(itemSmsOut);
        }

        // Find-friend is also added without any condition.
        ItemMoreHome itemFindFriend = new ItemMoreHome(8, res.getString(R.string.menu_near_you),
                R.drawable.ic_func_find_friend_v3, null);
        itemFindFriend.setFuncName(ApiClient.FuncName.FUNC_FIND_FRIEND.VALUE);
        mListItems.add(itemFindFriend);

        // my viettel
        if (app.getConfigBusiness().isMelroTorEnabled() && accountBusiness.isLocalSubscriber()) {
            ItemMoreHome itemMelroTor = new ItemMoreHome(25, res.getString(R.string.tab_my_viettel),
                    R.drawable.ic_my_viettel_v5, null);
            itemMelroTor.setFuncName(ApiClient.FuncName.FUNC_MY_VIETTEL.VALUE);
            mListItems.add(itemMelroTor);
        }
        if (app.getConfigBusiness().isRalreLixEnabled() && accountBusiness.isLocalSubscriber() && !accountBusiness.isAnonymous()) {
            ItemMoreHome itemDataChallenge = new ItemMoreHome(27, res.getString(R.string.data_challenge),
                    R.drawable.ic_more_data_challenge, null);
            itemDataChallenge.setFuncName(ApiClient.FuncName.FUNC_DATA_CHALLENGE.VALUE);
            mListItems.add(itemDataChallenge);
        }

        if (accountBusiness.isLocalSubscriber() && accountBusiness.isViettel()) {
            // The same config key and fallback are read again in onMoreItemClick case 23 to detect
            // a title change after this list was built.
            String titleTabListDataPackage = app.getConfigBusiness().getConfigValue("function.data.packages.title");
            if (TextUtils.isEmpty(titleTabListDataPackage)) {
                titleTabListDataPackage = app.getResources().getString(R.string.title_list_data_packages);
            }
            ItemMoreHome stepDataPackages = new ItemMoreHome(23, titleTabListDataPackage, R.drawable.ic_func_package, null);
            stepDataPackages.setFuncName(ApiClient.FuncName.FUNC_DATA_PACKAGE.VALUE);
            mListItems.add(stepDataPackages);
        }
        // The list is a raw ArrayList holding only ItemMoreHome objects.
        return mListItems;
    }

    /**
     * Turns home tabs that are not currently active into menu entries, so they stay reachable from
     * the more screen.
     */
    public static synchronized ArrayList buildTabItems(Context mContext) {
        ArrayList mListTabItems = new ArrayList<>();
        // The list is a CopyOnWriteArrayList, so iterating it here is not disturbed if the tab
        // manager changes it meanwhile.
        CopyOnWriteArrayList list = HomeTabManager.getInstance(ApplicationController.getInstance()).getInactiveItems();
        if (ActivityUtils2.isNotEmpty(list)) {
            for (Object itemTab : list) {
                // Every element is cast to ConfigTabHomeItem; any other type in this list would
                // throw ClassCastException.
                ConfigTabHomeItem item = (ConfigTabHomeItem) itemTab;
                ItemMoreHome itemMenu;
                // Wap tabs get function number 22 and store the tab id in the deeplink field;
                // onMoreItemClick case 22 passes that id to ModuleActivity.start.
                if (item.getHomeTab() == HomeTabManager.TabType.tab_wap) {
                    itemMenu = new ItemMoreHome(22, item.getName(), R.drawable.ic_home_more_default, item.getImgMore());
                    itemMenu.setDeeplink(item.getId());
                    itemMenu.setFuncName(ApiClient.FuncName.FUNC_WAP.VALUE);
                } else {
                    // Other tab types are built by HomeTabManager, which can return null; such
                    // tabs are left out by the check below.
                    itemMenu = HomeTabManager.createMoreHomeItem(mContext, item);
                }
                if (itemMenu != null) {
                    mListTabItems.add(itemMenu);
                }
            }
        }

        return mListTabItems;
    }

    /**
     * Returns up to ten HomeContact items for the home strip, pinned threads first, or an empty
     * list for anonymous accounts.
     */
    public static ArrayList getQuickContacts() {
        long st = System.currentTimeMillis();
        ArrayList<ChatThread> mListContacts = new ArrayList<>();
        // Anonymous users skip the thread scan entirely, so the list stays empty and the method
        // returns zero items.
        if (!ApplicationController.getInstance().getAccountBusiness().isAnonymous()) {
            try {
                ThreadBusiness mThreadBusiness = ApplicationController.getInstance().getThreadBusiness();
                if (ActivityUtils2.isNotEmpty(mThreadBusiness.getThreadList())) {
                    ArrayList<ChatThread> listContactPin = new ArrayList<>();
                    for (ChatThread chatThread : mThreadBusiness.getThreadList()) {
                        // skip threads of type 1
                        if (chatThread.getThreadType() == ThreadBusiness.TYPE_GROUP) {
                            continue;
                        }
                        // A thread goes to the pinned list only if its pin time is non-zero, its
                        // state is 0 or 1 and it is visible; a pinned thread failing those also
                        // fails the else branch, so it is dropped rather than listed as a normal
                        // contact.
                        if (chatThread.getPinTime() != 0 && (chatThread.getState() == 0 || chatThread.getState() == 1) && chatThread.isVisible()) {
                            listContactPin.add(chatThread);
                        } else if (chatThread.hasContent() && (chatThread.getState() == 0 || chatThread.getState() == 1) && chatThread.isVisible()) {
                            mListContacts.add(chatThread);
                        }
                    }
                    // Normal threads are sorted by created time and pinned threads by start time,
                    // each with its own comparator.
                    if (!mListContacts.isEmpty()) {
                        Collections.sort(mListContacts, SortComparators.createdTimeComparator());
                    }
                    if (!listContactPin.isEmpty()) {
                        Collections.sort(listContactPin, SortComparators.startTimeComparator());
                        // only the last pinned thread is marked
                        for (int i = 0; i < listContactPin.size(); i++) {
                            // The flag is written on the thread objects taken from ThreadBusiness,
                            // so the false branch is needed to clear a last-pin mark left on
                            // another thread by an earlier call.
                            if (i == listContactPin.size() - 1) {
                                listContactPin.get(i).setLastPin(true);
                            } else {
                                listContactPin.get(i).setLastPin(false);
                            }
                        }
                        // add list pin ht vo dau
                        mListContacts.addAll(0, listContactPin);
                    }
                }

            } catch (Exception e) {
                // Any exception is only logged; whatever was collected before it is still turned
                // into HomeContact items below.
                AppLogger.error("TabHomeUtils", e);
            }
        }
        // Pins were inserted at index 0, so they survive the cut: with 3 pinned and 12 normal
        // threads, the result holds the 3 pins and the 7 newest-ordered normal threads.
        int max = Math.min(mListContacts.size(), 10);
        ArrayList<HomeContact> mList = new ArrayList<>();
        for (int i = 0; i < max; i++) {
            HomeContact homeContact = new HomeContact(mListContacts.get(i));
            mList.add(homeContact);
        }
        long et = System.currentTimeMillis();
        AppLogger.info("TabHomeUtils", "[] getListQuickContacts take " + (et - st) + " ms");
        return mList;
    }

    /**
     * Sizes a cell so about 4.8 cells plus five margins fill the short side of the screen.
     */
    public static int getCellWidth5() {
        int widthScreen = ApplicationController.getInstance().getScreenShortSide();
        int result;
        // The int difference is divided by a double and then truncated: with a 1080 px short side
        // and a 30 px margin, (1080 - 150) / 4.8 = 193.75, giving 193.
        result = (int) ((widthScreen - 5 * margin) / 4.8);
        return result;
    }

    /**
     * With 1080 px and a 30 px margin, (1080 - 60) / 1.6 = 637.5, truncated to 637.
     */
    public static int getCellWidth2() {
        int widthScreen = ApplicationController.getInstance().getScreenShortSide();
        int result;
        result = (int) ((widthScreen - 2 * margin) / 1.6);
        return result;
    }

    /**
     * With 1080 px and a 30 px margin, (1080 - 90) / 2.3 ≈ 430.4, truncated to 430.
     */
    public static int getCellWidth3() {
        int widthScreen = ApplicationController.getInstance().getScreenShortSide();
        int result;
        result = (int) ((widthScreen - 3 * margin) / 2.3);
        return result;
    }

    /**
     * Only one margin is subtracted: with 1080 px and 30 px, 1050 / 1.725 ≈ 608.7, truncated to
     * 608.
     */
    public static int getCellWidth1() {
        int widthScreen = ApplicationController.getInstance().getScreenShortSide();
        int result;
        result = (int) ((widthScreen - 1 * margin) / 1.725);
        return result;

    }

    /**
     * Uses the same formula as getCellWidth2, so it returns the same width for the same screen.
     */
    public static int getCellWidthHalf() {
        int widthScreen = ApplicationController.getInstance().getScreenShortSide();
        int result;
        result = (int) ((widthScreen - 2 * margin) / 1.6);
        return result;
    }

    /**
     * Also identical to getCellWidth2; with 1080 px and a 30 px margin it returns 637.
     */
    public static int getCellWidthDouble() {
        int widthScreen = ApplicationController.getInstance().getScreenShortSide();
        int result;
        result = (int) ((widthScreen - 2 * margin) / 1.6);
        return result;
    }

    /**
     * An empty or null deeplink does nothing; otherwise BackendReporter gets the register code,
     * the deeplink and "home_menu" as the source label.
     */
    private static void openMenuDeeplink(BaseSlidingFragmentActivity activity, String deeplink) {
        ApplicationController app = ApplicationController.getInstance();
        if (!TextUtils.isEmpty(deeplink)) {
            BackendReporter.confirmAndSend(app, activity, app.getConfigBusiness().getRegisterInfo().getCode(), deeplink, "home_menu");
        }
    }

    /**
     * Acts only for request code 219, the one set in showRegisterDialog; the view and entry
     * arguments are not read.
     */
    private static void onRegisterClick(BaseSlidingFragmentActivity activity, ApplicationController app, View v, Object entry, int requestCode) {
        if (requestCode == 219) {
            openMenuDeeplink(activity, app.getConfigBusiness().getRegisterInfo().getDeeplink());
        }
    }

    /**
     * Runs when the user accepts the intro dialog shown by showRalreLix; the rule string is the
     * config value read there.
     */
    private static void openRalreLix(AccountBusiness accountBusiness, BaseSlidingFragmentActivity activity, String rule, Object entry) {
        // The flag is set before either screen opens. Once the user has accepted the dialog one
        // time, showRalreLix skips it on every later call.
        AppPreferences.getInstance().put("PREF_SHOW_DIALOG_DATA_CHALLENGE", true);
        // Accounts passing isViettel go straight to the launcher; all others get a separate
        // activity with the title and rule passed as extras.
        if (accountBusiness.isViettel()) {
            RalreLixLauncher.launchRalreLix(activity);
        } else {
            Intent intent = new Intent(activity, NonViettelActivity.class);
            intent.putExtra("TITLE", activity.getString(R.string.data_challenge_title));
            intent.putExtra("POSITION", rule);
            activity.startActivity(intent);
        }
    }

    /**
     * Entry point for the data challenge, used by onMoreItemClick case 27; it checks login, then
     * support, then whether the intro dialog was already accepted.
     */
    public static void showRalreLix(BaseSlidingFragmentActivity activity) {
        if (activity == null) return;
        ApplicationController app = ApplicationController.getInstance();
        AccountBusiness accountBusiness = app.getAccountBusiness();
        // Anonymous users only see the login popup; nothing else runs.
        if (accountBusiness.isAnonymous()) {
            activity.showLoginPopup();
        } else {
            // Both conditions match the ones buildMoreItems uses to show this entry, so a menu
            // built earlier can still reach this toast if config or account changed.
            if (!accountBusiness.isLocalSubscriber() || !app.getConfigBusiness().isRalreLixEnabled()) {
                activity.showToastResAsync(R.string.e666_not_support_function);
                return;
            }
            String rule = app.getConfigBusiness().getConfigValue("melrotor.data.challenge.rule");
            // Defaults to false, so the first call on a device always shows the dialog.
            boolean isShowPopup = (boolean) AppPreferences.getInstance().get("PREF_SHOW_DIALOG_DATA_CHALLENGE", Boolean.class, false);
            if (isShowPopup) {
                if (accountBusiness.isViettel()) {
                    RalreLixLauncher.launchRalreLix(activity);
                } else {
                    Intent intent = new Intent(activity, NonViettelActivity.class);
                    intent.putExtra("TITLE", activity.getString(R.string.data_challenge_title));
                    intent.putExtra("POSITION", rule);
                    activity.startActivity(intent);
                }
            } else {
                // The dialog's positive button calls openRalreLix, which sets the preference
                // before opening, so later calls take the branch above.
                MessageDialog dialog = new MessageDialog(activity, true);
                dialog.setCloseable(true);
                dialog.setTitleText(activity.getString(R.string.data_challenge_title));
                dialog.setMessageText(activity.getString(R.string.dialog_data_challenge_msg));
                dialog.setLabelText(activity.getString(R.string.dialog_data_challenge_label));
                dialog.setOnPositiveListener(entry -> openRalreLix(accountBusiness, activity, rule, entry));
                dialog.show();
            }
        }
    }

    /**
     * Dispatches a tap by the item's function number; cases 0, 1, 3, 4, 5, 6, 8, 19, 23, 25, 27,
     * 29 and 30 use the same numbers that buildMoreItems passes as the first ItemMoreHome
     * argument.
     */
    public static void onMoreItemClick(BaseSlidingFragmentActivity activity, ItemMoreHome item) {
        if (activity == null || item == null) return;
        ApplicationController app = ApplicationController.getInstance();
        String tabName = null;
        // Several cases send anonymous users to an intro deeplink instead, each with its own ref
        // value.
        switch (item.getFunction()) {
            // lucky wheel
            case 5:
                if (app.getAccountBusiness().isAnonymous()) {
                    DeepLinkRouter.getInstance().openDeepLink(activity, "mobileapp://intro?ref=93");
                } else {
                    // Offline users get a toast and the method returns at once, so the
                    // lucky_wheel_view event below is logged only when the popup is shown or the
                    // user is anonymous.
                    if (NetworkHelper.isConnected(activity)) {
                        LuckyWheelHelper.getInstance(app).showMissionPopup(activity);

                    } else {
                        activity.showToastResAsync(R.string.no_connectivity_check_again);
                        return;
                    }
                }
                ControllerUtil.logEvent(ApplicationController.getInstance(), "lucky_wheel_view", null);
                break;

            // invite friend
            case 4:
                // The click is logged before the anonymous check, so anonymous taps are counted
                // too.
                new WSOnMedia(app).logClick("INIVTE");
                if (app.getAccountBusiness().isAnonymous()) {
                    DeepLinkRouter.getInstance().openDeepLink(activity, "mobileapp://intro?ref=95");
                } else {
                    AppNavigator.openInvite(activity, 25);
                }
                break;
            // call out
            case 1:
                if (app.getAccountBusiness().isAnonymous()) {
                    DeepLinkRouter.getInstance().openDeepLink(activity, "mobileapp://intro?ref=94");
                } else {
                    AppNavigator.openAvnoWithType(activity, 0);
                }
                break;
            // sms out
            case 30:
                if (app.getAccountBusiness().isAnonymous()) {
                    DeepLinkRouter.getInstance().openDeepLink(activity, "mobileapp://intro?ref=97");
                } else {
                    AppNavigator.openAvnoWithType(activity, 1);
                }
                break;
            // spoint
            case 6:
                if (app.getAccountBusiness().isAnonymous()) {
                    DeepLinkRouter.getInstance().openDeepLink(activity, "mobileapp://intro?ref=92");
                } else {
                    SpointManager.getInstance(app).openListGames(activity);
                }
                break;
            // u-point
            case 29:
                AppNavigator.openUpoint(activity);
                break;
            // qr code
            case 3:
                new WSOnMedia(app).logClick("QR");

                // With camera permission the scanner opens right away; otherwise this call only
                // requests it with code 4 and does not open the scanner.
                if (PermissionHelper.hasPermission(activity, Manifest.permission.CAMERA)) {
                    // goi camera
                    AppNavigator.openQrCode(activity);
                } else {
                    PermissionHelper.requestPermission(activity,
                            Manifest.permission.CAMERA,
                            4);
                }
                break;
            // find friend
            case 8:
                new WSOnMedia(app).logClick("FRIEND");
                if (app.getAccountBusiness().isAnonymous()) {
                    DeepLinkRouter.getInstance().openDeepLink(activity, "mobileapp://intro?ref=96");
                } else {
                    // Both location permissions are needed before the settings screen opens with
                    // type 14.
                    if (PermissionHelper.hasPermission(activity,
                            Manifest.permission.ACCESS_COARSE_LOCATION) &&
                            PermissionHelper.hasPermission(activity,
                                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                        AppNavigator.openSetting(activity,
                                14);
                    } else {
                        // Each permission is requested separately with the same code 2; if neither
                        // can be requested, the tap does nothing visible.
                        if (PermissionHelper.canRequestPermission(activity,
                                Manifest.permission.ACCESS_FINE_LOCATION))
                            PermissionHelper.requestPermission(activity,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    2);
                        if (PermissionHelper.canRequestPermission(activity,
                                Manifest.permission.ACCESS_COARSE_LOCATION))
                            PermissionHelper.requestPermission(activity,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    2);
                    }
                }

                break;
            // feedback
            case 9:
                if (ApplicationController.getInstance().getAccountBusiness().isAnonymous()) {
                    activity.showLoginPopup();
                } else {
                    FeedbackActivity.start(activity);
                }
                break;
            // Opens settings with type 20 and no login check.
            case 11:
                AppNavigator.openSetting(activity, 20);
                break;
            // privilege
            case 19:
                AppNavigator.openSaving(activity);
                break;
            // my viettel
            case 25:
                openTab(activity, HomeTabManager.TabType.tab_my_viettel);
                break;

            // data packages
            case 23: {
                // get title tab list data packages
                String titleTabListDataPackage = app.getConfigBusiness().getConfigValue("function.data.packages.title");
                if (TextUtils.isEmpty(titleTabListDataPackage)) {
                    titleTabListDataPackage = app.getResources().getString(R.string.title_list_data_packages);
                }

                // The title is rebuilt from config; if it no longer equals the title stored on the
                // item, a refresh event is posted before the data packages screen opens.
                if (!titleTabListDataPackage.equals(item.getTitle())) {
                    EventHub.getDefault().post(new NotificationEvent().setRefresh(true));
                }
                AppNavigator.openDataPackages(activity);
                break;
            }
            // data challenge
            case 27: {
                showRalreLix(activity);
                break;
            }

            // configured deeplink menu
            case 0: {
                // Configured entries without a deeplink show a "coming soon" toast instead of
                // navigating.
                if (TextUtils.isEmpty(item.getDeeplink())) {
                    ToastHelper.showToastWithDuration(activity, activity.getString(R.string.coming_soon), Toast.LENGTH_SHORT);
                } else {
                    DeepLinkRouter.getInstance().openDeepLink(activity, item.getDeeplink());
                }
                break;
            }

            // wap module
            case 22: {
                // Two wap ids also send a tracking event, but only when the title matches as well,
                // compared without case.
                if (item.getDeeplink().equals("1") && item.getTitle().equalsIgnoreCase("Comic")) {
                    app.trackEvent(activity.getString(R.string.c_comic));
                } else if (item.getDeeplink().equals("2") && item.getTitle().equalsIgnoreCase("Horasas")) {
                    app.trackEvent(activity.getString(R.string.c_xemboi));
                }
                ModuleActivity.start(activity, item.getDeeplink());
                // Ids 1 to 4 map to a click-log name; any other id opens the module without
                // logging.
                if ("1".equals(item.getDeeplink())) {
                    tabName = "GAME";
                } else if ("2".equals(item.getDeeplink())) {
                    tabName = "VIDEO";
                } else if ("4".equals(item.getDeeplink())) {
                    tabName = "MUSIC";
                } else if ("3".equals(item.getDeeplink())) {
                    tabName = "NEW";
                }
                if (tabName != null) {
                    new WSOnMedia(app).logClick(tabName);
                }
                break;
            }

            case 12:
                openVideoTab(activity);
                break;

            case 13:
                openTab(activity, HomeTabManager.TabType.tab_stranger);
                break;

            case 14:
                openTab(activity, HomeTabManager.TabType.tab_hot);
                break;

            case 31:
                openTab(activity, HomeTabManager.TabType.tab_kore_kliyan);
                break;

            case 15:
                openMusicTab(activity);
                break;

            case 16:
                openMovieTab(activity);
                break;

            case 18:
                openTab(activity, HomeTabManager.TabType.tab_security);
                break;

            case 17:
                new WSOnMedia(app).logClick("NEW");
                openNewsTab(activity);
                break;

            // register dialog
            case 10:
                showRegisterDialog(activity);
                break;

            case 28:
                openTab(activity, HomeTabManager.TabType.tab_halo_pesa);
                break;

            case 24:
                // Turns off the category cache flag and resets the "create" preference before
                // showing the dialog and opening the tab.
                CategoryCache.enabled = false;
                AppPreferences.getInstance().put("create", false);
                activity.showDialogRes(R.string.click_tab_tiin, R.string.action_tab_tiin, "");
                openTab(activity, HomeTabManager.TabType.tab_tiins);
                break;

            case 26:
                openTab(activity, HomeTabManager.TabType.tab_selfcare);
                break;

            // Function numbers with no case, including any HomeTabManager may assign, are ignored.
            default:
                break;
        }
    }

    /**
     * Opens a tab without extra data; every public open*Tab method goes through here.
     */
    private static void openTab(BaseSlidingFragmentActivity activity, HomeTabManager.TabType type) {
        openTabInternal(activity, type, null);
    }

    /**
     * Null activity or type returns silently; a type the tab manager does not support shows a
     * toast instead.
     */
    private static void openTabInternal(BaseSlidingFragmentActivity activity, HomeTabManager.TabType type, String data) {
        if (activity == null || type == null) {
            return;
        }
        ApplicationController app = ApplicationController.getInstance();
        if (HomeTabManager.isSupported(type, app)) {
            HomeTabManager mHomeTabManager = HomeTabManager.getInstance(app);
            // A tab already on the home bar is switched to in place; an inactive one opens in its
            // own activity through the router.
            if (mHomeTabManager.isActiveTab(type, data)) {
                DeepLinkRouter.getInstance().switchToTab(activity, type, data);
            } else {
                DeepLinkRouter.getInstance().openTabActivity(activity, type, data);
            }
        } else {
            activity.showToastResAsync(R.string.e666_not_support_function);
        }
    }

    public static void openMovieTab(BaseSlidingFragmentActivity activity) {
        openTab(activity, HomeTabManager.TabType.tab_movie);
    }

    public static void openMusicTab(BaseSlidingFragmentActivity activity) {
        openTab(activity, HomeTabManager.TabType.tab_music);
    }

    /**
     * Shows the news dialog first, then opens the tab; onMoreItemClick case 17 logs the click
     * before calling this.
     */
    public static void openNewsTab(BaseSlidingFragmentActivity activity) {
        activity.showDialogRes(R.string.click_tab_new, R.string.action_tab_new, "");
        openTab(activity, HomeTabManager.TabType.tab_news);
    }

    public static void openVideoTab(BaseSlidingFragmentActivity activity) {
        openTab(activity, HomeTabManager.TabType.tab_video);
    }
}
