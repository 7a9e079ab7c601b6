/*
 * Keeps one shared instance that caches contact-related lists and turns UI taps and actions into
 * navigation, chats, invites or a contact sync. The application passed to the first getInstance
 * call is stored and used by every later caller. loadContacts, loadRecommendList and loadSuggest
 * each fill a cache field and report through a listener: official accounts, social friends, and a
 * signed, encrypted suggestion request. handleAction can start syncContacts, which shows a loading
 * dialog and then waits on a background thread until contact data is loaded. It then calls
 * syncPhoneContacts, whose callbacks close that dialog and refresh the contact store.
 */
package app.contacts;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ItemListManager;
import com.jalrolix.mocha.business.StrangerManager;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.ContactHelper;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.FeedMediaClickHandler;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.restful.ResfulString;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.Logger;

import app.backend.ContactApi;
import app.backend.InviteManager;
import app.backend.OfficialRoomManager;
import app.backend.SecurityUtils;
import app.social.SocialFriendInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactManager {
	private static final String TAG = "a";
	/**
	 * Created once by getInstance and never cleared, so the application given on the first call is
	 * the one every caller uses.
	 */
	private static ContactManager instance;
	private ContactManager(ApplicationController app){
		this.app = app;
	}

	/**
	 * Lazy singleton; synchronized so two threads racing on the first call cannot build two
	 * instances. The app argument is ignored once the instance exists.
	 */
	public static synchronized ContactManager getInstance(ApplicationController app) {
		if(instance == null){
			instance = new ContactManager(app);

		}
		return instance;
	}
	/**
	 * Replaced by every onListChanged result in loadRecommendList, including an empty list.
	 */
	private List recommendList;
	/**
	 * Replaced only when loadSuggest decrypts and parses a code-200 response.
	 */
	private ArrayList suggestions;
	/**
	 * Holds only a non-empty official-account result; loadContacts returns it without a new
	 * request while it is non-empty.
	 */
	private List contacts;
	private ApplicationController app;
	private boolean syncing = false;
	private boolean paused = false;


	/**
	 * loadRecommendList calls onEmpty for an empty list, but loadSuggest never does: an empty
	 * decrypted array reaches onResponse as an empty list.
	 */
	public interface SuggestListener{
		void onResponse(Object data);
		void onError();
		void onEmpty();
	}
	/**
	 * Runs on the caller's thread only long enough to show the loading dialog; the dialog is
	 * dismissed later by a syncPhoneContacts callback. The local app shadows the field with the
	 * activity's application.
	 */
	private void syncContacts(BaseSlidingFragmentActivity activity) {

		Logger.logDebug(TAG, "init info ");
		ApplicationController app = (ApplicationController) activity.getApplication();
		activity.showLoadingRes(
				activity.getResources().getString(R.string.setting_sync_contact_content),
				R.string.waiting
		);

		// Polls every 200 ms until isDataLoaded is true; an interrupt is only logged and the loop
		// goes on, so the thread ends only after the data is loaded.
		Thread thread = new Thread() {
			@Override
			public void run() {
				// wait until the contact business has finished initializing
				while (!app.getContactBusiness().isDataLoaded()) {
					try {
						Thread.sleep(200L);
					} catch (InterruptedException e) {
						Logger.logErrorWithThrowable(TAG, "InterruptedException", e);
					}
				}
				// Starts loading all contact info before the phone sync begins, and only once the
				// loaded check has passed.
				app.getContactBusiness().startLoadingAllInfo();
				syncPhoneContacts(activity);
			}
		};
		thread.start();
	}
	public interface ContactsListener {
		void onContactsLoaded(List contacts);
		void onError(String message);
	}
	/**
	 * A cached non-empty list is delivered synchronously and the listener is used unchecked on
	 * that path, so it must be non-null there; the request callbacks check it for null.
	 */
	public void loadContacts(final ContactsListener listener) {
		if(contacts != null && !contacts.isEmpty()){
			listener.onContactsLoaded(contacts);
		}else{
			OfficialRoomManager.getInstance(this.app).getOfficerAccountsFiltered(new ItemListManager.ListCallback() {
				@Override
				public void onListLoaded(ArrayList data) {
					// An empty result is not cached, but it is still reported to the listener.
					if(data.size()>0){
						contacts = data;
						if(listener != null){
							listener.onContactsLoaded(contacts);

						}
					}else if(listener != null){
						listener.onContactsLoaded(data);
					}
				}

				@Override
				public void onError(int code, String message) {
					if(listener != null){
						listener.onError(message);
					}
				}
			}, true,true);
		}


	}
	public void loadRecommendList(SuggestListener listener){
		app.getDbBusiness().loadSocialFriends(2, false, new StrangerManager.SocialListListener() {
			@Override
			public void onListChanged(int type, ArrayList list) {
				int size = list.size();
				// Stored before the size check, so an empty result also replaces the earlier list.
				recommendList = list;
				if (size > 0) {
					listener.onResponse(list);
				} else {
					listener.onEmpty();
				}

			}

			@Override
			public void onListError(int type, int errorCode, boolean hasMore) {
				listener.onError();
			}

			// Left empty: results reach the listener only through onListChanged.
			@Override
			public void onListLoaded(int type, ArrayList list, boolean hasMore) {

			}


		});
	}
    public void loadSuggest(final SuggestListener listener){
		// Without a login no request is sent and the listener gets onError at once.
		if(!app.getAccountBusiness().isLoggedIn()){
			listener.onError();
			return;
		}
		// Cancels any earlier request queued under this tag, the same one used when enqueueing
		// below, so only the latest suggestion request stays pending.
		RequestManager.getInstance(this.app).cancelPendingRequests("TAG_SUGGEST");
		// Sent as a parameter and also signed, so the signature ties this exact millisecond value
		// to the request.
		String timestamp = String.valueOf(System.currentTimeMillis());

		UserInfo2 info = app.getAccountBusiness().getUserInfo();
		String msisdn = info.getMsisdn();
		String platform = "Android";
		String revision = AppConstants.revision;
		int page = 1;
		int gender = info.getGender();
		String birthdayStr = info.getBirthday();
		String securedKey = info.getToken();
		ResfulString inputString = new ResfulString(DomainConfig.getInstance(this.app).getDomainOnMediaV1()+"/onMediaBackendBiz/onmedia/relationship/suggest/ct");
		inputString.addParam("msisdn", info.getMsisdn());
		inputString.addParam("timestamp", timestamp);
		inputString.addParam("platform", "Android");
		inputString.addParam("page", 1);
		inputString.addParam("revision", revision);
		// The signed string joins msisdn, platform, revision, page, gender, birthday, token and
		// timestamp in that order; the ints become decimal text, so page 1 and gender 0 add "10"
		// between revision and birthday.
		inputString.addParam("gender", info.getGender());
		inputString.addParam("birthdayStr", info.getBirthday());
		// signature over the concatenated request parameters
		inputString.addParam("security", SecurityUtils.sign(this.app, msisdn + platform + revision + page + gender + birthdayStr + securedKey + timestamp, info.getToken()));

		StringRequest request = new StringRequest(Request.Method.GET, inputString.toString(), new Response.Listener<String>() {
			// The outer JSON is read only for its code. The whole raw response text is then
			// decrypted with the account secret key, and the result must parse as a JSON array of
			// user objects.
			public void handleResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					int code = json.optInt("code");
					if (code == 200) {
						ArrayList list = new ArrayList<>();
						String decrypted = SecurityUtils.decrypt(response, app.getAccountBusiness().getSecretKey());
						// An empty decryption result counts as an error, not as an empty list.
						if (!TextUtils.isEmpty(decrypted)) {
							JSONArray array = new JSONArray(decrypted);
							// optString and optInt give "" or 0 for missing keys, so one
							// incomplete entry still yields a UserInfo rather than failing the
							// whole list.
							for(int i = 0 ; i< array.length();i++){
								JSONObject object = array.getJSONObject(i);
								UserInfo user  = new UserInfo();
								user.setAvatar(object.optString("avatar"));
								user.setName(object.optString("name"));
								user.setStateMocha(object.optInt("isMochaUser"));
								user.setUser_type(object.optInt("user_type"));
								user.setMsisdn(object.optString("msisdn"));
								user.setStatus(object.optString("status"));
								list.add(user);
							}
							suggestions = list;
							listener.onResponse(list);
						}else{
							listener.onError();
						}

					}else{
						listener.onError();
					}

				}catch (Exception e){
					Logger.logErrorWithThrowable(TAG,"Exception",e);
					listener.onError();
				}
			}

			@Override
			public void onResponse(String s) {
				handleResponse(s);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.logErrorWithThrowable(TAG,"VolleyError",error);
				listener.onError();
			}
		});
		RequestManager.getInstance(this.app).addToRequestQueue(request, "TAG_SUGGEST", false);
	}
	/**
	 * Only Contact items are handled: the user's own number opens their profile, any other number
	 * opens the contact detail.
	 */
	public void openDetail(BaseSlidingFragmentActivity activity, Object item) {
		if(item instanceof Contact){
			Contact c = (Contact)item;
			String myNumber = this.app.getAccountBusiness().getCurrentMsisdn();
			if(myNumber != null && myNumber.equals(c.getMsisdn())){
				ContactHelper.openProfile(activity);
			}else {
				ContactHelper.openContactDetail(activity,c);
			}
		}
	}


	/**
	 * Unlike openDetail, this goes straight to the contact detail with no own-number check.
	 */
	public void openProfile(BaseSlidingFragmentActivity activity, Object data) {
		if(data instanceof Contact){
			Contact c = (Contact)data;
			com.jalrolix.mocha.helper.AppNavigator.openContactDetail(activity, c);

		}
	}

	/**
	 * Routes a tapped item by its runtime type. A null item, or a type that none of the branches
	 * handles, does nothing.
	 */
	public void onItemClick(BaseSlidingFragmentActivity activity, Object item) {
		if(item == null){
			return;
		}
		if (item instanceof ChatThread){
			ChatThread ct = (ChatThread)item;
			ContactHelper.openThread(activity,ct);
		}else if (item instanceof OfficialAccount) {
			OfficialAccount officialAccount = (OfficialAccount) item;
			// An official account without a service id is ignored, because no thread can be built
			// for it.
			if(!TextUtils.isEmpty(officialAccount.getServiceId())) {
				ChatThread thread = this.app.getMessageBusiness().getOrCreateOfficialThread(officialAccount.getServiceId(), officialAccount.getName(), officialAccount.getAvatarUrl(), 0);
				ContactHelper.openThread(activity,thread);

			}
		}else if (item instanceof Contact){
			Contact contact = (Contact)item;
			// A contact whose avatar is null is ignored entirely.
			if(contact.getAvatar()  == null){
				return;
			}
			String myNumber = this.app.getAccountBusiness().getCurrentMsisdn();
			UserInfo2 myProfile =  this.app.getAccountBusiness().getUserInfo();
			// Tapping one's own number shows a short toast instead of opening a chat.
			if (myNumber != null && myNumber.equals(contact.getMsisdn())) {
				activity.showMessageAsync(
						activity.getResources().getString(R.string.msg_not_send_me),
						Toast.LENGTH_SHORT);
			}
			else if (contact.isMochaUser() || (this.app.getAccountBusiness().isMochaActive() && contact.isRegistered())) {
				ChatThread thread = this.app.getMessageBusiness().getThreadForContact(contact.getMsisdn());
				ContactHelper.openThread(activity,thread);
			}else {
				InviteManager.getInstance().openChat(this.app,activity,contact.getName(),contact.getMsisdn(),false);
			}
		}else if(item instanceof SocialFriendInfo){
			SocialFriendInfo info = (SocialFriendInfo)item;
			Contact contact = info.getModel();
			if(contact != null){
				ContactHelper.openContactDetail(activity,contact);
			}else {
				// A user type of 0 opens a stranger detail with the stranger record looked up by
				// msisdn; any other type opens an official-account detail.
				if(info.getUserType() == 0){
					String msisdn = info.getMsisdn();
					ContactHelper.openStrangerDetail(activity,this.app.getDbBusiness().getStranger(msisdn),msisdn,info.getName(),info.getAvatar(),info.getStatus(), -1);

				}else {
					ContactHelper.openOfficialDetail(activity,info.getMsisdn(),info.getName(),info.getAvatar());
				}
			}
		}else if(item instanceof UserInfo){
			UserInfo info = (UserInfo)item;
			FeedMediaClickHandler.getInstance(activity).openUserProfile(info);

		}
	}



	/**
	 * Maps the contact's type to a list mode: 1 opens mode 3, 3 opens mode 4 and 2 opens mode 6.
	 * Type 5, or a name equal to the contacts menu label, starts a sync. Any other type does
	 * nothing.
	 */
	public void handleAction(BaseSlidingFragmentActivity activity, Object data) {
		if(data instanceof Contact){
			Contact contact = (Contact)data;
			if(contact.getType() == 1){
				ContactHelper.openContactList(activity, 3);
			}else if(contact.getType() == 3){
				ContactHelper.openContactList(activity, 4);
			}else if(contact.getType() == 2){
				ContactHelper.openContactList(activity, 6);
			}else if(contact.getType() == 5||activity.getResources().getString(R.string.menu_contacts).equals(contact.getName())){
				// The sync starts only with a connection; offline, the user gets a long toast and
				// no dialog is shown.
				if(NetworkHelper.isConnected(activity)){
					syncContacts(activity);
				}else {
					activity.showMessageAsync(activity.getResources().getString(R.string.no_connectivity_not_feature),Toast.LENGTH_LONG);

				}

			}
		}
	}
	public void setPaused(boolean paused){
		this.paused = paused;
	}

	/**
	 * Public, and also called from syncContacts' background thread; both callbacks dismiss the
	 * loading dialog that syncContacts opened.
	 */
	public void syncPhoneContacts(BaseSlidingFragmentActivity activity){
		ContactApi.getInstance(app).setAllContacts(new ContactApi.ContactSyncCallback() {
			@Override
			public void onSuccess(ArrayList contacts) {
				activity.dismissLoadingDialog();
				activity.showMessageAsync(activity.getResources().getString(R.string.msg_sync_contact_success), Toast.LENGTH_LONG);
				((ApplicationController) activity.getApplication()).getContactBusiness().setContacts(contacts);
				((ApplicationController) activity.getApplication()).getContactBusiness().reloadData();
			}

			@Override
			public void onError(int code) {
				activity.dismissLoadingDialog();
				activity.showMessageAsync(activity.getResources().getString(R.string.msg_sync_contact_fail), Toast.LENGTH_LONG);
			}
		});
	}
}
