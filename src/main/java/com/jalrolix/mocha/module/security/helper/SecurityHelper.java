/*
 * Maintains the security module's phone-number lists and SMS logs, and maps device security checks
 * to displayable vulnerability entries. The white-list and black-list methods read a list of
 * numbers from PrefsStore and strip empty entries where they do so. They then add a number, move
 * it to the front or remove it, and send the whole edited list to SecurityHttpApi together with
 * the firewall mode read from the same store. SMS logs are kept as a Gson-serialized
 * ArrayList<LogModel> under two preference keys, with firewall logs matched by destination and
 * spam logs by source. Methods that change the logs parse the whole JSON string, edit the list and
 * write the whole string back, and several of them post a ListActionEvent on the default EventBus.
 * LoadVulnerabilityTask runs the device checks off the main thread and turns each recognised key
 * into a VulnerabilityModel, and handleVulnerabilityAction sends the user to the matching system
 * settings screen.
 */
package com.jalrolix.mocha.module.security.helper;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.image2.ValtelixLog;
import app.image2.PrefsStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.module.security.model.LogModel;
import com.jalrolix.mocha.module.security.model.PhoneNumberModel;
import com.jalrolix.mocha.module.security.model.VulnerabilityModel;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.function.Predicate;

import app.callback.ContactListCallback;
import app.security.check.SecurityCheck;
import events.ListActionEvent;
import org.greenrobot.eventbus.EventBus;
import app.share.ShareTargetProvider;

/**
 * Declared abstract and holding only static members, so it is used only through its static methods
 * and the nested task class.
 */
public abstract class SecurityHelper {

