/*
 * Talks to the account API for sign-in, sign-out and account deletion, and keeps the local
 * UserSession in step with the server. Each request is built the same way. It takes the common
 * RequestParams and adds the timestamp, language and client key from RemoteConfigHelper. It then
 * joins a pipe-separated plaintext, encrypts it with encrypt3DES under the secret key, and adds a
 * sign string made from the client key, that ciphertext, the IP and the timestamp. After a
 * successful logout or deactivation, the session is cleared and login runs again with the Android
 * ID as a DEVICE account, following a 200 ms delay on AppScope.
 */
package auth

import app.api.ShortDramaApi
import app.util.AppHelper
import app.util.AppKeys
import com.blankj.utilcode.util.DeviceUtils
import app.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.facebook.login.LoginManager
import com.google.gson.Gson
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.business.UserSession
import com.sollano.shortbinge.data.api.response.User
import com.sollano.shortbinge.data.model.DataApiResponse
import com.jalrolix.mocha.helper.AppConstants
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import request.RequestParams
import app.scope.AppScope

/**
 * Authentication operations — login, logout, account deactivation.
 */
class AuthRepository(private val apiService: ShortDramaApi) {

    /**
     * Runs the call with execute() inside the suspend function and waits for the reply there.
     * Success needs an HTTP success, a non-null body and code 0 in its JSON. A non-zero code
     * returns the server's message, and every other outcome, any exception included, returns the
     * common error string.
     */
    suspend fun deactivateAccount(reason: String): DataApiResponse<Boolean> {
        val timestamp = System.currentTimeMillis()
        val rc = RemoteConfigHelper.getInstance()
        val clientKey = rc.accountClientKey
        val secretKey = rc.secretKeyAccount
        val ip = App.getInstance().ipAddress
        // The access token is read here, before UserSession.logout() runs further down, because
        // the plaintext must carry the token of the account being deleted.
        val token = UserSession.getInstance().getAccessToken()
        val lang = UserSession.getInstance().getTrackingSource()

        val params = RequestParams.createCommonParams()
        params.addLongParam("timestamp", timestamp)
        params.addStringParam("language", lang)
        params.addStringParam("client_key", clientKey)
        params.addStringParam("reason_deactive", reason)

        val plText = clientKey + "|" + token + "|Android" +
            "|" + AppConstants.clientVersion + "|" + lang + "|" + ip + "|" + secretKey
        val encoded = EncryptUtils.encrypt3DES(secretKey, plText)
        // The sign embeds the ciphertext rather than the plaintext, and repeats the timestamp that
        // is also sent as a plain parameter.
        val sign = clientKey + "|" + encoded + "|" + ip + "|" + timestamp + "|" + secretKey

        params.addEncodedData(encoded)
        params.addSign(sign)

        try {
            val resp = apiService.deleteAccount(params.getParams(), params.getHeaders()).execute()
            if (resp.isSuccessful) {
                val body = resp.body()?.string()
                if (body != null) {
                    val result = JSONObject(body)
                    if (result.optInt("code") == 0) {
                        UserSession.getInstance().logout()
                        // The device login is launched instead of awaited, so this method returns
                        // success before that login finishes, and login's own result is not used.
                        AppScope.getScope().launch {
                            delay(200)
                            val deviceId = DeviceUtils.getAndroidID()
                            login(deviceId, AppKeys.AccountType.DEVICE)
                        }
                        return DataApiResponse.success(true)
                    }
                    return DataApiResponse.error(result.optString("message"))
                }
            }
        } catch (e: Exception) {}
        return DataApiResponse.error(App.getInstance().getString(R.string.msg_error_common))
    }

