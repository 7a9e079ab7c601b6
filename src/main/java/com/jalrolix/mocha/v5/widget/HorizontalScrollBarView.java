/*
 * Draws a horizontal scroll thumb that tracks a RecyclerView. setRecyclerView adds a scroll
 * listener that copies the item count, scroll range and offset into fields and redraws. onDraw
 * turns those fields into a rounded-rectangle path. When autoHide is set in XML, a touch listener
 * fades the paint alpha between idle and active levels with an ObjectAnimator that drives
 * setAlphaScroll.
 */
package com.jalrolix.mocha.v5.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import chooser.Styleables;

public class HorizontalScrollBarView extends View {
  private float scrollRange = 0;
  private float scrollOffset = 0;
  private int itemCount = 0;
  private float cornerRadius;
  private Paint paint;

  private ObjectAnimator alphaAnimator;
  private Path scrollPath;
  private int activeAlpha;
  private int idleAlpha;
  private int hideDuration;
  private int showDuration;
  private boolean autoHide = false;

  /**
   * Any running fade is cancelled first, and the new one starts from the paint's current alpha, so
   * a fade that is interrupted continues from where it stopped.
   */
  private void animateAlpha(long duration, final int toAlpha, Animator.AnimatorListener listener) {
    if (alphaAnimator != null){
      alphaAnimator.cancel();
    }
    // The property name "alphaScroll" is resolved to the public setAlphaScroll(int) method, so
    // renaming that method breaks the fade.
    alphaAnimator = ObjectAnimator
        .ofInt(this, "alphaScroll", paint.getAlpha(), toAlpha)
        .setDuration(duration);
    if (listener != null) {
      alphaAnimator.addListener(listener);
    }
    alphaAnimator.start();
  }

  public HorizontalScrollBarView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Attributes are read by position in the Styleables.HorizontalScrollBarView array; the corner
    // radius defaults to 2 px and the color to red.
    TypedArray attributes = context.obtainStyledAttributes(attrs, Styleables.HorizontalScrollBarView, 0, 0);
    cornerRadius =
        attributes.getDimension(3, 2);
    int color =
        attributes.getColor(4, Color.RED);
    paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(0);
    paint.setAntiAlias(true);
    paint.setColor(color);
    autoHide = attributes.getBoolean(2, false);
    if (autoHide) {
      float visible = attributes.getFloat(6, .3f);
      float active = attributes.getFloat(5, .75f);
      // Both fractions are clamped to 0..1 and scaled to 0..255 with truncation; for example, .3
      // gives 76 and .75 gives 191.
      if (visible > 1) {
        visible = 1;
      } else if (visible < 0) {
        visible = 0;
      }
      if (active > 1) {
        active = 1;
      } else if (active < 0) {
        active = 0;
      }
      idleAlpha = ((int) (visible * 255));
      activeAlpha = ((int) (active * 255));
      // Without autoHide, the paint keeps the alpha of the configured color and never fades.
      paint.setAlpha(idleAlpha);
      hideDuration = attributes.getInteger(1, 1500);
      showDuration = attributes.getInteger(0, 40);
    }
    scrollPath = new Path();
  }

  public HorizontalScrollBarView(Context context) {
    this(context, null);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float height = getHeight();
    float width = getWidth();
    // Once items are known the thumb takes a third of the view width
    if (itemCount != 0) {
      // Before the first scroll event itemCount is still 0, so the thumb spans the full width
      // until the list reports items.
      width = width / 3;
    }
    float xOffset = 0;
    if (scrollRange != 0) {
      // The offset maps scroll position onto the track's free space; for example, with width 300,
      // thumb 100, range 1000 and offset 500, xOffset = 500 * 200 / 1000 = 100. At offset equal to
      // range, the thumb's right edge meets the view's end.
      xOffset = scrollOffset * (getWidth() - width) / scrollRange;
    }
    scrollPath.reset();
    // The path traces a rectangle clockwise from the top edge, and each quadTo rounds a corner
    // with the corner point as its control point.
    scrollPath.moveTo(xOffset + cornerRadius, 0);
    scrollPath.lineTo(xOffset + width - cornerRadius, 0);
    scrollPath.quadTo(xOffset + width, 0, xOffset + width, cornerRadius);
    scrollPath.lineTo(xOffset + width, height - cornerRadius);
    scrollPath.quadTo(xOffset + width, height, xOffset + width - cornerRadius, height);
    scrollPath.lineTo(xOffset + cornerRadius, height);
    scrollPath.quadTo(xOffset, height, xOffset, height - cornerRadius);
    scrollPath.lineTo(xOffset, cornerRadius);
    scrollPath.quadTo(xOffset, 0, xOffset + cornerRadius, 0);
    scrollPath.close();
    canvas.drawPath(scrollPath, paint);
  }

  public void setAlphaScroll(int alpha) {
    paint.setAlpha(alpha);
    invalidate();
  }

  public void setRecyclerView(RecyclerView recyclerView) {
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Values are refreshed only on scroll callbacks, and the RecyclerView must have an adapter
        // by then.
        itemCount = recyclerView.getAdapter().getItemCount();
        // The range is the scrollable distance: total content width minus the visible width.
        scrollRange = recyclerView.computeHorizontalScrollRange() -
                      recyclerView.computeHorizontalScrollExtent();
        scrollOffset = recyclerView.computeHorizontalScrollOffset();
        invalidate();
      }
    });
    if (autoHide){
      recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
          // A press fades to the active alpha over showDuration; release or cancel fades back to
          // the idle alpha over hideDuration.
          if (e.getAction() == MotionEvent.ACTION_DOWN) {
            animateAlpha(showDuration, activeAlpha, null);
          } else if (MotionEvent.ACTION_UP == e.getAction()) {
            animateAlpha(hideDuration, idleAlpha, null);
          } else if (MotionEvent.ACTION_CANCEL == e.getAction()) {
            animateAlpha(hideDuration, idleAlpha, null);
          }
          // Returning false never claims the gesture, so the RecyclerView still scrolls normally.
          return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
      });
    }
  }
}
