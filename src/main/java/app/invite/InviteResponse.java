package app.invite;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson target type for the history response body: {code, data: [invites]}.
 */
public class InviteResponse implements Serializable {
    public ArrayList<InviteItem> data;
}
