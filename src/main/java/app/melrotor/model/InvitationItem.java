package app.melrotor.model;

import java.io.Serializable;

/**
 * One referral entry (an invitation with its commission, or a data package), parsed by Gson.
 */
public class InvitationItem implements Serializable {
}
