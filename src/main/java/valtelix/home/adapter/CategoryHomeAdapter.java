/*
 * Fills a home-screen row of topic covers from the base adapter's list. A non-null entry is a
 * Topic shown as a cover image only, with its title hidden, and a tap plays the topic. A null
 * entry becomes a view-all tile, but only if view-all is enabled on the base adapter; this class
 * never enables it itself. onBindViewHolder forwards to bindItemHolder, which wires clicks to the
 * shared ValtelixItemListener.
 */
package valtelix.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.image2.ImageBusiness;
import app.valtelix.callback.ValtelixItemListener;

import com.appsflyer.R;
import com.jalrolix.mocha.module.valtelix.model.Topic;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import java.util.List;

public class CategoryHomeAdapter extends BaseListAdapter {

    public CategoryHomeAdapter(Context mContext, List itemList, ValtelixItemListener valtelixItemListener) {
        super(mContext, itemList, valtelixItemListener);
    }

    @Override
    public void bindItemHolder(DetailViewHolder holder, int position) {
        Topic topic = (Topic) getItem(position);
        if (topic != null) {
            // Each visibility is reset on every bind because recycled holders may have shown the
            // view-all layout before.
            holder.setVisible(R.id.image, true);
            holder.setVisible(com.halotel.superapp.R.id.layout_view_all, false);
            holder.setVisible(com.halotel.superapp.R.id.tvTitle, false);
            View view = holder.findView(R.id.image);
            // The cover is loaded only if the found view is an ImageView; the position is passed
            // through to the image helper.
            if (view instanceof ImageView) {
                ImageView image = (ImageView) view;
                ImageBusiness.displayVideoWithTransform(topic.getCover(), image, position);
            }
            // A tap calls onTopicPlay with this topic; with no listener set it does nothing.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onTopicPlay(topic);
                    }
                }
            });
        } else if (isViewAllEnabled()) {
            // A null entry with view-all disabled falls through both branches, and the recycled
            // holder keeps its previous content and click listener.
            holder.setVisible(R.id.image, false);
            holder.setVisible(com.halotel.superapp.R.id.tvTitle, false);
            holder.setVisible(com.halotel.superapp.R.id.layout_view_all, true);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Sends the tapped view and the base adapter's title to the listener.
                        listener.onMoreClick(view, getTitle());
                    }
                }
            });
        }
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // A null parent means the root's XML layout params are not resolved against the
        // RecyclerView.
        View holder = inflater.inflate(com.halotel.superapp.R.layout.holder_child_category_home, null);
        return new DetailViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderNew, int position) {
        // The unchecked cast holds because onCreateViewHolder creates only DetailViewHolder
        // instances.
        bindItemHolder((DetailViewHolder) holderNew, position);
    }
}
