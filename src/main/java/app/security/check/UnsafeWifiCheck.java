/*
 * Decides whether the device is connected to Wi-Fi that lacks strong encryption. isOnUnsafeWifi
 * finds the connected SSID and BSSID, via NetworkCapabilities from Android P onward or NetworkInfo
 * before it, then finds that network in the latest scan results and judges its capability string
 * with getSecurityType.
 */
package app.security.check;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.List;

/**
 * Flags a connected Wi-Fi network whose scan entry advertises neither WPA2 nor WPA3 (SAE).
 */
public class UnsafeWifiCheck extends SecurityCheck {
    public UnsafeWifiCheck(Context context) {
        super(context);
        setKey("UNSAFE_WIFI");
        setDescription("Thiết bị của bạn đang kết nối với wifi không an toàn.");
        setAdvice("Kết nối với wifi được đặt mật khẩu và mã hóa bằng WPA2.");
    }

    /**
     * Checks WEP, WPA2, then WPA, so the first match wins; e.g. "[WPA2-PSK-CCMP][ESS]" yields
     * WPA2, and a string with none of the three yields OPEN.
     */
    private String getSecurityType(String capabilities) {
        if (capabilities.toLowerCase().contains("WEP".toLowerCase())) {
            return "WEP";
        }
        if (capabilities.toLowerCase().contains("WPA2".toLowerCase())) {
            return "WPA2";
        }
        if (capabilities.toLowerCase().contains("WPA".toLowerCase())) {
            return "WPA";
        }
        return "OPEN";
    }

    public boolean isOnUnsafeWifi() {
        // Both stay null when the active network is not Wi-Fi, which leaves the result false.
        String BSSID = null, SSID = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.P) {
            Network network = connectivityManager
                    .getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager
                    .getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                BSSID = wifiInfo.getBSSID();
                SSID = wifiInfo.getSSID();
                // getSSID returns the name wrapped in double quotes, so they are stripped to
                // compare with ScanResult.SSID.
                SSID = SSID.replace("\"", "");
            }
        } else {
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            // Requires an actually connected Wi-Fi network, not just an active one.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected()) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                SSID = wifiInfo.getSSID();
                SSID = SSID.replace("\"", "");
                BSSID = wifiInfo.getBSSID();

            }
        }
        boolean ret = false;
        if (SSID != null) {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scanResults = manager.getScanResults();
            if (scanResults != null) {
                // The connected network is unsafe unless its scan entry reports WPA2 or WPA3 (SAE)
                for (ScanResult res : scanResults) {
                    // SSID and BSSID must both match, so a same-named network from another access
                    // point is ignored; BSSID case does not matter.
                    if (SSID.equals(res.SSID) && BSSID.equalsIgnoreCase(res.BSSID)) {
                        // e.g. "[WPA2-PSK-CCMP][ESS]" gives false, "[ESS]" gives OPEN and so true,
                        // and "[SAE][ESS]" gives false because SAE is present.
                        ret = !getSecurityType(res.capabilities).contains("WPA2")
                                && !res.capabilities.toUpperCase().contains("SAE");
                        break;
                    }
                }
            }
        }
        // Also false when no scan entry matches or scan results are unavailable.
        return ret;
    }
}
