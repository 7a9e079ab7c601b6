/*
 * Lists contact suggestions, with each item's runtime class choosing its row: a Contact gets a
 * contact row, a String gets a non-contact invite row, and anything else gets an empty row. Both
 * real rows receive the selection callback when they are built. Every row binds through
 * holder.bind with its item and position.
 */
package app.melrotor.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.module.melrotor.holder.ContactDetailHolder;
import com.jalrolix.mocha.module.melrotor.holder.NonContactDetailHolder;
import app.callback4.ContactSelectionCallback;

public class ContactSuggestAdapter extends BaseRecyclerAdapter {
    private ContactSelectionCallback contactCallback;

    public ContactSuggestAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof Contact) {
            return 1;
        } else if (item instanceof String) {
            return 2;
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ContactDetailHolder(inflater.inflate(R.layout.holder_suggest_user_mvt_dc, parent, false), activity, contactCallback);
        } else if (viewType == 2) {
            return new NonContactDetailHolder(inflater.inflate(R.layout.holder_invite_non_contact_mvt_dc, parent, false), contactCallback);
        } else {
            return new EmptyHolder(inflater, parent);
        }
    }


    /**
     * Holders receive the callback at construction, so call this before the list is first laid
     * out. Holders already built keep whatever value the field held at that time, which is null if
     * it was never set.
     */
    public void setCallback(ContactSelectionCallback contactCallback) {
        this.contactCallback = contactCallback;
    }
}
