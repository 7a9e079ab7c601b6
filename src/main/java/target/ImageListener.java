package target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import transition.GlideTransition;

/**
 * A Glide target for a bitmap that is not shown in a view (to save or share it, or put it in a
 * notification): the loaded bitmap arrives in onResourceReady, a failure in onLoadFailed.
 */
public abstract class ImageListener extends CustomTarget<Bitmap> {

    public ImageListener() {
        super();
    }

    public ImageListener(int width, int height) {
        super(width, height);
    }

    public abstract void onResourceReady(Object resource, GlideTransition transition);

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        onResourceReady((Object) resource, new GlideTransition(transition));
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
