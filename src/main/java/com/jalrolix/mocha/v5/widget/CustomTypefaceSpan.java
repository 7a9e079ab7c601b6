/*
 * A span that draws and measures its text with a supplied Typeface object instead of one looked up
 * by family name. It fakes any style the previous paint typeface had but the new one lacks.
 */
package com.jalrolix.mocha.v5.widget;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
  private final Typeface typeface;

  public CustomTypefaceSpan(String family, Typeface typeface) {
    super(family);
    this.typeface = typeface;
  }

  private static void applyTypeface(Paint paint, Typeface tf) {
    Typeface oldTf = paint.getTypeface();
    int oldStyle = oldTf == null ? 0 : oldTf.getStyle();
    // The bits kept are styles the old typeface had and the new one lacks; for example, old
    // BOLD_ITALIC and new NORMAL leave both bits, so fake bold and a -0.25 skew are both set.
    int fake = oldStyle & ~tf.getStyle();
    if ((fake & Typeface.BOLD) != 0) {
      paint.setFakeBoldText(true);
    }
    if ((fake & Typeface.ITALIC) != 0) {
      paint.setTextSkewX(-0.25f);
    }

    paint.setTypeface(tf);
  }

  @Override
  public void updateDrawState(TextPaint textPaint) {
    applyTypeface(textPaint, typeface);
  }

  @Override
  public void updateMeasureState(TextPaint textPaint) {
    applyTypeface(textPaint, typeface);
  }
}
