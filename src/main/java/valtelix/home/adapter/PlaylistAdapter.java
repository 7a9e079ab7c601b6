/*
 * Shows playlists in a nested list. Each row has a title, an optional "created by" line, and a
 * cover built from the playlist's avatar list. When getItem returns null and view-all is on, the
 * row becomes a view-all cell instead. A row tap reports onPlaylistClick, and a view-all tap
 * reports onMoreClick with the code set by the owner (HomeAdapter uses 172).
 */
package valtelix.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.model.PlayListModel;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import java.util.List;

import app.image2.ImageBusiness;
import app.valtelix.callback.ValtelixItemListener;
import app.holder.PlaylistViewHolder;

public class PlaylistAdapter extends BaseListAdapter {

    public PlaylistAdapter(Context context, List listData, ValtelixItemListener listener) {
        super(context, listData, listener);
        // View-all is on from construction, so a caller does not need to enable it to get the
        // view-all cell.
        setShowViewAll(true);
    }

    @Override
    public void bindItem(DetailViewHolder holder, int pos) {
        final PlayListModel item = (PlayListModel) getItem(pos);
        // The cast relies on this adapter's onCreateViewHolder, which always returns a
        // PlaylistViewHolder.
        PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) holder;
        if (item != null) {
            // All four blocks get an explicit visibility in both branches, because a recycled
            // holder may last have been a view-all cell, or the reverse.
            holder.setVisible(R.id.layout_image, true);
            holder.setVisible(R.id.layout_option, false);
            holder.setVisible(R.id.layout_title, true);
            holder.setVisible(R.id.layout_view_all, false);
            playlistViewHolder.title.setText(item.getName());

            String nameUser = item.getNameUser();
            // A null or empty creator name hides the line. Otherwise the name is formatted into
            // the create_by string.
            if (TextUtils.isEmpty(nameUser)) {
                playlistViewHolder.createdByText.setVisibility(View.GONE);
            } else {
                playlistViewHolder.createdByText.setVisibility(View.VISIBLE);
                playlistViewHolder.createdByText.setText(context.getString(R.string.create_by, nameUser));
            }

            ImageBusiness.displayPlaylistCovers(item.getListAvatar(),
                    playlistViewHolder.cover1, playlistViewHolder.cover2, playlistViewHolder.cover4, playlistViewHolder.cover3,
                    playlistViewHolder.coverContainer);

            // The listener is checked when tapped, not when bound, so a listener that is null at
            // bind time does not stop later taps from being handled.
            playlistViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPlaylistClick(item);
                    }
                }
            });
        } else {
            // With view-all turned off, a null item changes nothing, and the holder keeps whatever
            // state it had from its last bind.
            if (isShowViewAll()) {
                holder.setVisible(R.id.layout_image, false);
                holder.setVisible(R.id.layout_option, false);
                holder.setVisible(R.id.layout_title, false);
                holder.setVisible(R.id.layout_view_all, true);
                playlistViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onMoreClick(view, getMoreCode());
                        }
                    }
                });
            }
        }
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int resource;
        resource = R.layout.holder_playlist_music;
        View v;
        // Inflated with a null root, as in HomeAdapter, so the layout root's own layout_*
        // attributes are not applied.
        v = LayoutInflater.from(parent.getContext()).inflate(
                resource, null);
        return new PlaylistViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DetailViewHolder) holder, position);
    }
}
