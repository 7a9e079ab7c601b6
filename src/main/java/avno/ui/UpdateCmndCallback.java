/*
 * When the user confirms the prompt about missing identity details, opens EditProfileFragment from
 * the fragment's activity, passing true.
 */
package avno.ui;

import com.jalrolix.mocha.fragment.setting.EditProfileFragment;
import com.jalrolix.mocha.ui.dialog.DialogCallback;

class UpdateCmndCallback implements DialogCallback {
    final NumberItemListener numberItemListener;

    UpdateCmndCallback(NumberItemListener numberItemListener) {
        this.numberItemListener = numberItemListener;
    }

    @Override
    public void onConfirm(Object o) {
        EditProfileFragment.open(numberItemListener.fragment.activity, true);
    }
}
