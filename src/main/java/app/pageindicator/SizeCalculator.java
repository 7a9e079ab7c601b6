/*
 * Measures a page indicator view. It computes the size the dots need from the DrawState, adds the
 * view padding and applies the parent's measure specs. It then stores the result in the model and
 * returns it as a width/height Pair.
 */
package app.pageindicator;

import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import animation.AnimationType;
import draw.DrawState;
import draw.Orientation;

public class SizeCalculator {


    public Pair measure(@NonNull DrawState model, int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int count = model.getCount();
        int radius = model.getRadius();
        // The stroke width serves as the padding around each dot, and the model's padding serves
        // as the gap between dots.
        int padding = model.getStroke();
        int spacing = model.getPadding();

        int paddingStart = model.getPaddingLeft();
        int paddingTop = model.getPaddingTop();
        int paddingEnd = model.getPaddingRight();
        int paddingBottom = model.getPaddingBottom();

        int diameter = radius * 2;
        int width = 0;
        int height = 0;
        Orientation orientation = model.getOrientation();

        if (count != 0) {
            // Along the main axis each dot takes its diameter plus the stroke on both sides, with
            // one gap between each pair of neighbours. Example: radius 6, stroke 1, spacing 8 and
            // count 3 give width 12*3 + 2*1*3 + 8*2 = 58 and height 12 + 1 = 13.
            width = (diameter * count) + (2 * padding * count) + (spacing * (count - 1));
            height = diameter + padding;

            // Vertical layouts swap the two sizes, so the dots stack along the height.
            if (orientation != Orientation.HORIZONTAL) {
                int tempWidth = width;

                width = height;
                height = tempWidth;
            }
        }

        // DROP doubles the size across the main axis: height when horizontal, width when vertical.
        if (model.getAnimationType() == AnimationType.DROP) {
            if (orientation == Orientation.HORIZONTAL) {
                height = height * 2;
            } else {
                width = width * 2;
            }
        }

        int desiredWidth = paddingStart + width + paddingEnd;
        int desiredHeight = paddingTop + height + paddingBottom;

        // EXACTLY takes the parent's size, AT_MOST caps the desired size at the parent's size, and
        // UNSPECIFIED takes the desired size.
        switch (widthSpecMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSpecSize;
                break;
            case View.MeasureSpec.AT_MOST:
                width = Math.min(desiredWidth, widthSpecSize);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                width = desiredWidth;
        }

        switch (heightSpecMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSpecSize;
                break;
            case View.MeasureSpec.AT_MOST:
                height = Math.min(desiredHeight, heightSpecSize);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                height = desiredHeight;
        }

        // Negative results become 0 before they are stored in the model.
        width = width < 0 ? 0 : width;
        height = height < 0 ? 0 : height;

        model.setWidth(width);
        model.setHeight(height);

        return new Pair<>(width, height);
    }
}
