/*
 * Tracks how long a signed-in user keeps the app in the foreground and, once the configured online
 * reward time has passed, asks the XMPP server for a bonus-points reward. onForeground schedules
 * claimTask on a main-looper handler for the remaining time, and onBackground cancels it.
 * claimTask marks the full time as reached, then sends a BonusPointIq on a background thread. A
 * RESULT with zero balance counts as granted: it stamps the send time, clears progress and shows a
 * toast. Progress is saved as JSON under PREF_DATA_ONLINE_SPOINT, and days with a send already
 * stamped are skipped.
 */
package reward.online;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.util.Logger;

import bonuspoint.BonusPointIq;
import bonuspoint.IqPacket;

public class OnlineRewardManager {

    private static final String logTag = "b";
    /**
     * Read and written on the main looper. The request thread changes it only through
     * handler.post.
     */
    OnlineTimeInfo onlineTime;
    private static OnlineRewardManager instance;
    private ApplicationController app;
    Handler handler;
    private long foregroundTime = 0;

    static String getLogTag() {
        return logTag;
    }

    /**
     * Runs on the main looper once the remaining time has elapsed. Progress is saved as reached
     * before sending, so if the request fails or the connection is down, resendPendingReward can
     * retry on a later foreground.
     */
    Runnable claimTask = new Runnable() {
        @Override
        public void run() {
            Logger.logVerbose(getLogTag(), "S----------claim reward");
            updateOnlineTime(true);
            sendRewardRequest();
        }
    };

    public OnlineRewardManager(ApplicationController app) {
        this.app = app;
        handler = new Handler(Looper.getMainLooper());
        // A missing or empty preference leaves a fresh OnlineTimeInfo with both values at 0.
        String data = app.getSharedPreferences2().getString("PREF_DATA_ONLINE_SPOINT", "");
        onlineTime = new OnlineTimeInfo();
        if (!TextUtils.isEmpty(data))
            onlineTime.fromString(data);
    }

