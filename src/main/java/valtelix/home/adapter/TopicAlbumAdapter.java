/*
 * Fills a list of artist-style tiles from entries that may be Topic, AllModel or null, with a null
 * entry drawn as a see-all tile. Each row is a TopicAlbumHolder built on ItemArtistHomeBinding.
 * The holder stores the entry it last bound, and a row tap reports that entry together with the
 * adapter-wide position field set through setPosition. That field must therefore be set before
 * taps are expected.
 */
package valtelix.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemArtistHomeBinding;
import app.image2.ImageBusiness;
import app.valtelix.callback.ValtelixItemListener;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.Topic;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import java.util.List;

public class TopicAlbumAdapter extends BaseListAdapter {

    public TopicAlbumAdapter(Context mContext, List itemList, ValtelixItemListener valtelixItemListener) {
        super(mContext, itemList, valtelixItemListener);
    }

    /**
     * Not a row index: it is set from outside through setPosition and read by every holder's tap
     * handler.
     */
    private int position;

    @Override
    public void bindItemHolder(DetailViewHolder holder, int position) {
        // Runs the base adapter's bindItemHolder first, then the holder-specific binding.
        super.bindItemHolder(holder, position);
        // The cast holds because onCreateViewHolder creates only TopicAlbumHolder instances.
        TopicAlbumHolder topicAlbumHolder = (TopicAlbumHolder) holder;
        Object o = getItem(position);
        topicAlbumHolder.bind(o, position);
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemArtistHomeBinding binding = ItemArtistHomeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TopicAlbumHolder(binding);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderNew, int position) {
        bindItemHolder((DetailViewHolder) holderNew, position);
    }

    /**
     * An inner class, so each holder reaches the adapter's listener and position field.
     */
    public class TopicAlbumHolder extends DetailViewHolder {

        private ItemArtistHomeBinding binding;
        private Object data;

        public TopicAlbumHolder(ItemArtistHomeBinding itemArtistHomeBinding) {
            super(itemArtistHomeBinding.getRoot());
            binding = itemArtistHomeBinding;
            // The click listener is set once per holder; it reads data when tapped, so it follows
            // rebinding.
            binding.getRoot().setOnClickListener(this::onRootClick);
        }

        private void onRootClick(View view) {
            // The row's own index is not passed here; for example, after setPosition(3) every tile
            // in this adapter reports position 3.
            listener.onItemClick(data, position);
        }

        /**
         * The position parameter shadows the adapter field and is used only for image loading.
         */
        public void bind(Object o, int position) {
            this.data = o;
            // A Topic shows its avatar and an AllModel shows its image. Any other non-null type
            // only updates data and leaves the views as they were.
            if (o instanceof Topic) {
                binding.tvSeeAll.setVisibility(View.GONE);
                binding.title.setVisibility(View.VISIBLE);
                binding.title.setText(((Topic) o).getName());
                ImageBusiness.displaySingerImage(((Topic) o).getAvatar(), binding.img, position);
            } else if (o instanceof AllModel) {
                binding.tvSeeAll.setVisibility(View.GONE);
                binding.title.setVisibility(View.VISIBLE);
                binding.title.setText(((AllModel) o).getName());
                ImageBusiness.displaySingerImage(((AllModel) o).getImage(), binding.img, position);
            } else if (o == null) {
                binding.tvSeeAll.setVisibility(View.VISIBLE);
                // Clearing Glide first cancels any pending load into the view, so a late image
                // can't overwrite the view-all icon.
                Glide.with(binding.img.getContext()).clear(binding.img);
                binding.img.setImageResource(R.drawable.ic_view_all_album);
                binding.title.setVisibility(View.GONE);
            }
        }
    }
}
