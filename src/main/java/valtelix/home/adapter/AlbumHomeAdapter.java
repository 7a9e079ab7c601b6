/*
 * Fills the album strip on the home screen from the base adapter's list. Each non-null entry is an
 * AllModel shown with its image, name and singer. A null entry becomes a view-all tile when
 * view-all is enabled. onBindViewHolder forwards to bindItemHolder, which reads the item with
 * getItem and routes taps to the shared ValtelixItemListener.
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
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import java.util.List;

public class AlbumHomeAdapter extends BaseListAdapter {

    public AlbumHomeAdapter(Context mContext, List itemList, ValtelixItemListener valtelixItemListener) {
        super(mContext, itemList, valtelixItemListener);
        // View-all is switched on here so that a null entry in the list renders as the more tile.
        setViewAllEnabled(true);
    }

    @Override
    public void bindItemHolder(DetailViewHolder holder, int position) {
        AllModel allModel = (AllModel) getItem(position);
        if (allModel != null) {
            // Every visibility is set in both branches because a recycled holder may last have
            // shown the other layout. For example, a holder that showed view-all must show its
            // image and texts again.
            holder.setVisible(R.id.image, true);
            holder.setVisible(com.halotel.superapp.R.id.tvTitle, true);
            holder.setVisible(com.halotel.superapp.R.id.tvContent, true);
            holder.setVisible(com.halotel.superapp.R.id.layout_view_all, false);
            holder.setText(com.halotel.superapp.R.id.tvTitle, allModel.getName());
            holder.setText(com.halotel.superapp.R.id.tvContent, allModel.getSinger());
            View view = holder.findView(R.id.image);
            // The image is loaded only when the found view really is an ImageView; otherwise it is
            // left untouched.
            if (view instanceof ImageView) {
                ImageView image = (ImageView) view;
                ImageBusiness.displayAlbumByIndex(allModel.getImage(), image, position);
            }
            // A tap opens this album through onAllItemClick; with no listener set the tap does
            // nothing.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAllItemClick(allModel);
                    }
                }
            });
        } else if (isViewAllEnabled()) {
            // Reached for a null entry. If view-all were disabled, neither branch runs, and the
            // holder keeps the content and click listener from its previous binding.
            holder.setVisible(R.id.image, false);
            holder.setVisible(com.halotel.superapp.R.id.tvTitle, false);
            holder.setVisible(com.halotel.superapp.R.id.tvContent, false);
            holder.setVisible(com.halotel.superapp.R.id.layout_view_all, true);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Passes the tapped view and the base adapter's title so the listener can
                        // tell which list's more tile was pressed.
                        listener.onMoreClick(view, getTitle());
                    }
                }
            });
        }
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated with a null parent, so layout params declared on the XML root are not applied
        // relative to the RecyclerView.
        View holder = inflater.inflate(com.halotel.superapp.R.layout.holder_child_album_home, null);
        return new DetailViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderNew, int position) {
        // The cast is unchecked; it holds because onCreateViewHolder builds only DetailViewHolder
        // instances.
        bindItemHolder((DetailViewHolder) holderNew, position);
    }
}
