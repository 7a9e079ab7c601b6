/*
 * Keeps one shared helper that builds and shows the app's dialogs, item menus and popups. init
 * must supply the application context before the popup and phone-menu methods run, and
 * setActivity/clearActivity track the activity that the four-argument showConfirmDialog may draw
 * on. showPhoneMenu sorts a tapped text into phone, email or web choices and builds them with
 * buildContactMenu or buildUrlMenu; for an unsaved valid number it first asks ContactApi, so that
 * menu appears later from a callback. The overflow and sticker popups live in fields and are
 * reused and toggled until a dismiss method clears them. loadPopupIntro sends a signed request and
 * hands the reply to the caller's callback.
 */
package com.jalrolix.mocha.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.activity.QuickReplyActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ApplicationState;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.restful.ResfulString;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.ui.ItemMenuDialog;
import com.jalrolix.mocha.ui.MessageDialog;
import com.jalrolix.mocha.ui.OverflowMenuPopup;
import com.jalrolix.mocha.ui.StickerPreviewPopup;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import app.callback2.CheckboxCallback;
import app.callback2.ClickItemListener;
import app.backend.ContactApi;
import app.backend.SecurityUtils;

public class DialogManager {
    private static final String TAG = "x0";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DialogManager instance;
    /**
     * Must be set through init or setContext before showConfirmDialog, showPhoneMenu,
     * showMenuPopup or showInfoPopup run, since each of them dereferences it.
     */
    private Context context;
    /**
     * Activity that the four-argument showConfirmDialog draws on; while it is null that method
     * returns false.
     */
    private BaseSlidingFragmentActivity activity;
    /**
     * Reused by showMenuPopup across calls; dismissMenuPopup sets it to null so the next call
     * builds a new popup.
     */
    private OverflowMenuPopup menuPopup;
    private StickerPreviewPopup infoPopup;

    private DialogManager() {
        Logger.d(TAG, "Creator!!");
    }

    /**
     * Gives the anonymous ContactApi callback in showPhoneMenu the log tag.
     */
    static String getTag() {
        return TAG;
    }

    /**
     * Double-checked lock: the outer test skips locking once the instance exists, and the inner
     * test stops two threads that both saw null from creating two managers.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the call, chat, copy and contact items for a number. Items put in with add(0, …) go
     * ahead of the chat item, so call options always come first. Example: home network, calls
     * enabled, out-call enabled and no contact gives [choice3], then [choice6, choice3], then
     * [choice5, choice6, choice3], then copy and add contact. Call and chat items carry
     * phoneNumber, while copy and add contact carry nameNumber as the user saw it.
     */
    private ArrayList buildContactMenu(final ApplicationController application, final String nameNumber, Contact contact, boolean isHomeNetwork, final String phoneNumber) {
        boolean isEnableOutCall = application.getAccountBusiness().isEnableCallOut();
        ArrayList menu = new ArrayList();
        final TextSpan choice1 = new TextSpan(application.getString(R.string.copy), -1, nameNumber, 102);
        final TextSpan choice2 = new TextSpan(application.getString(R.string.add_contact), -1, nameNumber, 107);
        final TextSpan choice3 = new TextSpan(application.getString(R.string.free_chat), -1, phoneNumber, 109);
        final TextSpan choice4 = new TextSpan(application.getString(R.string.call), -1, phoneNumber, 228);
        final TextSpan choice5 = new TextSpan(application.getString(R.string.call_option_free), -1, phoneNumber, 237);
        final TextSpan choice6 = new TextSpan(application.getString(R.string.call_option_out), -1, phoneNumber, 238);

        // xac dinh la so noi mang hay khong
        if (isHomeNetwork || (contact != null && contact.isHomeNetwork())) {
            menu.add(choice3);
            // With calls on, the free call item is always offered, and the out-call item too if
            // out-call is enabled.
            if (application.getAccountBusiness().isCallEnabled()) { //bat goi
                if (isEnableOutCall) {
                    menu.add(0, choice6);
                    menu.add(0, choice5);
                } else
                    menu.add(0, choice5);
            } else { // khong bat chuc nang free
                // With calls off, only one call item is offered: out-call if enabled, otherwise a
                // plain call.
                if (isEnableOutCall)
                    menu.add(0, choice6);
                else
                    menu.add(0, choice4);
            }
        } else {
            // Off the home network, free chat is offered only when the account allows it and
            // either the saved contact or a stored chat thread for phoneNumber marks the number as
            // a free-chat user.
            if (application.getAccountBusiness().isFreeChatEnabled()) {
                if (contact != null && contact.isFreeChatUser())
                    menu.add(choice3);
                else {
                    // Reached when there is no contact or the contact is not a free-chat user, so
                    // the stored chat thread gets the final say.
                    ContactModel chatThread = application.getContactBusiness().getChatThreadByNumber(phoneNumber);
                    if (chatThread != null && chatThread.isFreeChatUser())
                        menu.add(choice3);
                }
            }
            if (isEnableOutCall)
                menu.add(0, choice6);
            else
                menu.add(0, choice4);
        }
        // Copy always follows the call and chat items.
        menu.add(choice1); // copy

        // A saved contact gets a view-details item that carries the Contact itself; an unknown
        // number gets add contact.
        if (contact != null)
            menu.add(new TextSpan(application.getString(R.string.view_contact_detail), -1, contact, 106));
        else
            menu.add(choice2); // add contact
        return menu;
    }

