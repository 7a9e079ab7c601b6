/*
 * Hosts the settings screens in one fragment container. An integer from the launch intent's
 * "fragment" extra picks the first screen, and callbacks from the hosted fragments then swap in
 * further screens. Logout logs a "LOGOUT" click on the server, then a background task clears the
 * session and restarts at the home screen. Results from the block-list picker become block and
 * unblock requests. Back presses may first check for unsaved tab changes or a missing hide-thread
 * PIN, and a small native ad is paused, resumed and destroyed along with the activity.
 */
package com.jalrolix.mocha.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import response.PresenceManager;

import com.facebook.login.LoginManager;
import com.halotel.superapp.R;
import com.sollano.shortbinge.App;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ContactObserverManager;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.database.model.BlockRequest;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.fragment.setting.AboutFragment;
import com.jalrolix.mocha.fragment.setting.AccountSettingFragment;
import com.jalrolix.mocha.fragment.setting.BaseSettingFragment;
import com.jalrolix.mocha.fragment.setting.BlockListFragment;
import com.jalrolix.mocha.fragment.setting.ConfigTabHomeFragment;
import com.jalrolix.mocha.fragment.setting.MainSettingFragment;
import com.jalrolix.mocha.fragment.setting.NoteMessageFragment;
import com.jalrolix.mocha.fragment.setting.PrivateSettingFragment;
import com.jalrolix.mocha.fragment.setting.SettingCallAndMessageFragment;
import com.jalrolix.mocha.fragment.setting.SettingNotificationFragment;
import com.jalrolix.mocha.fragment.setting.WebviewSettingFragment;
import com.jalrolix.mocha.fragment.setting.hidethread.HideThreadSettingFragment;
import com.jalrolix.mocha.fragment.setting.hidethread.PINSettingFragment;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.facebook.FacebookHelper;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.util.Logger;

import app.nearby.NearYouFragment;
import app.room.ui.EditStatusFragment;
import app.room.ui.GameFragment;
import app.room.ui.PackDataDetailFragment;
import app.room.ui.RoomListFragment;
import app.room.ui.SearchUserFragment;
import app.room.ui.StarMusicListFragment;
import app.room.ui.ImageSoundSettingFragment;
import app.room.ui.TranslationSettingFragment;
import app.choosenumber.StrangerProfileFragment;

import ads.AdsManager;

import listener.DialogListeners;

import ui.dialog.ConfirmFragment;

import work.SettingNotiScheduler;

import java.util.ArrayList;
import java.util.HashSet;


