package app.melrotor.model;

import java.io.Serializable;

/**
 * One referral entry (an invitation with its commission, or a data package), parsed by Gson:
 * the invited number, the data package it bought and its price, the commission earned, the
 * invitation's state (0 to 3, as commission_state_N names it) and when it was made.
 */
public class InvitationItem implements Serializable {
    private String invitee;
    private String packageName;
    private long price;
    private long commission;
    private int status;
    private long time;

    public String getInvitee() {
        return invitee;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getPrice() {
        return price;
    }

    public long getCommission() {
        return commission;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }
}
