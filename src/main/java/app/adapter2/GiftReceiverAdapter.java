/*
 * Lists gift receivers in a RecyclerView, mixing contact rows, section headers, dividers and
 * officer rows in one list. getItemViewType picks a type for each item. onCreateViewHolder turns
 * each type into a SelectableViewHolder subclass and gives it the view mode, the item count and
 * the listener. onBindViewHolder then binds the item and, when a listener exists, its click
 * listeners. Pinned items and the multi-select flag reach contact holders only when those holders
 * are created, so changing either one affects only holders built afterwards.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import app.contact.ContactViewHolder;
import app.contact.ContactViewHolder2;
import app.contact.SectionHeaderHolder;
import app.contact.SelectableViewHolder;
import app.callback2.ClickItemListener;
import app.ui.widget.ItemEventListener;

public class GiftReceiverAdapter extends RecyclerView.Adapter {
    private static final String TAG = "c0";
    /**
     * May be the caller's own list (first constructor, setItems) or a private copy (second
     * constructor); replaceItems clears and refills it in place, which also empties a list the
     * caller still holds.
     */
    private ArrayList items;
    private ArrayList pinnedItems = new ArrayList();
    private ApplicationController application;
    private LayoutInflater inflater;
    private ItemEventListener listener;
    private int viewMode;
    private boolean multiSelect;
    private ClickItemListener presenter;

    /**
     * multiSelect comes from the caller here; the four-argument constructor leaves it false.
     */
    public GiftReceiverAdapter(
            ApplicationController application,
            ArrayList items,
            ClickItemListener presenter,
              int viewMode,
            boolean multiSelect) {
        this.application = application;
        this.items = items;
        this.presenter = presenter;
        this.viewMode = viewMode;
        this.multiSelect = multiSelect;
        this.inflater = (LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public GiftReceiverAdapter(
            ApplicationController application,
            ArrayList items,
            ClickItemListener presenter,
            int viewMode) {
        this.application = application;
        this.items = new ArrayList();
        this.items.addAll(items);
        this.presenter = presenter;
        this.viewMode = viewMode;
        this.inflater = (LayoutInflater) this.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * Example: with a list of 5 items and a null argument, the list is cleared to 0 items and
     * kept, rather than being set to null.
     */
    public void replaceItems(ArrayList items) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        else {
            this.items.clear();
        }
        if (items != null)
            this.items.addAll(items);
    }

    public Object getItem(int n) {
        return items.get(n);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A Contact whose item type is -4 gives 9 (divider). A Contact with a null number gives 2
     * (section header), and any other Contact gives 0 (contact row). Anything that is not a
     * Contact gives 1 (officer row).
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof Contact) {
            Contact contact = (Contact) item;
            if (contact.getItemType() == -4) {
                return 9;
            }
            return contact.getNumber() == null ? 2: 0;
        }
        return 1;
    }

    public void setPinnedItems(ArrayList pinnedItems) {
        // Null becomes an empty list, so contact holders are never handed null.
        this.pinnedItems = pinnedItems != null ? pinnedItems : new ArrayList();
    }

    public void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    /** A read-only list shows the receivers without selection boxes (see setMultiSelect). */
    public void setReadOnly(boolean readOnly) {
        setMultiSelect(!readOnly);
    }

    /**
     * Read only in onCreateViewHolder, so holders that already exist keep the mode they were built
     * with.
     */
    public void setMultiSelect(boolean selectionMode) {
        this.multiSelect = selectionMode;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int i) {
        Object item = getItem(i);
        // The holder for every view type is a SelectableViewHolder, so this cast holds for all
        // four types.
        SelectableViewHolder holder1 = (SelectableViewHolder) holder;
        if (listener != null) {
            holder1.bindClickListeners(i, item);
        }
        holder1.bind(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SelectableViewHolder holder;

        Logger.logDebug(TAG, "onCreateViewHolder: " + viewType);

        if (viewType == 0) {
            View itemView = this.inflater.inflate(R.layout.holder_contact_viewer, parent, false);
            holder = new ContactViewHolder2(
                    itemView,
                    application,
                    presenter,
                    multiSelect
            );
            ((ContactViewHolder2)holder).setSelectedList(pinnedItems);
        }
        else if (viewType == 2) {
            View itemView = this.inflater.inflate(R.layout.holder_contact_section, parent, false);
            holder = new SectionHeaderHolder(itemView, application, null);
        }
        else if (viewType == 9) {
            View itemView = this.inflater.inflate(R.layout.holder_divider, parent, false);
            holder = new DividerViewHolder(itemView);
        }
        else {
            View itemView = this.inflater.inflate(R.layout.holder_officer_viewer, parent, false);
            holder = new ContactViewHolder(itemView, application, presenter);
        }
        holder.setPosition(this.viewMode);
        // The count is taken when the holder is created, and this adapter does not update it
        // later, even after the list changes.
        holder.setDepth(getItemCount());
        if (listener != null) {
            holder.setListener(listener);
        }
        return holder;
    }

    /**
     * Holder for type-9 items; its bind leaves the divider layout exactly as it was inflated.
     */
    public static class DividerViewHolder extends SelectableViewHolder {

        DividerViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(Object item) {

        }
    }
}
