/*
 * Keeps this device's Firebase Cloud Messaging token registered with the backend and records the
 * outcome in private shared preferences. checkRegistration is the entry point. When Google Play
 * services is available, it either reuses a stored token that matches the current app version and
 * is under 14 days old, or asks Firebase for a fresh one on a background thread. New tokens go
 * through handleRegistrationToken, which sends them to the backend and stores them with the app
 * version code. Anonymous or invalid accounts register through the API client, while other
 * accounts send an XMPP IQ on a worker thread and record success or failure with a timestamp via
 * setSentToServer.
 */
package push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

import crash.CrashReporter;

import bonuspoint.IqPacket;
import bonuspoint.IqRequest;
import app.api.ApiClient;

public class PushRegistrar {
    private static final String TAG = "a";
    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static PushRegistrar instance;
    private ApplicationController application;
    /**
     * Last token seen, written by isRegistrationValid and by the Firebase success listener on its
     * callback thread, then read by checkRegistration.
     */
    private String registrationId;
    private boolean sentToServer = false;
    private SharedPreferences preferences;

    /**
     * Private so that instances come only from getInstance; all persisted state lives in the one
     * preferences file opened here.
     */
    private PushRegistrar(ApplicationController application) {
        this.application = application;
        preferences = application.getSharedPreferences("com.jalrolix.reeng.app",
                Context.MODE_PRIVATE);
    }