    /**
     * type 2 adds a send-mail item and type 3 adds web items; any other type yields copy alone.
     * Example: type 3 with OnMedia enabled and a link that isSieuHaiLink accepts gives [copy, view
     * url, share to OnMedia, share sieu hai].
     */
    private ArrayList buildUrlMenu(ApplicationController application, String url, int type){
        ArrayList items = new ArrayList();
        final TextSpan urlChoice = new TextSpan(application.getString(R.string.copy), -1, url, 102);
        items.add(urlChoice);
        if(type == 2) {
            TextSpan emailChoice = new TextSpan(application.getString(R.string.send_mail), -1, url, 104);
            items.add(emailChoice);
        }else if(type == 3) {
            TextSpan webpageChoice = new TextSpan(application.getString(R.string.view_url), -1, url, 105);
            items.add(webpageChoice);
            if(application.getConfigBusiness().isEnableOnMedia()) {
                TextSpan shareChoice = new TextSpan(application.getString(R.string.onmedia_share_from_url), -1, url, 127);
                items.add(shareChoice);
            }
            if(TextHelper.getInstance().isSieuHaiLink(url)) {
                TextSpan shareSieuHai = new TextSpan(application.getString(R.string.share_sieu_hai), -1, url, 145);
                items.add(shareSieuHai);
            }
        }
        return items;
    }

    /**
     * Returns true only when the dialog was actually shown, so callers can fall back on false. It
     * draws on the registered activity field, not on the context.
     */
    public boolean showConfirmDialog(final String title, final String content, Object entry, final DialogCallback callback) {
        ApplicationController application = (ApplicationController) context.getApplicationContext();
        ApplicationState state = application.getPresenceBusiness();
        String topActiveName = state.getTopActivityName();
        boolean isKeyguardLock = state.isKeyguardLocked();
        boolean isAppInBackground = state.isAppInBackground();
        // Gives up when no activity is registered, the top activity is unknown, or the top screen
        // is QuickReplyActivity or QuickMissCallActivity.
        if (activity != null && topActiveName != null && !topActiveName.equals(QuickReplyActivity.class.getCanonicalName()) && !topActiveName.equals("com.jalrolix.mocha.activity.QuickMissCallActivity")) {
            // The registered activity must itself be on top; a dialog built on a covered activity
            // would not be seen.
            if (topActiveName.equals(activity.getClass().getName())) {
                // When the screen is locked by the keyguard, the app is in the background, a call
                // is active or another popup is showing, this returns false.
                if (isAppInBackground || isKeyguardLock || state.isInCall() || state.isShowingPopup()) {
                    return false;
                } else {
                    // Even with no background, lock, call or other popup, the activity must also
                    // be visible.
                    if(!state.isActivityVisible()) {
                        return false;
                    }else {
                        final String ok = context.getString(R.string.ok);
                        final String cancel = context.getString(R.string.cancel);
                        // Only the positive button is wired to callback, and entry travels with
                        // the dialog as its payload.
                        new ConfirmDialog(activity, true).setTitleText(title).setMessageText(content).setNegativeText(cancel).setPositiveText(ok).setPayload(entry).setPositiveListener(callback).show();
                        return true;
                    }
                }
            } else
                return false;
        } else
            return false;
    }

    public void onDestroy() {
    }

    /** Gives the manager the application context its popups are made with. */
    public static void init(ApplicationController application) {
        getInstance().setContext(application);
    }

    public void dismissMenu() {
        dismissMenuPopup();
    }

    /**
     * Same as loadPopupIntro, which holds all the checks.
     */
    public void requestIntroPopup(ApplicationController application, String ref, HttpCallback callback) {
        loadPopupIntro(application, ref, callback);
    }

