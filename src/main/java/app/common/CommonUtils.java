/*
 * Static helpers for reading text assets, hashing text, shortening large counts, reading device
 * identifiers and checking the network. The identifier helpers catch their own exceptions and fall
 * back to empty or partial results. getImei caches its answer through AppPreferences.
 * getCategoryNews builds on readAsset, and isNetworkConnected builds on the private network
 * lookup.
 */
package app.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.halotel.superapp.R;
import com.jalrolix.mocha.util.Logger;
import app.model.response.ListResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public abstract class CommonUtils {

    /**
     * 60000 ms and 3600000 ms; both are public and not final.
     */
    public static long minuteMillis = 1000 * 60;
    public static long hourMillis = minuteMillis * 60;

    /**
     * Each key is the smallest value its suffix covers, so floorEntry in formatCount finds the
     * largest threshold not above the value.
     */
    private static NavigableMap suffixes = new TreeMap();
    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "B");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Sizes the buffer from available(), fills it with one read, and decodes it with the platform
     * default charset.
     */
    public static String readAsset(String assRelativePath, Context context) throws IOException {
            InputStream is = context.getAssets().open(assRelativePath);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer);
    }

    /**
     * Trims before hashing, so " a " and "a" hash alike. A null text or any Exception or Error
     * makes the result null.
     */
    public static String hashText(String text) {
        try {
            byte[] data = text.trim().getBytes(StandardCharsets.UTF_8);
            return HashHelper.getInstance().hash(data);
        } catch (Exception | Error ex) {
            return null;
        }
    }

    /**
     * Example: 1234 picks k, truncated is 1234/100 = 12, and 12/10d = 1.2 differs from 12/10 = 1,
     * giving "1.2k". 2000 gives 20, where 2.0 equals 2, so "2k". 15000 gives 150, which is not
     * below 100, so "15k". -1500 gives "-1.5k".
     */
    public static String formatCount(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + formatCount(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry e = suffixes.floorEntry(value);
        Long divideBy = (Long)e.getKey();
        String suffix = (String)e.getValue();

        long truncated = value / (divideBy / 10); //the number part of the output times 10
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * When readPure is true the cached value is tried first. When it is false, or nothing is
     * cached, TelephonyManager is asked and the answer is saved under the same key. A
     * SecurityException is swallowed quietly and other exceptions are logged; either way, result
     * is returned as it stood at the throw.
     */
    public static String getImei(Context context, boolean readPure){
        String result = "";
        try {
            AppPreferences prefs = new AppPreferences(context);
            if (readPure)
                result = prefs.getString("KEY_IMEI_NEW", "");
            if (TextUtils.isEmpty(result)) {
                TelephonyManager mng = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                result = mng.getDeviceId();
                prefs.putString("KEY_IMEI_NEW", result);
            }
        } catch (SecurityException e) {
        }
        catch (Exception e) {
            Logger.logErrorWithThrowable("CommonUtils", "getDeviceID Exception", e);
        }
        return result;
    }

    public static String getImsi(Context context) {
        String result = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Below Android 11 (R) only READ_PHONE_STATE is required. From R on only
            // READ_PHONE_NUMBERS is required. Without the needed permission, or on any exception,
            // the result stays empty.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    result = telephonyManager.getSubscriberId();
                }
            }
        } catch (Exception e) {
        }
        Logger.logVerbose("CommonUtils", "getIMSI: "+result);
        return result;
    }

    /**
     * Only IOException is caught and turned into null; a Gson parse error is thrown to the caller.
     */
    public static ArrayList getCategoryNews(Context context) {
        try {
            //Use 1 method to read bundle in assets
            String data = readAsset("data/CategoryNews.json", context);
            Gson gson = new Gson();
            ListResponse categoryNewsResponse = gson.fromJson(data, ListResponse.class);
            return categoryNewsResponse.getData();
        } catch (IOException e) {
            Logger.logErrorWithThrowable("CommonUtils", "getListCategoryNews", e);
        }
        return null;
    }


    /**
     * From Android 6.0 (M) the hardware address of the wlan0 interface, matched ignoring case, is
     * written as uppercase two-digit hex bytes joined by colons, so six bytes make 17 characters.
     * A missing interface or address gives the empty string. Earlier versions ask WifiManager
     * instead. Any exception returns the empty string.
     */
    public static String getMacAddress2(Context context) {
        String wifiMacAddress = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface networkInterface : interfaces) {
                    if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macByte = networkInterface.getHardwareAddress();
                        if (macByte == null) {
                            return wifiMacAddress;
                        }
                        StringBuilder macBuilder = new StringBuilder();
                        for (byte b : macByte) {
                            macBuilder.append(String.format("%02X:", b));
                        }
                        if (macBuilder.length() > 0) {
                            // Drops the trailing colon left by the loop.
                            macBuilder.deleteCharAt(macBuilder.length() - 1);
                        }
                        wifiMacAddress = macBuilder.toString();
                        break;
                    }
                }
            } else {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                if (wifiManager != null) {

                    WifiInfo wInfo = wifiManager.getConnectionInfo();
                    wifiMacAddress = wInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
        }
        return wifiMacAddress;
    }

    /**
     * A null context yields null, which makes isNetworkConnected return false.
     */
    private static NetworkInfo getActiveNetworkInfo2(Context context) {
        if (context == null) {
            return null;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * Failures leave the empty string; only non-security exceptions are logged.
     */
    public static String getAndroidId(Context context) {
        String result = "";
        try {
            result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (SecurityException e) {
        } catch (Exception e) {
            Logger.logErrorWithThrowable("CommonUtils", "getUIID Exception", e);
        }
        return result;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo2(context);
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Shows a long snackbar with the network error text on the activity's content view and turns
     * its text white. A null activity shows nothing.
     */
    public static void showNoNetworkSnackbar(Activity activity) {
        if (activity != null) {
            Snackbar bar = Snackbar.make(activity.findViewById(android.R.id.content), R.string.error_network, Snackbar.LENGTH_LONG);
            View snackbarView = bar.getView();
            int snackbarTextId = com.appsflyer.R.id.snackbar_text;
            TextView textView = snackbarView.findViewById(snackbarTextId);
            textView.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
            bar.show();
        }
    }
}
