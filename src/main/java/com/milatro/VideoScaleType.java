package com.milatro;

/**
 * How a call's video fills its view (VideoViewTextureView): the frame fits inside, fills the
 * view cropped, or balances the two. The values are the view's tviScaleType attribute.
 */
public enum VideoScaleType {
    ASPECT_FIT,
    ASPECT_FILL,
    ASPECT_BALANCED;

    /** The type of an attribute value; an unknown value fits. */
    public static VideoScaleType fromValue(int value) {
        VideoScaleType[] types = values();
        return value >= 0 && value < types.length ? types[value] : ASPECT_FIT;
    }
}
