/*
 * Mostly stateless static helpers, grouped by kind: names and search keys, number parsing and
 * formatting, HTML escaping and decoding, link tests, and the clipboard. A few are instance
 * methods reached through the getInstance singleton. The shared Parser forwards to that
 * singleton's unescape, and encodeText pairs escaping with turning line breaks into br tags. Null
 * inputs mostly become an empty string or a default value. The exceptions are limitName, which
 * returns null, and encrypt, which needs a non-null text.
 */
package com.jalrolix.mocha.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers: normalising names and search keys, number and money formatting, HTML and XML
 * escaping, the clipboard, and recognising the app's links.
 */
public class TextHelper {

    /** Numbers from this many digits on count as phone numbers in a search. */
    private static final int MIN_PHONE_DIGITS = 6;
    /**
     * Matches runs of combining accent marks. NFD decomposition splits these off their base
     * letters so they can be deleted.
     */
    private static final Pattern ACCENTS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    private static TextHelper instance;
    /**
     * One shared Parser; it holds no state and reads the singleton at each call.
     */
    private static final Parser PARSER = new Parser();

    private Context context;

    /** Turns the escaped form of a draft back into its text. */
    public static class Parser {
        public String parse(String text) {
            return getInstance().unescape(text);
        }
    }

    public static synchronized TextHelper getInstance() {
        if (instance == null) {
            instance = new TextHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Parser getParser() {
        return PARSER;
    }

    // ---- names and search keys ----

    /** Lower case without accents or surrounding space. */
    public static String normalize(String text) {
        // Accents are removed first, then surrounding space: for example, "  Đức " becomes "Duc".
        // normalizeName adds the lower-casing.
        return text == null ? "" : removeAccents(text).trim();
    }

    public static String normalizeText(String text) {
        return normalize(text);
    }

    public String normalizeInput(CharSequence text) {
        // Trims the text and collapses each run of whitespace, newlines included, into one space:
        // " a \n b" gives "a b".
        return text == null ? "" : text.toString().trim().replaceAll("\\s+", " ");
    }

    public static String normalizeName(String name) {
        return normalize(name).toLowerCase(Locale.US);
    }

    public static String removeAccents(String text) {
        if (text == null) {
            return "";
        }
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        // The letters đ and Đ carry a stroke rather than a combining mark, so NFD leaves them
        // whole; they are mapped to d and D by hand.
        return ACCENTS.matcher(decomposed).replaceAll("").replace('đ', 'd').replace('Đ', 'D');
    }

    public String toUnicodeName(String name) {
        return name == null ? "" : Normalizer.normalize(name, Normalizer.Form.NFC);
    }

    /** Capitalises the first letter of each word. */
    public static String formatName(String name) {
        if (TextUtils.isEmpty(name) || name.trim().isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Trimming first keeps split from yielding an empty word, so charAt(0) always has a
        // character. The rest of each word keeps its case, e.g. "  anh   TUAN" gives "Anh TUAN".
        for (String word : name.trim().split("\\s+")) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }

    public static String formatDisplayName(String name) {
        return formatName(name);
    }

    /** A name in the HTML font colour given as suffix (e.g. "#FFFFFF"); with no colour, the name as is. */
    public static String formatWithSuffix(String text, String suffix) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (TextUtils.isEmpty(suffix)) {
            return text;
        }
        // For example, ("An", "#FF0000") gives <font color="#FF0000">An</font>.
        return "<font color=\"" + suffix + "\">" + text + "</font>";
    }

    public static String formatPhoneNumber(String number) {
        return number == null ? "" : number.trim();
    }

    public static String prepareName(String name) {
        return name == null ? "" : name.trim().replaceAll("\\s+", " ");
    }

    /** Cuts a name to at most maxLength characters, ending it with "..." when cut. */
    public static String limitName(String name, int maxLength) {
        // A null name stays null. The dots come on top of maxLength, so ("Alexander", 4) gives
        // "Alex...", which is 7 characters; a negative maxLength gives just "...".
        if (name == null || name.length() <= maxLength) {
            return name;
        }
        return name.substring(0, Math.max(0, maxLength)) + "...";
    }

    public static String toDisplayText(String text) {
        return text == null ? "" : text.trim();
    }

    public static String formatTitle(String title) {
        return toDisplayText(title);
    }

    public static String formatBody(String body) {
        return toDisplayText(body);
    }

    // ---- numbers ----

    public static int countDigits(String text) {
        int count = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                // Character.isDigit also counts digits of other scripts, not only 0 to 9.
                if (Character.isDigit(text.charAt(i))) {
                    count++;
                }
            }
        }
        return count;
    }

    /** 0 when the text can be a phone number (digits, with an optional +), 1 otherwise. */
    public static int getNumberType(String text) {
        if (text == null) {
            return 1;
        }
        // Spaces are dropped before the test. For example, "+84 912 345" becomes "+84912345": all
        // digits after an optional plus, 8 of them, so the result is 0. "12345" has only 5 digits,
        // so it gives 1.
        String t = text.trim().replace(" ", "");
        return t.matches("\\+?\\d+") && countDigits(t) >= MIN_PHONE_DIGITS ? 0 : 1;
    }

    /** 0 for a phone number, 2 for a URL, 1 for other text. */
    public static int getTextType(String text) {
        // The URL test runs first, so text that is a web address is type 2 without reaching the
        // number test.
        if (text != null && Patterns.WEB_URL.matcher(text.trim()).matches()) {
            return 2;
        }
        return getNumberType(text);
    }

