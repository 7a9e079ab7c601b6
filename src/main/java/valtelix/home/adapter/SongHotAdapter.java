/*
 * Fills the hot-songs list. Each AllModel is shown in an AllModelHolder with its title, an
 * optional singer line with an isDocQuyen marker, and a cover. A tap on the row opens the song,
 * and a tap on the more button selects it, both through the shared ValtelixItemListener.
 */
package valtelix.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.image2.ImageBusiness;
import app.valtelix.callback.ValtelixItemListener;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import java.util.List;

import app.holder.AllModelHolder;

public class SongHotAdapter extends BaseListAdapter {

    /**
     * Package-private, so only classes in this package can create the adapter.
     */
    SongHotAdapter(Context context, List itemList, ValtelixItemListener listener) {
        super(context, itemList, listener);
    }

    private void onSongClick(AllModel songModel, View view) {
        if (listener != null) {
            // The source is set to 12 on the model before it is forwarded, and only when a
            // listener exists.
            songModel.setSource(12);
            listener.onAllItemClick(songModel);
        }
    }

    private void onMoreClick(AllModel songModel, View view) {
        if (listener != null) {
            listener.onAllItemSelected(songModel);
        }
    }

    @Override
    public void bindItemHolder(DetailViewHolder holder, int position) {
        final AllModel songModel = (AllModel) getItem(position);
        // The cast holds because onCreateViewHolder creates only AllModelHolder instances.
        AllModelHolder songHolder = (AllModelHolder) holder;
        if (songModel != null) {
            songHolder.title.setText(songModel.getName());
            // When the singer is empty, the line is hidden and its drawables are left as they
            // were.
            if (TextUtils.isEmpty(songModel.getSinger())) {
                songHolder.singerText.setVisibility(View.GONE);
            } else {
                songHolder.singerText.setVisibility(View.VISIBLE);
                songHolder.singerText.setText(songModel.getSinger());
                // When isDocQuyen is true, the ic_docquyen drawable is placed to the left of the
                // singer text. Otherwise all drawables are cleared so that a recycled row drops an
                // old marker.
                if (songModel.isDocQuyen()) {
                    songHolder.singerText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_docquyen), null, null, null);
                } else {
                    songHolder.singerText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
            // The play count and rank are hidden for every bound song in this list.
            songHolder.playCountText.setVisibility(View.GONE);
            songHolder.rankText.setVisibility(View.GONE);
            // The application's notification icon size is passed as the last argument to the cover
            // loader.
            ImageBusiness.displaySongWithTransform(songHolder.coverImage, songModel.getImage(), position, ApplicationController.getInstance().getNotificationIconSize());
            // The lambdas capture the final songModel, so each tap reports the song bound at that
            // time.
            songHolder.itemView.setOnClickListener(view -> onSongClick(songModel, view));
            songHolder.moreButton.setOnClickListener(view -> onMoreClick(songModel, view));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderNew, int position) {
        bindItemHolder((DetailViewHolder) holderNew, position);
    }

    @Override
    public AllModelHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated without a parent, so the root's layout params aren't resolved against the
        // RecyclerView.
        View holder = inflater.inflate(R.layout.holder_media_song_hot, null);
        return new AllModelHolder(holder);
    }
}
