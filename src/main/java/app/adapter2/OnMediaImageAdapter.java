/*
 * Shows chosen images as a horizontal strip of thumbnails, each with a remove control. A tap on
 * remove deletes that path from the adapter's own list, rebinds the whole strip, then tells the
 * optional OnImageRemoveListener. As a result, getItems reflects removals made in the UI.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import image.ImageLoader;
import holder.RecyclerHolder;

public class OnMediaImageAdapter extends RecyclerView.Adapter {
    private static final String TAG = "s";

    /**
     * Holds image path strings. onBindViewHolder casts each element to String.
     */
    private ArrayList items = new ArrayList();
    private ApplicationController app;
    private LayoutInflater inflater;
    private OnImageRemoveListener listener;

    public OnMediaImageAdapter(ApplicationController app,  OnImageRemoveListener listener1) {
        this.app = app;
        inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener1;
    }

    static String getTag() {
        return TAG;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        // Kept by reference, so removals made in a holder also change the caller's list.
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String image = (String) items.get(position);
        ((ImageViewHolder) holder).bind(image);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_image_horizontal, parent, false);
        return new ImageViewHolder(view);
    }

    class ImageViewHolder extends RecyclerHolder {
        private ImageView thumbView, removeView;

        public ImageViewHolder(View item) {
            super(item);
            thumbView = item.findViewById(R.id.img_thumb_onmedia);
            removeView = item.findViewById(R.id.img_remove_img);
        }

        @Override
        public void bind(Object item) {
            final String  path = (String) item;
            Logger.logVerbose(OnMediaImageAdapter.getTag(), "setElement: " + path);
            ImageLoader.getInstance(app).displayPhoto(path, thumbView);
            removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by value, taking the first equal path, so a duplicated path loses
                    // one copy per tap. notifyDataSetChanged rebinds every row because positions
                    // after the removed item shift.
                    items.remove(path);
                    notifyDataSetChanged();
                    // The listener is optional; when it is null, removals are silent.
                    if (listener != null)
                        listener.onRemoveClick();
                }
            });
        }
    }

    public interface OnImageRemoveListener {
        void onRemoveClick();
    }

}
