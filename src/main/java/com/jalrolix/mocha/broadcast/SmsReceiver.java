/*
 * Receives incoming SMS broadcasts, joins the PDU parts into one body, and routes it by sender and
 * content. Code messages from a fixed set of sender IDs go to listeners as the text after the last
 * colon. Messages from one other sender go to listeners as the last pattern match longer than
 * three characters. Other messages from addresses longer than four characters become an SMS event,
 * but only for a registered account with SMS reply turned on. Listeners sit in one static list
 * shared by every receiver instance; add, remove and dispatchMessage lock on the class, while the
 * two code dispatchers read the list without locking.
 */
package com.jalrolix.mocha.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import app.core.SmsMessageEvent;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.helper.DeviceHelper;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.util.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.callback2.ChatListener;

public class SmsReceiver extends BroadcastReceiver {
    private final static String logTag = SmsReceiver.class.getSimpleName();
    /**
     * Created lazily by addListener or removeListener and null until then, which is why every
     * dispatcher checks it for null.
     */
    private static ArrayList<ChatListener> listeners;

    public SmsReceiver() {
        super();
    }

    public static synchronized void addListener(ChatListener pChatListener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // only one listener per class is kept
        for (Iterator<ChatListener> it = listeners.iterator(); it.hasNext(); ) {
            Object object = it.next();
            String objectName = object.getClass().getSimpleName();
            String classOfReceiverName = pChatListener.getClass().getSimpleName();
            if (classOfReceiverName.equals(objectName)) {
                return;
            }
        }
        if (!listeners.contains(pChatListener)) {
            listeners.add(pChatListener);
        }
    }

    private boolean isLixiAuthMessage(String senderNumber, String content) {
        // The sender must match exactly, case included; only the content is lowercased before the
        // phrase check.
        return senderNumber.equals("LIXI") && content.toLowerCase().contains("ma xac thuc");
    }

    private boolean isMochaCodeMessage(String senderNumber, String content) {
        // Several spellings of each sender are listed because the originating address may arrive
        // with or without a plus sign or a country prefix.
        return (senderNumber.equals("3304") || senderNumber.equals("+3304")
                || senderNumber.equals("500") || senderNumber.equals("MOCHA")
                || senderNumber.equals("0900000001") || senderNumber.equals("84900000001") || senderNumber.equals("+84900000001") || senderNumber.equals("+500")
                || senderNumber.equals("01600000002") || senderNumber.equals("+841600000002"))
                && (content.toLowerCase().contains("ma xac nhan cua ban la:")
                || content.toLowerCase().contains("your mocha code is:"));
    }

    /**
     * Every listener is called, and the message counts as handled if any listener returns true.
     */
    public static synchronized boolean dispatchMessage(final String senderNumber, final String message) {
        boolean hasHandle = false;
        if (listeners != null && !listeners.isEmpty()) {
            for (ChatListener chatListener : listeners) {
                // Uses |= rather than || so that no listener is skipped once an earlier one has
                // handled the message.
                hasHandle |= chatListener.onSmsReceived(senderNumber, message);
            }
        }
        return hasHandle;
    }

    public static void dispatchMatchedCode(String txtContent) {
        try {
            ArrayList<String> codes = new ArrayList<>();
            Pattern pattern = PhoneNumberHelper.getInstance().getDigitsPattern();
            Matcher matcher = pattern.matcher(txtContent);
            while (matcher.find()) {
                // Shorter matches are dropped and the last long one wins. For example, with
                // matches "12" and "123456", only "123456" is kept and sent.
                if (matcher.group().length() > 3) {
                    codes.add(matcher.group());
                }
            }
            String code = null;
            if (!codes.isEmpty()) {
                code = codes.get(codes.size() - 1);
            }
            if (!TextUtils.isEmpty(code) && listeners != null && !listeners.isEmpty()) {
                Iterator<ChatListener> iter = listeners.iterator();
                while (iter.hasNext()) {
                    ChatListener chatListener = iter.next();
                    chatListener.onCodeMatched(code);
                }
            }
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable(logTag, "Exception", e);
        }
    }

    public static void dispatchColonValue(String txtContent) {
        // The last colon-separated piece is the value. For example, "...code is: 4821" gives
        // "4821" after trimming.
        String[] colon = txtContent.split(":");
        String mochaCode = null;
        if (colon != null && colon.length > 0) {
            mochaCode = colon[colon.length - 1].trim();
        }
        if (!TextUtils.isEmpty(mochaCode) && listeners != null && !listeners.isEmpty()) {
            Iterator<ChatListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                ChatListener chatListener = iter.next();
                chatListener.onColonValue(mochaCode);
            }
        }
    }

    public static synchronized void removeListener(ChatListener pChatListener) {
        if (listeners == null) {
            // Removing before any add leaves an empty list rather than a null one.
            listeners = new ArrayList();
        }
        listeners.remove(pChatListener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseBundle extras = intent.getExtras();
        AppLogger.logDebug(logTag, "sms received");
        if (extras != null) {
            // "pdus" is the platform's extra, holding one byte array per message part.
            Object[] smsExtras = (Object[]) extras.get("pdus");
            if (smsExtras == null) {
                return;
            }
            String message = null;

            final SmsMessage[] messages = new SmsMessage[smsExtras.length];
            StringBuilder contents = new StringBuilder();
            String originatingAddress = null;
            try {
                for (int i = 0; i < messages.length; i++) {
                    SmsMessage smsMessage = null;
                    // The "format" extra is passed to the parser only on devices where
                    // DeviceHelper says it is needed.
                    if (DeviceHelper.needsPduFormat()) {
                        String format = extras.getString("format");
                        smsMessage = SmsMessage.createFromPdu((byte[]) smsExtras[i], format);
                    } else {
                        smsMessage = SmsMessage.createFromPdu((byte[]) smsExtras[i]);
                    }
                    messages[i] = smsMessage;
                    // A part that fails to parse ends the loop, so the body holds only the parts
                    // before it.
                    if (messages[i] == null) {
                        break;
                    }
                    contents.append(messages[i].getMessageBody());
                }
                // The sender comes from the first part. If that part is null, the exception is
                // caught, message stays null, and the method returns at the empty check below.
                originatingAddress = messages[0].getDisplayOriginatingAddress();
                message = contents.toString();
                AppLogger.logDebug(logTag, "originatingAddress: " + originatingAddress + " ,content length: " + message.length());
            } catch (Exception ex) {
                AppLogger.logErrorWithThrowable(logTag, "Exception", ex);
            }
            ApplicationController app = null;
            // Without both a body and a sender there is nothing to route.
            if (TextUtils.isEmpty(message) || TextUtils.isEmpty(originatingAddress)) return;
            if (isMochaCodeMessage(originatingAddress, message)) {
                dispatchColonValue(message);
            } else if (isLixiAuthMessage(originatingAddress, message)) {
                dispatchMatchedCode(message);
            } else if (originatingAddress.length() > 4) {
                app = (ApplicationController) context.getApplicationContext();
                if (app.getAccountBusiness().isRegistered()) {
                    if (NotificationSettings.getInstance(app).isReplySms()) {
                        app.getFileBusiness().dispatchSmsEvent(new SmsMessageEvent(originatingAddress, message));
                    }
                }
            }
        }
    }
}
