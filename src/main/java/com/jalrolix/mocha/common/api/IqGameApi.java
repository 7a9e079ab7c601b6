/*
 * Client for the IQ quiz game backend. Each method builds a signed request to the game domain and
 * sends it through BaseApi's post or get builder. It then decrypts the reply with the account
 * token and hands it to the calling screen or to the event bus. The signature is the request's
 * fields joined with client type, revision, token and a millisecond timestamp, then encrypted with
 * the token; the same timestamp is also sent as a parameter. One shared instance is used, and
 * getInstance rereads its game domain from configuration on every call.
 */
package com.jalrolix.mocha.common.api;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ViettelIQActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.fragment.viettelIQ.QuestionViettelIQFragment;
import com.jalrolix.mocha.fragment.viettelIQ.WinViettelIQFragment;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.GameEventHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.backend.SecurityUtils;

public class IqGameApi extends BaseApi {

    private static IqGameApi instance;
    /**
     * Read once at construction; getInstance overwrites it on every call so later requests use the
     * current config value.
     */
    private String gameDomain = ApplicationController.getInstance().getValtelixBusiness().getConfigValue("domain.game.iq");

    /**
     * Creates the shared instance on first use; later calls return the same object after
     * refreshing its domain.
     */
    public static IqGameApi getInstance() {
        if (instance == null) {
            instance = new IqGameApi();
        }
        instance.gameDomain = ApplicationController.getInstance().getValtelixBusiness().getConfigValue("domain.game.iq");
        return instance;
    }

    public IqGameApi() {
        super(ApplicationController.getInstance());
    }

    /**
     * Fetches a match report and shows the winners in resultFragment only when it is a
     * WinViettelIQFragment; any other fragment, including null, gets no call.
     */
    public void getReport(String gameId, String matchId, Fragment resultFragment) {
        ApplicationController.getInstance().logNotificationError("getReport: " + gameId);
        // The start time serves both as the request timestamp and as the base for the elapsed-time
        // log on success.
        final long starTime = System.currentTimeMillis();
        String timeEpoch = String.valueOf(starTime);
        // The signed string is msisdn, gameId, matchId, client type, revision, token and timestamp
        // in that order. Reordering or dropping a part changes the security value, so it must stay
        // in step with the parameters sent below.
        String security = SecurityUtils.encrypt(application, getReengAccountBusiness().getMsisdn() + gameId + matchId + "Android" + AppConstants.REVISION + getReengAccountBusiness().getToken() + timeEpoch, getReengAccountBusiness().getToken());
        post(gameDomain, "/ReengBackendBiz/game/vtiq/getReport")
                .addParam("msisdn", getReengAccountBusiness().getMsisdn())
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.REVISION)
                .addParam("gameId", gameId)
                .addParam("matchId", matchId)
                .addParam("timestamp", timeEpoch)
                .addParam("security", security)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(String s) {
                        ApplicationController.getInstance().logNotificationError("getReport onSuccess: " + (System.currentTimeMillis() - starTime));
                        // The body is encrypted with the account token, so it is decrypted with
                        // that same token before use.
                        String decrypt = SecurityUtils.decrypt(s, getReengAccountBusiness().getToken());
                        if (resultFragment instanceof WinViettelIQFragment) {
                            ((WinViettelIQFragment) resultFragment).showWinners(decrypt);
                        }
                        StringBuilder builder = new StringBuilder();
                        builder.append("onSuccess: ");
                        builder.append(s);
                    }

