/*
 * Builds the main settings screen. Views are bound once in initView and shown or hidden by login
 * state, again on every resume. Each row tap is routed to the host's MainSettingListener as a
 * setting type code, or opens an activity or dialog directly, and onAttach makes sure the host
 * implements that listener. Contact sync runs on a background thread that polls the contact
 * business until its data is loaded, then hands the upload to ContactApi; the syncing flag blocks
 * a second start until a callback clears it. When the arguments carry FUNCTION_ID_DEACTIVE, the
 * deactivate confirmation opens as soon as the view is built.
 */
package com.jalrolix.mocha.fragment.setting;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.FeedbackActivity;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.fragment.setting.dialog.ChangeLanguageDialog;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.v5.widget.MochaProgressBarV5;

import app.ui.common.SlideTransitions;
import app.backend.ContactApi;
import dimension.DimensionUtils;

import java.util.ArrayList;

public class MainSettingFragment extends BaseSettingFragment
		implements View.OnClickListener {

	private static final String TAG = "d";

	/**
	 * Type codes passed to MainSettingListener.openSettingFunction from onClick; the private row
	 * uses PrivateSettingFragment.TYPE_SETTING_PRIVATE (15) instead, and TYPE_SETTING_TAB goes to
	 * AppNavigator.openSetting rather than to the listener.
	 */
	public static final int TYPE_SETTING_NOTIFICATION = 14;
	public static final int TYPE_SETTING_CALL_AND_MESSAGE = 16;
	public static final int TYPE_SETTING_IMAGE_SOUND = 17;
	public static final int TYPE_SETTING_NOTE_MESSAGE = 18;
	public static final int TYPE_SETTING_ACCOUNT = 19;
	public static final int TYPE_SETTING_TAB = 20;
	/**
	 * Value of ARG_FUNC_ID that makes initView open the deactivate dialog.
	 */
	public static final int FUNCTION_ID_DEACTIVE = 8;
	public static final String ARG_FUNC_ID = "arg_func_id";

	/**
	 * Stays -1 when the fragment has no arguments; if arguments exist without ARG_FUNC_ID,
	 * Bundle.getInt returns 0, so the deactivate check still does not match.
	 */
	private int functionId = -1;
	private MainSettingListener listener;
	private AccountBusiness settingBusiness;
	private ContactBusiness businessManager;
	private ViewGroup notificationView;
	private ViewGroup privateView;
	private ViewGroup callAndMessageView;
	private ViewGroup accountView;
	private ViewGroup imageAndSoundView;
	private ViewGroup noteMessageView;
	private ViewGroup syncContactView;
	private ViewGroup feedbackView;
	private ViewGroup appInfoView;
	private MochaProgressBarV5 syncProgressBar;
	private AppCompatTextView syncContactInfoText;
	private AppCompatTextView noConnectionText;
	private RoundTextView syncContactButton;
	private ViewGroup tabView;
	private View languageView;
	private View translateView;
	/**
	 * Set true in startSyncContact and back to false in either ContactApi callback; onClick skips
	 * startSyncContact while it is true.
	 */
	private boolean syncing;
	private Resources resources;

	public static MainSettingFragment newInstance() {
		return new MainSettingFragment();
	}

	public static MainSettingFragment newInstanceWithFunction(int functionId) {
		// The id goes into the fragment arguments, which the framework keeps when it recreates the
		// fragment, so initView can read it back either way.
		MainSettingFragment fragment = new MainSettingFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_FUNC_ID, functionId);
		fragment.setArguments(bundle);
		Logger.logDebug(TAG,"functionId" + functionId);
		return fragment;
	}

	// ------------------------------------------------------------------------
	// INITIALISATION
	// ------------------------------------------------------------------------

	/**
	 * Binds views from the XML layout to the corresponding class fields.
	 *
	 * @param root The root view containing the XML layout.
	 */
	private void bindViews(View root) {
		// Every id must exist in the layout from getLayoutId with a matching view type: the casts
		// throw otherwise, and updateVisibilityByState and setClickListeners use these fields
		// without null checks.
		syncContactButton = (RoundTextView) root.findViewById(R.id.btnSyncContact);
		notificationView = (ViewGroup) root.findViewById(R.id.setting_notification);
		privateView = (ViewGroup) root.findViewById(R.id.setting_private);
		syncContactInfoText = (AppCompatTextView) root.findViewById(R.id.tvInforSyncContact);
		callAndMessageView = (ViewGroup) root.findViewById(R.id.setting_call_and_message);
		imageAndSoundView = (ViewGroup) root.findViewById(R.id.setting_image_and_sound);
		accountView = (ViewGroup) root.findViewById(R.id.rl_setting_account);
		noteMessageView = (ViewGroup) root.findViewById(R.id.setting_note_message);
		syncContactView = (ViewGroup) root.findViewById(R.id.setting_sync_contact);
		feedbackView = (ViewGroup) root.findViewById(R.id.setting_feedback);
		appInfoView = (ViewGroup) root.findViewById(R.id.setting_app_info);
		tabView = root.findViewById(R.id.setting_tab);
		languageView = root.findViewById(R.id.setting_language);
		translateView = root.findViewById(R.id.setting_translate);
		syncProgressBar = (MochaProgressBarV5) root.findViewById(R.id.progressBarSyncContact);
		noConnectionText = (AppCompatTextView) root.findViewById(R.id.tvNoConnection);
	}

	/**
	 * Hides the no connection text.
	 */
	private void hideNoConnectionView() {
		// Called 2000 ms after the slide-in in onClick; the getView check covers the view having
		// been destroyed during that delay.
		if (noConnectionText != null && getView() != null) {
			SlideTransitions.slideOut(
					noConnectionText,
					(ViewGroup) getView().findViewById(R.id.rootView)
			);
		}
	}

	@Override
	protected void initView(View root) {
		// newInstance builds the fragment without arguments, which leaves functionId at -1.
		if (getArguments() != null) {
			functionId = getArguments().getInt(ARG_FUNC_ID);
		}

		// bindViews must come first because the next two calls use the bound fields;
		// updateVisibilityByState also needs settingBusiness, which onAttach has already set.
		bindViews(root);
		updateVisibilityByState();
		setClickListeners();
		Logger.logDebug(TAG,"functionId" + functionId);
		if (functionId == FUNCTION_ID_DEACTIVE) {
			// Runs on every initView, so the dialog appears again if the view is rebuilt while the
			// arguments still hold FUNCTION_ID_DEACTIVE.
			showDeactivateDialog(activity);
		}

		setToolbarTitle(R.string.setting);

		// show the update indicator when a new version is available
		if (application.getConfigBusiness().hasNewVersion()) {
			// Resizes the info icon to 23 dp square and swaps in the update drawable.
			AppCompatImageView icAppInformation = root.findViewById(R.id.icAppInformation);
			ViewGroup.LayoutParams params = icAppInformation.getLayoutParams();
			params.width = DimensionUtils.dpToPx(application, 23);
			params.height = DimensionUtils.dpToPx(application, 23);
			icAppInformation.invalidate();
			icAppInformation.setImageResource(R.drawable.ic_infor_has_update);

			AppCompatTextView tvTitleInformation = root.findViewById(R.id.tvTitleInformation);
			// This cast needs the title's parent in the layout to be a LinearLayoutCompat; any
			// other parent makes it throw.
			LinearLayoutCompat.LayoutParams paramsSetting = (LinearLayoutCompat.LayoutParams) tvTitleInformation.getLayoutParams();
			paramsSetting.leftMargin = DimensionUtils.dpToPx(application, 5);
			tvTitleInformation.invalidate();
		}
	}

	/**
	 * Anonymous users keep only the rows not touched here (notification, app info) plus language;
	 * signed-in users see every row, with translate further gated by
	 * settingBusiness.isTranslateEnabled. Called from initView and from each onResume, so a login
	 * or translate change made elsewhere shows on return.
	 */
	private void updateVisibilityByState() {

		languageView.setVisibility(View.VISIBLE);

		if (application.getAccountBusiness().isAnonymousLogin()) {
			privateView.setVisibility(View.GONE);
			accountView.setVisibility(View.GONE);
			syncContactView.setVisibility(View.GONE);
			noteMessageView.setVisibility(View.GONE);
			callAndMessageView.setVisibility(View.GONE);
			imageAndSoundView.setVisibility(View.GONE);
			translateView.setVisibility(View.GONE);
			feedbackView.setVisibility(View.GONE);
			tabView.setVisibility(View.GONE);
		}
		else{
			privateView.setVisibility(View.VISIBLE);
			accountView.setVisibility(View.VISIBLE);
			syncContactView.setVisibility(View.VISIBLE);
			noteMessageView.setVisibility(View.VISIBLE);
			callAndMessageView.setVisibility(View.VISIBLE);
			imageAndSoundView.setVisibility(View.VISIBLE);
			feedbackView.setVisibility(View.VISIBLE);
			tabView.setVisibility(View.VISIBLE);
			if (settingBusiness.isTranslateEnabled()) {
				translateView.setVisibility(View.VISIBLE);
			} else {
				translateView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each row is told apart in onClick by view id, so a row added to the layout needs both a
	 * registration here and a branch there.
	 */
	private void setClickListeners() {
		accountView.setOnClickListener(this);
		notificationView.setOnClickListener(this);
		privateView.setOnClickListener(this);
		callAndMessageView.setOnClickListener(this);
		imageAndSoundView.setOnClickListener(this);
		syncContactView.setOnClickListener(this);
		noteMessageView.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
		appInfoView.setOnClickListener(this);
		tabView.setOnClickListener(this);
		syncContactButton.setOnClickListener(this);
		languageView.setOnClickListener(this);
		translateView.setOnClickListener(this);
	}

	/**
	 * Runs on the UI thread: it sets syncing and shows the bar at a fixed 50% before any work
	 * starts, then does the waiting on a new thread.
	 */
	private void startSyncContact() {
		Logger.logDebug(TAG,"init info ");
		syncing = true;
		syncProgressBar.setVisibility(View.VISIBLE);
		syncProgressBar.setSmoothProgress(50); // start progress bar
		syncContactInfoText.setText(application.getString(R.string.sync_contact_progress, "50%"));
		// A separate thread is used because the loop below blocks; it polls isDataLoaded every 200
		// ms with no upper bound, so the sync waits as long as loading takes and syncing stays
		// true meanwhile.
		new Thread() {
			@Override
			public void run() {
				// đợi loadcontact businessManager xong
				while (!businessManager.isDataLoaded()) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						// Thread.sleep clears the interrupt status when it throws, so the
						// interrupt is only logged and polling goes on.
						Logger.logErrorWithThrowable(TAG, "InterruptedException", e);
					}
				}
				// Called only once the data is loaded, and before syncContacts starts the upload.
				businessManager.initPhoneNumberList();
				syncContacts();
			}
		}.start();
	}

	// ------------------------------------------------------------------------
	// INTERNAL METHODS
	// ------------------------------------------------------------------------

	public void syncContacts() {
		// Can also be called without startSyncContact, in which case syncing and the progress bar
		// are not set first. View changes in both callbacks are posted with runOnUiThread, so they
		// run on the UI thread whichever thread ContactApi calls back on.
		ContactApi.getInstance(application).setAllContacts(new
																					ContactApi.ContactSyncCallback() {
																						@Override
																						public void onError(int code) {
																							// Cleared before any activity check, so a later tap
																							// can start a new sync even if the fragment was
																							// detached and the UI updates below are skipped.
																							syncing = false;
																							// activity is nulled in onDetach, so a sync that
																							// ends after the user has left shows no toast and
																							// changes no views.
																							if (activity != null) {
																								activity.showMessageAsync(activity.getString(R.string.msg_sync_contact_fail),
																										Toast.LENGTH_LONG);
																							}
																							if (syncContactInfoText != null && activity != null) {
																								activity.runOnUiThread(new Runnable() {
																									@Override
																									public void run() {
																										syncContactInfoText.setText(R.string.setting_sync_contact_suggest);
																										if (syncProgressBar != null) {
																											syncProgressBar.setVisibility(View.GONE);
																										}
																									}
																								});
																							}
																						}

																						@Override
																						public void onSuccess(ArrayList phoneNumbers) {
																							syncing = false;
																							if (activity != null) {
																								activity.showMessageAsync(activity.getString(R.string.msg_sync_contact_success),
																										Toast.LENGTH_LONG);
																							}
																							if (syncProgressBar != null && activity != null) {
																								// Posted to the UI thread, like the text update
																								// below.
																								activity.runOnUiThread(() -> syncProgressBar.setVisibility(View.GONE));
																							}

																							if (syncContactInfoText != null && activity != null) {
																								activity.runOnUiThread(new Runnable() {
																									@Override
																									public void run() {
																										// Success and failure both reset the text to the
																										// suggestion string; they differ in the toast and in
																										// the contact update below.
																										syncContactInfoText.setText(R.string.setting_sync_contact_suggest);
																									}
																								});
																							}

																							// Runs even after the fragment is detached, since it
																							// does not use activity.
																							if (businessManager != null) {
																							   businessManager.updateContactsInfo(phoneNumbers);
																						    }
																						}
																					});
	}


	/**
	 * The value ConfirmDialog passes is ignored; the deactivation itself is left to the host
	 * through onDeactivate, and nothing happens once the fragment is detached.
	 */
	private void onDeactivateConfirmed(Object entity) {
		if (listener != null) {
			listener.onDeactivate();
		}
	}

	/**
	 * No negative listener is set, so only the positive button reaches onDeactivateConfirmed.
	 */
	public void showDeactivateDialog(SettingActivity activity) {
		Resources res = activity.getResources();
		new ConfirmDialog(activity, true)
			.setTitleText(res.getString(R.string.warning))
			.setMessageText(res.getString(R.string.msg_deactive_account))
			.setNegativeText(res.getString(R.string.cancel))
			.setPositiveText(res.getString(R.string.ok))
			.setPositiveListener(confirmed -> onDeactivateConfirmed(confirmed))
			.show();
	}

	// ------------------------------------------------------------------------
	// LIFECYCLE METHODS
	// ------------------------------------------------------------------------

	@Override
	public void onAttach(Context context) {
		// application and activity are read right after super.onAttach, so they must already be
		// set by it or before it.
		super.onAttach(context);

		businessManager = application.getContactBusiness();
		settingBusiness = application.getAccountBusiness();
		resources = activity.getResources();

		try {
			// A host that does not implement MainSettingListener fails here at attach time, not at
			// the first click.
			listener = (MainSettingListener) context;
		} catch (ClassCastException e) {
			Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
			throw new ClassCastException(
					context.toString() + " must implement OnFragmentSettingListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The activity and listener null checks in syncContacts, onDeactivateConfirmed and the
		// translate branch of onClick depend on these two fields being cleared here.
		listener = null;
		activity = null;
	}

	// ------------------------------------------------------------------------
	// SUPERCLASS METHOD IMPLEMENTATIONS
	// ------------------------------------------------------------------------

	@Override
	public String getTrackingName() {
		return "Setting Fragment";
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_main_setting_v5;
	}

	// ------------------------------------------------------------------------
	// OnClickListener methods
	// ------------------------------------------------------------------------

	@Override
	public void onClick(View v) {
		// Each branch maps one row id to one action: a type code for the host, an activity start,
		// or a dialog.
		int id = v.getId();

		if (id == R.id.ab_back_btn) {
			activity.onBackPressed();
		} else if (id == R.id.setting_notification) {
			listener.openSettingFunction(TYPE_SETTING_NOTIFICATION);
		} else if (id == R.id.setting_private) {
			listener.openSettingFunction(PrivateSettingFragment.TYPE_SETTING_PRIVATE);
		} else if (id == R.id.setting_call_and_message) {
			listener.openSettingFunction(TYPE_SETTING_CALL_AND_MESSAGE);
		} else if (id == R.id.setting_image_and_sound) {
			listener.openSettingFunction(TYPE_SETTING_IMAGE_SOUND);
		} else if (id == R.id.setting_note_message) {
			listener.openSettingFunction(TYPE_SETTING_NOTE_MESSAGE);
		} else if (id == R.id.rl_setting_account) {
			listener.openSettingFunction(TYPE_SETTING_ACCOUNT);
		} else if (id == R.id.btnSyncContact) {
			// Sync contacts
			if (NetworkHelper.isConnected(activity)) {
				// A tap while a sync is running is ignored.
				if (!syncing) {
					startSyncContact();
				}
			} else {
				if (noConnectionText.getVisibility() != View.VISIBLE) {
					if (getView() == null) return;
					SlideTransitions.slideIn(noConnectionText, (ViewGroup) getView().findViewById(R.id.rootView));

					noConnectionText.postDelayed(
						this::hideNoConnectionView,
						2000
					);
				}
			}
		} else if (id == R.id.setting_feedback) {
			ApplicationController app = ApplicationController.getInstance();
			// Anonymous users get the login popup instead of the feedback screen.
			if (app.getAccountBusiness().isAnonymousLogin())
				activity.showLoginPopup();
			else FeedbackActivity.start(activity);
		} else if (id == R.id.setting_app_info) {
			listener.openSettingFunction(12);
		} else if (id == R.id.setting_tab) {
			AppNavigator.openSetting(activity, TYPE_SETTING_TAB);
		} else if (id == R.id.setting_language) {
			// The isFinishing check keeps the language dialog from being shown on an activity that
			// is closing.
			if (activity != null && !activity.isFinishing()) {
				ChangeLanguageDialog dialog = new ChangeLanguageDialog(activity);
				dialog.show();
			}
		} else if (id == R.id.setting_translate) {
			if (listener != null) {
				listener.onTranslate();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the login-based row visibility each time the screen returns to the
		// foreground.
		updateVisibilityByState();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Listener interface for handling user actions and navigation events.
	 */
	public interface MainSettingListener {
		/**
		 * Receives the TYPE_SETTING_* codes, PrivateSettingFragment.TYPE_SETTING_PRIVATE and the
		 * code 12 used by the app info row.
		 */
		void openSettingFunction(int type);

		void onRefreshRequested();

		void onAccountAction();

		void onBackAction();

		/**
		 * Called only after the user confirms the deactivate dialog.
		 */
		void onDeactivate();

		void onTranslate();
	}
}
