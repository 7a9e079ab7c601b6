/*
 * Binds a BoundsRect item into a grid cell that shows only an image, using the item's label as the
 * thumbnail path. Sizing is done once in the constructor. Each bind starts a thumbnail load whose
 * listener shows the spinner at start and hides it on success or error.
 */
package app.guestbook2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.ui.ProgressLoading;
import image.ImageLoader;
import loader.ImageLoader2;
import app.model.BoundsRect;
import holder.RecyclerHolder;

public class BackgroundImageHolder extends RecyclerHolder {

    private Context context;
    private ApplicationController app;
    private Resources resources;

    private ImageView imageView;
    private ProgressLoading progressView;

    private int itemSize;

    private BoundsRect item;

    public BackgroundImageHolder(View convertView, Context context) {
        super(convertView);
        this.context = context;
        app = (ApplicationController) this.context.getApplicationContext();
        resources = this.context.getResources();

        imageView = convertView.findViewById(R.id.background_item);
        progressView = convertView.findViewById(R.id.progress_loading_img);

        //Size item page
        itemSize = this.app.getScreenShortSide();
        // A dimension margin is taken off the short side before dividing by three, so these cells
        // come out a little smaller than cells sized from the full short side. With a short side
        // of 1080 and a margin m, the width is (1080 − m) / 3 by integer division.
        itemSize = itemSize- resources.getDimensionPixelSize(R.dimen.margin_more_content_23);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int height = (int) ((layoutParams.width = itemSize / 3) * 1.6802F);
        layoutParams.height = height;
    }

    @Override
    public void bind(Object item) {
        this.item = (BoundsRect) item;
        // The cast assumes a BoundsRect, and its label is what names the thumbnail file.
        String imageUrl = WebHelper.getInstance(context).getThumbFileUrl(this.item.getLabel());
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
