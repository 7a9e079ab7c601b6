/*
 * Shared account name and type, plus the custom MIME types of the contacts' chat and call rows.
 */
package app.account;

public abstract class SyncConstants {
    public static String accountType = "com.jalrolix.mocha.app";
    public static String accountName = "Mocha";
    public static String chatMimeType = "vnd.android.cursor.item/vnd.com.viettel.mocha.chat";
    public static String callMimeType = "vnd.android.cursor.item/vnd.com.viettel.mocha.call";

}
