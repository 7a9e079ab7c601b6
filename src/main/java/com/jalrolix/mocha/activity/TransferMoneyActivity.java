/*
 * Hosts TransferMoneyFragment under the detail tool bar and passes it the phone number from the
 * "number" extra. The fragment is created once in onCreate. onNewIntent only updates the stored
 * number, so a fragment already shown keeps the number it was built with.
 */
package com.jalrolix.mocha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.halotel.superapp.R;
import com.jalrolix.mocha.util.AppLogger;

import ui.transfer.TransferMoneyFragment;

public class TransferMoneyActivity extends BaseSlidingFragmentActivity {
    private static final String TAG = "TransferMoneyActivity";
    private View toolBarView;
    private String number;

    private void showTransferFragment(String number) {
        replaceFragment(TransferMoneyFragment.newInstance(number), R.id.fragment_container, false, false);
    }

    private void initToolBar() {
        // Kept in a field so getToolBarView can hand the tool bar to callers.
        toolBarView = findViewById(R.id.tool_bar);

        setToolBar(toolBarView);
        View mActionBarView = getLayoutInflater().inflate(R.layout.ab_detail, null);
        setCustomViewToolBar(mActionBarView);
    }

    private void initContent() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.logDebug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setStatusBarTransparent(true);
        Bundle bundle = getIntent().getExtras();
        // Without extras the number stays null and reaches TransferMoneyFragment.newInstance as
        // null.
        if (bundle != null) {
            number = bundle.getString("number");
        }

        initToolBar();
        initContent();
        showTransferFragment(number);
        onLogEvent(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        AppLogger.logDebug(TAG, "onDestroy: ");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AppLogger.logDebug(TAG, "onDestroy: ");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // getStringExtra gives null when the extra is absent, which overwrites any earlier
            // number.
            number = intent.getStringExtra("number");
        }
    }

    public View getToolBarView() {
        return toolBarView;
    }

}
