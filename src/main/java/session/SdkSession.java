package session;

import android.content.Context;
import android.content.SharedPreferences;

import com.obritec.sdk.BpProduct;
import com.obritec.sdk.BpTransfer;
import com.obritec.sdk.model.server.res.Account;
import com.obritec.sdk.model.server.res.Merchant;

/**
 * State of the running payment SDK flow: the product being paid or the transfer (or gift) being
 * sent, the merchant, the signed-in wallet account and a pending result. clearSession drops all
 * of it when a flow ends. The last phone number used to sign in is kept in preferences so the
 * next flow can offer it.
 */
public final class SdkSession {
    private static final String PREFS = "bplus_sdk_session";
    private static final String KEY_LAST_PHONE = "last_phone";

    private static BpProduct product;
    private static BpTransfer transfer;
    private static Merchant merchant;
    private static Account account;
    private static Object pendingResult;

    private SdkSession() {
    }

    public static synchronized void clearSession() {
        product = null;
        transfer = null;
        merchant = null;
        account = null;
        pendingResult = null;
    }

    public static synchronized BpProduct getProduct() {
        return product;
    }

    public static synchronized void setProduct(BpProduct value) {
        product = value;
    }

    public static synchronized BpTransfer getTransfer() {
        return transfer;
    }

    public static synchronized void setTransfer(BpTransfer value) {
        transfer = value;
    }

    /** The transfer whose receiver the flow is for; its phone is the target phone. */
    public static synchronized BpTransfer getTarget() {
        return transfer;
    }

    public static synchronized Merchant getMerchant() {
        return merchant;
    }

    public static synchronized void setMerchant(Merchant value) {
        merchant = value;
    }

    public static synchronized Account getAccount() {
        return account;
    }

    public static synchronized void setAccount(Account value) {
        account = value;
    }

    public static synchronized void setPendingResult(Object value) {
        pendingResult = value;
    }

    public static String getLastPhone(Context context) {
        return prefs(context).getString(KEY_LAST_PHONE, "");
    }

    public static void saveLastPhone(Context context, String phone) {
        prefs(context).edit().putString(KEY_LAST_PHONE, phone == null ? "" : phone).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
