/*
 * Shows the app's about screen with version text, an update prompt, and rows that open help and
 * privacy pages through the hosting activity. initView runs bindVersionInfo before setupListeners
 * because the app icon view that one listener needs is looked up there. Seven taps on the icon
 * open a code entry dialog. handleSecretCode matches the entered code against fixed strings to
 * toggle debug logging, show a debug info dialog or switch the account between dev and production
 * servers. onAttach stores the host as OnWebPageListener and onDetach clears it, so the page
 * handlers expect to run while attached.
 */
package com.jalrolix.mocha.fragment.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.ui.dialog.EditTextDialog;
import com.jalrolix.mocha.ui.dialog.MessageDialog;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.common.utils.ContextHelper;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import crash.CrashReporter;

public class AboutFragment extends BaseSettingFragment {

    private static final String TAG = AboutFragment.class.getSimpleName();

    @BindView(R.id.setting_help_view)
    LinearLayoutCompat mViewHelp;

    @BindView(R.id.setting_privacy_view)
    LinearLayoutCompat mViewPrivacy;

    @BindView(R.id.viewGroupAppInfor)
    ConstraintLayout viewAppVersion;

    @BindView(R.id.tvVersionApp)
    AppCompatTextView tvVersion;

    @BindView(R.id.tvVersionDes)
    AppCompatTextView tvVersionDes;

    @BindView(R.id.btnUpdate)
    RoundTextView btnUpdate;

    @BindView(R.id.ivCircleRed)
    View ivCircleRed;

    /**
     * Host activity cast in onAttach, null again after onDetach.
     */
    private OnWebPageListener listener;

    /**
     * Looked up by hand rather than bound, and assigned only in bindVersionInfo, which must run
     * before setAppIconListener.
     */
    private ImageView appIcon;

    /**
     * The arguments bundle is empty; setting it only makes getArguments non-null.
     */
    public static AboutFragment newInstance() {
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about_app_v5;
    }

    @Override
    protected void initView(View view) {
        bindVersionInfo(view);
        setupListeners();
        setToolbarTitle(R.string.setting_about);
    }

