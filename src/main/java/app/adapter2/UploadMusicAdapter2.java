/*
 * Lists songs with an upload button on each row, building on BaseRecyclerAdapter's items list.
 * Every row is a SongHolder of a single view type. Tapping its button hands that row's SongModel
 * to the shared MusicPresenter, which getPresenter also exposes as an ApiCall.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import presenter.MusicPresenter;
import api.ApiCall;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.SongModel;

import holder.SongHolder;

import java.util.ArrayList;

public class UploadMusicAdapter2 extends BaseRecyclerAdapter {
    private MusicPresenter presenter = MusicPresenter.getInstance();

    public UploadMusicAdapter2(Activity activity) {
        super(activity);
    }

    @Override
    public void setItems(ArrayList items)
    {
        super.setItems(items);
        // Refreshes the whole list once the base class has stored the new items.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((SongHolder) holder, i);
    }

    public ApiCall getPresenter() {
        return this.presenter;
    }

    public void bindItem(SongHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.item_upload_music_v5, parent, false);
        // The holder gets no listener; the upload button's click is wired just below instead.
        SongHolder holder = new SongHolder(view,context,null);
        view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the button is tapped, not when the holder is created,
                // so it follows moves and removals. NO_POSITION, for example while a removal is
                // still pending, is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The cast assumes every item is a SongModel.
                presenter.uploadSong((SongModel) items.get(position));
            }
        });
        return holder;
    }
}
