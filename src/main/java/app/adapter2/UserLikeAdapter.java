/*
 * Lists users who liked an item, each row a UserSuggestionHolder inflated from
 * holder_onmedia_user_like. The UserLikeListener goes into every holder through its constructor,
 * while the ItemEventListener callback is attached only when it is non-null. On bind, click
 * handlers get the position and item before the item's data is bound. Only one view type exists,
 * so the holder cast always matches.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.UserInfo;

import app.ui.widget.ItemEventListener;
import holder.RecyclerHolder;
import onmedia.holder.UserSuggestionHolder;

import java.util.ArrayList;

public class UserLikeAdapter extends RecyclerView.Adapter {
    private ArrayList items;
    private LayoutInflater inflater;
    private ApplicationController app;
    private ItemEventListener callback;
    private UserLikeListener listener;

    public UserLikeAdapter(ApplicationController applicationController, ArrayList items,UserLikeListener listener) {
        this.app = applicationController;
        this.inflater = (LayoutInflater) this.app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.listener = listener;
    }

    /**
     * Replaces the list without notifying the view, so the caller has to refresh it.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        // The list must never be null here, because its size is read directly.
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UserSuggestionHolder) holder).bindClickListeners(position, getItem(position));
        ((UserSuggestionHolder) holder).bind(getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.holder_onmedia_user_like, parent, false);
        RecyclerHolder holder = new UserSuggestionHolder(view, app,listener);
        // The holder keeps whatever listener it had unless a callback is set.
        if (callback != null)
            holder.setListener(callback);
        return holder;
    }

    public interface UserLikeListener {
        void onUserClick(UserInfo user);

        void onUserDismiss(UserInfo user);
    }

}