public class SettingActivity extends BaseSlidingFragmentActivity implements
		MainSettingFragment.MainSettingListener, AboutFragment.OnWebPageListener,
		RoomListFragment.RoomListListener, SearchUserFragment.RoomListChangeListener, SearchUserFragment.InteractionListener,
		StarMusicListFragment.StarMusicListener, PrivateSettingFragment.PrivateSettingListener,
		StrangerProfileFragment.ProfileListener, app.callback2.ClickItemListener {
	private final String tag = SettingActivity.class.getSimpleName();
	/**
	 * Stays -1 only when the intent has no extras, so showInitialFragment falls through to the
	 * main settings screen.
	 */
	private int fragmentType = -1;
	/**
	 * Read from the "reset_pin" extra; onBackPressed checks it only together with type 24.
	 */
	private boolean requirePin = false;
	private ChatThread thread;
	private ApplicationController app;
	private ThreadBusiness threadBusiness;
	private FacebookHelper facebookHelper;
	private SharedPreferences sharedPrefs;
	private Handler handler;
	private AccountBusiness contactBusiness;
	private FrameLayout adsContainer;
	/**
	 * Assigned only in onBlockListClicked. updateBlockList dereferences it, so a block-picker
	 * result (request 30) depends on that screen having been opened in this activity instance.
	 */
	private BlockListFragment blockListFragment;
	/**
	 * Set only when the device is online during onCreate; the pause, resume, destroy and reconnect
	 * hooks touch the ad only when it is true.
	 */
	private boolean adLoaded = false;
	/**
	 * Assigned only for initial type 20, so the unsaved-change prompt in onBackPressed applies
	 * only to that entry point.
	 */
	ConfigTabHomeFragment configTabFragment;

	/**
	 * Starts this activity with type 23 and the given thread, so showInitialFragment opens the PIN
	 * screen bound to that thread; the result goes back to the caller under requestCode.
	 */
	public static void openPinSettings(BaseSlidingFragmentActivity activity, ChatThread thread, int requestCode){
		Intent intent = new Intent(activity, SettingActivity.class);
		intent.putExtra("fragment", 23);
		intent.putExtra("thread", thread);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Cancels the scheduled setting-notification work and rebuilds the application's business
	 * objects before home starts, so home sees the logged-out state.
	 */
	private void restartToHome() {
		SettingNotiScheduler.cancelSettingNotiWork();
		app.reinitBusinessObjects();
		app.initCompatVectors();
		Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
		// CLEAR_TOP plus CLEAR_TASK with NEW_TASK empties the whole task, so back from home cannot
		// return to this settings screen after logout.
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		finish();
		startActivity(homeIntent);
	}

	/**
	 * Maps an entry type code to its first fragment. Codes 9 and 12 reuse showDeactivate and
	 * showAbout, and any code not listed, including 0 and -1, opens MainSettingFragment.
	 */
	private void showInitialFragment() {
		if (fragmentType == 6) {
            replaceFragment(GameFragment.newInstance(), R.id.fragment_container, false, false);
		} else if (fragmentType == 7) {
            replaceFragment(EditStatusFragment.newInstance(), R.id.fragment_container, false, false);
		} else if (fragmentType == 8){
            replaceFragment(MainSettingFragment.newInstanceWithFunction(8), R.id.fragment_container,
                    false, false);
		} else if (fragmentType == 2) {
            replaceFragment(TranslationSettingFragment.newInstance(), R.id.fragment_container,
                    false, false);
		} else if (fragmentType == 9) {
            showDeactivate();
		}else if (fragmentType == 12) {
            showAbout();
		} else if (fragmentType == 13) {
            replaceFragment(PackDataDetailFragment.newInstance(), R.id.fragment_container,
                    false, false);
		} else if (fragmentType == 18){
            replaceFragment(NoteMessageFragment.newInstance(), R.id.fragment_container,
                    false, false);
        }else if (fragmentType == 14) {
			replaceFragment(NearYouFragment.newInstance(true), R.id.fragment_container,
                    false, false);
		} else if (fragmentType == 16){
            replaceFragment(SettingCallAndMessageFragment.newInstance(),
                    R.id.fragment_container, false, false);
        } else if (fragmentType == 20){
            // The reference is kept so onBackPressed can ask this fragment whether tabs changed.
            replaceFragment((configTabFragment = ConfigTabHomeFragment.newInstance()), R.id.fragment_container,
                    false, false);
		} else if (fragmentType == 21){
            replaceFragment(PINSettingFragment.newInstance(0),
                    R.id.fragment_container, false, false);
		} else if (fragmentType == 22){
            replaceFragment(PINSettingFragment.newInstance(2),
                    R.id.fragment_container, false, false);
		} else if (fragmentType == 23){
			replaceFragment(PINSettingFragment.newInstanceForThread(3, thread),
                    R.id.fragment_container, false, false);
		} else if (fragmentType == 24){
            replaceFragment(HideThreadSettingFragment.newInstance(), R.id.fragment_container,
                    false, false);
        } else {
            replaceFragment(MainSettingFragment.newInstance(), R.id.fragment_container,
                    false, false);
        }
	}

	/**
	 * Bundle.getInt returns 0 for a missing key, so a bundle without "fragment" yields type 0 and
	 * the main settings screen. A missing "thread" gives null, and a missing "reset_pin" gives
	 * false.
	 */
	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			fragmentType = extras.getInt("fragment");
			thread = (ChatThread) extras.getSerializable("thread");
			requirePin = extras.getBoolean("reset_pin");
		}
	}

	/**
	 * Only hides the soft keyboard; onResume runs it after a 60 ms delay.
	 */
	private void dismissDialogs() {
		KeyboardUtils2.hideKeyboard(this);
	}

	/**
	 * Uses its own code table, separate from showInitialFragment's. For example, 14 here opens
	 * notification settings, while 14 as an entry type opens NearYouFragment. Codes other than 12
	 * and 14 to 19 are ignored.
	 */
	@Override
	public void openSettingFunction(int function) {
		BaseSettingFragment settingFragment = null;
		switch (function) {
			case 12:
                settingFragment = AboutFragment.newInstance();
				break;
			case 14:
                settingFragment = SettingNotificationFragment.newInstance();
				break;
			case 15:
                settingFragment = PrivateSettingFragment.newInstance();
				break;
			case 16:
                settingFragment = SettingCallAndMessageFragment.newInstance();
				break;
			case 17:
                settingFragment = ImageSoundSettingFragment.newInstance();
				break;
			case 18:
                settingFragment = NoteMessageFragment.newInstance();
				break;
			case 19:
                settingFragment = AccountSettingFragment.newInstance();
				break;
			default:
				break;
		}
		if (settingFragment != null) {
            replaceFragmentWithAnimation(settingFragment, R.id.fragment_container, true);
		}
	}

	@Override
	public void onBlockListClicked() {
		// The instance is kept so that updateBlockList can read the currently blocked ids and send
		// its requests through it.
		blockListFragment = BlockListFragment.newInstance();
        replaceFragmentWithAnimation(blockListFragment, R.id.fragment_container, true);
	}

	@Override
	public void openWebPage(String url, int title) {
		WebviewSettingFragment webviewFragment = WebviewSettingFragment
				.newInstance(url, title);
        replaceFragmentWithAnimation(webviewFragment, R.id.fragment_container, true);
	}


	@Override
	public void onAccountAction() {
        replaceFragmentWithAnimation(HideThreadSettingFragment.newInstance(), R.id.fragment_container, true);
	}

	@Override
	public void onContactSaved(ChatThread thread) {
        AppNavigator.openThread(this, thread);
	}

	@Override
	public void openSearch() {
		replaceFragment(SearchUserFragment.newInstance(), R.id.fragment_container,
                false, true);
	}
    public void showAbout() {
        replaceFragment(AboutFragment.newInstance(), R.id.fragment_container, false, false);
    }
    public void showPinSettingsForReset() {
        replaceFragment(PINSettingFragment.newInstance(1), R.id.fragment_container,
                true, false);
    }
    public void showDeactivate() {
		replaceFragment(RoomListFragment.newInstance(), R.id.fragment_container,
                false, true);
    }
	@Override
	public void onBackAction() {
		Intent intent = new Intent(
				getApplicationContext(),
				LockAppActivity.class);
		// LockAppActivity gets type 6 when the cache business is enabled and type 1 otherwise.
		if (app.getCacheBusiness().isEnabled())
			intent.putExtra("fragment", 6);
		else
			intent.putExtra("fragment", 1);
		startActivityWithIntent(intent, true);
	}

	/**
	 * Logout needs both internet and an authenticated XMPP connection. Only onSuccess is
	 * overridden, so LogoutTask starts only after the "LOGOUT" click log succeeds, and it runs on
	 * the thread-pool executor.
	 */
	@Override
	public void onDeactivate() {
		if (NetworkHelper.isConnectInternet(getApplicationContext())) {
			if (app.getXmppConnection().isAuthenticated()) {
				final WSOnMedia rest = new WSOnMedia(app);
				rest.logClick(
						"LOGOUT",
						new HttpCallback() {
							@Override
							public void onSuccess(String s) {
								new LogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						}
				);
			} else {
				showMessageAsync(
						getString(R.string.e604_error_connect_server),
						Toast.LENGTH_SHORT);
			}
		} else {
			showMessageAsync(
					getString(R.string.error_internet_disconnect),
					Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onRefreshRequested() {
		final Intent intent = new Intent(SettingActivity.this, BackupActivity.class);
        startActivityWithIntent(intent, true);
	}

	@Override
	public void onTranslate() {
		replaceFragment(TranslationSettingFragment.newInstance(), R.id.fragment_container, true, true);
	}

	@Override
	public void onOpenUrl(String url) {
		// The url string is used as a number to look up the thread to open.
		AppNavigator.openThread(SettingActivity.this, threadBusiness.getThreadByNumber(url));
	}

	/**
	 * Builds a diff between the picker's selection and the current block list: flag 1 blocks a
	 * number, flag 0 unblocks it.
	 */
	private void updateBlockList(ArrayList<String> list) {
		ArrayList<BlockRequest> requests = new ArrayList<>();
		ArrayList<String> exist = blockListFragment.getBlockedUserIds();
		// An empty selection unblocks everything currently blocked. This branch runs only when
		// exist is not null; otherwise the branch below adds nothing.
		if (list.isEmpty() && exist != null) {
			for (String msisdn: exist) {
				requests.add(new BlockRequest(msisdn, 0));
			}
		} else {
			if ((exist == null) || (exist.isEmpty())) {
				for (String msisdn : list) {
					requests.add(new BlockRequest(msisdn, 1));
				}
			} else {
				// Worked example: exist [A,B], list [B,C]. C is not in the set, so it gets flag 1.
				// B is removed from both the set and the list. A is left in the set, so it gets
				// flag 0, giving requests [C:1, A:0].
				HashSet<String> map = new HashSet<>(exist);
				for (int i=0;i<list.size();i++) {
					String msisdn = list.get(i);
					if (!map.contains(msisdn)) {
						requests.add(new BlockRequest(msisdn, 1));
					} else {
						map.remove(msisdn);
						// The caller's list is mutated here, and the i-- keeps the loop from
						// skipping the element that shifts into slot i.
						list.remove(i);
						i--;
					}
				}

				for (String msisdn : map) {
					requests.add(new BlockRequest(msisdn, 0));
				}
			}
		}

		// Block and unblock requests both go through this single call.
		blockListFragment.unblockUsers(requests);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Lazily opens the same preferences file as onCreate, in case this callback arrives first.
		if (sharedPrefs == null)
			sharedPrefs = getSharedPreferences("com.jalrolix.reeng.app", MODE_PRIVATE);
		Logger.logDebug(tag, "onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode);
		switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
					case 1002:
						setActivityForResult(false);
						setKeepScreenOn(false);
						ContactObserverManager.getInstance(SettingActivity.this).setAction(-1);
						break;
					case 30:
						// Assumes a non-null result intent carrying a "result" list for request
						// 30.
						ArrayList<String> listBlock = data.getStringArrayListExtra("result");
						Logger.logDebug(tag, "TYPE_BLOCK_NUMBER size: " + listBlock.size());
						updateBlockList(listBlock);
						break;
					case 1009:
						setActivityForResult(false);
						break;
				}
				break;
			// Any non-OK result clears the for-result flag and keep-screen-on; for request 1002 it
			// also resets the contact observer action to -1.
			default:
				if (requestCode == 1002) {
					ContactObserverManager.getInstance(SettingActivity.this).setAction(-1);
				}
				setActivityForResult(false);
				setKeepScreenOn(false);
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// While the app is in the background, back stops contact loading and calls onInfoSaved
		// instead of the normal back navigation.
		if (app.isAppInBackground()) {
			app.setContactLoading(false);
			onInfoSaved();
		} else {
			if(fragmentType == 24 && requirePin) {
				SharedPreferences preference = app.getSharedPreferences2();
				// The default "" treats a missing key the same as an empty PIN. In that case
				// onInfoSaved runs instead of popping back to a PIN screen.
				String hideThreadChatPin = preference.getString("PREF_PIN_HIDE_THREAD_CHAT", "");

				if (TextUtils.isEmpty(hideThreadChatPin)) {
					onInfoSaved();
				} else {
					super.onBackPressed();
				}
			}else if(fragmentType == 20 &&
					configTabFragment != null){
				// With unsaved tab changes, the dialog's positive button saves and exits, and its
				// negative button finishes without saving.
				if (configTabFragment.isChanged()){
					ConfirmFragment confirmFragment = ConfirmFragment.newInstance(null, getString(R.string.want_to_save_your_change_tab)
							, 0, R.string.dont_save, R.string.save);
					confirmFragment.setListener(new DialogListeners.ActionSheetListener() {
						@Override
						public void onPositiveClick(int data) {
							configTabFragment.saveAndExit();
						}

						@Override
						public void onNegativeClick() {
							finish();
						}
					});
					confirmFragment.show(getSupportFragmentManager(), "");
				} else {
					super.onBackPressed();
				}
			}
			else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarWhite();
		setContentView(R.layout.activity_setting_v5);
		adsContainer = findViewById(R.id.ads);
		if (sharedPrefs == null)
			sharedPrefs = getSharedPreferences("com.jalrolix.reeng.app", MODE_PRIVATE);
		// The application and business fields must be set before showInitialFragment, because
		// initial fragments and later callbacks use them.
		app = (ApplicationController) getApplicationContext();
		threadBusiness = app.getMessageBusiness();
		contactBusiness = app.getAccountBusiness();
		facebookHelper = new FacebookHelper(this);

		readIntentExtras();
		// On recreation the fragment manager restores the existing fragments, so adding the
		// initial one again would stack a duplicate.
		if (savedInstanceState == null)
			showInitialFragment();
		onLogEvent(tag);
		NetworkHelper.refreshNetworkState();
		if(NetworkHelper.isConnectInternet(this)) {
			adLoaded = true;
			AdsManager.showSmallNativeAd(this, "And_Setting_Native", R.id.ads,
					R.layout.custom_native_admob_small);
		}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adLoaded) {
			AdsManager.destroyAd("And_Setting_Native");
        }
    }

    /**
     * The ad is reloaded only if it was first requested in onCreate, so an activity created
     * offline shows no ad after reconnecting.
     */
    @Override
	public void onNetworkStateChanged(boolean connected) {
		super.onNetworkStateChanged(connected);
		if (connected) {
			// reload the native ad once the connection is back
			if (adLoaded) {
				AdsManager.showSmallNativeAd(this, "And_Setting_Native", R.id.ads,
						R.layout.custom_native_admob_small);
				adLoaded = true;
			}
		}
	}

	@Override
	protected void onPause() {
		handler = null;
		super.onPause();
        if(adLoaded) {
			AdsManager.pauseAd("And_Setting_Native");
        }
	}

	@Override
	public void onResume() {
        // A fresh main-thread handler is made on each resume and dropped in onPause and onStop.
        handler = new Handler();
		handler.postDelayed(() -> {
			SettingActivity.this.dismissDialogs();
		}, 60L);
		super.onResume();
        if(adLoaded) {
			AdsManager.resumeAd("And_Setting_Native");
        }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the current entry type under the same "fragment" key used by the intent extra.
		outState.putInt("fragment", fragmentType);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		Logger.logDebug(tag, "onStop");
		handler = null;
		super.onStop();
	}

	@Override
	public void onOpenChat(String msisdn, String keySearch) {
	}

	@Override
	public void onOpenAlbum(ArrayList listMedia, String msisdn, String keySearch) {}

	/**
	 * onPreExecute runs on the UI thread: it grabs the XMPP connection and shows a non-cancelable
	 * progress dialog. doInBackground sends the logout and clears the session, returning false if
	 * either throws. onPostExecute then either tears down the logged-in state or reports the error
	 * and reconnects. The string params are ignored.
	 */
	private class LogoutTask extends
			AsyncTask<String, Object, Boolean> {
		private ProgressDialog progressDialog;
		private PresenceManager xmppManager;

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				xmppManager.sendLogout();
				contactBusiness.clearSession();
				return true;
			} catch (Exception e) {
				Logger.logErrorWithThrowable(tag, "Exception", e);
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result) {
				// Removes three notifications by fixed ids before the connection and push state
				// are torn down.
				app.cancelNotification(2147483645);
				app.cancelNotification(2147483644);
				app.cancelNotification(2147483643);
				((ApplicationController) getApplication()).getXmppConnection().resetConnection();
				app.cancelSmsRetriever();
				app.setVoiceCallEnabled(false);
				LoginManager.getInstance().logOut();
				app.getPushBusiness().unregisterPush();
				App.Companion.getInstance().refreshAppConfigAsync();
				restartToHome();
			} else {
				showMessageAsync(getString(R.string.e604_error_connect_server), Toast.LENGTH_SHORT);
				xmppManager.reconnect();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			xmppManager = ((ApplicationController) getApplication())
					.getXmppConnection();
			progressDialog = new ProgressDialog(SettingActivity.this);
			progressDialog.setTitle(getString(R.string.app_name));
			progressDialog.setMessage(getString(R.string.msg_waiting));
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	/**
	 * Type 129 applies the same network and authentication checks as onDeactivate, but starts
	 * LogoutTask directly on the default executor without logging a click. Type 153 shares the
	 * configured Facebook URL, and other types are ignored.
	 */
	@Override
	public void onItemClick2(View view, Object entry, int type) {
		switch (type) {
			case 129:
				if (NetworkHelper.isConnectInternet(getApplicationContext())) {
					if (app.getXmppConnection().isAuthenticated()) {
						new LogoutTask().execute("deactive");
					} else {
						showMessageAsync(getString(R.string.e604_error_connect_server), Toast.LENGTH_SHORT);
					}
				} else {
					showMessageAsync(getString(R.string.error_internet_disconnect),  Toast.LENGTH_SHORT);
				}
				break;
			case 153:
				facebookHelper.shareLinkWithConfigHashtag(this, getCallbackManager(),
						app.getString(R.string.fb_share_url), null, null, null, null);
				break;
		}
	}
}
