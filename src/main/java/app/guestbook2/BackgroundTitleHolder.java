/*
 * Binds a SerializableNode item as an image-only grid cell and supplies the spinner-driving load
 * listener. The constructor sizes the image once from the screen's short side. Bind hides the name
 * label and starts a thumbnail load whose listener, built by spinner, toggles the progress view.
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
import app.model.SerializableNode;
import holder.RecyclerHolder;
import image.ImageLoader;
import loader.ImageLoader2;

public class BackgroundTitleHolder extends RecyclerHolder {

    private Context context;
    private ApplicationController app;
    private Resources resources;

    private ImageView imageView;
    private TextView nameView;
    private ProgressLoading progressView;

    private int itemSize;

    public BackgroundTitleHolder(View convertView, Context context) {
        super(convertView);
        this.context = context;
        app = (ApplicationController) this.context.getApplicationContext();
        resources = this.context.getResources();

        imageView = convertView.findViewById(R.id.background_item);
        nameView = convertView.findViewById(R.id.background_item_name);
        progressView = convertView.findViewById(R.id.progress_loading_img);

        //Size item page
        itemSize = app.getScreenShortSide();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The width is a third of the short side and the height is 1.6802 times that width,
        // truncated. A short side of 720 gives 240 by 403, since 240 × 1.6802 = 403.248.
        int height = (int) ((layoutParams.width = itemSize / 3) * 1.6802F);
        layoutParams.height = height;
    }

    @Override
    public void bind(Object item) {
        SerializableNode template = (SerializableNode) item;
        // The name label is hidden on every bind because this cell shows only the image; the label
        // is looked up in the constructor but never filled.
        nameView.setVisibility(View.GONE);
        String imageUrl = WebHelper.getInstance(context).getThumbFileUrl(template.getUrl());
        ImageLoader.getInstance(context).displayImageWithListener(imageView, imageUrl, spinner(progressView));
    }

    /** Shows the spinner while the image loads and hides it when it is in or failed (VoteHolder's too). */
    static ImageLoader2.LoadListener spinner(View progressView) {
        // A new listener is made on each call and captures the given view, so each load drives
        // only the spinner it was built for.
        return new ImageLoader2.LoadListener() {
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
        };
    }
}
