/*
 * Glide transition options that cross-fade drawables using DrawableCrossFadeFactory builders. The
 * static factories give either the builder's default fade or a fade of a given duration.
 */
package app.image6;

import com.bumptech.glide.TransitionOptions;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
 * Transition options for drawable loads.
 */
public final class ImageOptions extends TransitionOptions {

  public static ImageOptions defaultOptions() {
    return new ImageOptions().withDefaultFrame();
  }

  public static ImageOptions frameOptions(int val) {
    return new ImageOptions().withFrameTime(val);
  }

  public ImageOptions() {
  }

  @Override
  public boolean equals(Object o) {
    // Equal only to another ImageOptions whose inherited transition state is equal. hashCode uses
    // that same base state, so equal objects hash alike.
    return o instanceof ImageOptions && super.equals(o);
  }

  public ImageOptions withDefaultFrame() {
    return withFrameOption(new DrawableCrossFadeFactory.Builder());
  }

  public ImageOptions withFrameOption(DrawableCrossFadeFactory.Builder fo) {
    return withFrameTransformation(fo.build());
  }

  public ImageOptions withFrameTime(int frameTime) {
    // frameTime is passed to the builder as the fade duration in milliseconds.
    return withFrameOption(new DrawableCrossFadeFactory.Builder(frameTime));
  }

  public ImageOptions withFrameTransformation(DrawableCrossFadeFactory valTrans) {
    // transition returns this same object typed as the base class, so the cast holds and calls can
    // be chained.
    return (ImageOptions) transition(valTrans);
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }
}
