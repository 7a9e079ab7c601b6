/*
 * Wraps the Facebook SDK for login, reading the user's basic profile, and showing share dialogs
 * for links and photos. login stores a PendingAction and handlePendingAction runs it once a
 * profile and token exist or once login succeeds, clearing it first. The share methods build
 * content, add a hashtag, show the dialog in AUTOMATIC mode and register callbacks on the caller's
 * CallbackManager. The link and promo-photo variants call logShareSuccess on success, which
 * records an analytics event and posts a signed request, or logShareFailure on error. The
 * accessToken field is reloaded from the SDK each time it is read, so it is never relied on across
 * calls.
 */
package com.jalrolix.mocha.helper.facebook;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.LuckyWheelHelper;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.ChatHelper;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.util.ActivityUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.backend.SecurityUtils;

public class FacebookHelper {
	private BaseSlidingFragmentActivity activity;
	private ApplicationController app;
	private AccessToken accessToken;
	private FacebookCallback callback;
	/**
	 * Both flags are computed once in the constructor, so a change in dialog support later in the
	 * activity's life is not seen.
	 */
	private boolean canShowPhotoDialog;
	private boolean canShowLinkDialog;
	/**
	 * Set by login and cleared by handlePendingAction or by a cancelled or failed login; it holds
	 * at most one action at a time.
	 */
	private PendingAction pendingAction = PendingAction.NONE;

	public FacebookHelper(BaseSlidingFragmentActivity activity) {
		this.activity = activity;
		this.app = (ApplicationController) activity.getApplicationContext();
		canShowPhotoDialog = ShareDialog.canShow(SharePhotoContent.class);
		canShowLinkDialog = ShareDialog.canShow(ShareLinkContent.class);
	}

	/**
	 * Dispatches on the value read before the reset. For NONE it does nothing, and the callback is
	 * only used for GET_USER_INFO.
	 */
	private void handlePendingAction(UserInfoCallback callback) {
		PendingAction previouslyPendingAction = pendingAction;
		// These actions may re-set pendingAction if they are still pending, but we assume they
		// will succeed.
		pendingAction = PendingAction.NONE;

		switch (previouslyPendingAction) {
			case NONE:
				break;
			case POST_PHOTO:
				sharePhoto();
				break;
			case GET_USER_INFO:
				getUserInfo(callback);
				break;
		}
	}

	private void sharePhoto() {
		SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
		Bitmap bitmap = null;
		photoBuilder.setBitmap(bitmap);
		SharePhoto photo = photoBuilder.build();
		ArrayList<SharePhoto> photos = new ArrayList<>();
		photos.add(photo);

		SharePhotoContent content = new SharePhotoContent.Builder()
				.setPhotos(photos)
				.build();
		// Tries the native dialog first, then a direct API share if the token has publish_actions,
		// and otherwise stores POST_PHOTO so a later handlePendingAction can retry.
		if (canShowPhotoDialog) {
			ShareDialog shareDialog = new ShareDialog(activity);
			shareDialog.show(content);
		} else if (hasPublishPermission()) {
			ShareApi.share(content, callback);
		} else {
			pendingAction = PendingAction.POST_PHOTO;
		}
	}

	/**
	 * Also refreshes the accessToken field as a side effect. It returns false when there is no
	 * current token.
	 */
	private boolean hasPublishPermission() {
		accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null && accessToken.getPermissions().contains("publish_actions");
	}

