/*
 * Extends the confirm dialog so that its message lists the given contacts. The message text is
 * rebuilt whenever the message changes: the free text first, then one line per contact that has a
 * label. The same list is also given to the confirm dialog as its payload.
 */
package com.jalrolix.mocha.ui.dialog;

import android.text.TextUtils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.ContactModel;

import java.util.ArrayList;

/**
 * A confirm dialog that lists contacts (by name, else number) under its message; confirming hands
 * the list to the callback.
 */
public class ContactListDialog extends ConfirmDialog {
    private final ArrayList<?> contacts;
    private String message;

    public ContactListDialog(BaseSlidingFragmentActivity activity, boolean cancelable, ArrayList<?> contacts) {
        super(activity, cancelable);
        // A null list becomes an empty one, so updateMessage and labelOf never have to deal with a
        // missing list.
        this.contacts = contacts == null ? new ArrayList<>() : contacts;
        setPositiveText(activity.getString(R.string.ok));
        setNegativeText(activity.getString(R.string.cancel));
        setPayload(this.contacts);
        updateMessage();
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title == null ? null : title.toString());
    }

    public ContactListDialog setMessage(String message) {
        this.message = message;
        updateMessage();
        return this;
    }

    public ContactListDialog setCallback(DialogCallback callback) {
        setPositiveListener(callback);
        return this;
    }

    /**
     * Lines are joined with line breaks and empty labels are skipped; message "Send to:" with
     * contacts Ann and an unnamed one gives "Send to:\nAnn\n" followed by that contact's number.
     */
    private void updateMessage() {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(message)) {
            text.append(message);
        }
        for (Object item : contacts) {
            String line = labelOf(item);
            if (!TextUtils.isEmpty(line)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line);
            }
        }
        setMessageText(text.toString());
    }

    /**
     * Contact falls back to its phone number and ContactModel to its server id when the name is
     * empty; any other object uses toString, and null gives null, which the caller skips.
     */
    private static String labelOf(Object item) {
        if (item instanceof Contact) {
            Contact contact = (Contact) item;
            return TextUtils.isEmpty(contact.getName()) ? contact.getPhoneNumber() : contact.getName();
        }
        if (item instanceof ContactModel) {
            ContactModel contact = (ContactModel) item;
            return TextUtils.isEmpty(contact.getName()) ? contact.getServerId() : contact.getName();
        }
        return item == null ? null : item.toString();
    }
}