    public static int parseInt(String text, int defValue) {
        try {
            // Null text (through the trim call), non-numeric text and out-of-range text all end in
            // the exception branch. For example, " 42 " gives 42, but "4.2" gives defValue.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static int parseIntOrDefault(String text, int defValue) {
        return parseInt(text, defValue);
    }

    public static long parseLong(String text, long defValue) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    /** Groups the digits in thousands: 1000000 becomes 1,000,000. */
    public static String formatNumber(long number) {
        // The US symbols fix the separator to a comma whatever the device locale, e.g. -1234567
        // gives "-1,234,567".
        return new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US)).format(number);
    }

    public static String formatNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        try {
            // Text that is not a whole number in long range is returned unchanged: "12.5" stays
            // "12.5", while " 1500 " gives "1,500".
            return formatNumber(Long.parseLong(number.trim()));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public static String formatAmount(String amount) {
        return formatNumber(amount);
    }

    public static String formatMoney(String amount) {
        return formatNumber(amount);
    }

    public static String formatMoney(long amount) {
        return formatNumber(amount);
    }

    // ---- HTML, XML and encodings ----

    public static Spanned fromHtml(String html) {
        // Null is read as empty text, so the result is an empty Spanned rather than null.
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static Spanned toSpanned(String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler);
    }

    public static Spanned fromHtml(String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return toSpanned(html, imageGetter, tagHandler);
    }

    public static Spanned formatText(String html) {
        return fromHtml(html);
    }

    public String escape(String text) {
        // htmlEncode replaces <, >, &, ' and " with entities. unescape reverses this through
        // Html.fromHtml, which also drops any tags in the text.
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    public String unescape(String text) {
        return text == null ? "" : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
    }

    public String escapeXml(String text) {
        return escape(text);
    }

    public String encodeHtml(String text) {
        return escape(text);
    }

    /** Escapes the markup and keeps line breaks, for text that is shown as HTML. */
    public String encodeText(String text) {
        // Escaping first keeps the added br tags from being escaped themselves, e.g. "a<b\nc"
        // gives "a&lt;b<br/>c".
        return escape(text).replace("\n", "<br/>");
    }

    public String decodeText(String text) {
        return unescape(text == null ? null : text.replace("<br/>", "\n"));
    }

    /** URL-safe Base64 of the text. */
    public String encrypt(String text) {
        // URL_SAFE uses - and _ in place of + and /, and NO_WRAP leaves out line breaks. The text
        // must not be null.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /** Replaces letters outside ASCII with their unaccented forms, for SMS. */
    public static String toSmsText(String text) {
        return removeAccents(text);
    }

    /** The plain text of a tagged input. */
    public static String getRawText(Object textTag) {
        return textTag == null ? "" : textTag.toString().trim();
    }

    public static String convertTextTag(Object textTag) {
        return getRawText(textTag);
    }

    public static String convertToRawText(Object textTag) {
        return getRawText(textTag);
    }

    // ---- links ----

    public static String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        String u = url.trim();
        if (!u.isEmpty() && !u.contains("://")) {
            u = "http://" + u;
        }
        return u;
    }

    public static String getDomain(String url) {
        Uri uri = Uri.parse(normalizeUrl(url));
        return uri.getHost() == null ? "" : uri.getHost();
    }

    public static String getTitleFromUrl(String url) {
        return getDomain(url);
    }

    public boolean isValidUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    public boolean isDeepLink(String url) {
        // The prefix test is case-sensitive, unlike the video and media tests below.
        return url != null && (url.startsWith("halotel://") || url.startsWith("valtelix://"));
    }

    public boolean isVideoUrl(String url) {
        String u = url == null ? "" : url.toLowerCase(Locale.US);
        // The URL is lower-cased first, so "CLIP.MP4" counts as video.
        return u.endsWith(".mp4") || u.endsWith(".m3u8") || u.contains("/video/");
    }

    public boolean isVideoLink(String url) {
        return isVideoUrl(url);
    }

    public boolean isMediaLink(String url) {
        String u = url == null ? "" : url.toLowerCase(Locale.US);
        // The already lower-cased text is passed on, so the video test sees the same form as the
        // checks here.
        return isVideoUrl(u) || u.endsWith(".mp3") || u.contains("/song/") || u.contains("/album/");
    }

    public boolean isChannelLink(String url) {
        return url != null && url.contains("/channel/");
    }

    public boolean isSieuHaiLink(String url) {
        return url != null && url.contains("/sieuhai/");
    }

    /** The last path segment of a channel link. */
    public String getChannelId(String url) {
        // For example, "site.com/channel/123" gives "123".
        String segment = Uri.parse(normalizeUrl(url)).getLastPathSegment();
        return segment == null ? "" : segment;
    }

    /** The "code" query value of a channel link, or its id. */
    public String getChannelCode(String url) {
        Uri uri = Uri.parse(normalizeUrl(url));
        String code = uri.getQueryParameter("code");
        // The code query value wins when present: "site.com/channel/123?code=ab" gives "ab", and
        // without it the result is "123".
        return code != null ? code : getChannelId(url);
    }

    // ---- clipboard ----

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // No clip, or a clip with no items, gives an empty string before getItemAt(0) is reached.
        if (clipboard == null || !clipboard.hasPrimaryClip() || clipboard.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
        // An item holding only a URI or an intent has no text, so it also gives an empty string.
        return text == null ? "" : text.toString();
    }
}
