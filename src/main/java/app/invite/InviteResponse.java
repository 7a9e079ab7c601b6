package app.invite;

import java.io.Serializable;

/**
 * Gson target type for the history response body.
 */
public abstract class InviteResponse implements Serializable {
}
