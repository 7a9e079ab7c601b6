package com.obritec.sdk;

import android.content.Context;

import androidx.annotation.Keep;

import com.jalrolix.mocha.helper.AppConstants;
import util.StringUtils2;
import app.dialog2.LoginDialog;
import app.payment.ApiClient;
import session.SdkSession;

import com.obritec.sdk.model.server.req.GetAccount;
import com.obritec.sdk.model.server.res.Account;

import java.io.IOException;
import java.util.Date;

/**
 * <p><b>Main entry point to the Bplus sdk</b>
 * <p>May be used in static context
 */
public class BplusSdk {

  /**
   * These static fields hold one process-wide configuration. Every flow reads the values set by
   * the most recent init or setter call.
   */
  private static String sdkKey;
  private static String merchantSecureKey;
  private static String accessCode;
  private static boolean sandbox;

  /**
   * Only one of externalAccountId and userPhoneNumber is kept at a time. Setting one clears the
   * other.
   */
  public static String getExternalAccountId() {
    return externalAccountId;
  }

  private static String externalAccountId;

  public static String getSdkKey() {
    return sdkKey;
  }


  public static String getUserPhoneNumber() {
    return userPhoneNumber;
  }

  public static int getRequestCode() {
    return requestCode;
  }

  /**
   * Starts as "", but the setters and destroy() set it to null. Callers of getUserPhoneNumber must
   * handle both values.
   */
  private static String userPhoneNumber = "";
  private static ResultListener listener;
  private static boolean canceledOnTouchOutside = true;
  /**
   * Stays -1 until a flow starts. After that it holds the code passed to the last startRequest
   * call.
   */
  private static int requestCode = -1;

  public static String getAccessCode() {
    return accessCode;
  }

  public static String getMerchantSecureKey() {
    return merchantSecureKey;
  }

  /**
   * Timeout length in seconds. The default is 5 * 60 = 300 s, which is 300000 ms in isTimedOut.
   */
  private static int timeOut = 5 * 60;
  /**
   * Epoch milliseconds of the last startRequest call. It is 0 after init, so isTimedOut returns
   * true until a flow starts.
   */
  private static long initTime;

  /**
   * Example: with a 300 s timeout, a flow started at t ms is timed out from t + 300000 ms onward.
   */
  public static boolean isTimedOut() {
    return new Date().getTime() - initTime >= timeOut * 1000;
  }

  /**
   * Initialize the static {@link BplusSdk} context.
   * By default, sandbox is disabled
   *
   * @param sdkKey - SDK KEY
   */
  @Keep
  public static void init(String sdkKey) {
    init(sdkKey, false);
  }

  /**
   * Initialize the static {@link BplusSdk} context and reset the session state.
   */
  @Keep
  public static void init(String sdkKey, boolean sandbox) {
    // This resets merchantSecureKey to "" but leaves accessCode as it was. Any init that takes
    // credentials must set them after this call.
    BplusSdk.sdkKey = sdkKey;
    BplusSdk.sandbox = sandbox;
    SdkSession.clearSession();
    userPhoneNumber = "";
    timeOut = 5 * 60;
    initTime = 0;
    merchantSecureKey = "";
  }

  /**
   * Initialize the static {@link BplusSdk} context.
   * By default sandbox is disabled.
   */
  @Keep
  public static void init(String sdkKey, String merchantSecureKey, String accessCode) {
    init(sdkKey, merchantSecureKey, accessCode, false);
  }

  /**
   * Initialize the static {@link BplusSdk} context together with the merchant credentials.
   */
  @Keep
  public static void init(
      String sdkKey, String merchantSecureKey, String accessCode, boolean sandbox
  ) {
    // This must run before the setters, because it blanks merchantSecureKey.
    init(sdkKey, sandbox);
    setMerchantSecureKey(merchantSecureKey);
    setAccessCode(accessCode);
  }

