/*
 * Holds online reward progress as two long values: time online and the last send to the server. It
 * converts them to and from a two-field JSON string for storage in preferences;
 * OnlineRewardManager reads and writes that string.
 */
package reward.online;

import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.util.Logger;

import java.io.Serializable;

import org.json.JSONObject;

public class OnlineTimeInfo implements Serializable {
    private static final String logTag = "a";
    private long timeOnline;
    private long lastTimeSendToServer;

    /**
     * Keys that are missing read as 0 through optLong. Input that is not valid JSON is logged, and
     * both fields are left unchanged.
     */
    public void fromString(String data) {
        Logger.logVerbose(logTag, "S----------fromString: " + data);
        try {
            JSONObject json = new JSONObject(data);
            timeOnline = json.optLong("timeOnline");
            setLastTimeSendToServer(json.optLong("lastTimeSendToServer"));
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "S----------Exception fromString", e);
        }
    }

    public long getLastTimeSendToServer() {
        return lastTimeSendToServer;
    }

    public long getTimeOnline() {
        return timeOnline;
    }

    /**
     * True when the last recorded send falls on today, which callers treat as today's reward
     * already being handled.
     */
    public boolean isSendExpired() {
        return TimeHelper.isToday(lastTimeSendToServer);
    }

    public void setLastTimeSendToServer(long lastTimeSendToServer) {
        this.lastTimeSendToServer = lastTimeSendToServer;
    }

    public void setTimeOnline(long timeOnline) {
        this.timeOnline = timeOnline;
    }

    @Override
    public String toString() {
        // If building the JSON fails, an empty string is returned, which the manager's constructor
        // treats as no saved data.
        String info = "";
        try {
            JSONObject json = new JSONObject();
            json.put("timeOnline", timeOnline);
            json.put("lastTimeSendToServer", lastTimeSendToServer);
            info = json.toString();
        } catch (Exception e) {
            Logger.logErrorWithThrowable(logTag, "S----------Exception toString", e);
        }
        Logger.logVerbose(logTag, "S----------toString: " + info);
        return info;
    }
}
