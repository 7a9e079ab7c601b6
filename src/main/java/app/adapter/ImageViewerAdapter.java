/*
 * Shows a list of image profiles in a RecyclerView, one image per row from a fixed layout. Each
 * holder loads its picture through the shared ImageProfileBusiness loader, asking for the full
 * image or an image-or-thumbnail depending on the fullSize flag given at construction. A tap on an
 * image reports the holder's adapter position to the listener set through setItemClickListener.
 * The adapter keeps the caller's list by reference, so a caller that changes that list calls
 * refreshItemCount to redraw.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.business.ImageProfileBusiness;
import com.jalrolix.mocha.database.model.ImageProfile;
import com.jalrolix.mocha.ui.imageview.AspectImageView;

import holder.RecyclerHolder;

import java.util.List;

public class ImageViewerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List items;
    private OnItemClickListener listener;
    /**
     * Size of the list as last recorded by the constructor or refreshItemCount; only
     * refreshItemCount reads it, to decide whether to redraw.
     */
    private int itemCount;
    private ImageProfileBusiness imageLoader;
    /**
     * True makes bind ask for the full image; false lets the loader fall back to a thumbnail.
     */
    private boolean fullSize;

    public ImageViewerAdapter(List items, Context context, ImageProfileBusiness imageLoader, boolean fullSize) {
        this.items = items;
        this.fullSize = fullSize;
        this.imageLoader = imageLoader;
        if (items != null) {
            this.itemCount = items.size();
        } else {
            this.itemCount = 0;
        }
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        // Reads the live list size on each call, so a null list gives zero rows.
        return items != null ? items.size() : 0;
    }

    public void bindItem(ImageViewHolder rh, int i) {
        // i must lie within the list, which RecyclerView ensures while getItemCount matches the
        // list.
        Object object = items.get(i);
        rh.bind(object);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_image_viewer_simple_v5, parent, false);
        ImageViewHolder rh = new ImageViewHolder(view, imageLoader);
        return rh;
    }

    public class ImageViewHolder extends RecyclerHolder {
        private AspectImageView image;
        private ImageProfileBusiness loader;

        public ImageViewHolder(View v, ImageProfileBusiness loader) {
            super(v);
            this.loader = loader;
            image = v.findViewById(R.id.img_image);
            image.setOnClickListener(view -> onImageClick(view));
        }

        private void onImageClick(View view) {
            if (listener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the holder is
                // being removed; that value is passed on unchanged.
                listener.onItemClick(getAdapterPosition());
            }
        }

        @Override
        public void bind(Object object) {
            if (object == null) return;

            // Items that are not ImageProfile are skipped, so a reused holder keeps whatever image
            // it showed before.
            if (object instanceof ImageProfile) {
                ImageProfile profile = (ImageProfile) object;
                if (fullSize) {
                    loader.displayImageProfile(image, profile, true);
                } else {
                    loader.displayImageProfileOrThumb(image, profile, false);
                }
            }
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void refreshItemCount() {
        if (items != null) {
            // Only a change in size triggers a redraw: replacing one item in a list of 3 with
            // another keeps the size at 3, so nothing is redrawn.
            if (this.itemCount != items.size()) {
                this.itemCount = items.size();
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ImageViewHolder.
        bindItem((ImageViewHolder) holder, position);
    }
}
