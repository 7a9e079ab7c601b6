/*
 * Static helpers that post app events and commands to backend endpoints, plus the dialogs that
 * lead up to some of them. Each report method builds a StringRequest with POST form parameters,
 * logs the response or error, and queues it through RequestManager under a tag; several return
 * first when the account is not logged in. sendFakemo is the shared send path: the confirm and ad
 * methods, and the listener classes beside this one, end in it after zero, one or two confirmation
 * dialogs. Signed requests concatenate account values, payload and a timestamp and pass that text
 * with the secret key to SecurityUtils.sign.
 */
package app.backend;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.UserInfo2;
import enums.MessageEnums;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.ContactHelper;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.TimeUtil;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import app.common.CommonUtils;
import com.jalrolix.mocha.model.home.AdsMainTab;
import com.jalrolix.mocha.model.tab_video.AdsRegisterVip;
import model2.Triple;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.DismissListener;
import com.jalrolix.mocha.ui.dialog.MessageDialog;
import com.jalrolix.mocha.util.AppLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Declared abstract and holds only static members, so it is used without instances.
 */
public abstract class BackendReporter {

  /**
   * Shared log tag, and also the queue tag for reportDhVtt, reportError, reportLockAccount and
   * sendFakemo.
   */
  private static final String TAG = "l";

  /**
   * Package-visible accessor, so the listener classes such as FakemoResponseListener log under the
   * same tag.
   */
  static String getTag() {
    return TAG;
  }

  /**
   * Joins token and error into one line, e.g. ("abc", "E1") gives "token: abc; error: E1
   * CLIENT_TYPE: Android"; a null value appends as "null".
   */
  private static String buildErrorMessage(String token, String errMsg) {
    StringBuilder sb = new StringBuilder();
    sb.append("token: ")
        .append(token)
        .append("; ")
        .append("error: ")
        .append(errMsg)
        .append(" CLIENT_TYPE: Android");
    return sb.toString();
  }

  /**
   * Same as confirmAndSendWithFlag with isUnVip false.
   */
  public static void confirmAndSend(
      ApplicationController applicationController, BaseSlidingFragmentActivity activity,
      String confirmString, String command, String channel) {
    confirmAndSendWithFlag(applicationController, activity, confirmString, command, channel,
        false);
  }


  /**
   * Sends at once when confirmString is null or empty; otherwise only the dialog's positive
   * listener sends. isUnVip only changes the success text that FakemoResponseListener falls back
   * to.
   */
  public static void confirmAndSendWithFlag(
      ApplicationController applicationController, BaseSlidingFragmentActivity activity,
      String confirmString, String command, String channel, boolean isUnVip) {
    Resources res = applicationController.getResources();
    if (TextUtils.isEmpty(confirmString)) {
      sendFakemo(applicationController, activity, command, channel, isUnVip, null);
    } else {
      ConfirmDialog dialog = new ConfirmDialog(activity, true)
          .setTitleText(null)
          .setMessageText(confirmString)
          .setNegativeText(res.getString(R.string.cancel))
          .setPositiveText(res.getString(R.string.ok))
          .setPayload(command);
      dialog.setPositiveListener(new DialogCallback() {
        @Override
        public void onConfirm(Object data) {
          sendFakemo(applicationController, activity, command, channel, isUnVip, null);
        }
      });
      dialog.show();
    }
  }