    /**
     * When the business layer reports a newer version, the description switches to the new-version
     * text and both the update button and the red dot become visible. Otherwise those two keep the
     * visibility from the layout. Any exception here is logged and swallowed, leaving the text
     * views as far as they got.
     */
    private void bindVersionInfo(View rootView) {
        // Assigned before the try, so a failure in the version text cannot leave appIcon null for
        // setAppIconListener.
        appIcon = rootView.findViewById(R.id.imgIconApp);
        try {
            // version_name is a format pattern whose single placeholder gets the literal version
            // string.
            tvVersion.setText(String.format(getString(R.string.version_name), "1.0.24"));
            if(application.getValtelixBusiness().hasNewVersion()) {
                tvVersionDes.setText(R.string.has_new_version);
                btnUpdate.setVisibility(View.VISIBLE);
                ivCircleRed.setVisibility(View.VISIBLE);
            } else {
                tvVersionDes.setText(R.string.update_status);
            }
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "Exception", ex);
        }
    }

    private void onHelpClick(View view) {
        // The English guide is used only when getDeviceLanguage returns "sw"; every other value gets
        // the default guide.
        if (ContextHelper.getDeviceLanguage(context).equals("sw")) {
            listener.openWebPage(getString(R.string.link_web_guide_en), R.string.setting_help);
        } else {
            listener.openWebPage(getString(R.string.link_web_guide), R.string.setting_help);
        }
    }

    // Hidden debug codes entered after tapping the app icon seven times
    private void handleSecretCode(String code) {
        // Each code is compared by calling equals on the constant, so a null value from the dialog
        // matches nothing, and an unknown code also does nothing.
        if ("*098#".equals(code)) {
            Toast.makeText(application, "Enable log debug", Toast.LENGTH_SHORT).show();
            CrashReporter.getInstance(application).setDebugLogEnabled(true);
        } else if ("*097#".equals(code)) {
            // This code only enables the flag; none of the codes below turns it off again.
            application.getMochaBusiness().setDebugEnabled(true);
        } else if ("*096#".equals(code)) {
            Toast.makeText(application, "Disable log debug", Toast.LENGTH_SHORT).show();
            CrashReporter.getInstance(application).setDebugLogEnabled(false);
        } else if ("*101#".equals(code)) {
            Toast.makeText(application, "REVISION: " + AppConstants.REVISION, Toast.LENGTH_SHORT).show();
        } else if ("#MC#0*".equals(code)) {
            showDebugInfo();
        } else if ("#MC#dev*".equals(code)) {
            switchServer(true);
        } else if ("#MC#prod*".equals(code)) {
            switchServer(false);
        }
    }



    /**
     * Sets the dev flag on the account layer and reports it. For example, true gives "Switch to
     * server dev success" and false gives "Switch to server product success".
     */
    private void switchServer(boolean isDev) {
        application.getAccountBusiness().setDev(isDev);
        String message = "Switch to server " + ((isDev) ? "dev" : "product") + " success";
        Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds one newline-separated text from account values, the SSL preference, the dev flag and
     * each domain from DomainConfig. It shows the text in a message dialog with a single OK
     * button.
     */
    private void showDebugInfo() {
        MessageDialog dialog = new MessageDialog(activity, true);

        String msisdn = application.getAccountBusiness().getMsisdn();
        String token = application.getAccountBusiness().getToken();
        // Drops the last 4 characters of the token before showing it. A token shorter than 4
        // characters, or a null token, is shown as empty.
        token = (token == null || token.length() < 4) ? "" : token.substring(0, token.length() - 4);
        // Prints -1 when the preference was never stored.
        int enableSSL = application.getSharedPreferences2().getInt("PREF_MOCHA_ENABLE_SSL", -1);

        String message = "Msisdn: " + msisdn
                + "\nuuid: " + ListUtils.getUuid()
                + "\nToken: " + token
                + "\nSSL: " + enableSSL
                + "\nisDev: " + application.getAccountBusiness().isDev()
                + "\nOTP: " + DomainConfig.getInstance(application).getOtpDomain()
                + "\nFileV1: " + DomainConfig.getInstance(application).getFileV1Domain()
                + "\nMessage: " + DomainConfig.getInstance(application).getMessageDomain()
                + "\nImageV1: " + DomainConfig.getInstance(application).getImageV1Domain()
                + "\nOnMediaV1: " + DomainConfig.getInstance(application).getOnMediaV1Domain()
                + "\nMochaVideo: " + DomainConfig.getInstance(application).getMochaVideoDomain()
                + "\nValtelixMusic: " + DomainConfig.getInstance(application).getValtelixMusicDomain()
                + "\nValtelixMusicSearch: " + DomainConfig.getInstance(application).getValtelixMusicSearchDomain()
                + "\nValtelixMovies: " + DomainConfig.getInstance(application).getValtelixMoviesDomain()
                + "\nMelvaRex: " + DomainConfig.getInstance(application).getMelvaRexDomain()
                + "\nTiin: " + DomainConfig.getInstance(application).getTiinDomain()
                + "\nServiceValtelix: " + DomainConfig.getInstance(application).getServiceValtelixDomain()
                + "\nMediaValtelix: " + DomainConfig.getInstance(application).getMediaValtelixDomain()
                + "\nImageValtelix: " + DomainConfig.getInstance(application).getImageValtelixDomain()
                + "\ndomainGameIQ: " + application.getValtelixBusiness().getConfig("domain.game.iq")
                + "\n--------------------"
                + "\n\nFileOld: " + DomainConfig.getInstance(application).getFileOldDomain()
                + "\nImageOld: " + DomainConfig.getInstance(application).getImageOldDomain()
                + "\nOnMediaOld: " + DomainConfig.getInstance(application).getOnMediaOldDomain()
                ;
        dialog.setMessage(message);
        dialog.setButtonText("OK");
        dialog.show();
    }

    /**
     * Counts icon taps since the last dialog with no time limit, so seven taps spread over any
     * period still open it. The count starts at zero for each new fragment instance.
     */
    private int clickCount;

    private void onAppIconClick(View v) {
        clickCount++;
        // Reset before showing, so tap 7 and tap 14 each open their own dialog.
        if (clickCount == 7) {
            clickCount = 0;
            EditTextDialog dialog = new EditTextDialog(activity, false);
            dialog.setDialogTitle("Enter code");
            dialog.setNegativeText(getString(R.string.exit));
            dialog.setPositiveText(getString(R.string.ok));
            dialog.setInputListener(value -> {
                // The entered code is handled; the dialog closes itself.
                handleSecretCode((String) value);
            });
            dialog.show();
        }
    }

    /**
     * The privacy page is loaded from a file in the app's bundled assets rather than from a remote
     * link.
     */
    private void onPrivacyClick(View view) {
        listener.openWebPage("file:///android_asset/privacy.html", R.string.setting_privacy);
    }

    /**
     * Opens the store page for a fixed package id.
     */
    private void onUpdateClick(View view)  {
        AppNavigator.openPlayStore(activity, "com.halotel.superapp");
    }

    private void setupListeners() {
        setHelpClickListener();
        setPrivacyListener();
        setUpdateListener();
        setAppIconListener();
    }
    private void setHelpClickListener() {
        mViewHelp.setOnClickListener(this::onHelpClick);
    }
    private void setAppIconListener() {
        appIcon.setOnClickListener(this::onAppIconClick);
    }
    private void setPrivacyListener() {
        mViewPrivacy.setOnClickListener(this::onPrivacyClick);
    }
    /**
     * The handler is attached only when a new version is reported, the same case in which
     * bindVersionInfo makes btnUpdate visible.
     */
    private void setUpdateListener() {
        if(application.getValtelixBusiness().hasNewVersion()) {
            btnUpdate.setOnClickListener(this::onUpdateClick);
        }
    }

    /**
     * The visible title is set in initView through setToolbarTitle, not taken from this value.
     */
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement OnWebPageListener, the failure is logged and rethrown
            // with the host's description, so attaching to such a host fails at once.
            listener = (OnWebPageListener) context;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentSettingListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the host after detaching.
        listener = null;
    }

    /**
     * url is either a link from a string resource or an asset file URL, and titleRes is the string
     * resource id for the page title.
     */
    public interface OnWebPageListener {
        public void openWebPage(final String url, final int titleRes);
    }
}
