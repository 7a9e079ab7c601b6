/*
 * Binds a ThreadContent item into a fixed-size grid cell. The constructor sizes the name label and
 * the image once from the screen's short side. Each bind sets the owner name and starts a
 * thumbnail load. The load listener shows the progress spinner when loading starts and hides it on
 * success or error, so the spinner follows the latest load started on this cell.
 */
package app.guestbook2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.GlideException;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.util.AppLogger;
import image.ImageLoader;
import loader.ImageLoader2;
import app.model.ThreadContent;
import holder.RecyclerHolder;

public class BackgroundHolder extends RecyclerHolder {
    private static final String TAG = "la.d";

    private Context context;
    private ApplicationController app;
    private Resources resources;

    private ImageView imageView;
    private TextView nameView;
    private ProgressLoading progressView;

    /**
     * A third of the short side sets both the image width and the name label width, so the label
     * is exactly as wide as the image.
     */
    private int itemSize;

    private ThreadContent item;

    public BackgroundHolder(View convertView, Context context) {
        super(convertView);
        this.context = context;
        app = (ApplicationController) this.context.getApplicationContext();
        resources = this.context.getResources();

        imageView = convertView.findViewById(R.id.background_item);
        nameView = convertView.findViewById(R.id.background_item_name);
        progressView = convertView.findViewById(R.id.progress_loading_img);

        //Size item page
        itemSize = app.getScreenShortSide();
        nameView.getLayoutParams().width = itemSize / 3;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The width is assigned inside the expression and then scaled, so both sides come from one
        // integer third. A short side of 1080 gives width 360 and height (int)(360 × 1.6802) =
        // 604, because the cast truncates 604.872.
        int height = (int) ((layoutParams.width = itemSize / 3) * 1.6802F);
        layoutParams.height = height;
    }

    @Override
    public void bind(Object item) {
        // The cast assumes the adapter only hands ThreadContent items to this holder; any other
        // type throws ClassCastException.
        this.item = (ThreadContent) item;
        AppLogger.logDebug(TAG, "setElement: " + this.item.getOwnerName());
        nameView.setText(this.item.getOwnerName());
        String imageUrl = WebHelper.getInstance(context).getThumbFileUrl(this.item.getUrl());
        ImageLoader.getInstance(context).displayImageWithListener(imageView, imageUrl, new ImageLoader2.LoadListener() {
            @Override
            public void onStart() {
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadSuccess() {
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadError(GlideException e) {
                progressView.setVisibility(View.GONE);
            }
        });
    }
}