    /**
     * Signs in with a social token or, for DEVICE, the Android ID, using the suspending
     * loginOpenId, whose typed body has code, data and message. On success it replaces the stored
     * user and notifies listeners.
     */
    suspend fun login(socialToken: String, accountType: AppKeys.AccountType): DataApiResponse<Boolean> {
        val timestamp = System.currentTimeMillis()
        val rc = RemoteConfigHelper.getInstance()
        val clientKey = rc.accountClientKey
        val secretKey = rc.secretKeyAccount
        val app = App.getInstance()
        val ip = app.ipAddress
        val lang = UserSession.getInstance().getTrackingSource()
        val deviceId = DeviceUtils.getAndroidID()

        val params = RequestParams.createCommonParams()
        params.addLongParam("timestamp", timestamp)
        params.addStringParam("language", lang)
        params.addStringParam("client_key", clientKey)
        params.addStringParam("login_type", accountType.getType())

        // Unlike logout, the plaintext also carries the device ID. For a DEVICE login the Android
        // ID therefore appears twice, once as the token and once as the device ID.
        val plText = clientKey + "|" + socialToken + "|" + deviceId + "|Android" +
            "|" + AppConstants.clientVersion + "|" + lang + "|" + ip + "|" + secretKey
        val encoded = EncryptUtils.encrypt3DES(secretKey, plText)
        val sign = clientKey + "|" + encoded + "|" + ip + "|" + timestamp + "|" + secretKey

        params.addEncodedData(encoded)
        params.addSign(sign)

        // The pending flag is set before the request and cleared on each exit: on HTTP success, on
        // HTTP failure and in the catch block.
        app.setPendingFlag(true)
        try {
            val resp = apiService.loginOpenId(params.getParams(), params.getHeaders())
            if (resp.isSuccessful) {
                app.setPendingFlag(false)
                val body = resp.body()
                // Success needs code 0 and non-null data, which is parsed into a User. If parsing
                // yields null, the method still returns success and fetches the push token, but
                // the session is left unchanged.
                if (body != null && body.code == 0 && body.data != null) {
                    val user = GsonUtils.fromJson(body.data, User::class.java)
                    if (user != null) {
                        // Only non-device logins clear the old session before the new user is
                        // stored.
                        if (AppKeys.AccountType.DEVICE != accountType) {
                            UserSession.getInstance().clearSession()
                        }
                        user.loginType = accountType.getType()
                        // The user is written to the "user" preferences and the refresh time is
                        // set to now, before UserSession.login and notifyLogin run.
                        SPUtils.getInstance("user").put("pref_user", Gson().toJson(user))
                        SPUtils.getInstance("user").put("PREF_LAST_TIME_REFRESH_TOKEN", System.currentTimeMillis())
                        UserSession.getInstance().login(user, "login_" + accountType.name)
                        app.getListenerUtils().notifyLogin()
                    }
                    AppHelper.fetchPushToken(true)
                    return DataApiResponse.success(true)
                }
                // A non-zero code or missing data returns the server's message, or "error" when
                // the body or its message is null.
                return DataApiResponse.error(resp.body()?.message ?: "error")
            }
            app.setPendingFlag(false)
        } catch (e: Exception) {
            app.setPendingFlag(false)
            return DataApiResponse.error(e)
        }
        return DataApiResponse.error(app.getString(R.string.msg_error_common))
    }

    /**
     * Signs the request the same way as deactivateAccount, without a reason. Any successful HTTP
     * reply with a non-null body counts as success, and its content is never checked.
     */
    suspend fun logout(): DataApiResponse<Boolean> {
        val timestamp = System.currentTimeMillis()
        val rc = RemoteConfigHelper.getInstance()
        val clientKey = rc.accountClientKey
        val secretKey = rc.secretKeyAccount
        val ip = App.getInstance().ipAddress
        val token = UserSession.getInstance().getAccessToken()
        val lang = UserSession.getInstance().getTrackingSource()

        val params = RequestParams.createCommonParams()
        params.addLongParam("timestamp", timestamp)
        params.addStringParam("language", lang)
        params.addStringParam("client_key", clientKey)

        val plText = clientKey + "|" + token + "|Android" +
            "|" + AppConstants.clientVersion + "|" + lang + "|" + ip + "|" + secretKey
        val encoded = EncryptUtils.encrypt3DES(secretKey, plText)
        val sign = clientKey + "|" + encoded + "|" + ip + "|" + timestamp + "|" + secretKey

        params.addEncodedData(encoded)
        params.addSign(sign)

        try {
            val resp = apiService.logout(params.getParams(), params.getHeaders()).execute()
            if (resp.isSuccessful) {
                val body = resp.body()?.string()
                if (body != null) {
                    // When the stored login type contains "4", the LoginManager session is logged
                    // out too. This check is made before UserSession.logout() runs.
                    if (UserSession.getInstance().getLoginType().contains("4")) {
                        LoginManager.getInstance().logOut()
                    }
                    UserSession.getInstance().logout()
                    AppScope.getScope().launch {
                        delay(200)
                        val deviceId = DeviceUtils.getAndroidID()
                        login(deviceId, AppKeys.AccountType.DEVICE)
                    }
                    return DataApiResponse.success(true)
                }
            }
        } catch (e: Exception) {}
        return DataApiResponse.error(App.getInstance().getString(R.string.msg_error_common))
    }

    /**
     * After the host app signs out (App.refreshAppConfigAsync): the session starts again as this
     * device's account, so the settings bound to the account are fetched anew. A signed-in account
     * is signed out first (logout signs the device in again).
     */
    suspend fun refreshAppConfig(): DataApiResponse<Boolean> {
        if (UserSession.getInstance().isLoginAccount()) {
            return logout()
        }
        return login(DeviceUtils.getAndroidID(), AppKeys.AccountType.DEVICE)
    }
}