    /**
     * Unlike the four-argument overload, this one shows on the activity passed in and checks no
     * app state; it goes straight to showDialog.
     */
    public void showConfirmDialog(BaseSlidingFragmentActivity activity, String title, String content, String rightText,
                                  String leftText, ClickItemListener listener, Object entry, int type) {
        showDialog(activity, title, content, rightText, leftText, listener, entry, type);
    }


    /**
     * Nulls the field whether or not the popup was showing, so the next showMenuPopup builds a
     * fresh popup anchored to its new view.
     */
    public void dismissMenuPopup() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
            menuPopup = null;
        } else if (menuPopup != null) {
            menuPopup = null;
        }
    }

    /**
     * As dismissMenuPopup, for the sticker preview popup.
     */
    public void dismissInfoPopup() {
        if (infoPopup != null && infoPopup.isShowing()) {
            infoPopup.dismiss();
            infoPopup = null;
        } else if (infoPopup != null) {
            infoPopup = null;
        }
    }

    /**
     * Returns without any callback when ref is empty, the account is invalid, there is no current
     * user or callback is null, so callers must not wait on it in those cases.
     */
    public void loadPopupIntro(ApplicationController application,String ref, final HttpCallback callback) {
        if (TextUtils.isEmpty(ref))
            return;
        UserInfo2 userInfo = application.getAccountBusiness().getCurrentAccount();
        if(application.getAccountBusiness().isValidAccount() && userInfo!=null && callback!=null) {
            String url = DomainConfig.getInstance(application).getUrlConfig(AppConstants.URLConstant.GET_POPUP_INTRO);
            String timstamp = String.valueOf(System.currentTimeMillis());
            String msisdn = userInfo.getJidNumber();
            // Sent as the revision parameter and also folded into the security value.
            String deviceId = AppConstants.revision;
            String hashFiles = userInfo.getToken();
            ResfulString rs = new ResfulString(url);
            rs.addParam("msisdn",userInfo.getJidNumber());
            rs.addParam("ref",ref);
            rs.addParam("clientType","Android");
            rs.addParam("revision",deviceId);
            rs.addParam("timestamp",timstamp);
            rs.addParam("appId","mocha");
            rs.addParam("countryCode",application.getAccountBusiness().getRegionCode());
            rs.addParam("languageCode",application.getAccountBusiness().getCurrentLanguage());
            // The security value is built from msisdn, ref, "Android", revision, token and
            // timestamp joined in that order, keyed with the user token; the same timestamp must
            // be sent, so the timstamp variable is reused, not read again.
            rs.addParam("security",SecurityUtils.createSecurity(application,msisdn+ref+"Android"+deviceId+hashFiles+timstamp,userInfo.getToken()));
            // Method code 0 with every parameter put into the URL by ResfulString.
            StringRequest request = new StringRequest(0, rs.toString(), new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // An exception thrown inside the caller's onSuccess is turned into
                    // onFailure("ERROR"), so a callback can see onSuccess start and then
                    // onFailure.
                    try {callback.onSuccess(s); }catch (Exception e){ callback.onFailure("ERROR");}
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley's error message may be null, and it is passed on unchanged.
                    callback.onFailure(error.getMessage());
                }
            });
            String tag= TAG;
            Logger.d(tag,"loadPopupIntro: "+url);
            // Queued under this class's tag.
            RequestManager.getInstance(application).addToRequestQueue(request, tag, false);
        }
    }

    /**
     * The edit URL comes from contentUrl, else from url; if both are empty a toast is shown and
     * nothing is launched. feedModel travels as an Intent extra, so it must be Serializable or
     * Parcelable.
     */
    public void openFeedEditor(BaseSlidingFragmentActivity activity, FeedModelOnMedia feedModel) {
        FeedContent contentModel = feedModel.getFeedContent();
        String itemUrl;
        if (!TextUtils.isEmpty(contentModel.getContentUrl())) {
            itemUrl = contentModel.getContentUrl();
        } else if (!TextUtils.isEmpty(contentModel.getUrl())) {
            itemUrl = contentModel.getUrl();
        } else {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
            return;
        }
        Intent intent = new Intent(activity, OnMediaActivityNew.class);
        intent.putExtra("type_fragment", 10);
        intent.putExtra("edit_feed", true);
        intent.putExtra("data", itemUrl);
        intent.putExtra("feeds_data", feedModel);
        activity.startActivity(intent);
    }

    /**
     * Clears only when the same instance is passed in, so a later activity registered through
     * setActivity is not dropped when an older one finishes after it.
     */
    public void clearActivity(BaseSlidingFragmentActivity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(BaseSlidingFragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows a fresh ItemMenuDialog each call; the manager keeps no reference to it.
     */
    public void showMenu(BaseSlidingFragmentActivity activity, String title, ArrayList menu, ClickItemListener listener) {
        ItemMenuDialog menuDialog = new ItemMenuDialog(activity, title, menu, listener);
        menuDialog.show();
    }

    /**
     * handle get info when click check phone number
     *
     * @param activity
     * @param fragmentManager
     * @param title
     * @param nameNumber
     * @param type
     * @param listener
     */
    public void showPhoneMenu(final BaseSlidingFragmentActivity activity, final FragmentManager fragmentManager, final String title, final String nameNumber, final int type, final ClickItemListener listener) {
        // type 1 means a phone number; any other type goes to buildUrlMenu.
        ApplicationController application = (ApplicationController) context.getApplicationContext();
        ArrayList menu;
        Phonenumber.PhoneNumber phone;
        if (type == 1) {// neu la phone number
            // chuan hoa so
            phone = PhoneNumberHelper.getInstance().parseNumber(application.getPhoneNumberUtil(), nameNumber, application.getAccountBusiness().getRegionCode());
            String myNumber = application.getAccountBusiness().getJidNumber();
            // Looked up by the raw text, before any normalisation.
            final Contact contact = application.getContactBusiness().getContactFromPhoneNumber(nameNumber);

            // An unsaved valid number that is not the user's own needs a server lookup to learn
            // whether it is on the home network, so the menu is built in the callback.
            if (!nameNumber.equals(myNumber) && contact == null && PhoneNumberHelper.getInstance().isValidNumber(application.getPhoneNumberUtil(), phone)) {
                // Formatted as E164 and then turned into local form; this formatNumber becomes the
                // payload of the call and chat items.
                final String formatNumber = PhoneNumberHelper.getInstance().toLocalNumber(application.getPhoneNumberUtil().format(phone, PhoneNumberUtil.PhoneNumberFormat.E164));
                // The loading dialog opened here is closed in both onError and onSuccess.
                activity.showLoadingRes(null, R.string.waiting);
                ArrayList<String> numbers = new ArrayList<>();
                numbers.add(formatNumber);

                ContactApi contactApi = ContactApi.getInstance(application);
                contactApi.getContactInfo(numbers, new ContactApi.ContactsCallback() {
                    @Override
                    public void onError(int code) {
                        // dismiss progress dialog anyway
                        try {
                            // On error the number is treated as off-network with no contact, so
                            // the menu still shows, just without home-network call options.
                            activity.dismissLoadingDialog();
                            Logger.i(DialogManager.getTag(), "Error get info: " + code);
                            boolean exist = false;
                            // Here exist is always false, so buildContactMenu takes its
                            // off-network branch.
                            ArrayList menu = buildContactMenu(application, nameNumber, null, exist, formatNumber);
                            ItemMenuDialog dialog = new ItemMenuDialog(activity, title, menu, listener);
                            dialog.show();
                        } catch (IllegalStateException e) {
                            // the activity can no longer show the dialog
                        }
                    }

                    @Override
                    public void onSuccess(ArrayList result) {
                        // dismiss progress dialog anyway
                        activity.dismissLoadingDialog();
                        // Only the first returned contact's home-network flag counts; an empty or
                        // null result leaves the number off-network.
                        boolean exist = false;

                        if (result != null && !result.isEmpty()) {
                            Contact main = (Contact) result.get(0);
                            exist = main.isHomeNetwork();
                        }
                        ArrayList menu = buildContactMenu(application, nameNumber, null, exist, formatNumber);
                        ItemMenuDialog dialog = new ItemMenuDialog(activity, title, menu, listener);
                        dialog.show();
                    }
                });
            } else {
                // Reached for the user's own number, a saved contact, or a number that fails
                // validation.
                menu = new ArrayList();
                // A saved contact with a valid number gets the full menu; its own home-network
                // flag decides the branch, and the raw text serves as both payloads.
                if (!nameNumber.equals(myNumber) && PhoneNumberHelper.getInstance().isValidNumber(application.getPhoneNumberUtil(), phone)) {
                    menu = buildContactMenu(application, nameNumber, contact, false, nameNumber);
                } else {
                    // The user's own number and invalid numbers get copy only.
                    TextSpan choice1 = new TextSpan(activity.getString(R.string.copy), -1, nameNumber, 102);
                    menu.add(choice1);
                }
                ItemMenuDialog dialog = new ItemMenuDialog(activity, title, menu, listener);
                dialog.show();
            }
        } else {
            menu = buildUrlMenu(application, nameNumber, type);
            ItemMenuDialog dialog = new ItemMenuDialog(activity, title, menu, listener);
            dialog.show();
        }
    }

    /**
     * Any exception while building or showing the dialog is logged and swallowed, so the caller
     * gets no sign that nothing appeared.
     */
    public void showDialog(final BaseSlidingFragmentActivity activity, final String title, final String content, final String rightText, final String leftText, final ClickItemListener listener, Object entry, final int type) {
        try {
            MessageDialog dialog = new MessageDialog(activity, title, content, rightText, leftText, listener, entry, type, 0, true);
            dialog.show();
        } catch (Exception ex) {
            Logger.e(TAG, "Exception", ex);
        }
    }

    public void showDialogWithOption(final BaseSlidingFragmentActivity activity, final String title, final String content, final String rightText, final String leftText, final ClickItemListener listener, Object entry, final int type, boolean cancelable) {
        try {
            // Same as showDialog, except the caller decides whether the dialog can be cancelled.
            MessageDialog dialog = new MessageDialog(activity, title, content, rightText, leftText, listener, entry, type, cancelable);
            dialog.show();
        } catch (Exception ex) {
            Logger.e(TAG, "Exception", ex);
        }
    }

    public void showDialogWithExtras(final BaseSlidingFragmentActivity activity, final String title, final String content, final String rightText, final String leftText, final ClickItemListener listener, Object entry, final int type, boolean cancelable, boolean isChecked, CheckboxCallback checkboxCallback) {
        try {
            // Adds a checkbox whose starting state is isChecked and whose changes go to
            // checkboxCallback.
            MessageDialog dialog = new MessageDialog(activity, title, content, rightText, leftText, listener, entry, type, cancelable, checkboxCallback, isChecked);
            dialog.show();
        } catch (Exception ex) {
            Logger.e(TAG, "Exception", ex);
        }
    }

    /**
     * Fills in the title and the update and cancel button texts from resources; entry is the
     * payload handed back to the listener.
     */
    public void showUpdateDialog(final BaseSlidingFragmentActivity activity, final String content, final String entry,
                                 final ClickItemListener listener, final int type) {
        try {
            String title = activity.getString(R.string.title_update_app);
            String ok = activity.getString(R.string.update);
            String cancel = activity.getString(R.string.cancel);
            MessageDialog dialog = new MessageDialog(activity, title, content, ok, cancel, listener, entry, type, true);
            dialog.show();
        } catch (Exception ex) {
            Logger.e(TAG, "Exception", ex);
        }

    }

    /** As showMenu: a list of TextSpan items in a dialog. */
    public void showListDialog(BaseSlidingFragmentActivity activity, String title, ArrayList items, ClickItemListener listener) {
        showMenu(activity, title, items, listener);
    }

    /** As showMenuPopup. */
    public void showPopupMenu(View view, ClickItemListener listener, ArrayList items) {
        showMenuPopup(view, listener, items);
    }

    /**
     * Acts as a toggle: if the popup is already showing, this call only dismisses it and ignores
     * the new items. The anchor view is fixed when the popup is first built, and later views are
     * ignored until dismissMenuPopup clears it.
     */
    public void showMenuPopup(View view, ClickItemListener listener, ArrayList menu) {
        if (menuPopup == null)
            menuPopup = OverflowMenuPopup.create(context, view, listener, menu);
        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
            return;
        }
        // Listener and items are set again on each show, because a reused popup still holds those
        // from the last call.
        menuPopup.setItemClickListener(listener);
        menuPopup.setItems(menu);
        menuPopup.show();
    }

    /**
     * Same toggle as showMenuPopup: a second call while the preview is showing closes it, and the
     * first anchor view stays in use until dismissInfoPopup.
     */
    public void showInfoPopup(View view, String url) {
        if (infoPopup == null)
            infoPopup = StickerPreviewPopup.create(context, view);
        if (infoPopup.isShowing()) {
            infoPopup.dismiss();
            return;
        }
        infoPopup.showGif(url);
    }

    public interface ContextMenuListener {
        void onItemSelected(ChatThread thread);

        void onItemLongPressed(ChatThread thread);

        void onItemDismissed(ChatThread thread);
    }

    /** Closes the menu and info popups this manager shows. */
    public void dismissAll() {
        dismissMenuPopup();
        dismissInfoPopup();
    }
}
