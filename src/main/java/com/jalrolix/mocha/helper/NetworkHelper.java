/*
 * Reads the active network from the system ConnectivityManager at each call, so every answer
 * reflects that moment. Most of the boolean methods are aliases of one connected check, and
 * isConnectingToInternet also accepts a network that is still coming up. getNetworkType turns the
 * connected type into "WIFI", "MOBILE" or "NONE" and stores it in a shared field.
 * getNetworkTypeString can return that field without asking the system again, and
 * refreshNetworkState fills it using the application context.
 */
package com.jalrolix.mocha.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;

/**
 * Answers whether the device is online and over which kind of network, and remembers the last
 * network type it saw.
 */
public class NetworkHelper {

    /** Implemented by screens that follow the chat connection. */
    public interface ChatHelperListener {
    }

    /** Implemented by screens that follow network changes. */
    public interface NetworkListener {
    }

    /**
     * Volatile because it is shared across threads. It is written only by getNetworkType, directly
     * or through its aliases and refreshNetworkState. Until the first such call it reads "NONE".
     */
    private static volatile String lastNetworkType = "NONE";

    protected NetworkHelper() {
    }

    /**
     * Uses the application context to get the system service. A null context or a missing service
     * gives null, and each caller treats that as offline.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnectInternet(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnectedInternet(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnectedToInternet(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnectingToInternet(Context context) {
        // Unlike isNetworkAvailable, this is also true while the network is still being brought
        // up.
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnectivityAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    /** Shows the "no internet" message when the device is offline. */
    public static boolean checkConnection(Context context) {
        boolean connected = isNetworkAvailable(context);
        // The toast needs a context; with a null context the method still returns false, just
        // without the message.
        if (!connected && context != null) {
            Toast.makeText(context, R.string.error_internet_disconnect, Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    /** The ConnectivityManager type of the active network (TYPE_MOBILE is 0), or -1 when offline. */
    public static int getConnectedType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /** "WIFI", "MOBILE" or "NONE". */
    public static String getNetworkType(Context context) {
        int type = getConnectedType(context);
        String name;
        // Any connected type other than TYPE_WIFI, such as mobile or ethernet, is reported as
        // "MOBILE". For example, type 1 (TYPE_WIFI) gives "WIFI" and -1 gives "NONE".
        if (type == ConnectivityManager.TYPE_WIFI) {
            name = "WIFI";
        } else if (type == -1) {
            name = "NONE";
        } else {
            name = "MOBILE";
        }
        lastNetworkType = name;
        return name;
    }

    public static String getNetworkTypeName(Context context) {
        return getNetworkType(context);
    }

    public static String getNetworkTypeLabel(Context context) {
        return getNetworkType(context);
    }

    public static void refreshNetworkState() {
        getNetworkType(ApplicationController.getInstance());
    }

    /**
     * With refresh false, the last stored type comes back without a system query, so it can be
     * stale or still the initial "NONE".
     */
    public static String getNetworkTypeString(boolean refresh) {
        if (refresh) {
            refreshNetworkState();
        }
        return lastNetworkType;
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /** Told while the XMPP connection is being made. */
    public interface ConnectivityListener {
        void onXmppConnecting();
    }
}
