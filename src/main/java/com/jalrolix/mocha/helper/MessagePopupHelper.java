package com.jalrolix.mocha.helper;

import android.view.View;
import com.jalrolix.mocha.database.model.ChatMessage;

/**
 * Listener roles of the message popup menu.
 */
public class MessagePopupHelper {

    /** Told when the popup is asked for a message. */
    public interface OnItemClickListener {
        void showMessageMenu(View anchor, ChatMessage message);
    }

    /** Told when the popup is dismissed. */
    public interface OnDismissListener {
        void onPopupDismiss();
    }
}
