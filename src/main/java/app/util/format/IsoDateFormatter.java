/*
 * Parses a timestamp in the fixed pattern with milliseconds and a zone offset, then reformats it
 * in the caller's outputFormat, using the default locale for both.
 */
package app.util.format;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class IsoDateFormatter {
    public static String formatIsoDate(String inputFormat, String outputFormat) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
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
