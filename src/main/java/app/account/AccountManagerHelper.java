/*
 * Manages the app's own accounts in the system AccountManager and the app's login session. A
 * lazily created shared instance holds the AccountManager and Context. deleteAllAccounts removes
 * every account of the app's account type from the device. clearSessionIfLoggedIn clears the login
 * session through the application controller. Neither method calls the other, so a caller that
 * wants both must call both.
 */
package app.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.AppLogger;

public class AccountManagerHelper {
    private static final String TAG = "d";
    private static AccountManagerHelper instance;
    private final String accountName = SyncConstants.accountName;
    private final String accountType = SyncConstants.accountType;
    private final AccountManager accountManager;
    private Context context;

    private AccountManagerHelper(Context context) {
        this.accountManager = AccountManager.get(context);
        this.context = context;
    }

    /**
     * Creates the instance on the first call and returns it after that. Only the first caller's
     * context is kept; the context passed on later calls is ignored.
     */
    public static AccountManagerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManagerHelper(context);
        }
        return instance;
    }

    /**
     * Hàm xoá session (của đăng nhập của mochachat) nếu ở account mochachat đang đăng nhập
     */
    public void clearSessionIfLoggedIn() {
        // Checks the login state first, so clearSession runs only when a session exists; with no
        // login this does nothing.
        if (ApplicationController.getInstance().getAccountBusiness().isLoggedIn()) {
            ApplicationController.getInstance().getAccountBusiness().clearSession();
        }
    }

    /**
     * Xoá tất cả các account của app mocha trên máy
     */
    public void deleteAllAccounts() {
        // removeAccountExplicitly cần API 22 trở lên
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Nothing is removed on these devices, and the caller gets no sign that the removal
            // was skipped.
            return;
        }

        // One catch covers the whole loop, so a failed removal stops the loop and the remaining
        // accounts stay on the device.
        try {
            Account[] accounts = accountManager.getAccountsByType(SyncConstants.accountType);

            if (accounts == null || accounts.length <= 0) {
                // ko co tk nao thi ko lam gi ca
                return;
            }

            AppLogger.logVerbose(TAG, "size account  = " + accounts.length);
            for (Account account : accounts) {
                AppLogger.logVerbose(TAG, "account name: " + account.name);
                // Accounts with an empty name are skipped. The Account is rebuilt from the name
                // and the constant type, which is the same type the lookup filtered on.
                if (!TextUtils.isEmpty(account.name)) {
                    accountManager.removeAccountExplicitly(new Account(account.name, SyncConstants.accountType));
                }
            }

        } catch (Exception e) {
            AppLogger.logErrorWithThrowable(TAG, "Exception deleteallaccount", e);
        }
    }
}
