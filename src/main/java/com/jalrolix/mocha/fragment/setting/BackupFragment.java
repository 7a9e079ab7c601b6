/*
 * Shows and edits the automatic message backup settings kept in the app's shared preferences file,
 * and starts a manual backup through BackupScheduler. The fragment is itself the BackupListener,
 * so export and upload callbacks update the progress text and the button. When a backup finishes,
 * fails or is cancelled, showResult hides the progress, enables the button again, refreshes the
 * last-backup time and shows a toast. Preferences are opened in onAttach, before onCreateView
 * reads them.
 */
package com.jalrolix.mocha.fragment.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.halotel.superapp.R;

import java.text.DateFormat;
import java.util.Date;

import backup.BackupExporter;
import backup.BackupScheduler;

/**
 * The message backup screen: when the last backup ran, how often the automatic backup runs
 * ("BackupAutoType": 0 off, 1 daily, 2 weekly, 3 monthly), whether it waits for Wi-Fi
 * ("BackupOnlyWiFi"), and a button that backs up now, with its progress.
 */
public class BackupFragment extends Fragment implements BackupExporter.BackupListener {
    /** The backup type sent with a backup the user starts (scheduled ones send 0). */
    private static final int TYPE_MANUAL = 1;
    /**
     * The radio buttons in the order of the stored auto-backup type. The index is the value saved
     * under BackupAutoType, so the order must stay 0 off, 1 daily, 2 weekly, 3 monthly.
     */
    private static final int[] AUTO_TYPE_BUTTONS = {R.id.rb_backup_off, R.id.rb_backup_daily,
            R.id.rb_backup_weekly, R.id.rb_backup_monthly};

    private SharedPreferences preferences;
    private TextView lastTimeText;
    private TextView progressText;
    private Button backupButton;

    public static BackupFragment newInstance() {
        return new BackupFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        preferences = context.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_backup, container, false);
        lastTimeText = view.findViewById(R.id.tv_backup_last_time);
        progressText = view.findViewById(R.id.tv_backup_progress);
        backupButton = view.findViewById(R.id.btn_backup_now);

        RadioGroup autoGroup = view.findViewById(R.id.rg_backup_auto);
        // An unset value counts as 1 (daily). A stored value outside 0..3 leaves every button
        // unchecked rather than throwing.
        int autoType = preferences.getInt("BackupAutoType", 1);
        if (autoType >= 0 && autoType < AUTO_TYPE_BUTTONS.length) {
            autoGroup.check(AUTO_TYPE_BUTTONS[autoType]);
        }
        // The listener is added after the initial check, so restoring the saved choice does not
        // write it back. The loop maps the checked id to its index; for example, the weekly button
        // stores 2. A cleared group (-1) matches nothing and writes nothing.
        autoGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int type = 0; type < AUTO_TYPE_BUTTONS.length; type++) {
                if (AUTO_TYPE_BUTTONS[type] == checkedId) {
                    preferences.edit().putInt("BackupAutoType", type).apply();
                }
            }
        });

        CheckBox wifiBox = view.findViewById(R.id.cb_backup_only_wifi);
        // Set before its listener is added, for the same reason as the radio group; an unset value
        // means off.
        wifiBox.setChecked(preferences.getBoolean("BackupOnlyWiFi", false));
        wifiBox.setOnCheckedChangeListener((button, checked) ->
                preferences.edit().putBoolean("BackupOnlyWiFi", checked).apply());

        backupButton.setOnClickListener(v -> BackupScheduler.startBackup(this, TYPE_MANUAL));
        showLastBackupTime();
        // When the user returns to this screen while a backup is still running, the button stays
        // disabled until a result callback enables it.
        backupButton.setEnabled(!BackupScheduler.isBackupRunning());
        return view;
    }

    /** A running backup is cancelled by the first back press, which it consumes. */
    public boolean handleBackPressed() {
        if (BackupScheduler.isBackupRunning()) {
            BackupScheduler.cancelBackup();
            return true;
        }
        return false;
    }

    private void showLastBackupTime() {
        if (lastTimeText == null || !isAdded()) return;
        // A value of 0 or less means no backup has been recorded. Otherwise the time is shown with
        // a medium date and a short time in the default locale.
        long lastTime = preferences.getLong("BackupLastTime", 0);
        lastTimeText.setText(lastTime <= 0 ? getString(R.string.bk_never_backed_up)
                : getString(R.string.bk_last_backup,
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(lastTime))));
    }

    private void showProgress(int progress) {
        // Export progress and upload progress both write to this one text.
        if (progressText == null) return;
        progressText.setVisibility(View.VISIBLE);
        progressText.setText(getString(R.string.bk_backup_progress, progress));
    }

    private void showResult(String message) {
        if (!isAdded()) return;
        if (progressText != null) progressText.setVisibility(View.GONE);
        if (backupButton != null) backupButton.setEnabled(true);
        // The exporter stores the new backup time right after it reports success.
        if (lastTimeText != null) lastTimeText.post(this::showLastBackupTime);
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onExportStart() {
        // Callbacks can arrive after the fragment has left its activity, when getString and
        // requireContext would throw, so each callback checks isAdded first.
        if (!isAdded()) return;
        if (backupButton != null) backupButton.setEnabled(false);
        showProgress(0);
    }

    @Override
    public void onExportProgress(int progress) {
        if (isAdded()) showProgress(progress);
    }

    @Override
    public void onUploadProgress(int progress) {
        if (isAdded()) showProgress(progress);
    }

    @Override
    public void onExportSuccess() {
        if (isAdded()) showResult(getString(R.string.bk_backup_success));
    }

    @Override
    public void onExportError(int code) {
        if (isAdded()) showResult(getString(R.string.bk_backup_fail, code));
    }

    @Override
    public void onExportCancelled(String message) {
        // The exporter's message is not shown; the toast uses the fixed cancelled text.
        if (isAdded()) showResult(getString(R.string.bk_backup_cancelled));
    }
}
