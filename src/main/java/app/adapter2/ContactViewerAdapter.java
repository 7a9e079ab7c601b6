/*
 * RecyclerView adapter that mixes contacts, section headers and call-history rows in one untyped
 * list. Each row's kind comes from the item itself. onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder wires click handling before binding the item. Both
 * listeners are read when holders are created, so they need to be set before the list is first
 * laid out.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.util.Logger;

import app.callhistory.CallHistoryViewHolder;
import app.callhistory2.CallHistory;
import app.contact.ContactViewHolder2;
import app.contact.SectionHeaderHolder;
import app.ui.widget.ItemEventListener;
import holder.RecyclerHolder;

import java.util.ArrayList;

public class ContactViewerAdapter extends RecyclerView.Adapter {
    private static final String TAG = "g";
    private ApplicationController app;
    private LayoutInflater inflater;
    private ArrayList items;
    private ItemEventListener holderListener;
    private CallHistoryListener callListener;
    private int spanCount;

    public ContactViewerAdapter(ApplicationController app, ArrayList items) {
        this.app = app;
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) app.getSystemService("layout_inflater");
        this.items = items;
    }

    public void setCallListener(CallHistoryListener callListener) {
        this.callListener = callListener;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * Both this and getItemCount read the list directly, so items has to be non-null before the
     * adapter is attached.
     */
    public Object getItem(int position) {
        return this.items.get(position);
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Ids are just positions, so they do not follow an item that moves.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * A Contact with a contact id gives type 1, a contact row. A Contact whose id is null gives
     * type 3, a section header. Any other object, such as a call record, gives type 2.
     */
    public int getItemViewType(int position) {
        Object object = getItem(position);
        if (!(object instanceof Contact)) {
            return 2;
        }
        if (((Contact) object).getContactId() == null) {
            return 3;
        }
        return 1;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setHolderListener(ItemEventListener listener) {
        this.holderListener = listener;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.logDebug(TAG, "onCreateViewHolder");
        RecyclerHolder holder;
        View itemView;
        if (viewType == 1) {
            itemView = this.inflater.inflate(R.layout.holder_contact_viewer, parent, false);
            ContactViewHolder2 contactViewHolder = new ContactViewHolder2(itemView, this.app, null);
            holder = contactViewHolder;
            contactViewHolder.setPosition(5);
        } else if (viewType == 3) {
            itemView = this.inflater.inflate(R.layout.holder_contact_section, parent, false);
            SectionHeaderHolder sectionHeaderHolder = new SectionHeaderHolder(itemView, this.app, null);
            holder = sectionHeaderHolder;
            sectionHeaderHolder.setPosition(5);
        } else {
            itemView = this.inflater.inflate(R.layout.holder_call_history, parent, false);
            // The call listener is passed in at construction, so calling setCallListener later
            // does not reach holders that already exist.
            holder = new CallHistoryViewHolder(itemView, this.app, this.callListener);
        }
        // Attached only at creation, so a listener set afterwards reaches only holders created
        // from then on.
        if (this.holderListener != null) {
            holder.setListener(this.holderListener);
        }
        return holder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.logDebug(TAG, "onBindViewHolder: " + position);
        // Only call-history rows receive spanCount, so setSpanCount has to be called before those
        // rows are bound.
        if (getItemViewType(position) == 2) {
            ((CallHistoryViewHolder) holder).setMaxWidth(this.spanCount);
        }
        RecyclerHolder itemHolder = (RecyclerHolder) holder;
        // Listeners are rebound with the current position and item on every bind, so a recycled
        // holder reports its new row.
        itemHolder.bindClickListeners(position, getItem(position));
        itemHolder.bind(getItem(position));
    }

    public interface CallHistoryListener {
        void onCallRecordClicked(CallHistory callHistory);

        void onCallRecordLongClicked(CallHistory callHistory);
    }
}
