package song;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalrolix.mocha.module.valtelix.model.AllModel;

import app.binding.ItemSongV2Binding;
import app.detail.ui.MediaListAdapter;

/**
 * One song row (item_song_v2): cover, name and listen count (the singer when the count is
 * missing). A tap on the row reports onItemAction(model, false, position), a tap on the menu icon
 * onItemAction(model, true, position).
 */
public class SongViewHolder extends RecyclerView.ViewHolder {

    private final ItemSongV2Binding binding;
    private final MediaListAdapter.ItemActionListener listener;
    private AllModel model;

    public SongViewHolder(ItemSongV2Binding binding, MediaListAdapter.ItemActionListener listener) {
        super(binding.getRoot());
        this.binding = binding;
        this.listener = listener;
        binding.getRoot().setOnClickListener(v -> report(false));
        binding.icMenu.setOnClickListener(v -> report(true));
    }

    public void bind(AllModel item) {
        model = item;
        if (item == null) return;
        binding.tvName.setText(item.getName());
        String listens = item.getListenNo();
        binding.tvListen.setText(TextUtils.isEmpty(listens) ? item.getSinger() : listens);
        Glide.with(binding.image).load(item.getImage()).into(binding.image);
    }

    private void report(boolean showOptions) {
        int position = getAdapterPosition();
        if (listener != null && model != null && position != RecyclerView.NO_POSITION) {
            listener.onItemAction(model, showOptions, position);
        }
    }
}
