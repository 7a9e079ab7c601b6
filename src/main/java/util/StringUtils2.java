/*
 * Static helpers shared by the payment screens, with no state beyond a single shared Gson. Text
 * checks treat null, empty and whitespace-only input as empty. Phone helpers work on digits only:
 * normalizePhone strips other characters, toHeadZero and formatPhone build on it. toBankItems and
 * buildTargetBanks turn account entries into BankItem rows.
 */
package util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.obritec.sdk.model.server.res.Account;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.SignatureException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import model.BankItem;

/**
 * Helpers of the payment SDK (its dialogs, adapters, requests and API client): text checks and
 * formats, phone numbers, the money sources of an account, small list helpers, request signing
 * and the network state.
 */
public class StringUtils2 {
    /**
     * A single Gson serves both getGson and the Serializer; Gson instances can be shared across
     * threads.
     */
    private static final Gson GSON = new Gson();
    private static final Serializer SERIALIZER = new Serializer();

    public interface Predicate2<T> {
        boolean test(T item);
    }

    public interface Mapper<A, B> {
        B apply(A item);
    }

    public interface PairMatcher<A, B> {
        boolean matches(A first, B second);
    }

    /** Writes request values as JSON. */
    public static class Serializer {
        public String serialize(Object value) {
            return GSON.toJson(value);
        }
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isBlankText(String text) {
        return isBlank(text);
    }

    /** A value written from a null field reads "null" and counts as empty too. */
    public static boolean isEmptyValue(String value) {
        // Example: "null" and "" are empty, while " " is not, since no trim is done here.
        return isEmpty(value) || "null".equals(value);
    }

    public static boolean isEditTextEmpty(EditText editText) {
        // A null field, or one holding only spaces, counts as empty.
        return editText == null || isBlank(editText.getText().toString());
    }

    public static boolean isEmptyField(EditText field) {
        return isEditTextEmpty(field);
    }

    public static void showFieldError(EditText field, int messageRes) {
        // The field must be non-null; the error text comes from the string resource and focus
        // moves to the field.
        field.setError(field.getContext().getString(messageRes));
        field.requestFocus();
    }

    public static void showError(EditText focusView, int messageRes) {
        showFieldError(focusView, messageRes);
    }

    /** Trims the name and keeps single spaces between its words. */
    public static String normalizeName(String name) {
        // Example: "  Ana   Maria " becomes "Ana Maria"; null becomes "".
        return name == null ? "" : name.trim().replaceAll("\\s+", " ");
    }

