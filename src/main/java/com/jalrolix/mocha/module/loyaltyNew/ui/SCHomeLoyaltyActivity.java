/*
 * Picks one fragment from the type extra and places it in fragment_container. The two start
 * methods differ only in whether an account travels with the intent. An unknown type, or
 * TYPE_PROFILE without a usable account, leaves no fragment, and the activity then finishes
 * itself.
 */
package com.jalrolix.mocha.module.loyaltyNew.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.model.loyalty.SCHomeAccount;
import com.jalrolix.mocha.module.loyalty.ui.about.AboutFragment;

/**
 * Opens one page of the loyalty home: "TYPE_ABOUT" the program's about page, "TYPE_PROFILE" the
 * account's info (with the account given to startWithAccount). Any other type closes at once.
 */
public class SCHomeLoyaltyActivity extends BaseSlidingFragmentActivity {
    private static final String EXTRA_TYPE = "SC_LOYALTY_TYPE";
    private static final String EXTRA_ACCOUNT = "SC_ACCOUNT_DATA";

    public static void start(Context context, String type) {
        Intent starter = new Intent(context, SCHomeLoyaltyActivity.class);
        starter.putExtra(EXTRA_TYPE, type);
        context.startActivity(starter);
    }

    public static void startWithAccount(Context context, String type, SCHomeAccount account) {
        Intent starter = new Intent(context, SCHomeLoyaltyActivity.class);
        starter.putExtra(EXTRA_TYPE, type);
        starter.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // When the activity is re-created, the fragment manager restores the fragment that was
        // already placed, so adding one again would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        Fragment fragment = null;
        if ("TYPE_ABOUT".equals(type)) {
            fragment = new AboutFragment();
        } else if ("TYPE_PROFILE".equals(type)) {
            // The extra is read as Object and checked with instanceof, so a missing or different
            // extra fails that check and leaves fragment null instead of failing on a cast.
            Object account = getIntent().getSerializableExtra(EXTRA_ACCOUNT);
            if (account instanceof SCHomeAccount) {
                fragment = SCLoyaltyAccountInfoFragment.newInstance((SCHomeAccount) account);
            }
        }
        if (fragment == null) {
            finish();
            return;
        }
        // replace swaps out anything already in the container, so only the chosen page is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