                    @Override
                    public void onFailure(String message) {
                        // The base HttpCallback.onFailure is empty, so this call has no effect of
                        // its own.
                        super.onFailure(message);
                        // On failure the fragment is still called, with an empty string in place
                        // of the report.
                        if (resultFragment instanceof WinViettelIQFragment) {
                            ((WinViettelIQFragment) resultFragment).showWinners("");
                        }
                    }
                }).execute();
    }

    /** Sends the answer chosen (answerId, "-1" for none) to the question; the server checks it and the fragment shows its check. */
    public void submitAnswer(String gameId, String matchId, String questionId, String answerId, QuestionViettelIQFragment questionFragment) {
        // Signed like getReport, but with questionId and answerId added after matchId; both are
        // also sent as parameters.
        String timeEpoch = String.valueOf(System.currentTimeMillis());
        String security = SecurityUtils.encrypt(application, getReengAccountBusiness().getMsisdn() + gameId + matchId + questionId + answerId + "Android" + AppConstants.REVISION + getReengAccountBusiness().getToken() + timeEpoch, getReengAccountBusiness().getToken());
        post(gameDomain, "/ReengBackendBiz/game/vtiq/answer")
                .addParam("msisdn", getReengAccountBusiness().getMsisdn())
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.REVISION)
                .addParam("gameId", gameId)
                .addParam("matchId", matchId)
                .addParam("questionId", questionId)
                .addParam("answerId", answerId)
                .addParam("timestamp", timeEpoch)
                .addParam("security", security)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(String s) throws JSONException {
                        // The decrypted answer check goes straight to the fragment; only success
                        // is handled here.
                        questionFragment.showAnswerResult(SecurityUtils.decrypt(s, getReengAccountBusiness().getToken()));
                    }
                }).execute();
    }

    /**
     * Polls the player and viewer counts for a game and publishes them as a GameEvent instead of
     * returning them to a caller.
     */
    public void getSubWaiting(final String gameId) {
        // Cancels by the same tag this request sets below, so a new poll first drops one that is
        // still pending.
        HttpRequest.cancel("/ReengBackendBiz/game/vtiq/getSub");
        ApplicationController.getInstance().logNotificationError("getSubWaiting: " + gameId);
        final long starTime = System.currentTimeMillis();
        String timeEpoch = String.valueOf(starTime);
        // Here the literal getSub, which matches the apidef parameter, sits between gameId and the
        // client type in the signed string, and no matchId is included.
        String security = SecurityUtils.encrypt(application, getReengAccountBusiness().getMsisdn() + gameId + "getSubAndroid" + AppConstants.REVISION + getReengAccountBusiness().getToken() + timeEpoch, getReengAccountBusiness().getToken());
        get(gameDomain, "/ReengBackendBiz/game/vtiq/getSub")
                .addParam("msisdn", getReengAccountBusiness().getMsisdn())
                .addParam("clientType", "Android")
                .addParam("revision", AppConstants.REVISION)
                .addParam("gameId", gameId)
                .addParam("apidef", "getSub")
                .addParam("timestamp", timeEpoch)
                .addParam("security", security)
                .setTag("/ReengBackendBiz/game/vtiq/getSub")
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(String responseBody) throws JSONException {
                        ApplicationController.getInstance().logNotificationError("getSubWaiting onSuccess: " + (System.currentTimeMillis() - starTime));
                        String decrypt = SecurityUtils.decrypt(responseBody, getReengAccountBusiness().getToken());
                        // An empty decrypt is skipped. Otherwise the JSON must carry code 200, and
                        // a missing numPlayer or numViewer reads as 0 through optLong. Malformed
                        // JSON throws a JSONException out of onSuccess, as the method declares.
                        if (!TextUtils.isEmpty(decrypt)) {
                            JSONObject jsonObject = new JSONObject(decrypt);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                long numPlayer = jsonObject.optLong("numPlayer");
                                long numViewer = jsonObject.optLong("numViewer");
                                // Subscribers on the default EventBus receive the counts; for
                                // example, code 200 with numPlayer 120 and no numViewer posts
                                // (gameId, 120, 0).
                                org.greenrobot.eventbus.EventBus.getDefault().post(new GameEventHelper.GameEvent(gameId, numPlayer, numViewer));
                            }
                        }
                    }
                }).execute();
    }

    /**
     * Subscribes the user to a game and hands the decrypted game info to a ViettelIQActivity;
     * other activities get no success callback.
     */
    public void subGame(final Activity activity, String gameId) {
        ApplicationController.getInstance().logNotificationError("Sub game: " + gameId);
        final long starTime = System.currentTimeMillis();
        String timeEpoch = String.valueOf(starTime);
        // firstTime is both signed and sent as a parameter, so both values come from this single
        // read.
        boolean firstTime = ApplicationController.getInstance().getAccountBusiness().isFirstTimeGame(gameId);
        String security = SecurityUtils.encrypt(application, getReengAccountBusiness().getMsisdn() + gameId + firstTime + "Android" + AppConstants.REVISION + getReengAccountBusiness().getToken() + timeEpoch, getReengAccountBusiness().getToken());
        post(gameDomain, "/ReengBackendBiz/game/vtiq/sub/v1")
                .addParam("msisdn", getReengAccountBusiness().getMsisdn())
                .addParam("clientType", "Android")
                .addParam("gameId", gameId)
                .addParam("firstTime", String.valueOf(firstTime))
                .addParam("revision", AppConstants.REVISION)
                .addParam("timestamp", timeEpoch)
                .addParam("security", security)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(String s) throws JSONException {
                        ApplicationController.getInstance().logNotificationError("Sub game onSuccess: " + (System.currentTimeMillis() - starTime));
                        String decrypt = SecurityUtils.decrypt(s, getReengAccountBusiness().getToken());
                        if (activity instanceof ViettelIQActivity) {
                            ((ViettelIQActivity) activity).handleGameInfo(decrypt);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        // On failure a ViettelIQActivity shows a generic error toast and is
                        // finished, closing the game screen; other activities are left unchanged.
                        if (activity instanceof ViettelIQActivity) {
                            ((ViettelIQActivity) activity).showToastResAsync(R.string.e601_error_but_undefined);
                            activity.finish();
                        }
                    }
                }).execute();
    }

}