    static String getTag() {
        return TAG;
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Compared against the stored "appVersion" so that a token saved by a different build
            // is discarded.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logErrorWithThrowable(TAG, "PackageManager.NameNotFoundException", e);
            // Falls back to 0, so getRegistrationId compares a stored version against 0.
            return 0;
        }
    }

    /**
     * The application passed on the first call is kept and later arguments are ignored;
     * synchronized stops two threads from creating separate instances.
     */
    public static synchronized PushRegistrar getInstance(ApplicationController application) {
        if (instance == null) {
            instance = new PushRegistrar(application);
        }
        return instance;
    }

    /**
     * Gets the current registration ID for application on Firebase, if it exists.
     * <p>
     * If result is empty, the registration ID was not found or was stored by another app version.
     */
    private String getRegistrationId(Context context) {
        String registrationId = preferences.getString("firebase_reg_id", "");
        Logger.logWarning(TAG, "getRegistrationId: "+registrationId);
        CrashReporter.getInstance().log("getRegistrationId: "+registrationId);
        if (TextUtils.isEmpty(registrationId)) {
            Logger.logVerbose(TAG, "Registration not found.");
            return "";
        }
        Logger.logVerbose(TAG, "regid = " + registrationId);
        // Check if app was updated; if so, the stored registration ID is discarded
        int registeredVersion =
                preferences.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            return "";
        }

        return registrationId;
    }

    private boolean isSentToServer(Context context) {
        // False until setSentToServer has run at least once.
        return preferences.getBoolean("FIREBASE_PROPERTY_SEND_SERVER", false);
    }

    private long getRegistrationTime() {
        // When nothing was ever recorded this is -1, so isRegistrationValid computes an age of
        // roughly currentTimeMillis/1000 seconds, far beyond the limit.
        return preferences.getLong("FIREBASE_PROPERTY_TIME_SEND_SERVER", -1);
    }

    private void registerInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Lowers the thread priority so the token request does not compete with UI work.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    FirebaseInstallations.getInstance().getId();
                    FirebaseMessaging.getInstance().getToken();
                    // The listener runs only on success; the catch below sees only exceptions
                    // thrown synchronously while the requests start.
                    FirebaseMessaging.getInstance().getToken()
                            .addOnSuccessListener(new OnSuccessListener<String>() {
                                @Override
                                public void onSuccess(String token) {
                                    registrationId = token;
                                    Logger.logWarning(TAG, "registerInBackground oncomplete: " + registrationId);

                                    // Hands the fresh token on to be sent and persisted.
                                    handleRegistrationToken(registrationId);
                                }
                            });
                } catch (Exception ex) {
                    Logger.logErrorWithThrowable(TAG, "Exception", ex);
                }
            }
        }).start();
    }

    private void sendRegIdToBackend(final String regId) {
        // Anonymous or invalid accounts register through the API client, and this branch never
        // updates the sent flag.
        if (application.getAccountBusiness().isAnonymousLogin() || !application.getAccountBusiness().isValidAccount()) {
            ApiClient.INSTANCE.registerDevice(regId, null);
        } else {
            // If not connected the send is dropped, and the sent flag is recorded as false.
            if (!application.getXmppConnection().isConnected()) {
                setSentToServer(application, false);
                return;
            }
            // The IQ is sent and its reply awaited on a worker thread, off the caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    IqRequest iqRequest = new IqRequest("reeng:iq:gcm");
                    iqRequest.setType(IqPacket.IqResultType.SET);
                    iqRequest.addParam("clientType", "Android");
                    iqRequest.addParam("regId", regId);
                    try {
                        IqPacket response = application.getXmppConnection().sendIqPacket(iqRequest, false);
                        // Only a reply of type RESULT counts as success; a null reply, a missing
                        // type or any other type records false.
                        if (response != null && response.getType() != null && response.getType() == IqPacket.IqResultType.RESULT) {
                            setSentToServer(application, true);
                        } else {
                            setSentToServer(application, false);
                        }
                    } catch (Exception e) {
                        // Any exception also records false, so a later checkRegistration resends
                        // the stored token.
                        setSentToServer(application, false);
                        Logger.logWarningWithThrowable(TAG, "Exception", e);
                    }
                }
            }).start();
        }
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId   registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = preferences;
        int appVersion = getAppVersion(context);
        Logger.logVerbose(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("firebase_reg_id", regId);
        // The version stored with the token lets getRegistrationId drop it after an app update.
        editor.putInt("appVersion", appVersion);
        // apply updates the in-memory preferences immediately and writes to disk asynchronously.
        editor.apply();
    }

    /**
     * Check GooglePlayServices avaliable
     */
    public boolean checkPlayServices() {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(application);
        // Any status other than SUCCESS counts as unavailable, including ones the user could
        // resolve.
        return resultCode == ConnectionResult.SUCCESS;
    }

    /**
     * Check if the registration ID is valid
     */
    public boolean isRegistrationValid() {
        // As a side effect this refreshes the shared registrationId field, which checkRegistration
        // then reads.
        registrationId = getRegistrationId(application);
        if (TextUtils.isEmpty(registrationId)) {

            return false;
        } else {
            // The time is written by setSentToServer, not by storeRegistrationId, so it marks the
            // last recorded send attempt.
            long regTime = getRegistrationTime();
            long diff = (System.currentTimeMillis() - regTime) / 1000;// seconds
            Logger.logVerbose(TAG, "diff time = " + diff + " REG_TIME_RANGE = 1209600");
            // 1209600 seconds is 14 days. For example, a send 15 days ago gives diff 1296000, so
            // the token is invalid and checkRegistration fetches a new one.
            if (diff > 1209600L) {
                Logger.logVerbose(TAG, "regid not valid");
                return false;
            } else {
                Logger.logVerbose(TAG, "regid is valid");
                return true;
            }
        }
    }

    public void checkRegistration(boolean isCheckForce) {
        // Check device for Play Services APK. If check succeeds, proceed with
        //  FCM registration.
        if (checkPlayServices()) {
            // A forced check skips the stored token and always requests a fresh one from Firebase.
            if (isRegistrationValid() && !isCheckForce) {

                sentToServer = isSentToServer(application);
                if (sentToServer) {
                    Logger.logVerbose(TAG, "already sent to server :" + registrationId);
                } else {
                    // A valid token whose send failed or never happened is resent without asking
                    // Firebase again.
                    sendRegIdToBackend(registrationId);
                }
            } else {
                registerInBackground();
            }
        } else {
            Logger.logVerbose(TAG, "No valid Google Play Services APK found.");
        }
    }

    public void handleRegistrationToken(String regId) {
        Logger.logWarning(TAG, "FCM handleSendRegId Token: " + regId);
        CrashReporter.getInstance().log("FCM handleSendRegId Token: " + regId);
        // Empty or null tokens are ignored, so neither the backend nor the preferences receive
        // blank values.
        if (TextUtils.isEmpty(regId)) {
            return;
        }
        // For signed-in accounts the send runs on its own thread, so the token is stored without
        // waiting for the reply.
        sendRegIdToBackend(regId);
        storeRegistrationId(application, regId);
    }

    public void setSentToServer(Context context, boolean isSentToServer) {
        Logger.logVerbose(TAG, "sendRegistrationIdToBackend --> " + isSentToServer);
        this.sentToServer = isSentToServer;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("FIREBASE_PROPERTY_SEND_SERVER", isSentToServer);
        // The timestamp is written for both true and false, so any recorded attempt restarts the
        // 14-day window checked by isRegistrationValid.
        editor.putLong("FIREBASE_PROPERTY_TIME_SEND_SERVER", System.currentTimeMillis());
        editor.apply();
    }
}
