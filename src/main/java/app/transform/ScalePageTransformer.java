/*
 * ViewPager2 transformer that shrinks pages as they move off centre. A page at position 0 draws at
 * full size, pages one or more slots away draw at the given scale, and reverse mirrors the
 * position.
 */
package app.transform;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class ScalePageTransformer implements ViewPager2.PageTransformer {
    private final float scale;
    private final boolean reverse;

    public ScalePageTransformer(float scale, boolean reverse) {
        this.scale = scale;
        this.reverse = reverse;
    }

    @Override
    public void transformPage(View page, float position) {
        if (reverse) {
            position = -position;
        }
        int pageWidth = page.getWidth();
        page.setPivotY(page.getHeight() / 2f);
        page.setPivotX(pageWidth / 2f);
        if (position < -1) {
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setPivotX(pageWidth);
        } else if (position <= 1) {
            if (position < 0) {
                // Linear between scale and 1. For example, scale 0.8 and position -0.5 give 0.9
                // with the pivot at 0.75 of the width, so left pages shrink toward their right
                // edge.
                float scaleFactor = (1 + position) * (1 - scale) + scale;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setPivotX(pageWidth * (0.5f * -position + 0.5f));
            }
            else {
                float scaleFactor = (1 - position) * (1 - scale) + scale;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                // Mirror case: position 0.5 puts the pivot at 0.25 of the width.
                page.setPivotX(pageWidth * (0 + (0.5f * (1 - position))));
            }
        } else {
            page.setPivotX(0);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
