/*
 * Shows one guest book page as a full preview image inside a list-style item holder. createView
 * inflates the layout and finds the image and spinner views. bindData stores the PageData and
 * starts the thumbnail load, so createView must run before bindData, or the view fields are still
 * null. The load listener shows the spinner at start and hides it on success or error.
 */
package app.guestbook2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.editor.sticker.utils.PreviewImageView;
import com.bumptech.glide.load.engine.GlideException;
import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.util.AppLogger;
import image.ImageLoader;
import loader.ImageLoader2;
import app.model.PageData;
import holder.ItemHolder;

public class GuestBookPreviewHolder extends ItemHolder {

    private static final String TAG = "g";

    private PreviewImageView previewImage;
    private ProgressLoading progressView;

    private PageData item;
    private Context holderContext;

    public GuestBookPreviewHolder(Context context) {
        this.holderContext = context;
    }

    private void drawHolderDetail() {
        AppLogger.logDebug(TAG, "drawHolderDetail");
        String imageUrl = WebHelper.getInstance(holderContext).getThumbFileUrl(item.getIconUrl());
        ImageLoader.getInstance(holderContext).displayImageWithListener(previewImage, imageUrl, new ImageLoader2.LoadListener() {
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

    @Override
    public void createView(ViewGroup parent, View convertView, int position, LayoutInflater inflater) {
        // The parameter is overwritten with a fresh inflation, so the caller's view is not reused;
        // the new view reaches the base class through attachView.
        convertView = inflater.inflate(R.layout.holder_guest_book_preview, parent, false);
        previewImage = convertView.findViewById(R.id.holder_guest_book_preview_image);
        progressView = convertView.findViewById(R.id.progress_loading_img);

        // The tag stores this holder on the view, so code that has the view can get the holder
        // back.
        convertView.setTag(this);
        attachView(convertView);
    }

    @Override
    public void bindData(Object item) {
        this.item = (PageData) item;
        drawHolderDetail();
    }
}
