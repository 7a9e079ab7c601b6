/*
 * Shows a screen that offers to restore a chat backup and then carries it out. The backup's size,
 * time and download path arrive as intent extras. Tapping restore starts DbImportController on the
 * file domain joined with that path. This activity is the import's RestoreListener, so its
 * download and restore callbacks switch the screen between the progress, failed (retry) and
 * success layouts. Skipping (after confirmation) and continuing after success both end in
 * restoreBackup, which marks the restore step passed, clears the pending-backup preference and
 * loads the account's user info to choose between LoginActivity and onInfoSaved. Back is ignored
 * while an import runs, and onDestroy cancels the import.
 */
package com.jalrolix.mocha.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.ui.dialog.PositiveListener;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import dbbackup.DbImportController;
import dbbackup.DbImporter;

import app.backend.UserInfoManager;

public class RestoreActivity extends BaseSlidingFragmentActivity implements View.OnClickListener, DbImporter.RestoreListener {
    private static final String TAG = "RestoreActivity";
    private ApplicationController app;
    private ImageView backupIcon;
    private TextView btnRestoreSkip, btnRestore, btnRestoreContinue;
    private TextView descriptionView, lastTimeView, sizeView;
    private TextView progressView, backupTitleView;
    View restoreButtonLayout;
    View restoreProgressLayout;

    /**
     * backupSize and backupTime come from the launching intent and feed the size and date labels;
     * backupUrlPath is appended to the file domain when the user starts the import.
     */
    long backupSize = 0L;
    String backupUrlPath = "";
    long backupTime = 0L;
    String backupIdFile = "";

    /**
     * Builds the label from the calendar fields of both instants, in the default time zone and
     * locale. For example, with now at 10 March 14:00, a backup at 10 March 09:30 gives the today
     * string plus ", 09:30", one at 9 March 08:05 gives the yesterday string plus ", 08:05", and
     * one at 2 March gives "02/03, 08:05".
     */
    public static String formatBackupTime(long timeInMs, long currentTime, Resources res) {
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dmFormat = new SimpleDateFormat("dd/MM");
        SimpleDateFormat dmyFormat = new SimpleDateFormat("dd/MM/yyyy");

        Calendar currentClndr = Calendar.getInstance();
        currentClndr.setTimeInMillis(currentTime);
        Calendar dateClndr = Calendar.getInstance();
        dateClndr.setTimeInMillis(timeInMs);

        int thisDay = currentClndr.get(Calendar.DAY_OF_YEAR);
        int dateDay = dateClndr.get(Calendar.DAY_OF_YEAR);
        int thisMonth = currentClndr.get(Calendar.MONTH);
        int dateMonth = dateClndr.get(Calendar.MONTH);
        int thisYear = currentClndr.get(Calendar.YEAR);
        int dateYear = dateClndr.get(Calendar.YEAR);

        // Year is compared first, then month, then day of year. A backup from 31 December viewed
        // on 1 January therefore gets the full "31/12/yyyy, HH:mm" form, and one from 28 February
        // viewed on 1 March gets "28/02, HH:mm" rather than yesterday.
        if (dateYear == thisYear) {
            if (dateMonth == thisMonth) {
                if (dateDay == thisDay) {
                    return res.getString(R.string.today) + ", " + hourFormat.format(timeInMs);
                } else if (thisDay - dateDay == 1) {
                    return res.getString(R.string.yesterday) + ", " + hourFormat.format(timeInMs);
                } else {
                    return dmFormat.format(timeInMs) + ", " + hourFormat.format(timeInMs);
                }
            } else {
                return dmFormat.format(timeInMs) + ", " + hourFormat.format(timeInMs);
            }
        } else {
            return dmyFormat.format(timeInMs) + ", " + hourFormat.format(timeInMs);
        }
    }

    /**
     * The parameter holds a byte count. The thresholds are strict, so exactly
     * 1024 prints "1024 B" and 1048577 prints "1.00 MB".
     */
    private String formatFileSize(long bytes) {
        // Worked values: 1536 gives "1.50 KB" and 5242880 gives "5.00 MB". String.format uses the
        // default locale, so the decimal separator can be a comma.
        if ((float) bytes > 1024 * 1024) {
            return String.format("%.2f MB", (float) bytes / (1024 * 1024));
        } else if ((float) bytes > 1024) {
            return String.format("%.2f KB", (float) bytes / 1024);
        } else {
            return bytes + " B";
        }
    }

