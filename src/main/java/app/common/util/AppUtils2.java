package app.common.util;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.utils.ContextHelper;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.PhoneNumberHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public abstract class AppUtils2 {
    public static void openOfficialPage(BaseSlidingFragmentActivity activity) {
        String deepLinkUrl = "mytel://official?ref=mytel&name=Mytel&avatar=1234";
        DeepLinkRouter.getInstance().openHaloLink(activity, deepLinkUrl);
    }

    /**
     * Chuẩn hóa số điện thoại về dạng bắt đầu bằng 0 (thay tiền tố +255/255 bằng 0)
     */
    public static String normalizePhoneNumber(String phoneNumber) {
        // Null and empty both map to "". For example "+255712345678" and "255712345678" both
        // become "0712345678", "712345678" becomes "0712345678", and other numbers starting with
        // "+" are returned unchanged.
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (phoneNumber.startsWith("+255")) {
                return "0" + phoneNumber.substring(4);
            } else if (phoneNumber.startsWith("255")) {
                return "0" + phoneNumber.substring(3);
            } else if (!phoneNumber.startsWith("0")
                    && !phoneNumber.startsWith("+")) {
                return "0" + phoneNumber;
            } else {
                return phoneNumber;
            }
        } else {
            return "";
        }
    }

    public static String formatPhoneNumber(String phoneNumberStr) {
        if (TextUtils.isEmpty(phoneNumberStr)) {
            return "";
        }

        PhoneNumberUtil phoneNumberUtil = ApplicationController.getInstance().getPhoneNumberUtil();
        // Numbers are parsed with "TZ" as the default region, so local numbers without a country
        // code are read in that region.
        Phonenumber.PhoneNumber phoneNumber = PhoneNumberHelper.getInstance().parseNumber(phoneNumberUtil, phoneNumberStr, "TZ");
        // Joins the two parsed parts with no separator between them.
        return "" + phoneNumber.getCountryCode() + phoneNumber.getNationalNumber();
    }

    /**
     * Format number with comma separators (thousands separators)
     * Example: 1000000000 -> "1,000,000,000"
     * Uses default Locale.US for consistent formatting
     * @param number the number to format
     * @return formatted string with comma separators
     */
    public static String formatNumberWithCommas(double number) {
        // Locale.US fixes the decimal point to '.', whatever the device locale, so 1234567.5 gives
        // "1,234,567.5".
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        format.setDecimalFormatSymbols(symbols);
        return format.format(number);
    }

    public static String getDeviceIdentifier() {
        return ContextHelper.getDeviceLanguage(ApplicationController.getInstance());
    }

    public static String getUserPhone() {
        return ApplicationController.getInstance().getAccountBusiness().getPhoneNumber();
    }

    /**
     * Format a double value as a string with thousands separator.
     *
     * @param amountDouble The amount to format
     * @return Formatted amount string
     */
    public static String formatAmount(double amountDouble) {
        // Uses the device default locale for the symbols and always keeps one decimal place: 1234
        // gives "1,234.0" in a US locale.
        DecimalFormat formatter = new DecimalFormat("#,###,###,##0.0");
        return formatter.format(amountDouble);
    }

    public static String formatIntegerAmount(double amountDouble) {
        // Has no fraction digits, so values are rounded half-even: 1234.5 gives "1,234" and 1235.5
        // gives "1,236".
        DecimalFormat decimalFormat = new DecimalFormat("###,###", new DecimalFormatSymbols(Locale.US));
        return decimalFormat.format(amountDouble);
    }

    /**
     * Validate phone number format
     * @param phoneNumber Phone number to validate
     * @return true if valid, false otherwise
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        // Throws on null input. A number starting with country code 255 needs 12 characters in
        // total; any other number needs 9, or 10 with a leading 0.
        if (phoneNumber.startsWith("255")){
            return phoneNumber.length() == 12;
        }
        return phoneNumber.length() == 9 || phoneNumber.length() == 10;
    }
}
