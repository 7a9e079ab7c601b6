/*
 * Search result row that wraps either a Contact or a ChatThread in one untyped field, alongside
 * plain and spannable title and description text and an integer type. Each instance gets a key
 * built from the nanosecond clock plus a random digit when it is created. getContactName reads the
 * name from whichever kind is held.
 */
package app.search.model;

import android.text.Spannable;

import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;

import java.util.Random;

public class ContactProvisional {
    /**
     * The field can also hold any other object through the Object overload. getContactName returns
     * an empty string for such an object or for null.
     */
    private Object contact; // contact, thread
    private String title;
    private String description;
    private Spannable titleSpannable;
    private Spannable descriptionSpannable;
    private int type;
    /**
     * A random digit from 0 to 9 is appended to System.nanoTime; for example, 123456789 and 4 give
     * "1234567894". The digit lowers, but does not remove, the chance of two rows made in the same
     * nanosecond sharing a key.
     */
    private String provisionalKey = System.nanoTime() + "" + new Random().nextInt(10);

    public Object getContact() {
        return contact;
    }

    public String getDescription() {
        return description;
    }

    public Spannable getDescriptionSpannable() {
        return descriptionSpannable;
    }

    public String getProvisionalKey() {
        return provisionalKey;
    }

    public String getContactName() {
        if (contact instanceof ChatThread) {
            return ((ChatThread) contact).getName();
        } else if (contact instanceof Contact) {
            return ((Contact) contact).getName();
        } else {
            return "";
        }
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The compiler picks an overload from the argument's static type, and all three overloads
     * write the same field.
     */
    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setContact(ChatThread chatThread) {
        this.contact = chatThread;
    }

    public void setContact(Object contact) {
        this.contact = contact;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionSpannable(Spannable descriptionSpannable) {
        this.descriptionSpannable = descriptionSpannable;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSpannable(Spannable titleSpannable) {
        this.titleSpannable = titleSpannable;
    }

    @Override
    public String toString() {
        return "ContactProvisional{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", titleSpannable=" + titleSpannable +
                ", descriptionSpannable=" + descriptionSpannable +
                ", contact=" + contact +
                '}';
    }
}
