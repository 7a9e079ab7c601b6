/*
 * RecyclerView adapter for a share-target list of ContactProvisional items. getItemViewType maps
 * each item's wrapped contact to a view type, and onCreateViewHolder inflates the matching holder.
 * bindHolder then passes the item to the contact and non-contact holders. The listener is handed
 * to holders only when they are created.
 */
package app.share3;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;
import app.search.model.ContactProvisional;
import app.listener.ContentListener;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.module.share.holder.ChooseContactShareContentHolder;
import com.jalrolix.mocha.module.share.holder.ChooseNonContactShareContentHolder;

public class ShareContentAdapter extends BaseRecyclerAdapter {
    /**
     * Captured by each holder at creation, so set it before holders are first created.
     */
    private ContentListener listener;
    private boolean showContacts;

    public ShareContentAdapter(Activity act, boolean showContacts) {
        super(act);
        this.showContacts = showContacts;
    }

    @Override
    public int getItemViewType(int position) {
        // Throws ClassCastException if an item is not a ContactProvisional.
        ContactProvisional contactProvisional = (ContactProvisional) getItem(position);
        // A ChatThread gives 1, a Contact 2, a String 4 and a null contact 3, the title row. Any
        // other contact or a null item gives -1, which falls through to EmptyHolder.
        if (contactProvisional != null) {
            if (contactProvisional.getContact() instanceof ChatThread) {
                return 1;
            } else if (contactProvisional.getContact() instanceof Contact) {
                return 2;
            } else if (contactProvisional.getContact() instanceof String) {
                return 4;
            } else if (contactProvisional.getContact() == null) {
                return 3;
            }
        }
        return -1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 1:
            case 2:
                // Threads and contacts share one holder type.
                return new ChooseContactShareContentHolder(inflater.inflate(R.layout.holder_choose_contact_share_content, viewGroup, false), activity, listener);
            case 3:
                return new BaseViewHolder(inflater.inflate(R.layout.holder_title_contact_share_content, viewGroup, false));
            case 4:
                return new ChooseNonContactShareContentHolder(inflater.inflate(R.layout.holder_choose_non_contact_share_content, viewGroup, false), activity, listener);
        }
        return new EmptyHolder(inflater, viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        // Only the two chooser holders receive the item; title and empty holders keep their
        // inflated layout unbound.
        if (holder instanceof ChooseContactShareContentHolder) {
            holder.bind(getItem(position), position);
        } else if (holder instanceof ChooseNonContactShareContentHolder) {
            holder.bind(getItem(position), position);
        }
    }

    public void setListener(ContentListener listener) {
        this.listener = listener;
    }
}
