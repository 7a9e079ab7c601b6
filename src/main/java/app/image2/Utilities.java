/*
 * Static helpers for views, phone numbers, counts, video links and the current account. The phone
 * helpers build on one another: normalizePhone reduces a number to its digits without a leading
 * prefix, and toLocalPhone adds a leading 0 back. maskPhone hides the middle digits, and
 * normalizeSinger uses these to hide a display name that matches the given phone number. Failures
 * in the view helpers are caught and passed to ValtelixLog.
 */
package app.image2;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jalrolix.mocha.app.ApplicationController;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/** Static utility grab-bag used by the valtelix code. */
public abstract class Utilities {

    /** Sets peek height 2000 on the bottom sheet's parent BottomSheetBehavior. */
    public static void expandBottomSheet(View view) {
        // BottomSheetBehavior.from throws when the parent has no BottomSheetBehavior; that and any
        // other failure is caught here.
        try {
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
            if (bottomSheetBehavior != null) {
                // Peek height is in pixels, so 2000 lets the collapsed sheet show as much as fits
                // on most screens.
                bottomSheetBehavior.setPeekHeight(2000);
            }
        } catch (Exception e) {
            ValtelixLog.logException("Utilities", e);
        }
    }

    public static int dpToPx(Context context, float dpValue) {
        // densityDpi / 160f keeps the fractional scale, so a 1.5x density (240 dpi) scales as 1.5x.
        return Math.round(dpValue * (context.getResources().getDisplayMetrics().densityDpi / 160f));
    }

    /** Normalizes phone number (strip non-digits, drop leading 84/0). */
    public static String normalizePhone(String phone) {
        // Inputs shorter than 3 characters are rejected before any stripping.
        if (TextUtils.isEmpty(phone) || phone.length() < 3) {
            return "";
        } else {
            // Example: "+84 912-345-678" becomes "84912345678", then "912345678" once the leading
            // "84" is dropped. Only one prefix is removed, and "84" is checked before "0".
            phone = phone.replaceAll("[^0-9]", "");
            if (phone.startsWith("84")) {
                phone = phone.substring(2);
            } else if (phone.startsWith("0")) {
                phone = phone.substring(1);
            }
            // Fewer than 4 digits left counts as no number.
            if (phone.length() < 4) {
                return "";
            }
            return phone.trim();
        }
    }

    /** Display as local 0xxxxxxxxx form. */
    public static String toLocalPhone(String phone) {
        phone = normalizePhone(phone);
        if (!TextUtils.isEmpty(phone)) {
            // Example: "0912345678" normalizes to "912345678" and comes back as "0912345678".
            return "0" + phone;
        }
        return "";
    }

    /** Short count form with K/M/B/T/P/E suffixes. */
    public static String formatCount(long value) {
        TreeMap<Long, String> map = new TreeMap<>();
        map.put(1000L, "K");
        map.put(1000000L, "M");
        map.put(1000000000L, "B");
        map.put(1000000000000L, "T");
        map.put(1000000000000000L, "P");
        map.put(1000000000000000000L, "E");
        // Negating Long.MIN_VALUE overflows, so it is shifted up by one first.
        if (value == Long.MIN_VALUE) {
            return formatCount(Long.MIN_VALUE + 1);
        }
        if (value < 0) {
            return "-" + formatCount(-value);
        }
        if (value < 1000) {
            return Long.toString(value); //deal with easy case
        }
        // floorEntry picks the largest threshold not above the value, so 1500 maps to 1000 and
        // "K".
        Map.Entry<Long, String> e = map.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Example: 1500 / 100 = 15, and 15 / 10d = 1.5 differs from 15 / 10 = 1, giving "1.5K".
        // 12345 gives 123, which is 100 or more, so the decimal is dropped: "12K". 1000 gives 10,
        // so "1K".
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;

    }

    public static String formatCountOrEmpty(long value) {
        // Zero and negative values give "".
        if (value > 0) {
            return formatCount(value);
        }
        return "";
    }

    public static String getCurrentUserId() {
        return ApplicationController.getInstance().getAccountBusiness().getUserId();
    }

    public static String extractYoutubeId(String url) {
        String video_id = "";
        if (url != null) {
            // Example: "...watch?v=abc123&t=10" gives "abc123".
            String[] result = url.split("v=");
            if (result.length > 1) {
                video_id = result[1];
                if (video_id != null) {
                    int fIndex = video_id.indexOf('&');
                    if (fIndex > 0) {
                        video_id = video_id.substring(0, fIndex);
                    }
                }
            } else {
                // Without "v=", a URL containing "embed" yields its last path segment; any other
                // URL yields "".
                if (url.contains("embed")) {
                    int index = url.lastIndexOf("/");
                    video_id = url.substring(index + 1);
                }
            }
        }
        return video_id;
    }

    public static String getCurrentUserName() {
        return ApplicationController.getInstance().getAccountBusiness().getUserName();
    }

    public static String randomItem(List<String> list) {
        Random r = new Random();
        // nextInt throws IllegalArgumentException on an empty list, so callers must pass at least
        // one item.
        int locale = r.nextInt(list.size());
        return list.get(locale);
    }

    /** The name the music models use for normalizeSinger: the name, or the masked number. */
    public static String displayNameOrMasked(String name, String phoneNumber) {
        return normalizeSinger(name, phoneNumber);
    }

    public static String normalizeSinger(String text, String phoneNumber) {
        // HTML is stripped first, so markup-only text counts as empty, and a null text is treated
        // as "".
        String displayText = Html.fromHtml(text != null ? text : "").toString();
        if (TextUtils.isEmpty(displayText)) {
            return maskPhone(phoneNumber);
        }
        // Example: display text "0912345678" and phone "+84912345678" both normalize to
        // "912345678", so the masked "09******78" is returned instead of the number.
        boolean isNumber = TextUtils.isDigitsOnly(displayText);
        if (isNumber) {
            String newPhone = normalizePhone(phoneNumber);
            String newNumber = normalizePhone(displayText);
            if (newPhone.equals(newNumber)) {
                return maskPhone(phoneNumber);
            }
        }
        return displayText;
    }

    public static String getVersionName() {
        return "1.0.24";
    }

    public static int getVersionCode() {
        return 66;
    }

    public static void clearActivity(Activity activity) {
    }

    public static void hideKeyboard(View v, Context context, String from) {
        boolean isHide = false;
        if (context != null) {
            try {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (v == null || imm == null) {
                    // With no view or no input manager, the focused view of an Activity context is
                    // used instead.
                    if (context instanceof Activity)
                        v = ((Activity) context).getCurrentFocus();
                    if (v != null && imm != null)
                        isHide = imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } else
                    isHide = imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } catch (Exception e) {
                ValtelixLog.logException("Utilities", e);
            }
        }
        // The outcome is logged whether or not hiding succeeded.
        ValtelixLog.logInfo("Utilities", "hideKeyboard " + isHide + " - " + from);
    }

    /** phoneNumber: xx + 6 asterisk + last 2 digits. */
    public static String maskPhone(String input) {
        // Example: "912345678" becomes "0912345678", then its first two and last two digits around
        // six asterisks, "09******78". toLocalPhone returns at least five characters, so both
        // substrings are in range.
        String ret = Utilities.toLocalPhone(input);
        if (TextUtils.isEmpty(ret)) {
            return "";
        }
        try {
            int len = ret.length();
            ret = ret.substring(0, 2)
                    + "******"
                    + ret.substring(len - 2, len);
        } catch (Exception e) {
            ValtelixLog.logException("Utilities", e);
        }
        return ret;
    }
}
