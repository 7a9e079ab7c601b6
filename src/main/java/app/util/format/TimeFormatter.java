/*
 * Reformats a date-time string given in the fixed pattern yyyy-MM-dd HH:mm:ss into the caller's
 * outputFormat, using the default locale.
 */
package app.util.format;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class TimeFormatter {
    public static String formatDate(String inputFormat, String outputFormat) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String timestring = "";
        try {
            SimpleDateFormat newDateFormat = new SimpleDateFormat(outputFormat, Locale.getDefault());
            timestring = newDateFormat.format(dateFormat.parse(inputFormat));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestring;
    }
}