    // Prefixes the country code of the account's region when the number does not start with it
    public static String normalizePhoneNumber(String phoneNumber) {
        // Worked example, if the account region's calling code is 255: "0712345678" loses its "0"
        // and becomes "255712345678", "712345678" becomes "255712345678", and "255712345678" is
        // returned as is. The test is a plain digit-prefix check, so any number already starting
        // with those digits is left unchanged.
        try {
            ApplicationController application = ApplicationController.getInstance();
            String regionCode = application.getAccountBusiness().getRegionCode();
            PhoneNumberUtil phoneNumberUtil = application.getPhoneNumberUtil();
            // PhoneNumberUtil returns 0 for an unknown or unsupported region, and the countryCode
            // > 0 test then leaves the number untouched.
            int countryCode = phoneNumberUtil.getCountryCodeForRegion(regionCode);
            String countryCodeStr = String.valueOf(countryCode);
            if (countryCode > 0) {
                if (!phoneNumber.startsWith(countryCodeStr)) {
                    if (phoneNumber.startsWith("0")) {
                        phoneNumber = phoneNumber.substring(1, phoneNumber.length());
                        phoneNumber = countryCodeStr + phoneNumber;
                    } else {
                        phoneNumber = countryCodeStr + phoneNumber;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return phoneNumber;
    }

    /**
     * Parses against the account's region, so a national number without a calling code is read as
     * belonging to that region. Any failure in the lookup, the parsing or the validation yields
     * false instead of an exception.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        try {
            ApplicationController application = ApplicationController.getInstance();
            String regionCode = application.getAccountBusiness().getRegionCode();
            PhoneNumberUtil phoneNumberUtil = application.getPhoneNumberUtil();
            PhoneNumberHelper phoneNumberHelper = PhoneNumberHelper.getInstance();
            Phonenumber.PhoneNumber number = phoneNumberHelper.parseNumber(phoneNumberUtil, phoneNumber, regionCode);
            return phoneNumberHelper.isValidNumber(phoneNumberUtil, number);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Adds (moving to the front) or removes one number in the firewall white list and sends the
     * whole resulting list to the server. Nothing happens for a null activity or an empty number,
     * and the number is used as given, without normalizePhoneNumber.
     */
    public static void updateFirewallWhiteList(final BaseSlidingFragmentActivity activity, final String phoneNumber, final boolean add) {
        if (activity != null && !TextUtils.isEmpty(phoneNumber)) {
            // The loading dialog opened here is closed by the request's onComplete callback below.
            activity.showLoadingRes("", R.string.processing);
            // Each call re-reads the stored list; the edited copy goes only to the server request,
            // and this method writes nothing back to the store.
            ArrayList<String> lstFirewallNumber = PrefsStore.open(activity).getStringList("PREF_SECURITY_FIREWALL_WHITE_LIST");
            // Every list request in this class sends this firewall mode setting, falling back to
            // "0" when it is unset or empty.
            String mode = PrefsStore.open(activity).getString("PREF_SECURITY_FIREWALL_MODE", "");
            if (TextUtils.isEmpty(mode)) {
                mode = "0";
            }
            // removeIf needs API 24. The older branch walks backwards so that removing index i
            // never shifts an unvisited entry into a slot already checked; with ["", "", "A"] a
            // forward i++ walk would skip the second "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                lstFirewallNumber.removeIf(new Predicate<String>() {
                    @Override
                    public boolean test(String item) {
                        return TextUtils.isEmpty(item);
                    }
                });
            } else {
                for (int i = lstFirewallNumber.size() - 1; i >= 0; i--) {
                    if (TextUtils.isEmpty(lstFirewallNumber.get(i))) {
                        lstFirewallNumber.remove(i);
                    }
                }
            }
            // Removing before inserting at index 0 keeps the number once and moves it to the
            // front: [A, B, C] with B added becomes [B, A, C]. ArrayList.remove(Object) drops only
            // the first equal entry.
            if (add) {
                if (lstFirewallNumber.contains(phoneNumber)) {
                    lstFirewallNumber.remove(phoneNumber);
                }
                lstFirewallNumber.add(0, phoneNumber);
            } else {
                lstFirewallNumber.remove(phoneNumber);
            }
            // Success and error only show a message; onComplete is what closes the dialog opened
            // at the start of this method.
            SecurityHttpApi.getInstance().setFirewallWhitelist(mode, lstFirewallNumber, new ApiDataCallback<String>() {
                @Override
                public void onSuccess(String msg, String reason) {
                    if (add) {
                        activity.showToastResAsync(R.string.security_toast_add_phone_number_ignore);
                    } else {
                        activity.showToastResAsync(R.string.security_toast_delete_phone_number_ignore);
                    }
                }

                @Override
                public void onError(String msg) {
                    activity.showMessage(msg);
                }

                @Override
                public void onComplete() {
                    activity.dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Bulk version of updateFirewallWhiteList. With top true the given numbers are moved to the
     * front in their given order, and with top false every copy of them is removed. The caller's
     * callback receives the server result and has to dismiss the loading dialog shown here, as
     * updateFirewallSmsList does. A null or empty list does nothing.
     */
    public static void saveFirewallWhiteList(final BaseSlidingFragmentActivity activity, final ArrayList<String> listPhoneNumber, final boolean top, final ApiDataCallback callback) {
        if (activity != null && listPhoneNumber != null && !listPhoneNumber.isEmpty()) {
            activity.showLoadingRes("", R.string.processing);
            ArrayList<String> lstFirewallNumber = PrefsStore.open(activity).getStringList("PREF_SECURITY_FIREWALL_WHITE_LIST");
            String mode = PrefsStore.open(activity).getString("PREF_SECURITY_FIREWALL_MODE", "");
            if (TextUtils.isEmpty(mode)) {
                mode = "0";
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                lstFirewallNumber.removeIf(new Predicate<String>() {
                    @Override
                    public boolean test(String item) {
                        return TextUtils.isEmpty(item);
                    }
                });
            } else {
                for (int i = lstFirewallNumber.size() - 1; i >= 0; i--) {
                    if (TextUtils.isEmpty(lstFirewallNumber.get(i))) {
                        lstFirewallNumber.remove(i);
                    }
                }
            }
            // removeAll deletes every copy first, then addAll(0, ...) inserts the batch as one
            // block: stored [A, B, C] with [C, D] gives [C, D, A, B] when top is true and [A, B]
            // when false. Duplicates inside the given list are inserted as they are.
            if (top) {
                lstFirewallNumber.removeAll(listPhoneNumber);
                lstFirewallNumber.addAll(0, listPhoneNumber);
            } else {
                lstFirewallNumber.removeAll(listPhoneNumber);
            }
            // The callback, null or not, is handed straight to setFirewallWhitelist.
            SecurityHttpApi.getInstance().setFirewallWhitelist(mode, lstFirewallNumber, callback);
        }
    }

    /**
     * Spam white-list counterpart of updateFirewallWhiteList that normalizes the number first, so
     * the stored list is compared and updated in country-code form.
     */
    public static void updateSpamWhiteList(final BaseSlidingFragmentActivity activity, final String phoneNumber, final boolean add) {
        if (activity != null && !TextUtils.isEmpty(phoneNumber)) {
            String phoneNumberNormalize = normalizePhoneNumber(phoneNumber);
            ValtelixLog.logInfo("SecurityHelper", "updateSpamWhiteList phoneNumber: " + phoneNumberNormalize);
            // The list is re-read on every call, and only the edited copy goes to the server.
            ArrayList<String> lstSpamWhiteNumber = PrefsStore.open(activity).getStringList("PREF_SECURITY_SPAM_WHITE_LIST");
            String mode = PrefsStore.open(activity).getString("PREF_SECURITY_FIREWALL_MODE", "");
            if (TextUtils.isEmpty(mode)) {
                mode = "0";
            }
            // Same move-to-front rule as the firewall list, applied to the normalized number: [A,
            // B] with B added gives [B, A].
            if (add) {
                if (lstSpamWhiteNumber.contains(phoneNumberNormalize)) {
                    lstSpamWhiteNumber.remove(phoneNumberNormalize);
                }
                lstSpamWhiteNumber.add(0, phoneNumberNormalize);
            } else {
                lstSpamWhiteNumber.remove(phoneNumberNormalize);
            }
            // Loading starts only after the list is edited, right before the request whose
            // onComplete dismisses it.
            activity.showLoadingRes("", R.string.processing);
            SecurityHttpApi.getInstance().setSpamWhitelist(mode, lstSpamWhiteNumber, new ApiDataCallback<String>() {
                @Override
                public void onComplete() {
                    activity.dismissLoadingDialog();
                }

                @Override
                public void onSuccess(String msg, String reason) {
                    if (add) {
                        activity.showToastResAsync(R.string.security_toast_add_phone_number_ignore);
                    } else {
                        activity.showToastResAsync(R.string.security_toast_delete_phone_number_ignore);
                    }
                }

                @Override
                public void onError(String msg) {
                    activity.showMessage(msg);
                }
            });
        }
    }

    /**
     * Unlike saveFirewallWhiteList, this shows the loading dialog only when a callback is given,
     * because nothing in this method dismisses it and only the callback can.
     */
    public static void saveSpamWhiteList(final BaseSlidingFragmentActivity activity,
                                         final ArrayList<String> listPhoneNumber,
                                         final boolean top, final ApiDataCallback callback) {
        if (activity != null && listPhoneNumber != null && !listPhoneNumber.isEmpty()) {
            if (callback != null) {
                activity.showLoadingRes("", R.string.processing);
            }
            ArrayList<String> lstSpamWhiteNumber = PrefsStore.open(activity).getStringList("PREF_SECURITY_SPAM_WHITE_LIST");
            String mode = PrefsStore.open(activity).getString("PREF_SECURITY_FIREWALL_MODE", "");
            if (TextUtils.isEmpty(mode)) {
                mode = "0";
            }
            // Empty entries are stripped with the same API-dependent choice as the firewall list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                lstSpamWhiteNumber.removeIf(new Predicate<String>() {
                    @Override
                    public boolean test(String item) {
                        return TextUtils.isEmpty(item);
                    }
                });
            } else {
                for (int i = lstSpamWhiteNumber.size() - 1; i >= 0; i--) {
                    if (TextUtils.isEmpty(lstSpamWhiteNumber.get(i))) {
                        lstSpamWhiteNumber.remove(i);
                    }
                }
            }
            // Same block rule as saveFirewallWhiteList: [A, B, C] with [C, D] becomes [C, D, A, B]
            // when top is true, or [A, B] when it is false.
            if (top) {
                lstSpamWhiteNumber.removeAll(listPhoneNumber);
                lstSpamWhiteNumber.addAll(0, listPhoneNumber);
            } else {
                lstSpamWhiteNumber.removeAll(listPhoneNumber);
            }
            SecurityHttpApi.getInstance().setSpamWhitelist(mode, lstSpamWhiteNumber, callback);
        }
    }

    /**
     * Black-list counterpart of updateSpamWhiteList. It normalizes the number, strips empty stored
     * entries, adds the number to the front or removes it, and shows block-specific toasts on
     * success.
     */
    public static void updateSpamBlackList(final BaseSlidingFragmentActivity activity, final String phoneNumber, final boolean add) {
        if (activity != null && !TextUtils.isEmpty(phoneNumber)) {
            activity.showLoadingRes("", R.string.processing);
            // Normalizing before the list lookup makes "0712345678" and "255712345678" land on the
            // same entry when the region's code is 255.
            String phoneNumberNormalize = normalizePhoneNumber(phoneNumber);
            ValtelixLog.logInfo("SecurityHelper", "updateSpamBlackList phoneNumber: " + phoneNumberNormalize);
            ArrayList<String> lstSpamBlackNumber = PrefsStore.open(activity).getStringList("PREF_SECURITY_SPAM_BLACK_LIST");
            String mode = PrefsStore.open(activity).getString("PREF_SECURITY_FIREWALL_MODE", "");
            if (TextUtils.isEmpty(mode)) {
                mode = "0";
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                lstSpamBlackNumber.removeIf(new Predicate<String>() {
                    @Override
                    public boolean test(String item) {
                        return TextUtils.isEmpty(item);
                    }
                });
            } else {
                for (int i = lstSpamBlackNumber.size() - 1; i >= 0; i--) {
                    if (TextUtils.isEmpty(lstSpamBlackNumber.get(i))) {
                        lstSpamBlackNumber.remove(i);
                    }
                }
            }
            if (add) {
                if (lstSpamBlackNumber.contains(phoneNumberNormalize)) {
                    lstSpamBlackNumber.remove(phoneNumberNormalize);
                }
                lstSpamBlackNumber.add(0, phoneNumberNormalize);
            } else {
                lstSpamBlackNumber.remove(phoneNumberNormalize);
            }
            // onError receives the server's message text and shows it unchanged.
            SecurityHttpApi.getInstance().setSpamBlacklist(mode, lstSpamBlackNumber, new ApiDataCallback<String>() {
                @Override
                public void onSuccess(String msg, String reason) {
                    if (add) {
                        activity.showToastResAsync(R.string.security_toast_add_phone_number_block);
                    } else {
                        activity.showToastResAsync(R.string.security_toast_delete_phone_number_block);
                    }
                }

                @Override
                public void onError(String errorCode) {
                    activity.showMessage(errorCode);
                }

                @Override
                public void onComplete() {
                    activity.dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Shows the loading dialog whatever the callback is; the callback, which may be null, is
     * handed straight to setSpamBlacklist and must dismiss the dialog itself.
     */
    public static void saveSpamBlackList(final BaseSlidingFragmentActivity activity,
                                         final ArrayList<String> listPhoneNumber,
                                         final boolean top, final ApiDataCallback callback) {
        if (activity != null && listPhoneNumber != null && !listPhoneNumber.isEmpty()) {
            activity.showLoadingRes("", R.string.processing);
            ArrayList<String> lstSpamBlackNumber = PrefsStore.open(activity).getStringList("PREF_SECURITY_SPAM_BLACK_LIST");
            String mode = PrefsStore.open(activity).getString("PREF_SECURITY_FIREWALL_MODE", "");
            if (TextUtils.isEmpty(mode)) {
                mode = "0";
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                lstSpamBlackNumber.removeIf(new Predicate<String>() {
                    @Override
                    public boolean test(String item) {
                        return TextUtils.isEmpty(item);
                    }
                });
            } else {
                for (int i = lstSpamBlackNumber.size() - 1; i >= 0; i--) {
                    if (TextUtils.isEmpty(lstSpamBlackNumber.get(i))) {
                        lstSpamBlackNumber.remove(i);
                    }
                }
            }
            if (top) {
                lstSpamBlackNumber.removeAll(listPhoneNumber);
                lstSpamBlackNumber.addAll(0, listPhoneNumber);
            } else {
                lstSpamBlackNumber.removeAll(listPhoneNumber);
            }
            SecurityHttpApi.getInstance().setSpamBlacklist(mode, lstSpamBlackNumber, callback);
        }
    }

    /**
     * With add true, collects each distinct non-empty destination from the given logs, deletes
     * every stored log with one of those destinations and puts them at the top of the firewall
     * white list on the server. With add false, it removes only the given log objects from the
     * store. Nothing happens when lstLogs is empty or no stored list can be parsed.
     */
    public static void updateFirewallSmsList(final BaseSlidingFragmentActivity activity, final ArrayList<LogModel> lstLogs, final boolean add) {
        if (activity != null && lstLogs != null && !lstLogs.isEmpty()) {
            ArrayList<LogModel> lstLogHasWl = null;
            try {
                // An empty or unparseable stored value leaves lstLogHasWl null. Then nothing below
                // runs, so no server call is made and the store is not touched.
                String modelStr = PrefsStore.open(activity).getString("PREF_SECURITY_FIREWALL_SMS_LIST", "");
                if (!TextUtils.isEmpty(modelStr)) {
                    lstLogHasWl = new Gson().fromJson(modelStr, new TypeToken<ArrayList<LogModel>>() {
                    }.getType());
                }
            } catch (Exception e) {
            }
            if (lstLogHasWl != null) {
                // Collects destinations in first-seen order without duplicates: logs to X, Y, X
                // give [X, Y].
                ArrayList<String> lstImsi = new ArrayList<>();
                Gson gson = new Gson();
                for (LogModel model : lstLogs) {
                    String dest = model.getDest();
                    if (!TextUtils.isEmpty(dest)) {
                        if (add) {
                            if (!lstImsi.contains(dest)) {
                                lstImsi.add(dest);
                            }
                        }
                        // The backward index loop keeps removals from skipping neighbours, and
                        // every stored log to that destination goes, not just the given objects.
                        if (add) {
                            for (int i = lstLogHasWl.size() - 1; i >= 0; i--) {
                                if (lstLogHasWl.get(i) != null && dest.equals(lstLogHasWl.get(i).getDest())) {
                                    lstLogHasWl.remove(i);
                                }
                            }
                        } else {
                            // List.remove(Object) deletes the first stored element equal to model,
                            // so this outcome depends on LogModel.equals.
                            lstLogHasWl.remove(model);
                        }
                    }
                }
                // The white-list request is asynchronous; the store write and the refresh event
                // below happen immediately, before the server answers.
                if (add) {
                    // saveFirewallWhiteList opens the loading dialog that onComplete here closes.
                    // If every destination was empty, lstImsi is empty and saveFirewallWhiteList
                    // returns without any request or dialog.
                    saveFirewallWhiteList(activity, lstImsi, true, new ApiDataCallback<String>() {
                        @Override
                        public void onSuccess(String msg, String reason) {
                            activity.showToastResAsync(R.string.security_toast_add_exists_number_firewall);
                        }

                        @Override
                        public void onError(String msg) {
                            activity.showMessage(msg);
                        }

                        @Override
                        public void onComplete() {
                            activity.dismissLoadingDialog();
                        }
                    });
                }
                // The whole filtered list is serialized back, replacing the stored JSON string.
                PrefsStore.open(activity).putString("PREF_SECURITY_FIREWALL_SMS_LIST", gson.toJson(lstLogHasWl));
                ListActionEvent event = new ListActionEvent();
                event.setRefresh(true);
                // Subscribers on the default bus receive this refresh event with type 223; the
                // spam SMS methods post type 224 instead.
                event.setType(223);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Spam counterpart of updateFirewallSmsList, keyed by source instead of destination. With add
     * true it collects the distinct sources, drops every stored log from them and passes those
     * sources to saveSpamBlackList; with add false it removes only the given log objects.
     */
    public static void updateSpamSmsList(final BaseSlidingFragmentActivity activity, final ArrayList<LogModel> lstLogs, final boolean add) {
        if (activity != null && lstLogs != null && !lstLogs.isEmpty()) {
            ArrayList<LogModel> lstLogHasBl = null;
            try {
                String modelStr = PrefsStore.open(activity).getString("PREF_SECURITY_SPAM_SMS_LIST", "");
                if (!TextUtils.isEmpty(modelStr)) {
                    lstLogHasBl = new Gson().fromJson(modelStr, new TypeToken<ArrayList<LogModel>>() {
                    }.getType());
                }
            } catch (Exception e) {
            }
            // A null list, from an empty or unparseable store, skips everything below, including
            // the server call and the event.
            if (lstLogHasBl != null) {
                ArrayList<String> lstSrc = new ArrayList<>();
                Gson gson = new Gson();
                for (LogModel model : lstLogs) {
                    String src = model.getSrc();
                    if (!TextUtils.isEmpty(src)) {
                        if (add) {
                            if (!lstSrc.contains(src)) {
                                lstSrc.add(src);
                            }
                        }
                        if (add) {
                            // Every stored log from the same source is removed, walking backwards
                            // so that indexes stay valid.
                            for (int i = lstLogHasBl.size() - 1; i >= 0; i--) {
                                if (lstLogHasBl.get(i) != null && src.equals(lstLogHasBl.get(i).getSrc())) {
                                    lstLogHasBl.remove(i);
                                }
                            }
                        } else {
                            lstLogHasBl.remove(model);
                        }
                    }
                }
                if (add) {
                    activity.showLoadingRes("", R.string.processing);
                    // top=false makes saveSpamBlackList remove the collected sources from the
                    // stored black list before sending it, and the success toast is the
                    // delete-block message. onComplete dismisses the loading dialog.
                    saveSpamBlackList(activity, lstSrc, false, new ApiDataCallback<Object>() {
                        @Override
                        public void onSuccess(String msg, Object data) {
                            activity.showToastResAsync(R.string.security_toast_delete_phone_number_block);
                        }

                        @Override
                        public void onComplete() {
                            activity.dismissLoadingDialog();
                        }

                        @Override
                        public void onError(String msg) {
                            activity.showMessage(msg);
                        }
                    });
                }
                // Written immediately, without waiting for the black-list request to finish.
                PrefsStore.open(activity).putString("PREF_SECURITY_SPAM_SMS_LIST", gson.toJson(lstLogHasBl));
                ListActionEvent event = new ListActionEvent();
                event.setRefresh(true);
                event.setType(224);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Sets the read flag on every stored firewall log whose destination matches any given log,
     * then writes the whole list back; no event is posted. Because matching is by destination,
     * marking one log marks all logs to that number.
     */
    public static void markFirewallSmsReaded(BaseSlidingFragmentActivity activity, ArrayList<LogModel> lstLogs) {
        // Stays null when nothing is stored or parsing fails, and in that case nothing is written.
        ArrayList<LogModel> lstLogs2 = null;
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<LogModel>>() {
        }.getType();
        try {
            String modelStr = PrefsStore.open(activity).getString("PREF_SECURITY_FIREWALL_SMS_LIST", "");
            if (!TextUtils.isEmpty(modelStr)) {
                lstLogs2 = gson.fromJson(modelStr, type);
            }
        } catch (Exception e) {
        }
        if (lstLogs2 != null) {
            for (LogModel model : lstLogs) {
                String dest = model.getDest();
                if (!TextUtils.isEmpty(dest)) {
                    // Empty destinations in the given logs are skipped, so they mark nothing.
                    for (int i = lstLogs2.size() - 1; i >= 0; i--) {
                        if (lstLogs2.get(i) != null && dest.equals(lstLogs2.get(i).getDest())) {
                            lstLogs2.get(i).setReaded(true);
                        }
                    }
                }
            }
            PrefsStore.open(activity).putString("PREF_SECURITY_FIREWALL_SMS_LIST", gson.toJson(lstLogs2));
        }
    }

    /**
     * Same as markFirewallSmsReaded, but matched on source in the spam SMS store.
     */
    public static void markSpamSmsReaded(BaseSlidingFragmentActivity activity, ArrayList<LogModel> lstLogs) {
        ArrayList<LogModel> lstLogs2 = null;
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<LogModel>>() {
        }.getType();
        try {
            String modelStr = PrefsStore.open(activity).getString("PREF_SECURITY_SPAM_SMS_LIST", "");
            if (!TextUtils.isEmpty(modelStr)) {
                lstLogs2 = gson.fromJson(modelStr, type);
            }
        } catch (Exception e) {
        }
        if (lstLogs2 != null) {
            for (LogModel model : lstLogs) {
                String src = model.getSrc();
                if (!TextUtils.isEmpty(src)) {
                    for (int i = lstLogs2.size() - 1; i >= 0; i--) {
                        if (lstLogs2.get(i) != null && src.equals(lstLogs2.get(i).getSrc())) {
                            lstLogs2.get(i).setReaded(true);
                        }
                    }
                }
            }
            PrefsStore.open(activity).putString("PREF_SECURITY_SPAM_SMS_LIST", gson.toJson(lstLogs2));
        }
    }

    /**
     * Returns the contact name for a number. When no name is found it returns the number itself if
     * fallbackToPhone is true, or an empty string otherwise, and an empty phone is treated as no
     * name found.
     */
    public static String getContactName(String phone, boolean fallbackToPhone) {
        String name = "";
        if (!TextUtils.isEmpty(phone)) {
            // regionCode holds the number returned by formatNumberForRegion, not a region.
            String regionCode = PhoneNumberHelper.getInstance().formatNumberForRegion(ApplicationController.getInstance(), phone);
            // Contacts are stored with a leading "0"
            if (!TextUtils.isEmpty(regionCode)) {
                if (!regionCode.startsWith("0")) {
                    regionCode = "0" + regionCode;
                }
            }
            // A null or empty formatted number is still passed to getContactFromPhoneNumber; a
            // null contact leaves name empty.
            Contact contact = ApplicationController.getInstance().getContactBusiness().getContactFromPhoneNumber(regionCode);
            if (contact != null) {
                name = contact.getName();
            }
        }
        if (TextUtils.isEmpty(name) && fallbackToPhone) {
            name = phone;
        }
        return name;
    }

    /**
     * Builds display models from the string list stored under key, keeping the stored order and
     * skipping empty entries; a missing list gives an empty result.
     */
    public static ArrayList<PhoneNumberModel> getPhoneNumberModels(BaseSlidingFragmentActivity activity, String key) {
        ArrayList<PhoneNumberModel> models = new ArrayList<>();
        ArrayList<String> listPhone = PrefsStore.open(activity).getStringList(key);
        if (listPhone != null && !listPhone.isEmpty()) {
            for (int i = 0; i < listPhone.size(); i++) {
                String phoneNumber = listPhone.get(i);
                if (!TextUtils.isEmpty(phoneNumber)) {
                    PhoneNumberModel model = new PhoneNumberModel();
                    model.setPhoneNumber(phoneNumber);
                    // fallbackToPhone is false so a missing contact gives "" and the label stays
                    // the bare number. A found contact gives a label such as "0712345678
                    // (Office)", while setPhoneNumber keeps the bare number.
                    String contactName = getContactName(phoneNumber, false);
                    if (!TextUtils.isEmpty(contactName)) {
                        phoneNumber += " (" + contactName + ")";
                    }
                    model.setName(phoneNumber);
                    models.add(model);
                }
            }
        }
        return models;
    }

    /**
     * Returns one firewall log per destination, the one with the largest getTimeInt. An empty or
     * unreadable store gives an empty list, never null.
     */
    public static ArrayList<LogModel> getLatestFirewallSmsLogs(BaseSlidingFragmentActivity activity) {
        ArrayList<LogModel> lstLogs = null;
        try {
            String modelStr = PrefsStore.open(activity).getString("PREF_SECURITY_FIREWALL_SMS_LIST", "");
            if (!TextUtils.isEmpty(modelStr)) {
                lstLogs = new Gson().fromJson(modelStr, new TypeToken<ArrayList<LogModel>>() {
                }.getType());
            }
        } catch (Exception e) {
        }
        ArrayList<LogModel> lstLogsUnique;
        if (lstLogs != null && !lstLogs.isEmpty()) {
            // Keeps only the newest log per destination
            HashMap<String, LogModel> uniqueMap = new HashMap<>();
            for (int i = 0; i < lstLogs.size(); i++) {
                LogModel model = lstLogs.get(i);
                if (model != null) {
                    // The strict < keeps the first-seen log on a tie: times 5, 9, 9 for one
                    // destination keep the first 9. A null destination is a valid HashMap key, so
                    // such logs are grouped together.
                    if (uniqueMap.containsKey(model.getDest())) {
                        LogModel old = uniqueMap.get(model.getDest());
                        if (old.getTimeInt() < model.getTimeInt()) {
                            uniqueMap.put(model.getDest(), model);
                        }
                    } else {
                        uniqueMap.put(model.getDest(), model);
                    }
                }
            }
            // The result follows HashMap iteration order, not time order, so it is unsorted.
            Collection<LogModel> values = uniqueMap.values();
            lstLogsUnique = new ArrayList<>(values);
        } else {
            lstLogsUnique = new ArrayList<>();
        }
        return lstLogsUnique;
    }

    /**
     * Same as getLatestFirewallSmsLogs but grouped by source in the spam SMS store; ties again
     * keep the first-seen log.
     */
    public static ArrayList<LogModel> getLatestSpamSmsLogs(BaseSlidingFragmentActivity activity) {
        ArrayList<LogModel> lstLogs = null;
        try {
            String modelStr = PrefsStore.open(activity).getString("PREF_SECURITY_SPAM_SMS_LIST", "");
            if (!TextUtils.isEmpty(modelStr)) {
                lstLogs = new Gson().fromJson(modelStr, new TypeToken<ArrayList<LogModel>>() {
                }.getType());
            }
        } catch (Exception e) {
        }
        ArrayList<LogModel> lstLogsUnique;
        if (lstLogs != null && !lstLogs.isEmpty()) {
            // Keeps only the newest log per source
            HashMap<String, LogModel> uniqueMap = new HashMap<>();
            for (int i = 0; i < lstLogs.size(); i++) {
                LogModel model = lstLogs.get(i);
                if (model != null) {
                    if (uniqueMap.containsKey(model.getSrc())) {
                        LogModel old = uniqueMap.get(model.getSrc());
                        if (old.getTimeInt() < model.getTimeInt()) {
                            uniqueMap.put(model.getSrc(), model);
                        }
                    } else {
                        uniqueMap.put(model.getSrc(), model);
                    }
                }
            }
            Collection<LogModel> values = uniqueMap.values();
            lstLogsUnique = new ArrayList<>(values);
        } else {
            lstLogsUnique = new ArrayList<>();
        }
        return lstLogsUnique;
    }

    /**
     * Returns every stored firewall log sent to dest, in stored order, and marks each one as read;
     * the returned objects are the same ones written back. The result is empty for a null
     * activity, an empty dest or a missing store.
     */
    public static ArrayList<LogModel> getFirewallSmsByDest(BaseSlidingFragmentActivity activity, String dest) {
        ArrayList<LogModel> lstLogs = new ArrayList<>();
        if (activity != null && !TextUtils.isEmpty(dest)) {
            ArrayList<LogModel> lstLogs2 = null;
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<LogModel>>() {
            }.getType();
            try {
                String modelStr = PrefsStore.open(activity).getString("PREF_SECURITY_FIREWALL_SMS_LIST", "");
                if (!TextUtils.isEmpty(modelStr)) {
                    lstLogs2 = gson.fromJson(modelStr, type);
                }
            } catch (Exception e) {
            }
            if (lstLogs2 != null) {
                for (int i = 0; i < lstLogs2.size(); i++) {
                    if (lstLogs2.get(i) != null && dest.equals(lstLogs2.get(i).getDest())) {
                        lstLogs2.get(i).setReaded(true);
                        lstLogs.add(lstLogs2.get(i));
                    }
                }
                // The store is rewritten only when at least one log matched, so a lookup with no
                // hits changes nothing.
                if (!lstLogs.isEmpty()) {
                    PrefsStore.open(activity).putString("PREF_SECURITY_FIREWALL_SMS_LIST", gson.toJson(lstLogs2));
                    ListActionEvent event = new ListActionEvent();
                    event.setRefresh(true);
                    event.setType(223);
                }
            }
        }
        return lstLogs;
    }

    /**
     * Spam-store counterpart that matches on source and marks matches read; when any matched, it
     * saves the list and posts a type 224 refresh event.
     */
    public static ArrayList<LogModel> getSpamSmsBySrc(BaseSlidingFragmentActivity activity, String src) {
        ArrayList<LogModel> lstLogs = new ArrayList<>();
        if (activity != null && !TextUtils.isEmpty(src)) {
            ArrayList<LogModel> lstLogs2 = null;
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<LogModel>>() {
            }.getType();
            try {
                String modelStr = PrefsStore.open(activity).getString("PREF_SECURITY_SPAM_SMS_LIST", "");
                if (!TextUtils.isEmpty(modelStr)) {
                    lstLogs2 = gson.fromJson(modelStr, type);
                }
            } catch (Exception e) {
            }
            if (lstLogs2 != null) {
                for (int i = 0; i < lstLogs2.size(); i++) {
                    if (lstLogs2.get(i) != null && src.equals(lstLogs2.get(i).getSrc())) {
                        lstLogs2.get(i).setReaded(true);
                        lstLogs.add(lstLogs2.get(i));
                    }
                }
                if (!lstLogs.isEmpty()) {
                    PrefsStore.open(activity).putString("PREF_SECURITY_SPAM_SMS_LIST", gson.toJson(lstLogs2));
                    ListActionEvent event = new ListActionEvent();
                    event.setRefresh(true);
                    event.setType(224);
                    EventBus.getDefault().post(event);
                }
            }
        }
        return lstLogs;
    }

    /**
     * Runs the device security checks on a background thread and hands the recognised ones to the
     * listener on the main thread. setContext must be called before execute, or the result is an
     * empty list; setListener is optional.
     */
    public static class LoadVulnerabilityTask extends AsyncTask<Void, Void, ArrayList<VulnerabilityModel>> {
        /**
         * Held weakly so a pending task does not keep an activity alive; once the context is
         * collected the task loads nothing.
         */
        private WeakReference<Context> context;
        private ContactListCallback listener;

        public void setContext(Context context) {
            this.context = new WeakReference<>(context);
        }

        public void setListener(ContactListCallback listener) {
            this.listener = listener;
        }

        @Override
        protected ArrayList<VulnerabilityModel> doInBackground(Void... voids) {
            // Runs on AsyncTask's worker thread, so the checks do not block the UI.
            return loadVulnerabilities();
        }

        @Override
        protected void onPostExecute(ArrayList<VulnerabilityModel> models) {
            // Called on the main thread; it delegates to deliverResult, which a subclass can
            // override.
            deliverResult(models);
        }

        protected void deliverResult(ArrayList<VulnerabilityModel> models) {
            // The base AsyncTask onPostExecute does nothing. The raw ArrayList cast lets the
            // VulnerabilityModel list be passed to onContactsLoaded.
            super.onPostExecute(models);
            if (listener != null) {
                listener.onContactsLoaded((ArrayList) models);
            }
        }

        protected ArrayList<VulnerabilityModel> loadVulnerabilities() {
            ArrayList<VulnerabilityModel> models = new ArrayList<>();
            // The reference is checked here on the worker thread because the context may be
            // collected between setContext and this call.
            if (context == null || context.get() == null) return models;
            ShareTargetProvider shareTargetProvider =
                    new ShareTargetProvider(context.get());
            ArrayList<SecurityCheck> lstCheck = shareTargetProvider.buildShareTargets();

            // Checks with an unrecognised key, or null entries, give a null model and are skipped,
            // so the result can be shorter than lstCheck.
            for (int i = 0; i < lstCheck.size(); i++) {
                VulnerabilityModel model = createVulnerabilityModel(lstCheck.get(i));
                if (model != null) {
                    models.add(model);
                }
            }
            return models;
        }
    }

    /**
     * Maps a check's key to a model carrying name, hint, description, suggestion, icon and button
     * resources. Five keys are known; a null check or any other key gives null. Only HIDDEN_APP
     * uses the view-apps button label, and the rest use open-setting.
     */
    public static VulnerabilityModel createVulnerabilityModel(SecurityCheck check) {
        if (check == null) return null;

        String key = check.getKey();
        if ("UNSAFE_WIFI".equals(key)) {
            VulnerabilityModel model = new VulnerabilityModel(key);
            model.setResName(R.string.security_unsecured_wifi);
            model.setResHint(R.string.security_unsecured_wifi_hint);
            model.setResDescription(R.string.security_unsecured_wifi_description);
            model.setResSuggestion(R.string.security_unsecured_wifi_suggestion);
            model.setResIcon(R.drawable.ic_security_wifi);
            model.setResButtonName(R.string.security_open_setting);
            return model;
        } else if ("ROOTED".equals(key)) {
            VulnerabilityModel model = new VulnerabilityModel(key);
            model.setResName(R.string.security_rooted_device);
            model.setResHint(R.string.security_rooted_device_hint);
            model.setResDescription(R.string.security_rooted_device_description);
            model.setResSuggestion(R.string.security_rooted_device_suggestion);
            model.setResIcon(R.drawable.ic_security_root);
            model.setResButtonName(R.string.security_open_setting);
            return model;
        } else if ("ADB_ENABLE".equals(key)) {
            VulnerabilityModel model = new VulnerabilityModel(key);
            model.setResName(R.string.security_usb_debug);
            model.setResHint(R.string.security_usb_debug_hint);
            model.setResDescription(R.string.security_usb_debug_description);
            model.setResSuggestion(R.string.security_usb_debug_suggestion);
            model.setResIcon(R.drawable.ic_security_usb);
            model.setResButtonName(R.string.security_open_setting);
            return model;
        } else if ("INSTALL_NON_MARKET".equals(key)) {
            VulnerabilityModel model = new VulnerabilityModel(key);
            model.setResName(R.string.security_unknown_app);
            model.setResHint(R.string.security_unknown_app_hint);
            model.setResDescription(R.string.security_unknown_app_description);
            model.setResSuggestion(R.string.security_unknown_app_suggestion);
            model.setResIcon(R.drawable.ic_security_device);
            model.setResButtonName(R.string.security_open_setting);
            return model;
        } else if ("HIDDEN_APP".equals(key)) {
            VulnerabilityModel model = new VulnerabilityModel(key);
            model.setResName(R.string.security_hidden_app);
            model.setResHint(R.string.security_hidden_app_hint);
            model.setResDescription(R.string.security_hidden_app_description);
            model.setResSuggestion(R.string.security_hidden_app_suggestion);
            model.setResIcon(R.drawable.ic_security_app);
            model.setResButtonName(R.string.security_view_apps);
            return model;
        }
        return null;
    }

    /**
     * Same key-to-resource table as createVulnerabilityModel, built from a bare key instead of a
     * check. The two tables must stay in step, or the same key would produce different models
     * depending on the entry point.
     */
    public static VulnerabilityModel createVulnerabilityModelByKey(String key) {
        if (key == null) return null;

        if ("UNSAFE_WIFI".equals(key)) {
            VulnerabilityModel model = new VulnerabilityModel(key);
            model.setResName(R.string.security_unsecured_wifi);
            model.setResHint(R.string.security_unsecured_wifi_hint);
            model.setResDescription(R.string.security_unsecured_wifi_description);
            model.setResSuggestion(R.string.security_unsecured_wifi_suggestion);
            model.setResIcon(R.drawable.ic_security_wifi);
            model.setResButtonName(R.string.security_open_setting);
            return model;
        } else if ("ROOTED".equals(key)) {
            VulnerabilityModel model = new VulnerabilityModel(key);
            model.setResName(R.string.security_rooted_device);
            model.setResHint(R.string.security_rooted_device_hint);
            model.setResDescription(R.string.security_rooted_device_description);
            model.setResSuggestion(R.string.security_rooted_device_suggestion);
            model.setResIcon(R.drawable.ic_security_root);
            model.setResButtonName(R.string.security_open_setting);
            return model;
        } else if ("ADB_ENABLE".equals(key)) {
            VulnerabilityModel model = new VulnerabilityModel(key);
            model.setResName(R.string.security_usb_debug);
            model.setResHint(R.string.security_usb_debug_hint);
            model.setResDescription(R.string.security_usb_debug_description);
            model.setResSuggestion(R.string.security_usb_debug_suggestion);
            model.setResIcon(R.drawable.ic_security_usb);
            model.setResButtonName(R.string.security_open_setting);
            return model;
        } else if ("INSTALL_NON_MARKET".equals(key)) {
            VulnerabilityModel model = new VulnerabilityModel(key);
            model.setResName(R.string.security_unknown_app);
            model.setResHint(R.string.security_unknown_app_hint);
            model.setResDescription(R.string.security_unknown_app_description);
            model.setResSuggestion(R.string.security_unknown_app_suggestion);
            model.setResIcon(R.drawable.ic_security_device);
            model.setResButtonName(R.string.security_open_setting);
            return model;
        } else if ("HIDDEN_APP".equals(key)) {
            VulnerabilityModel model = new VulnerabilityModel(key);
            model.setResName(R.string.security_hidden_app);
            model.setResHint(R.string.security_hidden_app_hint);
            model.setResDescription(R.string.security_hidden_app_description);
            model.setResSuggestion(R.string.security_hidden_app_suggestion);
            model.setResIcon(R.drawable.ic_security_app);
            model.setResButtonName(R.string.security_view_apps);
            return model;
        }
        return null;
    }

    /**
     * Deletes every stored firewall log whose destination matches any given log, not only the
     * given objects, then writes the list back; no refresh event is posted.
     */
    public static void removeFirewallSmsLogs(BaseSlidingFragmentActivity activity, ArrayList<LogModel> lstLogs) {
        ArrayList<LogModel> lstLogs2 = null;
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<LogModel>>() {
        }.getType();
        try {
            String modelStr = PrefsStore.open(activity).getString("PREF_SECURITY_FIREWALL_SMS_LIST", "");
            if (!TextUtils.isEmpty(modelStr)) {
                lstLogs2 = gson.fromJson(modelStr, type);
            }
        } catch (Exception e) {
        }
        if (lstLogs2 != null) {
            for (LogModel model : lstLogs) {
                String dest = model.getDest();
                if (!TextUtils.isEmpty(dest)) {
                    // The backward loop keeps indexes valid while removing.
                    for (int i = lstLogs2.size() - 1; i >= 0; i--) {
                        if (lstLogs2.get(i) != null && dest.equals(lstLogs2.get(i).getDest())) {
                            lstLogs2.remove(i);
                        }
                    }
                }
            }
            PrefsStore.open(activity).putString("PREF_SECURITY_FIREWALL_SMS_LIST", gson.toJson(lstLogs2));
        }
    }

    /**
     * Same removal as removeFirewallSmsLogs, matched by source in the spam SMS store.
     */
    public static void removeSpamSmsLogs(BaseSlidingFragmentActivity activity, ArrayList<LogModel> lstLogs) {
        ArrayList<LogModel> lstLogs2 = null;
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<LogModel>>() {
        }.getType();
        try {
            String modelStr = PrefsStore.open(activity).getString("PREF_SECURITY_SPAM_SMS_LIST", "");
            if (!TextUtils.isEmpty(modelStr)) {
                lstLogs2 = gson.fromJson(modelStr, type);
            }
        } catch (Exception e) {
        }
        if (lstLogs2 != null) {
            for (LogModel model : lstLogs) {
                String src = model.getSrc();
                if (!TextUtils.isEmpty(src)) {
                    for (int i = lstLogs2.size() - 1; i >= 0; i--) {
                        if (lstLogs2.get(i) != null && src.equals(lstLogs2.get(i).getSrc())) {
                            lstLogs2.remove(i);
                        }
                    }
                }
            }
            PrefsStore.open(activity).putString("PREF_SECURITY_SPAM_SMS_LIST", gson.toJson(lstLogs2));
        }
    }

    /**
     * Opens the settings screen for the model's key and returns whether one was started. ROOTED
     * and HIDDEN_APP route to helpers that always return false, and unknown keys and null input
     * also give false.
     */
    public static boolean handleVulnerabilityAction(Context context, VulnerabilityModel model) {
        if (context == null || model == null) return false;

        String key = model.getKey();
        if ("UNSAFE_WIFI".equals(key)) {
            return openWifiSettings(context);
        } else if ("ROOTED".equals(key)) {
            return openRootSettings(context);
        } else if ("ADB_ENABLE".equals(key)) {
            return openDevelopmentSettings(context);
        } else if ("INSTALL_NON_MARKET".equals(key)) {
            return openSecuritySettings(context);
        } else if ("HIDDEN_APP".equals(key)) {
            return openHiddenAppSettings(context);
        }
        return false;
    }

    private static boolean openWifiSettings(Context context) {
        try {
            // Any exception from startActivity, such as ActivityNotFoundException when nothing
            // handles the action, is printed and gives false.
            context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Always false, so handleVulnerabilityAction reports false for HIDDEN_APP.
     */
    private static boolean openHiddenAppSettings(Context context) {
        return false;
    }

    private static boolean openSecuritySettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is an application or
            // service context instead of an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean openDevelopmentSettings(Context context) {
        try {
            // This string is the value of Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS; a
            // device without that screen throws, which is caught and gives false.
            Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Always false, so handleVulnerabilityAction reports false for ROOTED.
     */
    private static boolean openRootSettings(Context context) {
        return false;
    }
}
