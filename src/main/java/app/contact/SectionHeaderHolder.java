/*
 * Binds a section header row: its Contact entry supplies the title text and a section type that
 * decides the styling and the description link. bind first resets the title to a white background
 * and the main style. Negative types -1, -2 and -3 then restyle the title and hide the
 * description, while other types show a description. Taps on the description go to the listener's
 * onSectionClick.
 */
package app.contact;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.util.ListUtils;

import app.callback2.ContactEventListener;
import androidx.core.widget.TextViewCompat;

public class SectionHeaderHolder extends SelectableViewHolder implements View.OnClickListener {
    private Context context;
    private Resources resources;
    private TextView titleText, descText;
    private ContactEventListener listener;
    private boolean syncEnabled = false;
    private Contact entry;

    /**
     * Leaves syncEnabled false, so type 5 headers built with this constructor hide their
     * description.
     */
    public SectionHeaderHolder(View view, Context context, ContactEventListener listener) {
        super(view);
        this.context = context;
        this.resources = context.getResources();
        this.listener = listener;
        this.bindViews(view);
    }

    /**
     * The syncEnabled argument decides whether type 5 headers show the sync description.
     */
    public SectionHeaderHolder(View view, Context context, ContactEventListener listener, boolean syncEnabled) {
        super(view);
        this.syncEnabled = syncEnabled;
        this.context = context;
        this.resources = context.getResources();
        this.listener = listener;
        this.bindViews(view);
    }

    private void bindViews(View view) {
        this.titleText = view.findViewById(R.id.holder_section_name);
        this.descText = view.findViewById(R.id.holder_section_desc);
    }

    @Override
    public void bind(Object item) {
        // The cast throws ClassCastException for an item that is not a Contact; a null item leaves
        // the header as it was.
        this.entry = (Contact) item;
        if (entry == null) {
            return;
        }
        // Reset on every bind, so a recycled header does not keep the alphabet or sub-section
        // styling from an earlier row.
        this.titleText.setBackgroundColor(resources.getColor(com.brarevio.R.color.white));
        TextViewCompat.setTextAppearance(this.titleText,R.style.V5_List_Main_Tittle);
        this.titleText.setText(entry.getName());
        // Negative types are title-only: -2 gets the pre-select background and alphabet style, -3
        // the sub-section style, and -1 the main style.
        if (entry.getSectionType() == -1 || entry.getSectionType() == -2 || entry.getSectionType() == -3) {
            if (entry.getSectionType() == -2) {
                this.titleText.setBackgroundColor(resources.getColor(R.color.v5_pre_select));
                TextViewCompat.setTextAppearance(this.titleText,R.style.V5_List_Tittle_Alphabet);
            } else if (entry.getSectionType() == -3) {
                this.titleText.setBackgroundColor(resources.getColor(com.brarevio.R.color.white));
                TextViewCompat.setTextAppearance(this.titleText,R.style.V5_List_Tittle_Sub_Section);
            } else {
                this.titleText.setBackgroundColor(resources.getColor(com.brarevio.R.color.white));
                TextViewCompat.setTextAppearance(this.titleText,R.style.V5_List_Main_Tittle);
            }
            this.descText.setVisibility(View.GONE);
        } else {
            this.descText.setVisibility(View.VISIBLE);
            // Example: type 5 with syncEnabled true shows the sync text with no icons, and type 5
            // with false hides the description. Any other non-negative type, such as 2, shows the
            // view-all text with 5dp right padding and a trailing icon.
            if (entry.getSectionType() == 5) {
                if (syncEnabled) {
                    this.descText.setText(resources.getString(R.string.section_sync));
                    this.descText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    descText.setVisibility(View.GONE);
                }
            } else {
                this.descText.setText(resources.getString(R.string.view_all));
                this.descText.setPadding(0, 0, ListUtils.convertDpToPx(5), 0);
                this.descText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_v5_view_all_video, 0);
            }
        }
        // Attached even when the description is hidden; a GONE view receives no taps, so no click
        // reaches the listener then.
        this.descText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Responds only once a listener is set and a non-null entry has been bound.
        if (listener != null && entry != null) {
            if (v.getId() == R.id.holder_section_desc) {
                listener.onSectionClick(entry);
            }
        }
    }


}
