package app.invite;

import model.SerializableModel;

/**
 * Row model; the adapter casts every data element to this type.
 */
public abstract class InviteItem extends SerializableModel {
}
