/*
 * Shows a list of image groups as album rows in a RecyclerView. Each row shows the group's path as
 * its name, the number of items in the group, and a thumbnail of its selected item. A tap on a row
 * reports the group and its position to the ImageSelectListener. The adapter keeps the list
 * reference it was given, so later changes to that list appear after a notify call.
 * onCreateViewHolder inflates the same row layout for every view type, and onBindViewHolder hands
 * the element at the position to the holder's bind.
 */
package app.album.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;

import app.callback2.ImageSelectListener;
import app.image.ImageGroup;
import app.image.ImageInfo;
import image.ImageLoader;
import holder.RecyclerHolder;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter {

    private static final String TAG = AlbumAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    private FragmentActivity activity;
    /**
     * The initial empty list is replaced by whatever the constructor receives, which may be null;
     * getItemCount then reports zero rows.
     */
    private ArrayList items = new ArrayList();
    private ImageSelectListener listener;

    public AlbumAdapter(FragmentActivity hostActivity, ImageSelectListener imageListener, ArrayList imageGroups) {
        listener = imageListener;
        // Looks up the inflater through the service name "layout_inflater", which is the value of
        // Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater)hostActivity.getSystemService("layout_inflater");
        activity = hostActivity;
        items = imageGroups;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both yield zero rows, so onBindViewHolder is never asked
        // to read from either.
        if (items != null && !items.isEmpty()) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AlbumViewHolder instances.
        AlbumViewHolder viewHolder = (AlbumViewHolder)holder;
        viewHolder.bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the layout params of the row's root be resolved.
        View view = inflater.inflate(R.layout.item_album_v5, parent, false);
        return new AlbumViewHolder(view);
    }

    /**
     * Looks up the thumbnail, name and count views once per row view, so bind can reuse them each
     * time the row is recycled.
     */
    private class AlbumViewHolder extends RecyclerHolder {

        View itemView;
        AppCompatImageView thumbImage;
        AppCompatTextView nameText;
        AppCompatTextView countText;

        public AlbumViewHolder(View view) {
            super(view);
            itemView = view;
            thumbImage = view.findViewById(R.id.imgAlbum);
            nameText = view.findViewById(R.id.tvName);
            countText = view.findViewById(R.id.tvCount);
        }

        @Override
        public void bind(Object object) {
            ImageGroup obj = (ImageGroup)object;
            nameText.setText(obj.getPath());
            // The count is turned into a String by concatenation, because setText with a bare int
            // would treat it as a string resource id.
            countText.setText("" + obj.getItems().size());

            ImageInfo imageInfo = obj.getSelectedItem();
            // With no selected item the thumbnail is cleared, so a recycled view does not keep
            // a previous album's image.
            if (imageInfo != null) {
                String path = imageInfo.getImagePath();
                // Only media-store items that have a non-empty video content URI get a video-frame
                // thumbnail; every other item loads its image path as a photo.
                if (imageInfo.getMediaStoreItem() && !TextUtils.isEmpty(imageInfo.getVideoContentUri())) {
                    ImageLoader.getInstance(activity).displayVideoThumbnail(imageInfo.getVideoContentUri(), thumbImage);
                } else {
                    ImageLoader.getInstance(activity).displayPhoto(path, thumbImage);
                }
            } else {
                thumbImage.setImageDrawable(null);
            }

            // Each bind sets a new listener, replacing the one from the row's previous group, so a
            // tap reports the group that is currently bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is read when the tap happens, not when the row is bound, so
                        // it follows items that have moved. It can be RecyclerView.NO_POSITION
                        // while the row is being removed.
                        listener.onAlbumSelected(obj, getAdapterPosition());
                    }
                }
            });
        }
    }
}
