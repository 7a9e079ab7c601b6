/*
 * Decides whether ads are shown. Firebase Remote Config must hold a non-zero config_enable_ads
 * value, and the current account must not be whitelisted. Whitelisting checks account flags first
 * and then a pipe-separated phone list read from the WHITE_LIST_PHONE config value.
 */
package ads3;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;

public abstract class AdsHelper {

    public static boolean isAdsEnabled() {
        // don't show ads if not enabled in RemoteConfig or user in white list
        return getAdsConfigValue() != 0 && !isWhiteListed();
    }

    private static long getAdsConfigValue() {
        return FirebaseRemoteConfig.getInstance().getLong("config_enable_ads");
    }

    private static boolean isVipAdCheck() {
        return FirebaseRemoteConfig.getInstance().getLong("AD_CHECK_VIP") == 1;
    }

    /**
     * Checks run in order and the first match wins. One fixed phone number counts as not
     * whitelisted ahead of every flag. Any exception yields false, so ads then depend only on the
     * config value.
     */
    private static boolean isWhiteListed() {
        try {
            AccountBusiness müAccountBusiness = ApplicationController.getInstance().getAccountBusiness();
            if (müAccountBusiness.getPhoneNumber().equals("0900000000")) {
                return false;
            } else if (müAccountBusiness.isPremium()) {
                return true;
            } else if (müAccountBusiness.isEmployee()) {
                return true;
            } else if (müAccountBusiness.isTrial()) {
                return true;
            } else if (müAccountBusiness.isPrepaid()) {
                return true;
            } else if (müAccountBusiness.isTestAccount()) {
                return true;
            } else if (müAccountBusiness.isLocked()) {
                return true;
            } else if (!isVipAdCheck() && müAccountBusiness.isExempt()) {
                // exempt accounts count only while AD_CHECK_VIP is off
                return true;
            }
            String allowedPhone = FirebaseRemoteConfig.getInstance().getString("WHITE_LIST_PHONE");
            // The list is split on the | character, e.g. "a|b" gives [a, b]; the current phone
            // matches only when it equals an entry exactly.
            String[] allowedPhoneArray = allowedPhone.split("\\|");
            String currentPhone = müAccountBusiness.getPhoneNumber();
            for (String phone : allowedPhoneArray) {
                if (currentPhone.equals(phone)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