    /**
     * Only the first call's app is used; every later call returns the same instance whatever it is
     * passed.
     */
    public static synchronized OnlineRewardManager getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new OnlineRewardManager(app);
        }
        return instance;
    }

    private void sendRewardRequest() {
        // While disconnected nothing is sent, and saved progress stays as it was, full after
        // claimTask, for a later resend.
        if (!app.getXmppConnection().isConnected()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // sendPacketAndWait blocks, so the request runs on its own low-priority thread
                // rather than the main looper.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                IqPacket iqPacket = new BonusPointIq();
                iqPacket.setType(IqPacket.IqResultType.GET);
                try {
                    BonusPointIq result = (BonusPointIq) app.getXmppConnection().sendPacketAndWait(iqPacket, false);
                    if (result != null && result.getType() != null && result.getType() == IqPacket.IqResultType.RESULT) {
                        // In a RESULT, a zero balance is taken as the reward being granted. Any
                        // other balance is only logged, and the saved progress is left for a
                        // retry.
                        if (result.getBalance() == 0) {
                            Logger.logDebug(getLogTag(), "S----------done sendIQGetReward");
                            final long sendTime = System.currentTimeMillis();
                            // The state update is posted back to the main looper, where the other
                            // methods read onlineTime.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onlineTime.setLastTimeSendToServer(sendTime);
                                    onlineTime.setTimeOnline(0);
                                    app.getSharedPreferences2().edit().putString("PREF_DATA_ONLINE_SPOINT",
                                            onlineTime.toString()).apply();
                                }
                            });
                            // The toast reports the result's limit value as the amount awarded.
                            int reward = result.getLimit();
                            showRewardToast(app.getResources().getString(R.string.online_spoint_bonus, reward));
                        } else {
                            Logger.logVerbose(getLogTag(), "S----------error sendIQGetReward: " + result.getBalance());
                        }
                    }
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(getLogTag(), "S----------error sendIQGetReward", e);
                }
            }
        }).start();
    }

    /**
     * With true, progress is set to the full reward time rather than increased; with false it is
     * reset to 0. Either way the new state is saved at once.
     */
    private void updateOnlineTime(boolean addTime) {
        if (addTime) {
            onlineTime.setTimeOnline(app.getValtelixBusiness().getOnlineRewardTime());
        } else {
            onlineTime.setTimeOnline(0);
        }
        app.getSharedPreferences2().edit().putString("PREF_DATA_ONLINE_SPOINT",
                onlineTime.toString()).apply();
    }

    public boolean resendPendingReward() {
        long lastTime = onlineTime.getLastTimeSendToServer();
        // Resends only when the saved progress has reached the target and the last send was not
        // today. For example, a target of 600000 with 600000 saved and the last send yesterday
        // sends the request and returns true.
        if (onlineTime.getTimeOnline() >= app.getValtelixBusiness().getOnlineRewardTime() && !TimeHelper.isToday(lastTime)) {
            Logger.logDebug(logTag, "S----------resendIQGetReward");
            sendRewardRequest();
            return true;
        }
        return false;
    }

    public void onBackground() {
        // The same guards as onForeground: missing, invalid or anonymous accounts, a zero reward
        // time and a day with a send already stamped all leave state untouched.
        if (app.getAccountBusiness().getCurrentAccount() == null || !app.getAccountBusiness().isValidAccount()) {
            return;
        }
        if (app.getAccountBusiness().isAnonymousLogin()) {
            return;
        }
        if (app.getValtelixBusiness().getOnlineRewardTime() == 0) {
            return;
        }
        if (onlineTime == null) {
            return;
        }
        if (onlineTime.isSendExpired()) {
            return;
        }
        Logger.logVerbose(logTag, "S----------onBackground");
        handler.removeCallbacks(claimTask);
        // Partial progress is discarded, so each foreground session must cover the whole reward
        // time alone. Reached progress is kept so it can be resent.
        if (onlineTime.getTimeOnline() < app.getValtelixBusiness().getOnlineRewardTime()) {
            updateOnlineTime(false);
        }
    }

    public void onForeground() {
        if (app.getAccountBusiness().getCurrentAccount() == null || !app.getAccountBusiness().isValidAccount()) {
            return;
        }
        if (app.getAccountBusiness().isAnonymousLogin()) {
            return;
        }
        if (app.getValtelixBusiness().getOnlineRewardTime() == 0) {
            return;
        }
        if (onlineTime == null) {
            return;
        }
        if (onlineTime.isSendExpired()) {
            return;
        }
        // A reward reached earlier but not yet granted is resent instead of starting a new timer.
        if (resendPendingReward()) {
            return;
        }
        // For example, a target of 600000 ms with 0 saved schedules claimTask 600000 ms from now.
        long remainTime = app.getValtelixBusiness().getOnlineRewardTime() - onlineTime.getTimeOnline();
        Logger.logVerbose(logTag, "S----------onForeground remainTime: " + remainTime);
        foregroundTime = System.currentTimeMillis();
        handler.postDelayed(claimTask, remainTime);
    }

    /**
     * Clears the stored JSON and starts again from a fresh info with both values at 0.
     */
    public void reset() {
        app.getSharedPreferences2().edit().putString("PREF_DATA_ONLINE_SPOINT", "").apply();
        onlineTime = new OnlineTimeInfo();
    }

    /**
     * Posts to the main looper, so it can be called from the request thread.
     */
    public void showRewardToast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inflater = LayoutInflater.from(app);
                final View layout = inflater.inflate(R.layout.custom_toast_online_spoint,
                        null, false);
                TextView messageTxT = (TextView) layout.findViewById(butterknife.R.id.text);
                Toast toastMessage = new Toast(app);
                // Placed at the top, 200 pixels down.
                toastMessage.setGravity(Gravity.TOP, 0, 200);
                toastMessage.setView(layout);
                // An empty or null message falls back to a generic error string.
                if (TextUtils.isEmpty(msg)) {
                    messageTxT.setText(R.string.e601_error_but_undefined);
                } else {
                    messageTxT.setText(msg);
                }
                toastMessage.setDuration(Toast.LENGTH_LONG);
                toastMessage.show();
            }
        });
    }
}