  /**
   * Checks the configuration, then starts the timeout clock and opens the login dialog for the
   * given request code.
   */
  private static void startRequest(Context context, int requestCode) {

    // Each failed check clears the listener and pending session data before throwing. That way a
    // callback set by the caller is not left behind for a later flow.
    if (StringUtils2.isBlank(sdkKey)) {
      resetCallbacks();
      throw new RuntimeException("BplusSdk is not initialized. Please init the SDK using"
          + " BplusSdk.init() first.");
    }

    if (StringUtils2.isBlank(merchantSecureKey)) {
      resetCallbacks();
      throw new RuntimeException("No merchant key provided.");
    }

    if (StringUtils2.isBlank(accessCode)) {
      resetCallbacks();
      throw new RuntimeException("No merchant access code provided.");
    }

    // The clock starts only after every check passes, so a rejected call does not change
    // isTimedOut.
    initTime = new Date().getTime();

    ApiClient.init(context, sandbox);

    // This is stored before the dialog opens, so getRequestCode already returns the new code while
    // the dialog runs.
    BplusSdk.requestCode = requestCode;
    LoginDialog.open(context, requestCode);
  }

  /**
   * Clears the per-flow state: the product, the listener and the pending result.
   */
  private static void resetCallbacks() {
    SdkSession.setProduct(null);
    listener = null;
    SdkSession.setPendingResult(null);
  }

  /**
   * Provide the external account identifier to be used in place of the phone number.
   */
  @Keep
  public static void setExternalAccountId(String externalAccountId) {
    // If there is a difference,reset the state
    if (!externalAccountId.equals(BplusSdk.externalAccountId)) {
      // The argument must not be null, because equals is called on it. Passing the current value
      // keeps the session.
      BplusSdk.externalAccountId = externalAccountId;
      BplusSdk.userPhoneNumber = null;
      SdkSession.clearSession();
    }
  }

  /**
   * Update the user phone number.
   */
  @Keep
  public static void setUserPhoneNumber(String userPhoneNumber) {

    // A blank phone clears the stored user identity
    if (StringUtils2.isBlank(userPhoneNumber)) {
      // This returns without clearing the session, unlike a change of identity.
      BplusSdk.userPhoneNumber = null;
      BplusSdk.externalAccountId = null;
      return;
    }

    String normalizedPhone = StringUtils2.normalizePhone(userPhoneNumber);

    // The stored value must be 10 to 12 characters long after normalization. A failed check throws
    // and leaves the stored identity unchanged.
    if (normalizedPhone.length() < 10) {
      throw new RuntimeException("Phone too short (under 10 char)");
    }

    if (normalizedPhone.length() > 12) {
      throw new RuntimeException("Phone too long (over 12 char)");
    }

    // If there is a difference, reset the session
    if (!normalizedPhone.equals(BplusSdk.userPhoneNumber)) {
      // Passing the same number again keeps the existing session.
      BplusSdk.userPhoneNumber = normalizedPhone;
      BplusSdk.externalAccountId = null;
      SdkSession.clearSession();
    }
  }

  @Keep
  public static void setMerchantSecureKey(String key) {
    merchantSecureKey = key;
  }

  @Keep
  public static void setAccessCode(String code) {
    accessCode = code;
  }

  /**
   * Enable debug mode. It only takes effect in sandbox mode.
   */
  @Keep
  public static void enableDebug(boolean enabled) {
    // This is ignored unless sandbox was set by the last init. Call it after init.
    if (sandbox) {
      AppConstants.debugEnabled = enabled;
    }
  }

  /**
   * Destroy all the static context.
   */
  @Keep
  public static void destroy() {
    // Leaves accessCode, sandbox, externalAccountId, timeOut and the request code as they were.
    // Only init or the setters replace them.
    SdkSession.clearSession();
    listener = null;
    userPhoneNumber = null;
    sdkKey = null;
    merchantSecureKey = null;
  }

  /**
   * SDK API used to check if the given phone number has a Bplus account.
   *
   * @param context Android application context. Should have internet permission.
   * @param phone   The phone to check.
   * @return true if the account has Bplus, false otherwise.
   * @throws IOException In case of network connectivity problems.
   */
  @Keep
  public static boolean checkAccount(Context context, String phone) throws IOException {
    // Needs no prior init for credentials, but it uses the sandbox flag from the last init.
    ApiClient.init(context, sandbox);
    // Runs the request synchronously on the calling thread.
    Account account = (Account) ApiClient.parseResponse(
        context, true, ApiClient.getApi().queryAccount(GetAccount.forSpecialCase(phone)).execute());
    return account.haveBp();
  }

