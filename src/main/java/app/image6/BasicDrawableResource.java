/*
 * Resource wrapper for any Drawable, created only through wrap, which turns a null drawable into a
 * null resource.
 */
package app.image6;

import android.graphics.drawable.Drawable;

import app.resource.RecyclableResource;

/**
 * A resource wrapping a given {@link android.graphics.drawable.Drawable}.
 *
 * @see DrawableResource For the base class.
 */
final class BasicDrawableResource extends DrawableResource {

  static RecyclableResource wrap(Drawable drawable) {
    return drawable != null ? new BasicDrawableResource(drawable) : null;
  }

  private BasicDrawableResource(Drawable drawable) {
    super(drawable);
  }

  @SuppressWarnings("unchecked")
  @Override
  public Class getResourceClass() {
    return drawable.getClass();
  }

  @Override
  public int getSize() {
    // Allows four bytes per intrinsic pixel. A drawable with no intrinsic size reports -1, so -1
    // by 100 gives -400, and the floor of 1 keeps the size positive.
    return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
  }

  @Override
  public void recycle() {}
}
