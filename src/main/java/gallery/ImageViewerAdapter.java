/*
 * Feeds a list of ImageInfo items to a RecyclerView. Items whose highlighted flag is set get view
 * type 1 and render as blank placeholder views; all others get an ImageViewHolder. A click on a
 * real cell passes the item at the holder's current adapter position to the listener. submitList
 * replaces the contents and refreshes the whole list, while addItem appends without notifying the
 * view.
 */
package gallery;

import app.image.ImageInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageViewerAdapter extends RecyclerView.Adapter {

  /**
   * getItems returns this same list, so callers that change it must notify the adapter themselves.
   */
  private List items;
  private boolean selectionMode;
  private OnItemClickListener itemClickListener;
  public WeakReference activityRef;
  private int itemWidth;

    public ImageViewerAdapter(WeakReference weakReference){
        this.items = new ArrayList<>();
        activityRef = weakReference;
    }

  private void onItemClicked(ImageViewHolder holder, View view) {
    if (itemClickListener != null) {
      int index = holder.getAdapterPosition();
      // getAdapterPosition can return -1 (NO_POSITION) while the list is being updated, so only
      // indices 0 to size-1 reach the listener.
      if(index >= 0 && index <= items.size() -1)
        itemClickListener.onItemClick((ImageInfo) items.get(holder.getAdapterPosition()));
    }
  }

  public void addItem(ImageInfo item) {
    items.add(item);
  }

  @Override public int getItemCount() {
    return items.size();
  }

  @Override public int getItemViewType(int position) {
    ImageInfo imageInfo = (ImageInfo) this.items.get(position);
    // Highlighted items map to type 1, which onCreateViewHolder turns into a plain placeholder
    // view.
    return imageInfo.highlighted ? 1 : 0;
  }

  public List getItems() {
    return items;
  }

  public void setSelectionMode(boolean selectionMode) {
    this.selectionMode = selectionMode;
  }

  public void setItemWidth(int itemWidth) {
    this.itemWidth = itemWidth;
  }

  public void setItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            Logger.logInfo("DEBUG", "onBindViewHolder = " + position);
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.setSelectionMode(selectionMode);
            imageViewHolder.bind(items.get(position));
            // The value 8 is View.GONE. With 10 items, positions 3 to 6 hide both padding views,
            // and positions 0 to 2 and 7 to 9 keep them visible.
            if (position > 2 && position < getItemCount() - 3) {
                imageViewHolder.setTopPadding(8);
                imageViewHolder.setBottomPadding(8);
            } else {
                imageViewHolder.setTopPadding(View.VISIBLE);
                imageViewHolder.setBottomPadding(View.VISIBLE);
            }
        }
    }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 0) {
      LayoutInflater inflater =
          (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View view = inflater.inflate(R.layout.item_image_viewer_v5, parent, false);
      // A column count of 10 puts the holder in its multi-column mode, where it disables
      // unselected cells and shows index badges.
      ImageViewHolder viewHolder = new ImageViewHolder(view,10, activityRef);

      view.setOnClickListener(v -> onItemClicked(viewHolder, v));
      return viewHolder;
    }

    View view = new View(parent.getContext());
    // The placeholder's height is itemWidth, so setItemWidth must run before placeholders are
    // created; otherwise their height is 0.
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.itemWidth);
    view.setLayoutParams(layoutParams);
    ImageViewerAdapter.PlaceholderViewHolder placeholderViewHolder = new ImageViewerAdapter.PlaceholderViewHolder(view);
    return placeholderViewHolder;
  }

  /**
   * A null list leaves the adapter empty but still triggers a full refresh.
   */
  public void submitList(List list){
      if(!items.isEmpty()){
          items.clear();
      }
      if(list != null)
          items.addAll(list);
      notifyDataSetChanged();
  }

  public interface OnItemClickListener {
    void onItemClick(ImageInfo item);
  }

  public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View itemView) {
      super(itemView);
    }
  }
}
