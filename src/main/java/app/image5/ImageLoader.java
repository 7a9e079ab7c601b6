/*
 * Wraps Glide requests so that callers get start, success and failure callbacks through two small
 * listener interfaces. One constructor binds an ImageView and a LoadListener for loadImage, which
 * loads a URL into that view. The other binds a BitmapListener for loadBitmap and
 * loadBitmapWithOptions, which fetch a Bitmap with no view and hand it over only through the
 * listener. Each request is started from the application instance held by ApplicationController.
 * Every listener method returns false, so Glide still applies its own result handling.
 */
package app.image5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.jalrolix.mocha.app.ApplicationController;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageLoader {

    /**
     * Set only by the view constructor; while it is null, loadImage does nothing.
     */
    private ImageView imageView;
    private LoadListener loadListener;
    /**
     * Set only by the bitmap constructor; while it is null, the bitmap loads still run but report
     * nothing.
     */
    private BitmapListener bitmapListener;

    public ImageLoader(ImageView iv, LoadListener listener) {
        this.imageView = iv;
        this.loadListener = listener;
    }

    public ImageLoader(BitmapListener listener) {
        this.bitmapListener = listener;
    }

    public void loadImage(String url, RequestOptions options) {
        // Any null argument, or an instance built with the bitmap constructor, makes this a silent
        // no-op with no onStart callback.
        if (url != null && options != null && imageView != null) {
            if (loadListener != null) {
                // Fires before the request is built, so the listener sees onStart first and then
                // onLoadSuccess or onLoadError from the Glide listener below.
                loadListener.onStart();
            }
            Glide.with(ApplicationController.getInstance())
                    .load(url)
                    .listener(new RequestListener() {
                        public boolean handleResource(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            if (loadListener != null) {
                                loadListener.onLoadSuccess();
                            }
                            // Returning false tells Glide the target was not handled here, so
                            // Glide still sets the drawable into imageView.
                            return false;
                        }

                        // Untyped entry point that forwards to the typed handler
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // A plain load into an ImageView yields a Drawable, which is why this
                            // cast holds; the raw RequestListener type only passes Object.
                            return handleResource((Drawable) resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            if (loadListener != null) {
                                loadListener.onLoadError(e);
                            }
                            // False lets Glide carry on with its own failure handling, such as
                            // showing an error drawable set in options.
                            return false;
                        }
                    })
                    .apply(options)
                    .into(imageView);
        }
    }

    public void loadBitmap(final String url) {
        // A null URL returns before onLoadStart, so the listener hears nothing at all.
        if (url == null) return;
        if (bitmapListener != null) bitmapListener.onLoadStart();
        final Context context = ApplicationController.getInstance().getApplicationContext();
        // asBitmap makes the resource a Bitmap, which matches the cast below. submit() starts the
        // load with no view and its returned future is dropped, so the listener is the only way
        // the result arrives.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .listener(new RequestListener() {

                    public boolean handleResource(Bitmap bitmap, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        if (bitmapListener != null)
                            bitmapListener.onResourceReady(bitmap);
                        return false;
                    }

                    // Untyped entry point that forwards to the typed handler
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return handleResource((Bitmap) resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        if (bitmapListener != null)
                            bitmapListener.onLoadFailed(url, e);
                        return false;
                    }
                })
                .submit();
    }

    public void loadBitmapWithOptions(final String url, RequestOptions options) {
        // Both url and options are required; unlike loadBitmap, this applies the caller's options
        // before submitting.
        if (url == null || options == null) {
            return;
        }
        if (bitmapListener != null) bitmapListener.onLoadStart();
        final Context context = ApplicationController.getInstance().getApplicationContext();
        Glide.with(context)
                .asBitmap()
                .load(url)
                .listener(new RequestListener() {

                    public boolean handleResource(Bitmap bitmap, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        if (bitmapListener != null)
                            bitmapListener.onResourceReady(bitmap);
                        return false;
                    }

                    // Untyped entry point that forwards to the typed handler
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return handleResource((Bitmap) resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        if (bitmapListener != null)
                            bitmapListener.onLoadFailed(url, e);
                        return false;
                    }
                })
                .apply(options)
                .submit();
    }

    /**
     * Used with loadImage; onStart comes before either outcome callback.
     */
    public interface LoadListener {
        void onStart();

        void onLoadSuccess();

        void onLoadError(GlideException error);
    }

    /**
     * Used with both bitmap loads; onResourceReady receives the decoded Bitmap.
     */
    public interface BitmapListener {
        void onLoadStart();

        void onLoadFailed(String url, GlideException error);

        void onResourceReady(Bitmap bitmap);
    }
}
