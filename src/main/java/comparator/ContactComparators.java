package comparator;

import android.text.TextUtils;

import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import app.search.model.ContactProvisional;

/**
 * Orders for the share sheet's contact search. They compare by the text shown for an item (a
 * word, a search key, or the name of a contact, chat or search row), so one comparator serves the
 * word lists and the result lists alike.
 */
public final class ContactComparators {
    private ContactComparators() {
    }

    /** Longer words first, so a long key part claims its word before a shorter one can. */
    public static <T> Comparator<T> wordComparator() {
        return (a, b) -> {
            int byLength = textOf(b).length() - textOf(a).length();
            return byLength != 0 ? byLength : compareText(a, b);
        };
    }

    /** Longer search key parts first, for the same reason. */
    public static <T> Comparator<T> keyPartComparator() {
        return wordComparator();
    }

    /** Partial matches in alphabetical order of their names. */
    public static <T> Comparator<T> partialMatchComparator() {
        return ContactComparators::compareText;
    }

    /** Exact matches in alphabetical order of their names. */
    public static <T> Comparator<T> exactMatchComparator() {
        return ContactComparators::compareText;
    }

    private static int compareText(Object a, Object b) {
        Collator collator = Collator.getInstance(Locale.getDefault());
        return collator.compare(textOf(a), textOf(b));
    }

    private static String textOf(Object item) {
        String text = null;
        if (item instanceof String) {
            text = (String) item;
        } else if (item instanceof ContactProvisional) {
            text = ((ContactProvisional) item).getContactName();
        } else if (item instanceof Contact) {
            text = ((Contact) item).getName();
        } else if (item instanceof ChatThread) {
            text = ((ChatThread) item).getDisplayName();
        }
        return TextUtils.isEmpty(text) ? "" : text;
    }
}
