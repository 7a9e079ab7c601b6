/*
 * Shows ContentDiscovery items in a RecyclerView as a title and a thumbnail whose size depends on
 * the row's position. Holders receive the optional ItemEventListener once when created, and
 * onBindViewHolder binds the item and then the click listeners for that position. Thumbnails load
 * through ImageLoader at a size computed from the screen's short side.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.onmedia.ContentDiscovery;
import com.jalrolix.mocha.ui.imageview.AspectImageView;
import image.ImageLoader;
import app.ui.widget.ItemEventListener;
import holder.RecyclerHolder;

import java.util.ArrayList;

public class ContentDiscoveryAdapter extends RecyclerView.Adapter {
    private ArrayList items = new ArrayList();
    private LayoutInflater inflater;
    private ItemEventListener listener;
    private ApplicationController app;

    private class ContentDiscoveryHolder extends RecyclerHolder {
        private AspectImageView thumbnail;
        private TextView titleView;

        public ContentDiscoveryHolder(View convertView) {
            super(convertView);
            thumbnail = (AspectImageView) convertView.findViewById(R.id.img_thumb_content_discovery);
            titleView = (TextView) convertView.findViewById(R.id.tvw_title_content_discovery);
        }

        @Override
        public void bind(Object obj) {
            ContentDiscovery content = (ContentDiscovery) obj;
            titleView.setText(content.getTitle());
            int pos = getAdapterPosition();
            int width;
            // The first and eighth position of each block of nine (0, 7, 9, 16, 18, 25 and so on)
            // take half the short side; all others take a quarter. On a 1080-pixel short side that
            // gives 540 or 270.
            if ((pos - 7) % 9 == 0 || pos % 9 == 0) {
                width = (int) (app.getScreenShortSide() * 0.5);
            } else {
                width = (int) (app.getScreenShortSide() * 0.25);
            }
            // Height keeps a 9:16 portrait ratio: width 540 gives 960 and width 270 gives 480,
            // with integer division dropping any fraction.
            int height = width * 16 / 9;
            ImageLoader.getInstance(app).displayOnMediaContent(thumbnail, content.getImageUrl(), width, height);
        }
    }

    public ContentDiscoveryAdapter(ApplicationController app, ArrayList list, ItemEventListener listener) {
        this.app = app;
        this.items = list;
        this.listener = listener;
        inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ContentDiscoveryHolder discoveryHolder = (ContentDiscoveryHolder) holder;
        discoveryHolder.bind(items.get(position));
        discoveryHolder.bindClickListeners(position, holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.holder_content_discovery, parent, false);
        RecyclerHolder holder = new ContentDiscoveryHolder(v);
        // The listener is attached once per holder here; holders are reused, so bind does not set
        // it again.
        if (listener != null) {
            holder.setListener(listener);
        }
        return holder;
    }
}