    /** Keeps the digits of a phone number. */
    public static String normalizePhone(String phone) {
        // Example: "+84 (91) 234" becomes "8491234".
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    /** The local form of a number: 0 followed by its last nine digits. */
    public static String toHeadZero(String phone) {
        String digits = normalizePhone(phone);
        // Numbers already starting with 0, or shorter than nine digits, come back as their bare
        // digits.
        if (digits.startsWith("0") || digits.length() < 9) {
            return digits;
        }
        // Example: "+255 712 345 678" has digits "255712345678", which become "0712345678".
        return "0" + digits.substring(digits.length() - 9);
    }

    public static boolean isValidPhone(String phone) {
        // Only an optional leading plus, digits and spaces pass, so "091-234-5678" is rejected
        // before its length is counted.
        if (isBlank(phone) || !phone.trim().matches("\\+?[0-9 ]+")) return false;
        int length = normalizePhone(phone).length();
        // The digit count must be 9 to 12; "+84 912 345 678" has 11 digits and passes.
        return length >= 9 && length <= 12;
    }

    /** Groups a number as 0xxx xxx xxx. */
    public static String formatPhone(String phone) {
        String digits = normalizePhone(phone);
        // Numbers shorter than seven digits are returned as bare digits, ungrouped.
        if (digits.length() < 7) return digits;
        int head = digits.length() - 6;
        // The last six digits form two groups of three and the rest leads: "0912345678" gives
        // "0912 345 678".
        return digits.substring(0, head) + " " + digits.substring(head, head + 3) + " "
                + digits.substring(head + 3);
    }

    /** Shows only the last four digits of an account or card number. */
    public static String formatAccount(String number) {
        // Null or four characters or fewer are returned unchanged; "123456789" gives "****6789".
        if (number == null || number.length() <= 4) return number;
        return "****" + number.substring(number.length() - 4);
    }

    public static String formatNumber(String number) {
        return formatAccount(number);
    }

    public static String formatMoney(long amount) {
        // Groups thousands with the default locale's separator, so 1500000 shows as "1,500,000" in
        // an English locale.
        return new DecimalFormat("#,###").format(amount);
    }

    public static String formatMoney(String amount) {
        return formatAmount(amount);
    }

    public static String formatAmount(String amount) {
        // A blank amount shows as "0".
        if (isBlank(amount)) return "0";
        try {
            return formatMoney(Long.parseLong(amount.trim()));
        } catch (NumberFormatException e) {
            // Text that is not a whole number, such as "12.5", is returned unchanged.
            return amount;
        }
    }

    /** A drawable of the app by its resource name, or null when there is none. */
    public static Drawable loadDrawable(Context context, String name) {
        if (isBlank(name)) return null;
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier gives 0 when no drawable has that name, which maps to null.
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    /**
     * The money sources of the account: one item per wallet source of its VTT entry (own sources)
     * and one per linked bank.
     */
    public static List<BankItem> toBankItems(Account account, List<Account.AccountInfo> banks) {
        List<BankItem> items = new ArrayList<>();
        // No list of banks gives an empty list, not null.
        if (banks == null) return items;
        boolean vttAdded = false;
        for (Account.AccountInfo info : banks) {
            if ("VTT".equals(info.getBankCode())) {
                // Only the first VTT entry is expanded; any later VTT entry is skipped.
                if (vttAdded) continue;
                vttAdded = true;
                // The account's own VTT items are changed in place and added as they are, each
                // tied to the id of the VTT entry; the account must be non-null whenever a VTT
                // entry is present.
                for (BankItem item : account.getVttAccount()) {
                    item.ownBank = true;
                    item.info = item.accountInfo;
                    item.bankId = item.bankCode;
                    item.accountId = info.getId();
                    item.transferType = item.pack;
                    items.add(item);
                }
            } else {
                items.add(toBankItem(info));
            }
        }
        return items;
    }

    /** The banks of a transfer's receiver, one item each. */
    public static List<BankItem> buildTargetBanks(Account account, List<Account.AccountInfo> targetBanks) {
        List<BankItem> items = new ArrayList<>();
        // The account argument is not read; a null list gives an empty list.
        if (targetBanks == null) return items;
        for (Account.AccountInfo info : targetBanks) {
            items.add(toBankItem(info));
        }
        return items;
    }

    /**
     * Fills both name pairs (bankCode and bankId, pack and transferType, accountInfo and info)
     * from the same entry, so either name reads the same value.
     */
    private static BankItem toBankItem(Account.AccountInfo info) {
        BankItem item = new BankItem();
        item.bankCode = info.getBankCode();
        item.bankId = info.getBankCode();
        item.accountId = info.getId();
        item.accountInfo = info;
        item.info = info;
        item.pack = info.getPack();
        item.transferType = info.getPack();
        return item;
    }

    public static <T> T find(Collection<T> items, Predicate2<T> predicate) {
        // Returns the first item the predicate accepts, or null when none does or the collection
        // is null.
        if (items == null) return null;
        for (T item : items) {
            if (predicate.test(item)) return item;
        }
        return null;
    }

    public static <A, B> List<B> map(Collection<A> items, Mapper<A, B> mapper) {
        List<B> result = new ArrayList<>();
        // A null collection gives an empty list; otherwise the result has the input's size and
        // order.
        if (items == null) return result;
        for (A item : items) {
            result.add(mapper.apply(item));
        }
        return result;
    }

    /**
     * Returns the first item matching the given value, or null when none matches or the collection
     * is null.
     */
    public static <A, B> A findMatch(Collection<A> items, B value, PairMatcher<A, B> matcher) {
        if (items == null) return null;
        for (A item : items) {
            if (matcher.matches(item, value)) return item;
        }
        return null;
    }

    public static Serializer getSerializer() {
        return SERIALIZER;
    }

    public static Gson getGson() {
        return GSON;
    }

    /** HMAC-SHA256 of the data with the merchant key, in lower-case hex. */
    public static String sign(String data, String key) throws SignatureException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // Key and data are both read as UTF-8; the digest is 32 bytes.
            byte[] bytes = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Two hex digits per byte, so the result is always 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm or a null key or data, is rethrown with
            // its message.
            throw new SignatureException("Failed to sign: " + e.getMessage());
        }
    }

    public static String stackTraceOf(Throwable throwable) {
        StringWriter writer = new StringWriter();
        // The trace includes causes, exactly as printStackTrace prints it.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No connectivity service or no active network counts as disconnected.
        return info != null && info.isConnected();
    }
}
