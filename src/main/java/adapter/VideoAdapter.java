/*
 * Shows Video items as thumbnail cards with a title. The constructor computes one image size and
 * one card width from the screen's short side. onCreateViewHolder applies the card width to each
 * inflated item, and bindVideo loads the thumbnail at the image size through ImageLoader.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.model.tab_video.Video;

import java.util.ArrayList;

import holder.RecyclerHolder;
import image.ImageLoader;
import com.jalrolix.mocha.util.AppLogger;

public class VideoAdapter extends RecyclerView.Adapter {
    private static final String TAG = "e";
    private Activity activity;
    private ApplicationController application;
    private ArrayList items;
    private int width;
    private int height;
    private int thumbnailWidth;
    private LayoutInflater inflater;

    public VideoAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.application = (ApplicationController) activity.getApplication();
        this.items = items;

        inflater = (LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Image size: half the screen, capped at 600px, in 16:9
        width = Math.round(application.getScreenShortSide() * 0.5f);
        if (width > 600) {
            width = 600;
        }
        // width * 9 / 16 is integer arithmetic, so the fraction is dropped before Math.round sees
        // it. A short side of 1080 gives width 540 and height 303. A short side of 1440 gives 720,
        // which is capped to 600, and height 337.
        height = Math.round(width * 9 / 16);

        // The card width is three quarters of the short side, 810 for 1080, and the 600 cap on the
        // image size does not apply to it.
        thumbnailWidth = Math.round(application.getScreenShortSide() * 0.75f);
        AppLogger.logVerbose(TAG, "width: " + width + "height: " + height);
    }

    @Override
    public int getItemCount() {
        // items must not be null, since size() is called without a check.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Video video = (Video) items.get(position);
        ((VideoViewHolder) holder).bindVideo(video, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = inflater.inflate(R.layout.item_thumb_sieuhai, parent, false);
        // inflate was given the parent with attachToRoot false, so the view already carries layout
        // params built for that parent. Only their width is overridden.
        ViewGroup.LayoutParams param = viewItem.getLayoutParams();
        param.width = thumbnailWidth;
        viewItem.setLayoutParams(param);
        return new VideoViewHolder(viewItem);
    }

    private class VideoViewHolder extends RecyclerHolder {
        private View container;
        private ImageView thumbnail;
        private TextView titleText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.container = itemView;
            thumbnail = (ImageView)
                    itemView.findViewById(R.id.img_thumb_sieuhai);
            titleText = (TextView) itemView.findViewById(R.id.tvw_title_sieuhai);
        }

        /**
         * Rows are filled by bindVideo, which onBindViewHolder calls directly; this override is
         * left empty.
         */
        @Override
        public void bind(Object item) {

        }


        public void bindVideo(Object item, int position) {
            Video video = (Video) item;
            titleText.setText(video.getTitle());
            String url = video.getImagePath();
            ImageLoader imageLoader = ImageLoader.getInstance(application);
            imageLoader.displayOnMediaSized(thumbnail, url, width, height);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking a thumbnail does nothing
                }
            });
        }

    }
}
