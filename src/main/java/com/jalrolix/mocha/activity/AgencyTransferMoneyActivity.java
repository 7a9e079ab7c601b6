/*
 * Hosts the agency money-transfer flow. onCreate places the create-transfer screen in the
 * container, and a change-password screen can be added above it with back stack. A phone number
 * picked elsewhere is handed back to the create-transfer screen through onActivityResult.
 */
package com.jalrolix.mocha.activity;

import android.content.Intent;
import android.os.Bundle;

import com.halotel.superapp.R;
import com.jalrolix.mocha.fragment.transfermoney.agency.ChangePassFragment;
import com.jalrolix.mocha.fragment.transfermoney.agency.CreateNewTransferFragment;

public class AgencyTransferMoneyActivity extends BaseSlidingFragmentActivity {

    /**
     * Set in onCreate and kept so onActivityResult can pass a picked number to it.
     */
    CreateNewTransferFragment createTransferFragment;

    public static void launch(BaseSlidingFragmentActivity activity) {
        Intent intent = new Intent(activity, AgencyTransferMoneyActivity.class);
        activity.startActivity(intent);
    }

    public void showChangePasswordFragment() {
        addFragment(ChangePassFragment.newInstance(), R.id.fragment_container, true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the base activity's result-pending flag on every result, before the request code
        // is checked.
        setActivityForResult(false);

        String phone;
        switch (requestCode) {
            // contact picked for the transfer
            case 47:
                // The result code is not checked, so any result that carries data is used; with no
                // data, nothing is read.
                if (data != null) {
                    phone = data.getStringExtra("contact_number");
                    if (createTransferFragment != null) {
                        createTransferFragment.setNumber(phone);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        createTransferFragment = CreateNewTransferFragment.newInstance();
        replaceFragment(createTransferFragment, R.id.fragment_container, false, false);
    }
}