	/**
	 * An empty url returns before both the analytics event and the server call. The server post is
	 * sent only when the account is valid and the network is available.
	 */
	private void logShareSuccess(String url, String serviceId) {
		AppLogger.logDebug("FacebookHelper","logShareFacebook");
		if(TextUtils.isEmpty(url))
			return;

		//Ghi log
		Resources resources = app.getResources();
		app.logSelectContent(resources.getString(R.string.ga_category_onmedia),
				resources.getString(R.string.ga_onmedia_action_share_fb_success),
				url);

		//gọi api thống kê -> log DB
		if (app.getAccountBusiness().isValidAccount() && ChatHelper.isNetworkAvailable(app)) {
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					DomainConfig.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.LOG_SHARE_FB),
					new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					AppLogger.logVerbose("FacebookHelper","logShareFacebook: "+response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					AppLogger.logErrorWithThrowable("FacebookHelper","VolleyError", error);
				}
			}){
				@Override
				public Map getParams() {
					// The key is built by concatenating url, serviceId, msisdn, token and
					// timestamp in that order, then encrypted with the token as key. For url "u"
					// and serviceId "OA" the input starts "uOA" followed by msisdn, token and the
					// time. The same timestamp string is sent in the "timestamp" param.
					long timestamp = TimeHelper.getCurrentTime();
					String time_stamp = String.valueOf(timestamp);
					String msisdn = app.getAccountBusiness().getMsisdn();
					String token = app.getAccountBusiness().getToken();
					String safe_key = url + serviceId + msisdn + token + time_stamp;
					String security = SecurityUtils.encrypt(app, safe_key, app.getAccountBusiness().getToken());
					HashMap<String, String> params = new HashMap<>();
					params.put("msisdn", app.getAccountBusiness().getMsisdn());
					params.put("linkShare", url);
					params.put("serviceType", serviceId);
					params.put("timestamp", time_stamp);
					params.put("security", security);
					return params;
				}
			};
			// The request is queued under the "FacebookHelper" tag.
			RequestManager.getInstance(app).addToRequestQueue(stringRequest, "FacebookHelper", false);
		}
	}

	/**
	 * A null action is stored as NONE. With an existing profile and token, the pending action runs
	 * at once without showing login. Otherwise the callback is registered and login starts, and it
	 * fires only when the activity result is forwarded to mCallbackManager.
	 */
	public void login(CallbackManager mCallbackManager, final UserInfoCallback callback, final PendingAction action) {
		accessToken = AccessToken.getCurrentAccessToken();
		pendingAction = action != null ? action : PendingAction.NONE;
		Profile profile = Profile.getCurrentProfile();
		AppLogger.logVerbose("FacebookHelper","profile = "+profile+" ; accessToken = "+accessToken);
		if (profile != null && accessToken != null) {
			handlePendingAction(callback);
		} else {
			// Callback registration

			LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					AppLogger.logVerbose("FacebookHelper","onSuccess "+loginResult);
					handlePendingAction(callback);
				}

				@Override
				public void onCancel() {
					AppLogger.logVerbose("FacebookHelper","onCancel ");
					// Clearing on cancel means a later successful login does not run an action the
					// user abandoned.
					if (pendingAction != PendingAction.NONE) {
						pendingAction = PendingAction.NONE;
					}
				}

				@Override
				public void onError(FacebookException e) {
					AppLogger.logErrorWithThrowable("FacebookHelper","FacebookException", e);
					if (pendingAction != PendingAction.NONE) {
						pendingAction = PendingAction.NONE;
					}
					// The error dialog appears only when the caller supplied an action, and never
					// on a finishing activity.
					if (action != null && !activity.isFinishing())
						activity.showDialogResTitle(R.string.login_facebook_error, "");
				}
			});
			// Requests read permissions only; publish_actions, which sharePhoto checks, is not
			// requested here.
			LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_birthday"));
		}
	}

	/**
	 * Shows a loading dialog, then queries "/me/" asynchronously for id, name, birthday and
	 * gender. The dialog is dismissed after the error, success and exception branches alike.
	 */
	public void getUserInfo(final UserInfoCallback callback) {
		if (activity != null && !activity.isFinishing())
			activity.showLoadingRes("", R.string.loading_get_facebook_info);
		accessToken = AccessToken.getCurrentAccessToken();
		/* make the API call */
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id,name,birthday,gender");
		GraphRequest request = new GraphRequest(
				accessToken,
				"/me/",
				parameters,
				HttpMethod.GET,
				new GraphRequest.Callback() {
					public void onCompleted(GraphResponse response) {
						//Handle response
						if (response.getError() != null) {
							if (activity != null && !activity.isFinishing())
								activity.showDialogResTitle(R.string.facebook_get_error, "");
						} else {
							try {
								// If the response carries no JSON, json.toString throws and the
								// catch below shows the error dialog instead of invoking the
								// callback.
								JSONObject json = response.getJSONObject();
								AppLogger.logVerbose("FacebookHelper","jsonObject: "+json.toString());
								String fbName = null, fbId = null, birthday = null;
								// Gender defaults to 1 and stays 1 when the field is missing or
								// empty. Any other value that is not "male" in any case gives 0,
								// so "Female" gives 0 and "MALE" keeps 1.
								int gender = 1;
								if (json.has("name")) {
									fbName = json.getString("name");
								}
								if (json.has("id")) {
									fbId = json.getString("id");
								}
								if (json.has("gender")) {
									String _gender = json.getString("gender");
									if (!TextUtils.isEmpty(_gender) && !"male".equals(_gender.toLowerCase())) {
										gender = 0;
									}
								}
								if (json.has("birthday")) {
									String _birthday = json.getString("birthday");
									// The raw birthday string is normalized by
									// TimeHelper.formatBirthday; without the field, birthday stays
									// null.
									birthday = TimeHelper.formatBirthday(_birthday);
								}
								// fbId and fbName may be null when the response lacks those
								// fields.
								if (callback != null) {
									callback.onUserInfo(fbId, fbName, birthday, gender);
								}
							} catch (Exception e) {
								AppLogger.logErrorWithThrowable("FacebookHelper","Exception", e);
								if (activity != null && !activity.isFinishing())
									activity.showDialogResTitle(R.string.facebook_get_error, "");
							}
						}
						if (activity != null && !activity.isFinishing())
							activity.dismissLoadingDialog();
					}
				});
		request.executeAsync();
	}

	/**
	 * Records only the analytics event, with no server request, and does nothing for an empty url.
	 */
	public void logShareFailure(String url) {
		if(TextUtils.isEmpty(url))
			return;

		//Ghi log
		Resources resources = app.getResources();
		app.logSelectContent(resources.getString(R.string.ga_category_onmedia),
				resources.getString(R.string.ga_onmedia_action_share_fb_fail),
				url);
	}

	/**
	 * A non-network url is not used as the link: a fixed content URL is set and the url text
	 * becomes the quote. The configured hashtag is skipped when it is empty or exactly "-".
	 */
	public void shareLinkWithConfigHashtag(BaseSlidingFragmentActivity activity, CallbackManager mCallbackManager
			, String url, String title, String desc, String image, String serviceId) {
		ShareLinkContent.Builder builder = new ShareLinkContent.Builder();

		if (URLUtil.isNetworkUrl(url)) {
			builder.setContentUrl(Uri.parse(url));
		} else {
			builder.setContentUrl(Uri.parse("http://share.example/"));
			builder.setQuote(url);
		}
		String hashTag = app.getValtelixBusiness().getConfig("facebook.hashtag");
		if(!TextUtils.isEmpty(hashTag) && !"-".equals(hashTag)) {
			builder.setShareHashtag(new ShareHashtag.Builder().setHashtag(hashTag).build());
		}

		ShareDialog shareDialog = new ShareDialog(activity);
		shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				AppLogger.logVerbose("FacebookHelper", "shareContentToFacebook: onSuccess");

				// An empty serviceId is logged as "OA".
				if(TextUtils.isEmpty(serviceId))
					logShareSuccess(url, "OA");
				else
					logShareSuccess(url, serviceId);
			}

			@Override
			public void onCancel() {
				AppLogger.logVerbose("FacebookHelper", "shareContentToFacebook: onCancel");
			}

			@Override
			public void onError(FacebookException error) {
				AppLogger.logVerbose("FacebookHelper", "shareContentToFacebook: onError");
				logShareFailure(url);
			}
		});

		shareDialog.show(builder.build(), ShareDialog.Mode.AUTOMATIC);
	}

	/**
	 * Same link handling as shareLinkWithConfigHashtag, but with a fixed hashtag instead of the
	 * configured one. On success it completes the mission first, and only when missionId is
	 * positive, then logs the share.
	 */
	public void shareLinkWithPromo(BaseSlidingFragmentActivity activity, CallbackManager mCallbackManager
			, String url, String title, String desc, String image, String serviceId, int missionId) {
		ShareLinkContent.Builder builder = new ShareLinkContent.Builder();

		if (URLUtil.isNetworkUrl(url)) {
			builder.setContentUrl(Uri.parse(url));
		} else {
			builder.setContentUrl(Uri.parse("https://promo.example"));
			builder.setQuote(url);
		}
		String hashTag = "#MyNetwork\n#LuckyNetwork";
		if(!TextUtils.isEmpty(hashTag)) {
			builder.setShareHashtag(new ShareHashtag.Builder().setHashtag(hashTag).build());
		}

		ShareDialog shareDialog = new ShareDialog(activity);
		shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				AppLogger.logVerbose("FacebookHelper", "shareContentToFacebook: onSuccess");
				if (missionId > 0 ) {
					LuckyWheelHelper.getInstance(app).doMission(missionId);
				}
				if(TextUtils.isEmpty(serviceId))
					logShareSuccess(url, "OA");
				else
					logShareSuccess(url, serviceId);
			}

			@Override
			public void onCancel() {
				AppLogger.logVerbose("FacebookHelper", "shareContentToFacebook: onCancel");
			}

			@Override
			public void onError(FacebookException error) {
				AppLogger.logVerbose("FacebookHelper", "shareContentToFacebook: onError");
				logShareFailure(url);
			}
		});

		shareDialog.show(builder.build(), ShareDialog.Mode.AUTOMATIC);
	}

	/**
	 * Returns silently for a null or finishing activity or an empty list. A bitmap whose photo
	 * fails to build is skipped while the rest are still added. The callbacks only log, so no
	 * analytics or server record is made.
	 */
	public void sharePhotos(BaseSlidingFragmentActivity activity, CallbackManager mCallbackManager, ArrayList<Bitmap> bitmaps) {
		if (activity == null || activity.isFinishing() || ActivityUtils2.isEmpty(bitmaps))
			return;
		SharePhotoContent.Builder builder = new SharePhotoContent.Builder();
		for (Bitmap bm : bitmaps) {
			try {
				builder.addPhoto(new SharePhoto.Builder().setBitmap(bm).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A config value of "-" disables the hashtag, the same rule as in
		// shareLinkWithConfigHashtag.
		String hashTag = app.getValtelixBusiness().getConfig("facebook.hashtag");
		if(!TextUtils.isEmpty(hashTag) && !"-".equals(hashTag)) {
			builder.setShareHashtag(new ShareHashtag.Builder().setHashtag(hashTag).build());
		}

		ShareDialog shareDialog = new ShareDialog(activity);

		shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				AppLogger.logVerbose("FacebookHelper", "shareContentToFacebook: onSuccess");
			}

			@Override
			public void onCancel() {
				AppLogger.logVerbose("FacebookHelper", "shareContentToFacebook: onCancel");
			}

			@Override
			public void onError(FacebookException error) {
				AppLogger.logVerbose("FacebookHelper", "shareContentToFacebook: onError");
			}
		});
		shareDialog.show(builder.build(),
				ShareDialog.Mode.AUTOMATIC);
	}

	/**
	 * Returns without showing anything for a null or finishing activity or a null bitmap. If
	 * building the photo throws, the dialog is still shown with whatever content the builder
	 * holds.
	 */
	public void sharePhotoWithPromo(BaseSlidingFragmentActivity activity, CallbackManager mCallbackManager, Bitmap bitmap
			, String url, String serviceId, int missionId) {
		if (activity == null || activity.isFinishing() || bitmap == null) {
			return;
		}
		SharePhotoContent.Builder builder = new SharePhotoContent.Builder();
		try {
			builder.addPhoto(new SharePhoto.Builder().setBitmap(bitmap).build());
		} catch (Exception e) {
			e.printStackTrace();
		}

		String hashTag = "#MyNetwork\n#LuckyNetwork";
		if(!TextUtils.isEmpty(hashTag)) {
			builder.setShareHashtag(new ShareHashtag.Builder().setHashtag(hashTag).build());
		}

		ShareDialog shareDialog = new ShareDialog(activity);

		shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				AppLogger.logVerbose("FacebookHelper", "shareContentToFacebook: onSuccess");
				// Unlike shareLinkWithPromo, the mission runs on every success whatever missionId
				// is, and serviceId is passed to logShareSuccess unchanged, even when empty.
				LuckyWheelHelper.getInstance(app).doMission(missionId);
				logShareSuccess(url, serviceId);
			}

			@Override
			public void onCancel() {
				AppLogger.logVerbose("FacebookHelper", "shareContentToFacebook: onCancel");
			}

			@Override
			public void onError(FacebookException error) {
				AppLogger.logVerbose("FacebookHelper", "shareContentToFacebook: onError: " + error.toString());
				AppLogger.logVerbose("FacebookHelper", "shareContentToFacebook: onError");
				logShareFailure(url);
			}
		});
		shareDialog.show(builder.build(),
				ShareDialog.Mode.AUTOMATIC);
	}

	/**
	 * Shares a single bitmap in AUTOMATIC mode. The callbacks only log, so no analytics or server
	 * record is made.
	 */
	public void shareImage(Bitmap bitmap, CallbackManager callbackManager, BaseSlidingFragmentActivity activity, String shareTitle) {
		SharePhoto photo = new SharePhoto.Builder()
				.setBitmap(bitmap)
				.build();

		SharePhotoContent content = new SharePhotoContent.Builder()
				.addPhoto(photo)
				.build();

		ShareDialog shareDialog = new ShareDialog(activity);
		shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

			@Override
			public void onSuccess(Sharer.Result result) {
				AppLogger.logVerbose("FacebookHelper", "shareImageToFb: onSuccess");
			}

			@Override
			public void onCancel() {
				AppLogger.logVerbose("FacebookHelper", "shareImageToFb: onCancel");
			}

			@Override
			public void onError(FacebookException error) {
				AppLogger.logVerbose("FacebookHelper", "shareImageToFb: onError");
			}
		});
	}


	/**
	 * The action login carries out once a valid Facebook session is available.
	 */
	public enum PendingAction {
		NONE,
		POST_PHOTO,
		GET_USER_INFO
	}

	/**
	 * Receives the profile from getUserInfo. gender is 1 or 0 as derived there, and any string
	 * argument may be null when its field is absent.
	 */
	public interface UserInfoCallback {
		void onUserInfo(String fbId, String fullName, String birthday, int gender);
	}

}
