/*
 * A text view that re-colors itself from a theme. The two constructors that take XML attributes
 * record which theme attributes were named for text color and background. setTheme then resolves
 * only the recorded ones through ThemeHelper. -1 means "not given", so a view built with the
 * context-only constructor ignores setTheme.
 */
package com.jalrolix.mocha.v5.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.jalrolix.mocha.module.newdetails.view.BaseTextView;

import theme.ThemeHelper;
import theme.Themeable;

public class ColorTextView extends BaseTextView implements Themeable {
  private int textColorAttr = -1;
  private int spareColorAttr = -1;
  private int backgroundAttr = -1;

  public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    textColorAttr      = ThemeHelper.readTextColorAttr(attrs);
    backgroundAttr     = ThemeHelper.readBackgroundAttr(attrs);
  }

  public ColorTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    textColorAttr      = ThemeHelper.readTextColorAttr(attrs);
    backgroundAttr     = ThemeHelper.readBackgroundAttr(attrs);
  }

  public ColorTextView(Context context) {
    super(context);
  }

  public void setTheme(Resources.Theme theme) {
    StringBuilder sb = new StringBuilder();
    sb.append("id = ").append(getId());
    // Each attribute is applied independently, so XML may name only the text color, only the
    // background, or both.
    if (textColorAttr != -1)
      ThemeHelper.applyTextColor(this, theme, textColorAttr);

    if (backgroundAttr != -1)
      ThemeHelper.applyBackground(this, theme, backgroundAttr);
  }

  /**
   * Lets Themeable callers reach the underlying view; here it is the widget itself.
   */
  @Override
  public View getView() {
    return this;
  }
}
