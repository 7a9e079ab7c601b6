/*
 * Starts number registration when a list item is long-pressed. If the user's identity card or
 * identity name is empty, a dialog offers profile editing instead. Otherwise an OTP is requested
 * for the chosen number, and RegisterCallback continues the flow. Plain clicks do nothing.
 */
package avno.ui;

import android.text.TextUtils;
import android.view.View;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.helper.BankScreens;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.util.AppLogger;

import model2.NumberInfo;

import app.ui.widget.ItemEventListener;

class NumberItemListener implements ItemEventListener {
    final AvnoNumberFragment fragment;

    NumberItemListener(AvnoNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
    }

    @Override
    public void onItemLongClick(View view, int position, Object item) {
        UserInfo userInfo = fragment.app.getAccountBusiness().getUserInfo();
        AppLogger.logDebug(AvnoNumberFragment.TAG, "số sim ảo hiện tại : " + userInfo.getAvnoNumber());
        // Identity details are required before a number can be registered
        if (TextUtils.isEmpty(userInfo.getIdentityCard()) || TextUtils.isEmpty(userInfo.getIdentityName())) {
            ConfirmDialog dialog = new ConfirmDialog(fragment.activity, false);
            dialog.setMessageText(fragment.resources.getString(R.string.avno_update_cmnd));
            dialog.setPositiveText(fragment.resources.getString(R.string.ok));
            dialog.setNegativeText(fragment.resources.getString(R.string.cancel));
            dialog.setPositiveListener(new UpdateCmndCallback(this));
            dialog.show();
        } else {
            // The item is cast to NumberInfo, so every adapter item reaching this branch must be
            // of that type.
            NumberInfo numberInfo = (NumberInfo) item;
            AppLogger.logDebug(AvnoNumberFragment.TAG, "register AVNO : " + numberInfo);


            String number = numberInfo.getNumber();
            // A +84 is rewritten to 0 before the OTP request, so "+84912345678" becomes
            // "0912345678". replace acts on every occurrence, not only on the prefix.
            number = number.replace("+84", "0");
            BankScreens.getInstance(fragment.app).createOtp(number, new RegisterCallback(this, numberInfo));
        }
    }
}
