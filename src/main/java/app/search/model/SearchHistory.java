/*
 * Records one search history entry: either a typed keyword or a picked contact, channel or chat
 * thread, tagged by an integer type. setTarget checks the runtime class of its argument to set the
 * type, the key and the matching entity. getDisplayName and the type checks read them back.
 */
package app.search.model;

import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.model.tab_video.Channel;

public class SearchHistory {
    private String keySearch;
    private Contact contact;
    private Channel channel;
    private ChatThread thread;
    // 1 keyword, 2 contact, 3 channel, 4 chat thread
    private int type;

    public Channel getChannel() {
        return channel;
    }

    public Contact getContact() {
        return contact;
    }

    public String getKeySearch() {
        return keySearch;
    }

    /**
     * Keyword entries return the key itself, and entity entries return their entity's name. A
     * missing entity or an unknown type, including an unset type of 0, gives an empty string.
     */
    public String getDisplayName() {
        if (type == 1) {
            return keySearch;
        } else if (type == 2 && contact != null) {
            return contact.getName();
        }

        if (type == 3 && channel != null) {
            return channel.getName();
        }

        if (type == 4 && thread != null) {
            return thread.getName();
        }

        return "";
    }

    public ChatThread getThread() {
        return thread;
    }

    public int getType() {
        return type;
    }

    /**
     * True for types 2, 3 and 4. A fresh entry with type 0 is neither an entity nor a keyword.
     */
    public boolean hasEntity() {
        return type == 2 ||
                type == 3 ||
                type == 4;
    }

    public boolean isKeyword() {
        return type == 1;
    }

    /**
     * The key for each kind is a contact's msisdn, a channel's id, the string itself or a thread's
     * display name. A value of any other class, or null, leaves the entry unchanged. Entity fields
     * from an earlier call are not cleared when the type changes.
     */
    public void setTarget(Object value) {
        if (value instanceof Contact) {
            this.type = 2;
            this.keySearch = ((Contact) value).getMsisdn();
            this.contact = ((Contact) value);
        } else if (value instanceof Channel) {
            this.type = 3;
            this.keySearch = ((Channel) value).getId();
            this.channel = ((Channel) value);
        } else if (value instanceof String) {
            this.type = 1;
            this.keySearch = (String) value;
        } else if (value instanceof ChatThread) {
            this.type = 4;
            this.keySearch = ((ChatThread) value).getDisplayName();
            this.thread = ((ChatThread) value);
        }
    }

    @Override
    public String toString() {
        return "SearchHistory{" +
                "type=" + type +
                ", keySearch='" + keySearch + '\'' +
                ", contact=" + contact +
                ", channel=" + channel +
                ", threadChat=" + thread +
                '}';
    }
}
