package com.jalrolix.mocha.activity;

import android.os.Bundle;

import com.jalrolix.mocha.ui.dialog.PermissionSettingDialog;

import java.util.ArrayList;

/**
 * Opened just after the app's system settings page when a permission was denied for good: it
 * shows which permissions to switch on there (PermissionSettingDialog); its button closes this
 * screen, leaving the user on the settings page.
 */
public class PermissionSettingIntroActivity extends BaseSlidingFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int permissionCode = getIntent().getIntExtra("permissionCode", -1);
        // PermissionUtil puts the list as a Serializable extra.
        @SuppressWarnings("unchecked")
        ArrayList<String> permissions = (ArrayList<String>) getIntent().getSerializableExtra("permissionList");
        PermissionSettingDialog.show2(this, permissions, permissionCode);
    }
}
