/*
 * Wraps a GiftReceiverAdapter in header and footer rows and gives the list a fast-scroll index.
 * The section labels come from setSectionList. Matching ignores case because labels and names are
 * both upper-cased with Locale.ROOT. Contact indexes are shifted by getHeaderCount in both
 * directions. Example: with one header, sections A and B, and contacts alice and Bob, section 1
 * maps to list position 2, and position 2 maps back to section 1.
 */
package app.adapter2;

import android.content.Context;
import android.widget.SectionIndexer;

import com.jalrolix.mocha.database.model.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import headerfooter.HeaderFooterAdapter;

/**
 * The contact list's adapter with header/footer rows and the alphabet index beside the list: the
 * sections are the labels given (letters), each leading to the first contact whose name starts
 * with it.
 */
public class ContactIndexAdapter extends HeaderFooterAdapter implements SectionIndexer {
    private final GiftReceiverAdapter contacts;
    /**
     * Starts empty, so getSections and the lookups work before setSectionList is called.
     */
    private String[] sections = new String[0];

    public ContactIndexAdapter(GiftReceiverAdapter contacts, Context context) {
        super(contacts, context);
        this.contacts = contacts;
    }

    public void setSectionList(List sectionList) {
        ArrayList<String> labels = new ArrayList<>();
        if (sectionList != null) {
            for (Object section : sectionList) {
                // Null entries are skipped; any other object becomes its toString label.
                if (section != null) labels.add(section.toString());
            }
        }
        sections = labels.toArray(new String[0]);
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // An index outside the labels maps to list position 0.
        if (sectionIndex < 0 || sectionIndex >= sections.length) return 0;
        String label = sections[sectionIndex].toUpperCase(Locale.ROOT);
        // Linear scan: the first contact whose name starts with the label wins; if none does, the
        // result is 0.
        for (int i = 0; i < contacts.getItemCount(); i++) {
            if (nameAt(i).startsWith(label)) return i + getHeaderCount();
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Header rows give a negative index, so nameAt returns an empty name, which matches no
        // non-empty label, and the result is 0.
        String name = nameAt(position - getHeaderCount());
        // The scan runs from the last label down, so when two labels both match, the later one is
        // returned.
        for (int i = sections.length - 1; i >= 0; i--) {
            if (name.startsWith(sections[i].toUpperCase(Locale.ROOT))) return i;
        }
        return 0;
    }

    private String nameAt(int position) {
        if (position < 0 || position >= contacts.getItemCount()) return "";
        Object item = contacts.getItem(position);
        // Items that are not Contact, or that have a null name, count as an empty name.
        String name = item instanceof Contact ? ((Contact) item).getName() : null;
        return name == null ? "" : name.toUpperCase(Locale.ROOT);
    }
}