  /**
   * Posts call-quality figures as plain form fields with no signature; isSender goes as "true" or
   * "false".
   */
  public static void reportCallQuality(
      ApplicationController applicationController, String csCall, String mGroupId,
      String callSession, String strVideoResolution, String bytesRecv, boolean isSender) {
    // Returns silently when logged out; no callback or log marks the skipped report.
    if (!applicationController.getAccountBusiness().isLoggedIn()) return;
    // The cancel uses the same tag the request is queued under at the end, so it targets earlier
    // requests this method queued under CALL_QUALITY.
    RequestManager.getInstance(applicationController).cancelPendingRequests("CALL_QUALITY");
    String url = DomainConfig.getInstance(applicationController).getFileUrl(AppConstants.ApiEndpoint.LOGGER_CALL_QUALITY);
    AppLogger.logWarning(TAG, "--------------REPORT------------ start call api reportCallQuality");
    StringRequest request = new StringRequest(Request.Method.POST, url,
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            AppLogger.logDebug(getTag(), "reportCallQuality : " + response);
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        AppLogger.logErrorWithThrowable(getTag(), "VolleyError", volleyError);
      }
    }) {
      // Parameters are built when the request reads them, and the debug log prints every value,
      // including caller and callee.
      @Override
      public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("caller", csCall);
        params.put("callee", mGroupId);
        params.put("session", callSession);
        params.put("platform", "Android");
        params.put("type", strVideoResolution);
        params.put("is_caller", String.valueOf(isSender));
        params.put("bytesRecv", bytesRecv);
        AppLogger.logDebug(BackendReporter.getTag(), "params: " + params.toString());
        return params;
      }
    };
    RequestManager.getInstance(applicationController).addToRequestQueue(request, "CALL_QUALITY", false);
  }

  /**
   * Posts a message report for a group thread and shows the server's desc text to the user. Unlike
   * reportError it has no login check.
   */
  public static void reportDhVtt(
      final ApplicationController applicationController,
      final BaseSlidingFragmentActivity activity, ChatThread threadMessage,
      ChatMessage m) {
    // The path is appended to the file domain here rather than looked up through getFileUrl like
    // the other reports.
    String url = DomainConfig.getInstance(activity).getFileDomain() + "/ReengBackendBiz/mucroom/report_vtt";
    JSONObject jsonObject = new JSONObject();
    // A failed put is printed and skipped, so data may lack later fields but the request is still
    // sent.
    try {
      jsonObject.put("group_id", threadMessage.getGroupId());
      jsonObject.put("group_name", threadMessage.getName());
      jsonObject.put("msg", m.getMessage());
      jsonObject.put("created_date", m.getCreatedDate());
      jsonObject.put("sender", m.getSender());
      jsonObject.put("dhvtt", "1");
      // media_link is added only for image messages; other types send the text fields alone.
      if (m.getType() == MessageEnums.MessageType.image) {
        jsonObject.put("media_link", m.getMediaLink());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // Serialised once here so the signature and the data parameter carry the same string.
    final String data = jsonObject.toString();
    StringRequest request = new StringRequest(Request.Method.POST, url,
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            AppLogger.logVerbose(getTag(), "reportDhVtt onResponse: " + response);
            try {
              JSONObject jsonResponse = new JSONObject(response);
              // optString returns an empty string when desc is missing, so an empty message may be
              // shown.
              String desc = jsonResponse.optString("desc");
              activity.showMessage(desc);
            } catch (Exception ex) {
              ex.printStackTrace();
            }

          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        AppLogger.logVerbose(getTag(), "reportError onErrorResponse: " + error.toString());
        // On a network error the user sees a generic error string, while the success path shows
        // the server's own text.
        activity.showToastResAsync(R.string.e601_error_but_undefined);
      }
    }) {
      @Override
      public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // One timestamp string feeds both the signed text and the timestamp parameter; two
        // separate readings could differ.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Signed payload: the request fields concatenated in the server's expected order
        String dataEncrypType = applicationController.getAccountBusiness().getMsisdn() + data + "Android"
            + AppConstants.REVISION + applicationController.getAccountBusiness().getLanguage()
            + applicationController.getAccountBusiness().getCountryCode()
            + applicationController.getAccountBusiness().getSecretKey() + timestamp;
        // The signed text runs msisdn, data, Android, revision, language, country, secret key,
        // timestamp; the secret key is signed over but never sent as a parameter.
        String securityParam = SecurityUtils.sign(applicationController,
            dataEncrypType, applicationController.getAccountBusiness().getSecretKey());
        params.put("msisdn", applicationController.getAccountBusiness().getMsisdn());
        params.put("data", data);
        params.put("languageCode", applicationController.getAccountBusiness().getLanguage());
        params.put("countryCode", applicationController.getAccountBusiness().getCountryCode());
        params.put("clientType", "Android");
        params.put("revision", AppConstants.REVISION);
        params.put("timestamp", timestamp);
        params.put("security", securityParam);
        return params;
      }
    };
    RequestManager.getInstance(applicationController).addToRequestQueue(request, TAG, false);
  }

  /**
   * Posts a typed error record for logged-in accounts only.
   */
  public static void reportError(
      final ApplicationController applicationController, String dataType, final String data) {
    if (!applicationController.getAccountBusiness().isLoggedIn()) return;
    String url = DomainConfig.getInstance(applicationController).getFileUrl(AppConstants.ApiEndpoint.LOG_ERROR);
    // Local logging happens before the request is built, so it runs even if sending later fails.
    applicationController.logNotificationError("dataType: " + dataType + " data: " + data);
    AppLogger.logWarning(TAG, "report error: " + dataType + " data: " + data);
    StringRequest request = new StringRequest(Request.Method.POST, url,
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            AppLogger.logVerbose(getTag(), "reportError onResponse: " + response);
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        AppLogger.logVerbose(getTag(), "reportError onErrorResponse: " + error.toString());
      }
    }) {
      @Override
      public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Signed payload: the request fields concatenated in the server's expected order
        String dataEncrypType = applicationController.getAccountBusiness().getMsisdn() + data + dataType
            + "Android" + AppConstants.REVISION
            + applicationController.getAccountBusiness().getSecretKey() + timestamp;
        // Signed order here is msisdn, data, dataType, Android, revision, secret key, timestamp;
        // language and country are left out.
        String securityParam = SecurityUtils.sign(applicationController,
            dataEncrypType, applicationController.getAccountBusiness().getSecretKey());
        params.put("msisdn", applicationController.getAccountBusiness().getMsisdn());
        params.put("data", data);
        params.put("dataType", dataType);
        params.put("clientType", "Android");
        params.put("revision", AppConstants.REVISION);
        // uuid is sent but not part of the signed text, and is read when the parameters are built.
        params.put("uuid", CommonUtils.getAndroidId(applicationController));
        params.put("timestamp", timestamp);
        params.put("security", securityParam);
        return params;
      }
    };
    RequestManager.getInstance(applicationController).addToRequestQueue(request, TAG, false);
  }

  /**
   * Posts a lock-account record with no login check and no signature: username carries msisdn and
   * data carries buildErrorMessage(token, errorCode).
   */
  public static void reportLockAccount(final ApplicationController app, final String msisdn,
                                       final String token, final String errorCode) {
    String url = DomainConfig.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.REPORT_ERROR);
    StringRequest request = new StringRequest(Request.Method.POST, url,
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            AppLogger.logVerbose(getTag(), "reportLockAccount onResponse" + response);
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        AppLogger.logVerbose(getTag(), "reportLockAccount onErrorResponse" + error.toString());
      }
    }) {
      @Override
      public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("username", msisdn);
        params.put("data", BackendReporter.buildErrorMessage(token, errorCode));
        return params;
      }
    };
    RequestManager.getInstance(app).addToRequestQueue(request, TAG, false);
  }

  /**
   * Posts call state as one JSON string in the data field, for logged-in accounts only; earlier
   * CALL_STATE requests are cancelled first, as in reportCallQuality.
   */
  public static void reportCallState(
      ApplicationController applicationController,
      String caller, String callee, String session, int candidate, long duration) {
    if (!applicationController.getAccountBusiness().isLoggedIn()) return;
    RequestManager.getInstance(applicationController).cancelPendingRequests("CALL_STATE");
    String url = DomainConfig.getInstance(applicationController).getFileUrl(AppConstants.ApiEndpoint.LOGGER_CALL);
    StringRequest request = new StringRequest(Request.Method.POST, url,
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            AppLogger.logDebug(getTag(), "requestCallConnecting : " + response);
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        AppLogger.logErrorWithThrowable(getTag(), "VolleyError", error);
      }
    }) {
      @Override
      public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("caller", caller);
          jsonObject.put("callee", callee);
          jsonObject.put("session", session);
          jsonObject.put("platform", "Android");
          // candidate and duration go in as JSON numbers, e.g. candidate 2 gives "candidate":2
          // rather than a quoted string.
          jsonObject.put("candidate", candidate);
          jsonObject.put("duration", duration);
        } catch (Exception e) {
          AppLogger.logErrorWithThrowable(BackendReporter.getTag(), "Exception", e);
        }
        // The JSON is serialised inside getParams, so each read of the parameters rebuilds it from
        // the captured values.
        params.put("data", jsonObject.toString());
        return params;
      }
    };
    RequestManager.getInstance(applicationController).addToRequestQueue(request, "CALL_STATE", false);
  }

  /**
   * Shows a loading dialog, then posts the command and channel with a signed payload. The reply
   * goes to FakemoResponseListener, which closes the loading dialog and may open a follow-up
   * dialog when triple is not null; isUnVip only picks its fallback success text.
   */
  public static void sendFakemo(
      ApplicationController applicationController,
      final BaseSlidingFragmentActivity activity,
      final String command, final String channel, final boolean isUnVip, final Triple triple) {

    // The domain comes from the setting domain.func.fakemo via
    // ApplicationController.getInstance(), not from DomainConfig as most other reports do.
    String domain = ApplicationController.getInstance().getConfigBusiness().getSettingValue("domain.func.fakemo");
    String url = domain + "/ReengBackendBiz/fakemo/send/v3";
    final Resources res = applicationController.getResources();
    // Loading is shown before queueing; both the response listener and the error listener dismiss
    // it.
    activity.showLoading(null, applicationController.getResources().getString(R.string.waiting));
    StringRequest request = new StringRequest(Request.Method.POST, url,
        new FakemoResponseListener(activity, isUnVip, triple, res, applicationController),

        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError volleyError) {
            AppLogger.logErrorWithThrowable(getTag(), "VolleyError", volleyError);
            // On a network error the loading dialog closes and a generic error message shows for
            // Toast.LENGTH_LONG.
            if (activity != null) {
              activity.dismissLoadingDialog();
              activity.showMessageAsync(applicationController.getResources().getString(
                  R.string.e601_error_but_undefined), Toast.LENGTH_LONG);
            }
          }
        }) {
      @Override
      public Map<String, String> getParams() {

        // curentTime is read once so the signed text and the timestamp parameter match.
        long curentTime = TimeUtil.now();
        // msisdn and secret key come from UserInfo2 here, language and country from the account
        // business; the signed text puts country before language, the reverse of reportDhVtt.
        UserInfo2 userInfo = applicationController.getAccountBusiness().getUserInfo();
        // Signed payload: the request fields concatenated in the server's expected order
        String dataEncrypType = userInfo.getMsisdn() + command + channel + "Android"
            + AppConstants.REVISION + applicationController.getAccountBusiness().getCountryCode()
            + applicationController.getAccountBusiness().getLanguage()
            + userInfo.getSecretKey() + curentTime;
        String securityParam = SecurityUtils.sign(applicationController,
            dataEncrypType, userInfo.getSecretKey());

        Map<String, String> params = new HashMap<>();
        params.put("msisdn", userInfo.getMsisdn());
        params.put("languageCode", applicationController.getAccountBusiness().getLanguage());
        params.put("countryCode", applicationController.getAccountBusiness().getCountryCode());
        params.put("clientType", "Android");
        params.put("revision", AppConstants.REVISION);
        // cmd and channel are both signed and sent, so changing either here means changing the
        // signed text too.
        params.put("cmd", command);
        params.put("channel", channel);
        params.put("timestamp", String.valueOf(curentTime));
        params.put("security", securityParam);
        return params;
      }
    };

    RequestManager.getInstance(applicationController).addToRequestQueue(request, TAG, false);
  }

  /**
   * Posts a link share request and reports through listener: a logged-out account gets onError at
   * once with no request, otherwise earlier SIEU_HAI requests are cancelled and the new one
   * queued.
   */
  public static void requestShareLinkSieuHai(
      final ApplicationController applicationController,
      String link, final ResultCallback listener) {
    if (!applicationController.getAccountBusiness().isLoggedIn()) {
      listener.onError(applicationController.getResources().getString(R.string.e601_error_but_undefined));
      return;
    }
    RequestManager.getInstance(applicationController).cancelPendingRequests("SIEU_HAI");
    String url = DomainConfig.getInstance(applicationController).getFileUrl(AppConstants.ApiEndpoint.SHARE_SIEU_HAI);
    AppLogger.logDebug(TAG, "url: " + url);
    StringRequest request = new StringRequest(Request.Method.POST, url,
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            AppLogger.logDebug(getTag(), "requestShareLinkSieuHai onResponse : " + response);
            try {
              JSONObject jsonObject = new JSONObject(response);
              // A missing code becomes -1 and only 0 is success; e.g. {"code":0} gives onSuccess
              // with request_success, {"code":3,"result":"x"} gives onError("x").
              int code = jsonObject.optInt("code", -1);
              if (code == 0) {
                String message = jsonObject.optString("result", applicationController.getResources().getString(R.string.request_success));
                listener.onSuccess(message);
              } else {
                String message = jsonObject.optString("result", applicationController.getResources().getString(R.string.e601_error_but_undefined));
                listener.onError(message);
              }
            } catch (Exception ex) {
              // An unparseable body reports the generic error, as does a network error below.
              AppLogger.logErrorWithThrowable(getTag(), "Exception", ex);
              listener.onError(applicationController.getResources().getString(R.string.e601_error_but_undefined));
            }
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        AppLogger.logErrorWithThrowable(getTag(), "VolleyError", error);
        listener.onError(applicationController.getResources().getString(R.string.e601_error_but_undefined));
      }
    }) {
      @Override
      public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // These three fields are sent unsigned.
        params.put("link", link);
        params.put("msisdn", applicationController.getAccountBusiness().getMsisdn());
        params.put("username", applicationController.getAccountBusiness().getUsername());
        return params;
      }
    };
    RequestManager.getInstance(applicationController).addToRequestQueue(request, "SIEU_HAI", false);
  }

  /**
   * Always shows the dialog, even for an empty confirmString, unlike confirmAndSendWithFlag; OK
   * sends with isUnVip false and passes triple on, so a follow-up dialog can open after success.
   */
  public static void confirmAndSendWithCallback(
      final ApplicationController applicationController,
      final BaseSlidingFragmentActivity activity,
      String confirmString, final Triple triple, final String command, final String channel) {
    final Resources res = applicationController.getResources();
    ConfirmDialog dialog = new ConfirmDialog(activity, true)
        .setTitleText(null)
        .setMessageText(confirmString)
        .setNegativeText(res.getString(R.string.cancel))
        .setPositiveText(res.getString(R.string.ok))
        .setPayload(command);
    dialog.setPositiveListener(new DialogCallback() {
      @Override
      public void onConfirm(Object data) {
        sendFakemo(applicationController, activity, command, channel, false, triple);
      }
    });
    dialog.show();
  }


  /** The name the live game screen uses for reportError. */
  public static void logEvent(ApplicationController applicationController, String dataType, String data) {
    reportError(applicationController, dataType, data);
  }

  /** The name the content screens use for reportError. */
  public static void report(ApplicationController applicationController, String dataType, String data) {
    reportError(applicationController, dataType, data);
  }

  /** The name the chat screen's message menu uses for requestShareLinkSieuHai. */
  public static void sendRequest(ApplicationController applicationController, String link,
      ResultCallback listener) {
    requestShareLinkSieuHai(applicationController, link, listener);
  }

  /**
   * Receives the outcome of requestShareLinkSieuHai as a displayable message, taken from the
   * server's result field or from a string resource.
   */
  public interface ResultCallback {
    void onSuccess(String message);

    void onError(String message);
  }

  /**
   * Shows a VIP register offer and picks what its button does: send an SMS, open a deep link, or,
   * when neither flag is set, ask again through AdsVipDialogListener. isSMS wins when both flags
   * are set.
   */
  public static void showAdsRegister(
      final ApplicationController applicationController,
      final BaseSlidingFragmentActivity activity ,
      final AdsRegisterVip adsRegisterVip,
      final DismissListener dismissListener) {

    final Resources res = applicationController.getResources();
    DialogCallback confirmListener;

    if (adsRegisterVip.isSMS()) {
      confirmListener = new DialogCallback() {
        @Override
        public void onConfirm(Object data) {
          // SMS offers send the configured codes and command through ContactHelper without any
          // backend call.
          ContactHelper.sendSms(activity, adsRegisterVip.getSmsCodes(), adsRegisterVip.getSmsCommand());
        }
      };
    } else if (adsRegisterVip.isDeeplink()) {
      confirmListener = new DialogCallback() {
        @Override
        public void onConfirm(Object data) {
          DeepLinkRouter.getInstance().openDeepLink(activity, adsRegisterVip.getDeeplink());
        }
      };
    } else {
      confirmListener = new AdsVipDialogListener(activity, adsRegisterVip, res, applicationController, dismissListener);
    }

    // With no button title the offer is shown as a MessageDialog with only a close button, so
    // confirmListener is built but not attached.
    if (TextUtils.isEmpty(adsRegisterVip.getTitleButton())) {
      MessageDialog dialog = new MessageDialog(activity, true)
          .setButtonText(res.getString(R.string.close))
          .setTitle(adsRegisterVip.getTitle())
          .setMessage(adsRegisterVip.getContent())
          .setDismissListener(dismissListener);
      dialog.show();
    } else {
      ConfirmDialog dialog = new ConfirmDialog(activity, true)
          .setTitleText(adsRegisterVip.getTitle())
          .setMessageText(adsRegisterVip.getContent())
          .setNegativeText(res.getString(R.string.cancel))
          .setPositiveText(adsRegisterVip.getTitleButton())
          .setPayload(adsRegisterVip);
      dialog.setPositiveListener(confirmListener);
      // The dismiss listener is set on either dialog, and AdsVipDialogListener passes it on to its
      // second dialog as well.
      dialog.setDismissListener(dismissListener);
      dialog.show();
    }
  }

  /**
   * Shows a main-tab ad; it returns without any dialog when the content or either button label is
   * null or empty.
   */
  public static void showAdsMainTab(
      final ApplicationController applicationController,
      final BaseSlidingFragmentActivity activity,
      final AdsMainTab adsMainTab,
      final String origin
  ) {

    if (
        TextUtils.isEmpty(adsMainTab.getContent()) ||
            TextUtils.isEmpty(adsMainTab.getButtonCancel()) ||
            TextUtils.isEmpty(adsMainTab.getButtonOk())
    ) {
      return; // no content or button
    }

    DialogCallback confirmListener;

    // SMS ads send straight from the OK; others go through AdsMainTabListener, which may ask a
    // second time and sends origin as the channel.
    if (adsMainTab.isSMS()) {
      confirmListener = new DialogCallback() {
        @Override
        public void onConfirm(Object data) {
          ContactHelper.sendSms(activity, adsMainTab.getSmsCodes(), adsMainTab.getSmsCommand());
        }
      };
    } else {
      confirmListener =
          new AdsMainTabListener(adsMainTab, activity, applicationController, origin);
    }

    // Unlike showAdsRegister, no dismiss listener is set here.
    ConfirmDialog dialog = new ConfirmDialog(activity, true)
        .setTitleText(adsMainTab.getTitle())
        .setMessageText(adsMainTab.getContent())
        .setNegativeText(adsMainTab.getButtonCancel())
        .setPositiveText(adsMainTab.getButtonOk())
        .setPayload(adsMainTab);
    dialog.setPositiveListener(confirmListener);
    dialog.show();
  }
}
