/*
 * Binds one gallery media item into a grid cell. The constructor looks up the cell's child views
 * once. bind() sets the selected and enabled state, the selection index badge, the thumbnail and a
 * duration label. setSelectionMode must be called before bind, because bind reads that flag to
 * decide whether an unselected cell is disabled. refreshSelection re-applies the last bound item's
 * selected state and index without reloading the image.
 */
package gallery;

import app.image.ImageInfo;
import image.ImageLoader;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.TimeHelper;

import holder.RecyclerHolder;

import java.lang.ref.WeakReference;

public class ImageViewHolder extends RecyclerHolder {

    private ImageView imageView;
    AppCompatTextView indexText;
    AppCompatTextView durationText;
    private ImageInfo item;
    private int columnCount;
    private boolean selectionMode;
    View bottomPadding;
    View topPadding;
    AppCompatImageView selectedIcon;
    private View rootView;
    private WeakReference activityRef;

    public ImageViewHolder(View itemView, int columnCount, WeakReference activityRef) {
        super(itemView);
        this.rootView = itemView;
        this.imageView = (ImageView) itemView.findViewById(R.id.img_image);
        this.selectedIcon = (AppCompatImageView) itemView.findViewById(R.id.img_selected_simple_img);
        this.durationText = (AppCompatTextView) itemView.findViewById(R.id.txt_media_duration);
        this.indexText = (AppCompatTextView) itemView.findViewById(R.id.tvIndexSelect);
        bottomPadding = itemView.findViewById(R.id.viewPaddingBottom);
        topPadding = itemView.findViewById(R.id.viewPaddingTop);

        // With a single column the index badge starts hidden, and bind never shows it because it
        // only shows the index and changes enabled state when columnCount is above 1.
        if(columnCount == 1){
            indexText.setVisibility(View.GONE);
        }

        this.activityRef = activityRef;
        this.columnCount = columnCount;
    }

    @Override public void bind(Object object) {
        ImageInfo imageInfo = (ImageInfo) object;
        this.item = imageInfo;
        selectedIcon.setVisibility(View.GONE);
        // Both branches set the selected state; only the enabled state differs. For example, with
        // selection mode on, an unselected item and 10 columns, the image is disabled; any
        // selected item, or any item outside selection mode, is re-enabled.
        if (selectionMode && !imageInfo.getSelected()) {
            if(columnCount > 1) {
                imageView.setEnabled(false);
            }
            imageView.setSelected(imageInfo.getSelected());
        }
        else {
            imageView.setSelected(imageInfo.getSelected());
            if(columnCount > 1) {
                imageView.setEnabled(true);
            }
        }

        if(imageInfo.getSelected()){
            if(columnCount > 1){
                indexText.setVisibility(View.VISIBLE);
                indexText.setText(String.valueOf(imageInfo.getPosition()));
            }

        }else {
            indexText.setVisibility(View.GONE);
        }
        String videoPath = imageInfo.getImagePath();
            // The thumbnail is loaded from the item's path, using the activity taken from the weak
            // reference at bind time.
            ImageLoader.getInstance(rootView.getContext()).displayPhotoInActivity((FragmentActivity) this.activityRef.get(), videoPath, imageView);
        // Only items flagged as media-store items show a duration; the loader sets this flag for
        // videos, with the duration already converted to seconds.
        if (imageInfo.getMediaStoreItem()) {
            durationText.setVisibility(View.VISIBLE);
            long duration = imageInfo.getDuration();
            durationText.setText(TimeHelper.formatDuration(duration));
        } else {
            durationText.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a View visibility constant.
     */
    public void setBottomPadding(int visibility) {
        bottomPadding.setVisibility(visibility);
    }

    public void setTopPadding(int visibility) {
        topPadding.setVisibility(visibility);
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Unlike bind, this shows the index whatever the column count. It does nothing before the
     * first bind, because item is still null.
     */
    public void refreshSelection(){
        if(item != null) {
            imageView.setSelected(item.getSelected());
            if(item.getSelected()){
                indexText.setVisibility(View.VISIBLE);
                indexText.setText(String.valueOf(item.getPosition()));

            }else {
                indexText.setVisibility(View.GONE);
            }
        }
    }


}
