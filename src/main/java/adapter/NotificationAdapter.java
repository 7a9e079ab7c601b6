/*
 * Shows the OnMedia notification list. getItemViewType gives 1 to notifications whose content has
 * one of the listed item types and 0 to all others. Type 1 rows get a NotificationHolder carrying
 * the event listener and are bound with click listeners and content. Type 0 rows get a default
 * holder and are never bound.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.onmedia.NotificationModel;

import java.util.ArrayList;

import onmedia.feed.holder.NoOpFeedHolder;
import holder.RecyclerHolder;
import onmedia.holder.NotificationHolder;
import app.ui.widget.ItemEventListener;

public class NotificationAdapter extends RecyclerView.Adapter {
    private ApplicationController application;
    private ArrayList items = new ArrayList();
    private LayoutInflater inflater;
    private ItemEventListener listener;

    public NotificationAdapter(ApplicationController application, ArrayList items, ItemEventListener listener) {
        this.application = application;
        this.items = items;
        this.inflater = (LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * No range check; RecyclerView passes only positions below getItemCount.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        NotificationModel notificationModel = (NotificationModel) getItem(position);
        // A null notification or null content gives type 0. For example, item type "video" gives 1
        // and "banner" gives 0.
        if(notificationModel != null && notificationModel.getContent() != null){
            final String itemType = notificationModel.getContent().getItemType();
            // Known item types use the notification layout, everything else the default one
            if ("social".equals(itemType) || "video".equals(itemType) || "song".equals(itemType)
                    || "album".equals(itemType) || "news".equals(itemType) || "total".equals(itemType)
                    || "profile_album".equals(itemType) || "profile_avatar".equals(itemType) || "profile_cover".equals(itemType)
                    || "profile_status".equals(itemType)) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The cast holds because onCreateViewHolder builds a NotificationHolder exactly for type
        // 1, and the type here is recomputed from the same item.
        if(type == 1){
            NotificationHolder notificationHolder = (NotificationHolder) holder;
            notificationHolder.bindClickListeners(position, getItem(position));
            notificationHolder.bind(getItem(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerHolder notificationHolder ;
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.holder_onmedia_notification, parent, false);
            notificationHolder = new NotificationHolder(view, application);
            // The listener is handed over only when a holder is created. The class has no setter
            // for it, so the one passed to the constructor is the only one used.
            if(listener != null){
                notificationHolder.setListener(listener);
            }

        } else {
            View view = inflater.inflate(R.layout.holder_feed_default, parent, false);
            notificationHolder = new NoOpFeedHolder(view, application);
        }

        return notificationHolder;
    }
}
