package util;

/**
 * Phone numbers as the point-transfer screens show them: the local form grouped for reading
 * (see StringUtils2.formatPhone); an empty number shows as "".
 */
public class DensityUtil {

    public static String formatPhoneNumber(String phone) {
        if (StringUtils2.isBlank(phone)) return "";
        return StringUtils2.formatPhone(StringUtils2.toHeadZero(phone));
    }

    public static String formatPhone(String phone) {
        return formatPhoneNumber(phone);
    }

    public static String formatNumber(String phone) {
        return formatPhoneNumber(phone);
    }
}
