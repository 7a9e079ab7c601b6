package app.adapter2;

import com.jalrolix.mocha.database.model.ChatMessage;
import java.util.ArrayList;

/**
 * Listener role of the chat item list.
 */
public class ChatItemAdapter {

    /** Actions on chat items. */
    public interface OnItemListener {
        void onFriendAvatarClick(String number, String name);

        void onItemsSelected(ArrayList selectedMessages);
    }
}
