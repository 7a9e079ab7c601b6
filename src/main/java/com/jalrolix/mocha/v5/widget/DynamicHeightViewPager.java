/*
 * A ViewPager whose height follows one chosen child. setMeasuredChild records the child and
 * requests a new layout. onMeasure first does the normal pass, then measures that child with
 * unbounded height and measures the pager again at exactly that height.
 */
package com.jalrolix.mocha.v5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DynamicHeightViewPager extends ViewPager {
  private View measuredChild;

  public DynamicHeightViewPager(Context context) {
    super(context);
  }

  public DynamicHeightViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setMeasuredChild(View view) {
    this.measuredChild = view;
    requestLayout();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (measuredChild != null){
      // UNSPECIFIED height lets the child report its natural height, which then becomes the
      // pager's EXACTLY height.
      measuredChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      int height = Math.max(0, measuredChild.getMeasuredHeight());
      super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
  }
}
