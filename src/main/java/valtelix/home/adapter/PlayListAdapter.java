/*
 * Fills a list of playlists. Each non-null PlayListModel fills a PlaylistViewHolder with its name,
 * an optional creator line, an optional singer and a cover collage. Row and menu taps are reported
 * to the listener by adapter position. getPlayListAt shields binding from bad positions by
 * returning null.
 */
package valtelix.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.base3.BaseMediaAdapter;
import app.base3.EmptyViewHolder;
import app.image2.ImageBusiness;
import app.image2.ValtelixLog;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.model.PlayListModel;

import java.util.List;

import app.holder.PlaylistViewHolder;

public class PlayListAdapter extends BaseMediaAdapter {

    List items;
    public PlayListAdapter(Context context, List items, String tab) {
        super(context, tab);
        this.items = items;
    }

    /**
     * An out-of-range position, or an entry that isn't a PlayListModel, is logged under the
     * adapter's tag and yields null, because ClassCastException falls into the Exception catch.
     */
    public PlayListModel getPlayListAt(int position) {
        try {
            return items != null ? (PlayListModel) (items.get(position)) : null;
        } catch (ArrayIndexOutOfBoundsException e) {
            ValtelixLog.logException(tag, e);
        } catch (Exception e) {
            ValtelixLog.logException(tag, e);
        }
        return null;
    }

    public void bindItemHolder(EmptyViewHolder holder, int position) {
        // Holders of other types, such as the one created for view type 24, are left untouched.
        if (holder instanceof PlaylistViewHolder) {
            PlaylistViewHolder playlistHolder = (PlaylistViewHolder) holder;
            PlayListModel playlist = getPlayListAt(position);
            // A null playlist leaves the holder as it was, including listeners from an earlier
            // binding.
            if (playlist != null) {
                playlistHolder.title.setText(playlist.getName());
                String createdBy = playlist.getNameUser();
                // An empty or null creator name hides the line. Otherwise the name is formatted
                // through the create_by string resource as its format argument.
                if (TextUtils.isEmpty(createdBy)) {
                    playlistHolder.createdByText.setVisibility(View.GONE);
                } else {
                    playlistHolder.createdByText.setVisibility(View.VISIBLE);
                    playlistHolder.createdByText.setText(context.getString(R.string.create_by, createdBy));
                }
                String singer = playlist.getSinger();
                if (TextUtils.isEmpty(singer)) {
                    playlistHolder.singerText.setVisibility(View.GONE);
                } else {
                    playlistHolder.singerText.setVisibility(View.VISIBLE);
                    playlistHolder.singerText.setText(singer);
                }
                // Passes the avatar list together with all four cover views and their container in
                // a single call to the image helper.
                ImageBusiness.displayPlaylistCovers(playlist.getListAvatar(), playlistHolder.cover1, playlistHolder.cover2, playlistHolder.cover3, playlistHolder.cover4, playlistHolder.coverContainer);
                // Both callbacks receive the position captured at bind time rather than the model,
                // so the receiver must look the playlist up by index.
                playlistHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemSelectedView(view, position);
                        }
                    }
                });
                // The play count is hidden for every bound playlist row.
                playlistHolder.playCountText.setVisibility(View.GONE);
                playlistHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemMenuClick(view, position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        PlayListModel allModel = (PlayListModel) (items.get(position));
        // A null entry gets view type 24 and any playlist gets 43. This method reads the list
        // directly rather than through getPlayListAt.
        return allModel == null ? 24 : 43;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderNew, int position) {
        bindItemHolder((EmptyViewHolder) holderNew, position);
    }
}
