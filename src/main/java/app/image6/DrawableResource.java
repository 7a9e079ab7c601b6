package app.image6;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import resource.Initializable;
import app.resource.RecyclableResource;

import media.ReusableDrawable;

import app.inject.Preconditions;

/**
 * A base resource wrapping a given {@link android.graphics.drawable.Drawable}.
 */
public abstract class DrawableResource implements RecyclableResource, Initializable {
  protected final Drawable drawable;

  public DrawableResource(Drawable drawable) {
    // Null is rejected at construction, so get() and initialize() need no null checks.
    this.drawable = Preconditions.checkNotNull(drawable);
  }

  /**
   * Returns a new {@link Drawable} from the wrapped drawable's
   * {@link android.graphics.drawable.Drawable.ConstantState}, or the wrapped drawable itself
   * when it has no constant state.
   */
  @Override
  public final Drawable get() {
    // Each call returns a new drawable, so callers do not share mutable state such as bounds or
    // alpha. Without a constant state, every caller gets the same instance.
    Drawable.ConstantState constantState = drawable.getConstantState();
    return constantState != null
        ? constantState.newDrawable()
        : drawable;
  }

  @Override
  public void initialize() {
    // Prepares the bitmap ahead of the first draw. Other drawable types are left untouched.
    if (drawable instanceof BitmapDrawable) {
      ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
    } else if (drawable instanceof ReusableDrawable) {
      ((ReusableDrawable) drawable).getBitmap().prepareToDraw();
    }
  }
}
