package call;

import android.content.Context;

/**
 * The state of the phone's own (GSM) call between PhoneCallReceiver broadcasts: the incoming
 * number, whether it rang and whether it was answered, so an idle after ringing without an
 * answer can be told a missed call.
 */
public class CallStateManager {
    private static CallStateManager instance;

    private String incomingNumber;
    private boolean ringing;
    private boolean callReceived;

    private CallStateManager() {
    }

    public static synchronized CallStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallStateManager();
        }
        return instance;
    }

    public String getIncomingNumber() {
        return incomingNumber;
    }

    public void setIncomingNumber(String incomingNumber) {
        this.incomingNumber = incomingNumber;
    }

    public boolean isRinging() {
        return ringing;
    }

    public void setRinging(boolean ringing) {
        this.ringing = ringing;
    }

    public boolean isCallReceived() {
        return callReceived;
    }

    public void setCallReceived(boolean callReceived) {
        this.callReceived = callReceived;
    }
}
