package app.invite;

import model.SerializableModel;

/**
 * Row model; the adapter casts every data element to this type. One invite sent: the number invited.
 */
public class InviteItem extends SerializableModel {
    public String receiver;

    @Override
    public String describe() {
        return receiver;
    }
}
