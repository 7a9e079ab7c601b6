/*
 * Sends profile and account-setting requests to the backend through the shared Volley request
 * queue and reports each outcome through one of the small listener interfaces declared at the end.
 * Each method builds a signed request from an msisdn, a session token and a millisecond timestamp
 * passed through SecurityUtils, and then either formats them into a GET URL template or supplies
 * them as POST form fields. Responses are parsed as JSON and count as success only when their code
 * equals 200; getUserInfo and setUserInfo decrypt the body first. On success the profile methods
 * write results back through AccountBusiness, and getUserInfo also refreshes the stored image
 * profiles and NotificationSettings.
 */
package app.backend;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ImageProfileBusiness;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.database.model.ImageProfile;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.TimeUtil;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoManager {
	private static final String TAG = UserInfoManager.class.getSimpleName();
	/**
	 * The single shared instance, created lazily by getInstance and never replaced afterwards.
	 */
	private static UserInfoManager instance;
	private ApplicationController app;
	private AccountBusiness userBusiness;
	private ImageProfileBusiness coverBusiness;

	private UserInfoManager(ApplicationController app) {
		this.app = app;
		userBusiness = app.getAccountBusiness();
		coverBusiness = app.getSettingBusiness();
	}

	/**
	 * Synchronized so that two threads making the first call cannot build two instances; once the
	 * instance exists, the app argument of later calls is ignored.
	 */
	public synchronized static UserInfoManager getInstance(ApplicationController app) {
		if (instance == null) {
			instance = new UserInfoManager(app);
		}
		return instance;
	}

	/**
	 * The userInfo argument only supplies the target msisdn and the key for the signature. The
	 * decoded response is applied to the current account's stored UserInfo from
	 * getCurrentUserInfo, not to the argument.
	 */
	public void getUserInfo(final UserInfo userInfo, final UserInfoListener listener) {
		String msisdn = userInfo.getMsisdn();
		final String encryptMsisdn = SecurityUtils.encode(msisdn);
		final long timestamp = System.currentTimeMillis();
		String token = userBusiness.getToken();
		String myNumber = userBusiness.getCurrentMsisdn();
		// The same timestamp goes into both the signed string and the URL so the server can
		// rebuild the string; for timestamp 1000 the plain text is own msisdn + own token +
		// "1000".
		String encryptSecurity = SecurityUtils.encrypt(app, myNumber + token + timestamp, userInfo.getToken());
		String fullSecurity = SecurityUtils.encode(encryptSecurity);
		// The endpoint template is filled with three values in this order: encoded target msisdn,
		// timestamp, encoded signature.
		String realUrl = String.format(WebHelper.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.GET_USER_INFO), encryptMsisdn, String.valueOf(timestamp), fullSecurity);
		Logger.logDebug(TAG, "getUserInfo url:" + realUrl);
		StringRequest request = new StringRequest(Request.Method.GET, realUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The reply is decrypted with the current account token, while the request
				// signature used the token of the userInfo argument.
				String jsonResult = SecurityUtils.decrypt(response, userBusiness.getToken());
				Logger.logVerbose(TAG, "decryptResponse" + jsonResult);
				try {
					JSONObject jsonObject = new JSONObject(jsonResult);
					// Defaulting to -1 makes a reply without a code field take the else branch and
					// report onError(-1).
					int errorCode = jsonObject.optInt("code", -1);
					if (errorCode == 200) {
						// When no current user info exists, nothing is stored but the listener
						// still receives onSuccess(null).
						UserInfo uInfo = userBusiness.getCurrentUserInfo();
						if (uInfo != null) {
							uInfo.updateFromJson(jsonObject);
							userBusiness.updateUserInfo(uInfo);
							// All stored image profiles are removed before re-inserting, so the
							// local store reflects only this reply; with no cover URL and no image
							// list it ends up empty.
							coverBusiness.deleteAllImageProfile();

							String url = uInfo.getCoverUrl();
							if (!TextUtils.isEmpty(url)) {
								ImageProfile imageProfile = new ImageProfile();
								imageProfile.setUploaded(true);
								imageProfile.setType(1);
								imageProfile.setTime(new Date().getTime());
								imageProfile.setImageUrl(url);
								// Both keys are optional, but a present value of the wrong type
								// makes getString or getInt throw, which the catch below turns
								// into onError(-1).
								if (jsonObject.has("coverSId")) {
									imageProfile.setServerIdString(jsonObject.getString("coverSId"));
								}
								if (jsonObject.has("isCover")) {
									imageProfile.setPending(jsonObject.getInt("isCover") != 0);
								}
								coverBusiness.saveCoverProfile(imageProfile);
							}
							ArrayList<ImageProfile> images = uInfo.getImageProfiles();
							if (images != null && !images.isEmpty()) {
								coverBusiness.insertListImageProfile(images);
							}
						}
						// The listener runs before the three notification flags are saved below,
						// so code inside onSuccess still reads the previous NotificationSettings
						// values.
						if (listener != null) {
							listener.onSuccess(uInfo);
						}
						// A missing flag defaults to 1 and so to enabled; only an explicit value
						// other than 1, such as 0, turns it off.
						boolean autoSmsOut = jsonObject.optInt("autoConvertSms", 1) == 1;
						NotificationSettings.getInstance(app).setAutoSmsOut(autoSmsOut);
						boolean allowReceiveSmsOut = jsonObject.optInt("allowReceiveSms", 1) == 1;
						NotificationSettings.getInstance(app).setReceiveSmsOut(allowReceiveSmsOut);
						boolean remindBirthday = jsonObject.optInt("birthday_reminder", 1) == 1;
						NotificationSettings.getInstance(app).setBirthdayReminder(remindBirthday);
					} else {
						if (listener != null) {
							listener.onError(errorCode);
						}
					}
				} catch (Exception ex) {
					Logger.logErrorWithThrowable(TAG, "Exception", ex);
					if (listener != null) {
						listener.onError(-1);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.logErrorWithThrowable(TAG, "VolleyError", error);
				if (listener != null) {
					listener.onError(-1);
				}
			}
		});
		RequestManager.getInstance(app).addToRequestQueue(request, TAG, false);
	}

	/**
	 * Hàm khách hàng bật tắt nhận tin nhắn SMS out
	 */
	public void setReceiveSmsOut(final boolean value, final ReceiveSmsListener listener) {
		// The listener must be non-null here because it is called without a check, and an invalid
		// account is reported synchronously before any request is built.
		if (!userBusiness.isValidAccount()) {
			listener.onError(-1);
			return;
		}
		long timestamp = TimeUtil.getCurrentTime();
		String msisdn = userBusiness.getCurrentMsisdn();
		String token = userBusiness.getToken();
		String value_string = "";
		// The digit in the signed string and the integer flag in the URL come from the same
		// boolean, so the server sees matching values.
		if (value) {
			value_string = "1";
		} else {
			value_string = "0";
		}
		// For value true and timestamp 1000 the signed plain text is msisdn + "1" + token +
		// "1000", keyed with the current token.
		String securityKey = SecurityUtils.encrypt(app, msisdn + value_string + token + timestamp, userBusiness.getToken());
		// Template values in order: encoded msisdn, flag 1 or 0, timestamp, encoded signature.
		String url = String.format(WebHelper.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.SETTING_RECEIVE_SMSOUT), SecurityUtils.encode(userBusiness.getCurrentMsisdn()), (value ? 1 : 0), timestamp, SecurityUtils.encode(securityKey));
		Logger.logDebug(TAG, "url: " + url);
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String responseString) {
				Logger.logDebug(TAG, "settingReceiverSmsOut onResponse : " + responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int errorCode = jsonObject.optInt("code", -1);
					// Any code other than 200 is reported as -1; the server's own code is not
					// passed on.
					if (errorCode == 200) {
						listener.onSuccess();
					} else {
						listener.onError(-1);
					}
				} catch (Exception ex) {
					Logger.logErrorWithThrowable(TAG, "Exception", ex);
					listener.onError(-1);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.logErrorWithThrowable(TAG, "VolleyError", error);
				listener.onError(-1);
			}
		});
		RequestManager.getInstance(app).addToRequestQueue(request, TAG, false);
	}

	/**
	 * Hàm bật tắt tự động chuyển đổi tin nhắn gửi đi
	 */
	public void setAutoSmsOut(final boolean value, final AutoSmsListener listener) {
		// Same validity check, signing scheme and response handling as setReceiveSmsOut; only the
		// endpoint differs.
		if (!userBusiness.isValidAccount()) {
			listener.onError(-1);
			return;
		}
		long timestamp = TimeUtil.getCurrentTime();
		String msisdn = userBusiness.getCurrentMsisdn();
		String token = userBusiness.getToken();
		String value_string = "";
		if (value) {
			value_string = "1";
		} else {
			value_string = "0";
		}
		String securityKey = SecurityUtils.encrypt(app, msisdn + value_string + token + timestamp, userBusiness.getToken());
		// Placeholder order matches setReceiveSmsOut: encoded msisdn, flag, timestamp, encoded
		// signature.
		String url = String.format(WebHelper.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.AUTO_SMS_OUT), SecurityUtils.encode(userBusiness.getCurrentMsisdn()), (value ? 1 : 0), timestamp, SecurityUtils.encode(securityKey));
		Logger.logDebug(TAG, "url: " + url);
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String responseString) {
				Logger.logDebug(TAG, "processSetAutoSmsOut onResponse : " + responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int errorCode = jsonObject.optInt("code", -1);
					if (errorCode == 200) {
						listener.onSuccess();
					} else {
						listener.onError(-1);
					}
				} catch (Exception ex) {
					Logger.logErrorWithThrowable(TAG, "Exception", ex);
					listener.onError(-1);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.logErrorWithThrowable(TAG, "VolleyError", error);
				listener.onError(-1);
			}
		});
		RequestManager.getInstance(app).addToRequestQueue(request, TAG, false);
	}

	public void setPermission(UserInfo userInfo, final int permission, final PermissionListener listener) {
		// A null userInfo returns at once, and the listener is never called in that case.
		if (userInfo == null) {
            return;
        }
		String msisdn = userInfo.getMsisdn();
		final String encryptMsisdn = SecurityUtils.encode(msisdn);
		final long timestamp = System.currentTimeMillis();
		// The signature is built by encryptPermission from the target msisdn, that user's token,
		// the timestamp and the permission as text.
		String encryptSecurity = SecurityUtils.encryptPermission(app, userInfo.getMsisdn(), userInfo.getToken(), timestamp, String.valueOf(permission));
		String fullSecurity = SecurityUtils.encode(encryptSecurity);
		// Unlike the other GET endpoints, this template takes the signature second: msisdn,
		// signature, timestamp, permission.
		String realUrl = String.format(WebHelper.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.SET_PERMISSION), encryptMsisdn, fullSecurity, timestamp, permission);
		Logger.logDebug(TAG, "setPermission url:" + realUrl);
		StringRequest request = new StringRequest(Request.Method.GET, realUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Logger.logVerbose(TAG, "setPermission response" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					int errorCode = -1;
					// A code present but not an integer makes getInt throw and ends in
					// onError(-1); other non-200 codes are passed through unchanged.
					if(jsonObject.has("code")){
						errorCode = jsonObject.getInt("code");
					}
					if(errorCode == 200) {
						listener.onSuccess();
					} else {
						listener.onError(errorCode);
					}
				} catch (Exception ex) {
					Logger.logErrorWithThrowable(TAG, "Exception", ex);
					listener.onError(-1);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.logErrorWithThrowable(TAG, "VolleyError", error);
				listener.onError(-1);
			}
		});
		RequestManager.getInstance(app).addToRequestQueue(request, TAG, false);
	}

	/**
	 * Sends a POST whose form fields are produced in getParams, signed with the current account's
	 * msisdn and token.
	 */
	public void setRemindFriendBirthday(UserInfo userInfo, final int value,
			final PermissionListener listener) {
		String url = WebHelper.getInstance(app).getFileUrl(
				AppConstants.ApiEndpoint.SET_REMINDER);
		StringRequest setReminderRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logger.logDebug(TAG,
								"onResponse: setRemindFriendBirthday : "
										+ response);
						int errorCode = -1;
						try {
							JSONObject responseObject = new JSONObject(response);
							// This reply is read from the errorCode key with optInt's default of
							// 0, so a reply lacking that key reports onError(0).
							errorCode = responseObject.optInt("errorCode");
							if (errorCode == 200) {
								listener.onSuccess();
							} else {
								listener.onError(errorCode);
							}
						} catch (Exception e) {
							Logger.logErrorWithThrowable(TAG, "Exception", e);
							// errorCode is still -1 here when the body could not be parsed as
							// JSON.
							listener.onError(errorCode);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.logErrorWithThrowable(TAG, "VolleyError", error);
						listener.onError(-1);
					}
				}) {
			@Override
			public Map<String, String> getParams() {
				// Volley asks for the parameters when it builds the request body, so the timestamp
				// reflects send time rather than the time this method was called.
				long timestamp = TimeUtil.getCurrentTime();
				// The int value is appended as decimal text; value 1 gives msisdn + "1", followed
				// by token and timestamp in the signed string.
				String reminderStr = userBusiness.getCurrentMsisdn() + value;
				String token = userBusiness.getToken();
				String securityKey = SecurityUtils.encrypt(app, reminderStr + token
						+ timestamp, userBusiness.getToken());
				Map<String, String> params = new HashMap<String, String>();
				params.put("msisdn", userBusiness.getCurrentMsisdn());
				params.put("birthdayReminder", String.valueOf(value));
				params.put("timestamp", String.valueOf(timestamp));
				params.put("security", securityKey);
				return params;
			}
		};
		RequestManager.getInstance(app).addToRequestQueue(setReminderRequest,
				TAG, false);
	}


	/**
	 * On success the status echoed by the server takes precedence over the requested one, and the
	 * userInfo argument is changed in place and then persisted.
	 */
	public void changeStatus(final UserInfo userInfo, final String status, final ChangeStatusListener listener) {
		String url = WebHelper.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.CHANGE_STATUS);
		StringRequest changeStatus = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Logger.logDebug(TAG, "onResponse: " + response);
				int errorCode = -1;
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("code")){
						errorCode = jsonObject.getInt("code");
					}
					if(errorCode == 200) {
						if (jsonObject.has("status")){
							userInfo.setStatus(jsonObject.getString("status"));
						} else {
							userInfo.setStatus(status);
						}

						userBusiness.updateUserInfo(userInfo);
						listener.onSuccess();
					} else {
						listener.onError(errorCode);
					}
				} catch (Exception ex) {
					Logger.logErrorWithThrowable(TAG, "Exception", ex);
					listener.onError(errorCode);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The listener is notified before the error is logged.
				listener.onError(-1);
				Logger.logErrorWithThrowable(TAG, "VolleyError: ", error);
			}
		}) {
			@Override
			public Map<String, String> getParams() {
				String msisdn = userInfo.getMsisdn();
				long timeStamp = System.currentTimeMillis();
				// Authentication here uses encryptData over the msisdn, the user's token and
				// reqTime rather than a separate security field.
				String dataEncrypt =  SecurityUtils.encryptData(app, msisdn,  userInfo.getToken(), timeStamp);
				Map<String, String> params = new HashMap<String, String>();
				params.put("msisdn", msisdn);
				params.put("reqTime", String.valueOf(timeStamp));
				params.put("dataEncrypt", dataEncrypt);
				params.put("clientType", "Android");
				params.put("revision", AppConstants.REVISION);
				params.put("desktop", String.valueOf(app.getAccountBusiness().getDesktop()));
				// A null status is sent as an empty string so that the form body never carries a
				// null value.
				if(status == null){
					params.put("status", "");
				} else {
					params.put("status", status);
				}
				Logger.logDebug(TAG, "getParams: " + params.toString());
				return params;
			}
		};
		RequestManager.getInstance(app).addToRequestQueue(changeStatus, TAG, false);
	}

	/**
	 * Uploads the whole profile as JSON and, on success, copies name, birthday and gender back
	 * from the reply; every failure path, whether server code, parse error or network error, calls
	 * restoreUserInfo before notifying the listener.
	 */
	public void setUserInfo(final UserInfo userInfo, final UserInfoListener listener) {
		String url = WebHelper.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.SET_USER_INFO);
		StringRequest setUserInfoRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logger.logDebug(TAG,"response: " + response);
						// The reply is decrypted with the token of the userInfo being saved.
						String responseDecrypt = SecurityUtils.decrypt(response, userInfo.getToken());
						Logger.logDebug(TAG,"decryptResponse: " + responseDecrypt);
						int errorCode = -1;
						try {
							JSONObject jsonObject = new JSONObject(responseDecrypt);
							errorCode = jsonObject.optInt("code", -1);
                            UserInfo uInfo;
							if (errorCode == 200) {
								// uInfo is the caller's own object, so the setters below change
								// the instance the caller holds, and that instance is what
								// onSuccess returns.
								uInfo = userInfo;
								// Each field falls back to its current value when the reply omits
								// it, so a reply containing only code 200 leaves the object
								// unchanged.
								uInfo.setName(jsonObject.optString("name", uInfo.getName()));
								uInfo.setBirthdayString(jsonObject.optString("birthdayStr",
										uInfo.getBirthdayString()));
								uInfo.setGender(jsonObject.optInt("gender", uInfo.getGender()));
								/**<update thong tin user uInfo nay>*/
								userBusiness.updateUserInfo(userInfo);
								listener.onSuccess(userInfo);
							} else {
								userBusiness.restoreUserInfo();
								listener.onError(errorCode);
							}
						} catch (Exception e) {
							Logger.logErrorWithThrowable(TAG, "Exception", e);
							userBusiness.restoreUserInfo();
							listener.onError(errorCode);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						userBusiness.restoreUserInfo();
						listener.onError(-1);
						Logger.logErrorWithThrowable(TAG, "VolleyError: ", error);
					}
				}) {
			@Override
			public Map<String, String> getParams()
			{
				// The profile JSON is produced by userInfo.toJson from the account's stored user
				// string and then sent unchanged as the info field.
				String userStr = userBusiness.getUserInfoString(app);
				String msisdn = userInfo.getMsisdn();
				long timeStamp = System.currentTimeMillis();
				String domain = userInfo.toJson(userStr).toString();
				Logger.logDebug(TAG, "userInfo: " + domain);
				String clientType = "Android";
				String revision = AppConstants.REVISION;
				String desktop = String.valueOf(app.getAccountBusiness().getDesktop());
				String token = userInfo.getToken();
				// The server must join the fields in exactly this order to verify the signature:
				// msisdn, info JSON, client type, revision, desktop flag, token, timestamp.
				String dataDecrypt = msisdn + domain + clientType+ revision + desktop + token + timeStamp;
				String security =  SecurityUtils.encrypt(app, dataDecrypt, userInfo.getToken());
				Map<String, String> params = new HashMap<>();
				params.put("msisdn", msisdn);
				params.put("info",domain);
				params.put("timestamp", String.valueOf(timeStamp));
				params.put("security", security);
				params.put("clientType", clientType);
				params.put("revision", revision);
				params.put("desktop", desktop);
				return params;
			}
		};
			RequestManager.getInstance(app).addToRequestQueue(
					setUserInfoRequest, TAG, false);
	}

	/**
	 * In all these listeners, -1 marks a local failure such as an invalid account, a network error
	 * or unparseable data, while other error values come from the server.
	 */
	public interface UserInfoListener {
		void onSuccess(UserInfo userInfo);

		void onError(int error);
	}

	public interface ReceiveSmsListener {
		void onSuccess();
		void onError(int error);
	}

	public interface AutoSmsListener {
		void onSuccess();
		void onError(int error);
	}

	public interface PermissionListener {
		void onSuccess();
		void onError(int error);
	}

	public interface ReminderListener {
		void onSuccess();

		void onError(int error);
	}

	public interface ChangeStatusListener {
		void onSuccess();
		void onError(int errorCode);
	}
}