    /**
     * Starts the login screen and closes this one, then disconnects the XMPP connection.
     */
    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
        app.getXmppConnection().disconnect();
    }

    /**
     * Only the positive button acts, by calling restoreBackup(true); cancelling leaves the restore
     * screen as it is.
     */
    private void showSkipRestoreDialog() {
        ConfirmDialog mDialog = new ConfirmDialog(this, true);
        mDialog.setLabel(getString(R.string.bk_skip_restoring));
        mDialog.setMessage(getString(R.string.bk_skip_restore_confirmation));
        mDialog.setPositiveLabel(getString(R.string.bk_skip_restoring));
        mDialog.setNegativeLabel(getString(R.string.cancel));
        mDialog.setPositiveListener(new PositiveListener() {
            @Override
            public void onResult(Object result) {
                restoreBackup(true);
            }
        });
        mDialog.show();
    }

    void updateFileDateView() {
        try {
            if (lastTimeView != null) {
                // A missing time (0) is replaced with the current time, so the label reads as
                // today rather than as 1970.
                if (backupTime == 0L) {
                    backupTime = System.currentTimeMillis();
                }
                lastTimeView.setText("" + RestoreActivity.formatBackupTime(backupTime, System.currentTimeMillis(), getResources()));
            }
        } catch (Exception ex)  {
            Logger.logError(TAG, "updateFileDateView ", ex);
        }
    }

    void updateFileSizeView(long fileSize) {
        if (sizeView != null) {
            sizeView.setText(getString(R.string.bk_file_size)+" : "+formatFileSize(fileSize));
        }
    }

    //dialog skip restore
    void skipRestore(){
        showSkipRestoreDialog();
    }

    /**
     * Shared exit path for skip and continue. It marks the restore step as passed and turns the
     * restoring flag off before asking for the user info, so the user is not sent back to this
     * screen whichever answer comes.
     */
    void restoreBackup(boolean isSkip) {
        setPassedRestorePhase();
        DbImportController.setRestoring(false);

        // The empty string clears the pending-backup marker. This is written before the
        // asynchronous request, so it is cleared on both error and success.
        app.getSharedPreferences2().edit().putString("PREF_HAS_BACKUP", "").apply();
        // A request error or an account with an empty name leads to LoginActivity; a user with a
        // name goes on through onInfoSaved.
        UserInfoManager.getInstance(app).getUserInfo(app.getAccountBusiness().getCurrentAccount(), new UserInfoManager.UserInfoListener() {
            @Override
            public void onError(int errorCode) {
                goToLogin();
            }
            @Override
            public void onSuccess(UserInfo user) {
                Logger.logVerbose(TAG, "name: "+user.getName());
                if (TextUtils.isEmpty(user.getName())) {
                    goToLogin();
                } else {
                    onInfoSaved();
                }
            }
        });
    }

    /**
     * Records in the "com.jalrolix.reeng.app" preferences that the restore step has been handled.
     * Any exception is swallowed.
     */
    void setPassedRestorePhase() {
        try {
            SharedPreferences sharePref = getSharedPreferences("com.jalrolix.reeng.app", MODE_PRIVATE);
            if (sharePref != null) {
                sharePref.edit().putBoolean("BackupPassedRestorePhase", true).apply();
                Logger.logVerbose(TAG, "setPassedRestorePhase");
            }
        } catch (Exception e) {}
    }

    /**
     * Called when the download starts. It hides the skip and restore buttons, so no second import
     * or skip can be started while the progress layout is shown.
     */
    void showRestoreStartUi() {
        backupIcon.setImageResource(R.drawable.ic_backup_restore);

        backupTitleView.setText(getString(R.string.bk_restore_message));
        descriptionView.setText(getString(R.string.bk_restore_description));
        restoreButtonLayout.setVisibility(View.GONE);
        restoreProgressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the restore step passed and shows the counts. Only the continue button is left
     * visible, and it leads to restoreBackup(false). It then turns the restoring flag off, reloads
     * all threads, sends unsent messages and clears the pending-backup marker.
     */
    void handleRestoreSuccess(int totalDownload, int restoredNumber) {
        setPassedRestorePhase();

        Logger.logVerbose(TAG, "handleRestoreSuccessfully");
        backupTitleView.setText(getString(R.string.bk_restored_successfully));
        // When totalDownload is 1 and restoredNumber is not 1, the description shows both counts.
        if (totalDownload == 1) {
            if (restoredNumber == 1) {
                descriptionView.setText(getString(R.string.bk_restore_result_11));
            } else {
                descriptionView.setText(getString(R.string.bk_restore_result_22, totalDownload, restoredNumber));
            }
        } else {
            // For example, totalDownload 3 and restoredNumber 1 uses result_21 with 3;
            // totalDownload 3 and restoredNumber 2 uses result_22 with both counts.
            if (restoredNumber == 1) {
                descriptionView.setText(getString(R.string.bk_restore_result_21, totalDownload));
            } else {
                descriptionView.setText(getString(R.string.bk_restore_result_22, totalDownload, restoredNumber));
            }
        }
        restoreProgressLayout.setVisibility(View.GONE);
        restoreButtonLayout.setVisibility(View.GONE);
        btnRestoreContinue.setVisibility(View.VISIBLE);

        DbImportController.setRestoring(false);
        app.getMessageBusiness().loadAllThreads(null);
        app.getMessageBusiness().sendUnsentMessages();
        app.getSharedPreferences2().edit().putString("PREF_HAS_BACKUP", "").apply();
    }

    /**
     * Shared by download and restore errors. It brings back the button row with restore relabelled
     * as retry; tapping it calls startImport again with the same URL.
     */
    void showRestoreFailedUi(){
        backupTitleView.setText(getString(R.string.bk_restore_fail));
        descriptionView.setText(getString(R.string.bk_restore_fail_des));
        restoreProgressLayout.setVisibility(View.GONE);
        restoreButtonLayout.setVisibility(View.VISIBLE);
        btnRestoreContinue.setVisibility(View.GONE);
        btnRestore.setText(getString(R.string.retry));
    }

    boolean isRestoring(){ return DbImportController.isImportRunning(); }

    @Override
    public void onBackPressed() {
        // While DbImportController reports a running import, back is swallowed, so the import
        // cannot be left halfway through this screen.
        if (!isRestoring()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (ApplicationController) getApplication();
        setContentView(R.layout.activity_restore);

        backupIcon = (ImageView) findViewById(R.id.img_restore_backup);
        btnRestoreSkip = (TextView) findViewById(R.id.btn_restore_skip);
        btnRestore = (TextView) findViewById(R.id.btn_restore);
        btnRestoreContinue = (TextView) findViewById(R.id.btn_restore_continue);

        descriptionView = (TextView) findViewById(R.id.tv_restore_description);
        lastTimeView = (TextView) findViewById(R.id.tv_restore_last_time);
        sizeView = (TextView) findViewById(R.id.tv_restore_size);
        progressView = (TextView) findViewById(R.id.tv_restore_progress);
        backupTitleView = (TextView) findViewById(R.id.tv_restore_backup);
        restoreButtonLayout = findViewById(R.id.restore_button_layout);
        restoreProgressLayout = findViewById(R.id.restore_progress_layout);


        btnRestoreSkip.setOnClickListener(this);
        btnRestore.setOnClickListener(this);
        btnRestoreContinue.setOnClickListener(this);

        Intent intent = getIntent();
        // Without an intent there is no backup to show, so the screen takes the skip path at once.
        if (intent == null) {
            restoreBackup(true);
            return;
        }
        backupSize = intent.getLongExtra("backup_size", 0L);
        backupUrlPath = intent.getStringExtra("backup_url_path");
        // If the time extra is absent, the current time is used, so the label shows today.
        backupTime = intent.getLongExtra("backup_time", System.currentTimeMillis());
        backupIdFile = intent.getStringExtra("backup_id_file");

        updateFileSizeView(backupSize);
       updateFileDateView();
        onLogEvent(TAG);
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;

        switch (v.getId()) {
            case R.id.btn_restore_skip:
                skipRestore();
                break;

            case R.id.btn_restore_continue:
                restoreBackup(false);
                break;

            case R.id.btn_restore:
                if (NetworkHelper.isConnectInternet(this)) {
                    // The download URL is the configured file domain, a slash, and the path
                    // received in the intent.
                    DbImportController.startImport(this,
                            DomainConfig.getInstance(app).getFileDomain() + "/" + backupUrlPath);
                } else {
                    // The toast uses the application instance as its context, not this activity.
                    Toast.makeText(ApplicationController.getInstance(), getString(R.string.no_connectivity_check_again), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any import started from this screen before the activity is torn down.
        DbImportController.cancelImport();
        super.onDestroy();
    }

    @Override
    public void onRestoreStart() {
        if (progressView != null) {
            progressView.setText(getString(R.string.bk_restoring_wait));
        }
    }

    @Override
    public void onRestoreProgress(int progress) {
        if (progressView != null) {
            // Values above 100 are clamped, so 130 shows "(100%)"; lower values are shown as they
            // are.
            if (progress > 100) progress = 100;
            progressView.setText(getString(R.string.bk_restoring_wait) + " (" + progress + "%)");
        }
    }

    @Override
    public void onRestoreError(String error) {
        showRestoreFailedUi();
    }

    @Override
    public void onRestoreSuccess(int totalDownload, int restoredNumber) {
        handleRestoreSuccess(totalDownload, restoredNumber);
    }

    @Override
    public void onDownloadStart() {
        showRestoreStartUi();
    }

    @Override
    public void onDownloadProgress(int progress) {
        if (progressView != null) {
            if (progress > 100) progress = 100;
            progressView.setText(getString(R.string.bk_downloading_data) + " (" + progress + "%)");
        }
    }

    /**
     * The progress layout stays as it is; later text changes come from the restore callbacks.
     */
    @Override
    public void onDownloadSuccess() {
    }

    @Override
    public void onDownloadError(String error) {
        showRestoreFailedUi();
    }

}
