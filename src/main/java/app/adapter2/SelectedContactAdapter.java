/*
 * ListView adapter for the contacts picked on a number-choosing screen. Each row shows an avatar
 * and a name, and swipe, double tap or a remove button asks
 * ChooseNumberFragment2.removeSelectedItem to drop the contact. When that returns true,
 * markRemoved queues the contact in removedItems and requests a refresh. The next getView for that
 * contact finds it in the queue and deletes it from both lists. Locked contacts and numbers in
 * disabledNumbers hide the remove button; locked contacts also cannot be swiped.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.ui.SwipeLayout;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.util.Logger;

import app.callback2.SwipeLayoutListenerAdapter;
import app.choosenumber.ChooseNumberFragment2;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public class SelectedContactAdapter extends BaseListAdapter {
    private static final String TAG = "g0";
    /**
     * Matched with contains against each row's number, so entries compare by equals with what
     * getNumber returns.
     */
    private ArrayList disabledNumbers = new ArrayList();
    private ArrayList items;
    /**
     * Contacts that the callback has agreed to remove but that are still in items until their next
     * getView.
     */
    private ArrayList removedItems;
    private ChooseNumberFragment2 selectionCallback;

    /**
     * Kept in the row view's tag. position is rewritten on every bind, so the listeners created
     * once per view act on the current row.
     */
    private static class SelectedContactHolder {
        public RoundedImageView avatar;
        public TextView avatarText;
        public TextView nameText;
        public ImageView removeButton;
        public int position;

    }

    public SelectedContactAdapter(Context context,
                                  ChooseNumberFragment2 callback, ArrayList items) {
        super(context);
        this.items = items;
        this.removedItems = new ArrayList();
        this.selectionCallback = callback;
    }

    /**
     * For each queued entry equal to item, removeIfEqual deletes item from both lists and
     * notifies; items that are not queued are left alone.
     */
    private void removeFromSelection(Contact item) {
        Iterator it = this.removedItems.iterator();
        while (it.hasNext()) {
            removeIfEqual(item, (Contact) it.next());
        }
    }

    private void removeIfEqual(Contact item, Contact next) {
        if (isSameItem(item, next)) {
            this.items.remove(item);
            this.removedItems.remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Equality is whatever Contact.equals defines, and the same rule applies to the remove calls
     * in removeIfEqual.
     */
    private static boolean isSameItem(Contact item, Contact next) {
        return item.equals(next);
    }

    public int getCount() {
        return this.items.size();
    }

    /**
     * Positions past the end give null rather than throwing.
     */
    public Object getItem(int position) {
        return position >= this.items.size() ? null : this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final Contact item = (Contact) getItem(position);
        SelectedContactHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_phone_numbers_selected, parent, false);
            final SelectedContactHolder newHolder = new SelectedContactHolder();
            holder = newHolder;
            holder.avatar = (RoundedImageView) convertView.findViewById(R.id.item_contact_view_avatar_circle);
            holder.avatarText = (TextView) convertView.findViewById(R.id.contact_avatar_text);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_contact_view_name_text);
            holder.removeButton = (ImageView) convertView.findViewById(R.id.ivRemove);
            // Listeners read the position stored in the holder, which is updated on every bind.
            SwipeLayout sv = (SwipeLayout) convertView.findViewById(getSwipeId(position));
            // The lock state is applied again on every bind below, so a reused view follows its
            // current item.
            if(item.isLocked()){
                sv.setSwipeEnabled(false);
                holder.removeButton.setVisibility(View.GONE);
            }
            sv.addSwipeListener(new SwipeLayoutListenerAdapter() {
                @Override
                public void onOpen(SwipeLayout swipeLayout) {
                    try {
                        // The row is queued only when the callback confirms the removal.
                        if (selectionCallback.removeSelectedItem(newHolder.position)) {
                            markRemoved(newHolder.position);
                        }
                    } catch (ConcurrentModificationException e) {
                        Logger.logErrorWithThrowable(TAG, "ConcurrentModificationException", e);
                    } catch (Exception e) {
                        Logger.logErrorWithThrowable(TAG, "Exception", e);
                    }
                }
            });
            // A double tap asks the callback to remove the item but does not call markRemoved, so
            // the row is not queued from here.
            sv.setOnDoubleClickListener((layout, surface) -> onDoubleClick(newHolder.position, layout, surface));
            holder.removeButton.setOnClickListener(v -> SelectedContactAdapter.this.onRemoveClicked(newHolder.position, v));
            convertView.setTag(holder);
        } else {
            holder = (SelectedContactHolder) convertView.getTag();
        }
        holder.position = position;
        SwipeLayout swipe = (SwipeLayout) convertView.findViewById(getSwipeId(position));
        swipe.setSwipeEnabled(!item.isLocked());
        // An unlocked contact whose number is in disabledNumbers can still be swiped but shows no
        // remove button.
        if(item.isLocked() || disabledNumbers.contains(item.getNumber())){
            holder.removeButton.setVisibility(View.GONE);
        } else {
            holder.removeButton.setVisibility(View.VISIBLE);
        }
        // The dimension in pixels is truncated to an int.
        int avatarSize = (int) this.resources.getDimension(R.dimen.avatar_small_size);
        this.app.getGroupFacade().setThreadMemberAvatar(holder.avatar, holder.avatarText, item, avatarSize);
        holder.nameText.setText(item.getName());
        // Each bound row gets one removal pass. Errors from it are logged, and the row is still
        // returned.
        try {
            removeFromSelection(item);
        } catch (ConcurrentModificationException e) {
            Logger.logErrorWithThrowable(TAG, "ConcurrentModificationException:", e);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception:", e);
        }
        return convertView;
    }

    private void onDoubleClick(int position, SwipeLayout layout, boolean surface) {
        this.selectionCallback.removeSelectedItem(position);
    }

    private void onRemoveClicked(int position, View v) {
        try {
            if (this.selectionCallback.removeSelectedItem(position)) {
                markRemoved(position);
            }
        } catch (ConcurrentModificationException e) {
            Logger.logErrorWithThrowable(TAG, "ConcurrentModificationException", e);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
    }

    /**
     * pos must be a valid index into items; an invalid one throws, and the callers log it.
     */
    public void markRemoved(int pos) {
        this.removedItems.add((Contact) this.items.get(pos));
        notifyDataSetChanged();
    }

    /**
     * Ignores position and returns the same view id for every row.
     */
    public int getSwipeId(int position) {
        return R.id.swipe;
    }

    /**
     * Replaces the list without clearing removedItems or notifying, so the caller has to refresh
     * the adapter.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setDisabledNumbers(ArrayList disabledNumbers) {
        // A null argument becomes an empty list, so the contains check in getView never sees null.
        this.disabledNumbers = disabledNumbers == null?new ArrayList():disabledNumbers;
    }
}