  /**
   * SDK API used to start the registration flow.
   *
   * @param context  The android context used to instantiate the Activity. Normally, it is the
   *                 current activity context.
   * @param listener The listener to be triggered when the registration is done.
   */
  @Keep
  public static void register(Context context, ResultListener<String> listener) {
    // Each flow replaces the single stored listener, so starting a new flow drops the callback of
    // any flow still running.
    BplusSdk.listener = listener;
    // Each flow passes its own request code: 135 register, 147 payMerchant, 256 transfer, 194
    // gift.
    startRequest(context, 135);
  }

  /**
   * SDK API used to pay a merchant with a given product.
   *
   * @param context  The android context used to instantiate the Activity. Normally, it is the
   *                 current activity context.
   * @param product  The BpProduct which we want to offer to user.
   * @param listener The listener to be triggered when the payment is success or failed.
   */
  @Keep
  public static void payMerchant(
      Context context, BpProduct product, ResultListener<BpPaymentResult> listener
  ) {
    BplusSdk.listener = listener;
    // The product is stored before startRequest. If the checks fail, resetCallbacks clears it
    // again.
    SdkSession.setProduct(product);
    startRequest(context, 147);
  }

  @Keep
  public static void transfer(
      Context context,
      BpTransfer transfer,
      ResultListener<BpTransferResult> listener
  ) {
    BplusSdk.listener = listener;
    SdkSession.setTransfer(transfer);
    startRequest(context, 256);
  }

  @Keep
  public static void gift(Context ctx, BpGift gift, ResultListener<BpTransferResult> listener) {
    BplusSdk.listener = listener;
    // Gifts share the transfer slot in the session and report through BpTransferResult.
    SdkSession.setTransfer(gift);
    startRequest(ctx, 194);
  }

  /**
   * The listener is read into a local first. When no listener is set, nothing is delivered and no
   * state is reset.
   */
  public static void onTransferResult(BpTransferResult result) {
    ResultListener listener = BplusSdk.listener;
    if (listener != null) {
      // This clears state before the listener runs, so a flow that the listener starts keeps its
      // own listener and data.
      resetCallbacks();
      // Every code other than SUCCESS, including PENDING, is reported through failed().
      if (result.code == Error.SUCCESS) {
        listener.success(result);
      } else {
        listener.failed(result.code, result.message);
      }
    }
  }

  public static void onPaymentResult(BpPaymentResult paymentResult) {
    ResultListener listener = BplusSdk.listener;
    if (listener != null) {
      resetCallbacks();
      if (paymentResult.code == Error.SUCCESS) {
        listener.success(paymentResult);
      } else {
        listener.failed(paymentResult.code, paymentResult.message);
      }
    }
  }

  /**
   * Handles results the same way as onTransferResult.
   */
  public static void onTransferFinished(BpTransferResult result) {
    ResultListener listener = BplusSdk.listener;
    if (listener != null) {
      resetCallbacks();
      if (result.code == Error.SUCCESS) {
        listener.success(result);
      } else {
        listener.failed(result.code, result.message);
      }
    }
  }

  @Keep
  public static boolean isCanceledOnTouchOutside() {
    return canceledOnTouchOutside;
  }

  @Keep
  public static void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
    BplusSdk.canceledOnTouchOutside = canceledOnTouchOutside;
  }

  @Keep
  public static void setTimeOut(int timeOutInSecond) {
    // The value is in seconds and is multiplied by 1000 in isTimedOut. init restores 300.
    BplusSdk.timeOut = timeOutInSecond;
  }

  /**
   * These are the result codes passed to ResultListener.failed and carried in the result objects.
   */
  @Keep
  public static final class Error {

    public static final int PENDING = 0;
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;
    public static final int UNKNOWN = -1;
    public static final int TIMEOUT_SERVER = 3;
    public static final int TIMEOUT_CLIENT = 5;
  }
}
