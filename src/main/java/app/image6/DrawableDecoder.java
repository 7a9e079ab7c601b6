/*
 * Pass-through decoder for sources that are already Drawables. handles accepts every source, and
 * decode wraps the source with BasicDrawableResource.wrap, ignoring width, height and options.
 */
package app.image6;

import android.graphics.drawable.Drawable;

import app.resource.RecyclableResource;

import load.Options;
import load.ResourceDecoder;

/**
 * Wraps a given {@link Drawable} as a resource without decoding it; handles every drawable.
 */
public class DrawableDecoder
        implements ResourceDecoder {

    @Override
    public RecyclableResource decode(Object source, int width, int height, Options options) {
        // A non-Drawable source throws ClassCastException, and a null source yields a null
        // resource.
        return decodeDrawable((Drawable) source, width, height, options);
    }

    @Override
    public boolean handles(Object source, Options options) {
        return handlesDrawable((Drawable) source, options);
    }

    public RecyclableResource decodeDrawable(
            Drawable source, int width, int height, Options options) {
        return BasicDrawableResource.wrap(source);
    }

    public boolean handlesDrawable(Drawable source, Options options) {
        return true;
    }
}
