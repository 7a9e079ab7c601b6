/*
 * Reads the PageIndicatorView XML attributes into a DrawState, clamping out-of-range values and
 * using defaults when an attribute is missing. load obtains the styled attributes once, runs the
 * four readers in a fixed order and then recycles the array. The order matters because readSizes
 * reads the animation type that readAnimation has just stored in order to decide whether the
 * stroke is kept.
 */
package app.pageindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import animation.AnimationType;
import draw.DrawState;
import draw.Orientation;
import draw.RtlMode;
import res.ViewAttributeIds;
import app.layout.DimensionUtils;

public class AttributeReader {
    private DrawState model;

    public AttributeReader(@NonNull DrawState model) {
        this.model = model;
    }

    /**
     * Maps the attribute's integer to an animation type: 0 to 9 pick a type in the order listed,
     * and any other number falls back to NONE.
     */
    private AnimationType toAnimationType(int i) {
        AnimationType animationType;

        switch (i) {
            case 0:
                animationType = AnimationType.NONE;
                break;
            case 1:
                animationType = AnimationType.COLOR;
                break;
            case 2:
                animationType = AnimationType.SCALE;
                break;
            case 3:
                animationType = AnimationType.WORM;
                break;
            case 4:
                animationType = AnimationType.SLIDE;
                break;
            case 5:
                animationType = AnimationType.FILL;
                break;
            case 6:
                animationType = AnimationType.THIN_WORM;
                break;
            case 7:
                animationType = AnimationType.DROP;
                break;
            case 8:
                animationType = AnimationType.SWAP;
                break;
            case 9:
                animationType = AnimationType.SCALE_DOWN;
                break;
            default:
                animationType = AnimationType.NONE;
        }

        return animationType;
    }

    /**
     * 0 gives On, 1 gives Off, 2 gives Auto, and any other number falls back to Auto.
     */
    private RtlMode toRtlMode(int i) {
        RtlMode rtlMode;

        switch (i) {
            case 0:
                rtlMode = RtlMode.On;
                break;
            case 1:
                rtlMode = RtlMode.Off;
                break;
            case 2:
                rtlMode = RtlMode.Auto;
                break;
            default:
                rtlMode = RtlMode.Auto;
        }

        return rtlMode;
    }

    private void readAnimation(@NonNull TypedArray typedArray) {
        boolean isInteractiveAnimation = typedArray.getBoolean(ViewAttributeIds.PageIndicatorView_piv_interactiveAnimation, false);
        int animationDuration = typedArray.getInt(ViewAttributeIds.PageIndicatorView_piv_animationDuration, 350);
        // A negative duration becomes 0; an unset duration defaults to 350.
        animationDuration = animationDuration < 0 ? 0 : animationDuration;
        AnimationType animationType = toAnimationType(typedArray.getInt(ViewAttributeIds.PageIndicatorView_piv_animationType, AnimationType.NONE.ordinal()));
        RtlMode rtlMode = toRtlMode(typedArray.getInt(ViewAttributeIds.PageIndicatorView_piv_rtl_mode, RtlMode.Off.ordinal()));

        model.setAnimationDuration(animationDuration);
        model.setInteractiveAnimation(isInteractiveAnimation);
        model.setAnimationType(animationType);
        model.setRtlMode(rtlMode);
    }

    private void readColors(@NonNull TypedArray typedArray) {
        // Defaults when the attributes are absent: white with partial alpha for unselected dots
        // and opaque white for the selected dot.
        int defaultUnselectedColor = Color.parseColor("#33ffffff");
        int defaultSelectedColor = Color.parseColor("#ffffff");
        int unselectedColor = typedArray.getColor(ViewAttributeIds.PageIndicatorView_piv_unselectedColor, defaultUnselectedColor);
        int selectedColor = typedArray.getColor(ViewAttributeIds.PageIndicatorView_piv_selectedColor, defaultSelectedColor);

        model.setUnselectedColor(unselectedColor);
        model.setSelectedColor(selectedColor);
    }

    private void readPagerSettings(@NonNull TypedArray typedArray) {
        // -1 means no ViewPager id was given.
        int viewPagerId = typedArray.getResourceId(ViewAttributeIds.PageIndicatorView_piv_viewPager, -1);
        boolean autoVisibility = typedArray.getBoolean(ViewAttributeIds.PageIndicatorView_piv_autoVisibility, true);
        boolean dynamicCount = typedArray.getBoolean(ViewAttributeIds.PageIndicatorView_piv_dynamicCount, false);
        int count = typedArray.getInt(ViewAttributeIds.PageIndicatorView_piv_count, -1);
        // A missing count (-1) becomes 3 dots; any other value, including 0, is kept as it is.
        count = count == -1 ? 3 : count;

        int select = typedArray.getInt(ViewAttributeIds.PageIndicatorView_piv_select, 0);
        select = select < 0 ? 0 : select;
        // Clamps the selection into 0..count-1 when there are dots. Example: count 3 and select 5
        // give 2, and select -4 gives 0; with count 0 only the negative check applies.
        select = count > 0 ? select > count - 1 ? count - 1 : select : select;

        // set values to model
        model.setViewPagerId(viewPagerId);
        model.setAutoVisibility(autoVisibility);
        model.setDynamicCount(dynamicCount);
        model.setCount(count);
        model.setSelectedPosition(select);
        model.setSelectingPosition(select);
        // With the selected, selecting and last-selected positions all equal, only one dot counts
        // as selected when drawing starts.
        model.setLastSelectedPosition(select);
    }

    private void readSizes(@NonNull TypedArray typedArray) {
        // Only 0 gives HORIZONTAL; any other value, not just 1, gives VERTICAL.
        Orientation orientation = typedArray.getInt(ViewAttributeIds.PageIndicatorView_piv_orientation, Orientation.HORIZONTAL.ordinal()) == 0
                ? Orientation.HORIZONTAL
                : Orientation.VERTICAL;

        // The defaults are radius 6 dp, padding 8 dp and stroke 1 dp, converted to pixels and
        // truncated to int; a negative radius or padding becomes 0.
        int radiusPx = (int) typedArray.getDimension(
                ViewAttributeIds.PageIndicatorView_piv_radius,
                DimensionUtils.dpToPx(6)
        );
        radiusPx = radiusPx < 0 ? 0 : radiusPx;

        int paddingPx = (int) typedArray.getDimension(
                ViewAttributeIds.PageIndicatorView_piv_padding,
                DimensionUtils.dpToPx(8)
        );
        paddingPx = paddingPx < 0 ? 0 : paddingPx;

        float scaleFactor = typedArray.getFloat(
                ViewAttributeIds.PageIndicatorView_piv_scaleFactor,
                0.7f
        );
        // Keeps the scale factor within 0.3..1, so 0.1 becomes 0.3 and 1.5 becomes 1.
        scaleFactor = scaleFactor < 0.3f ? 0.3f : scaleFactor > 1 ? 1 : scaleFactor;

        int strokeWidthPx = (int) typedArray.getDimension(
                ViewAttributeIds.PageIndicatorView_piv_strokeWidth,
                DimensionUtils.dpToPx(1)
        );

        // The stroke may not exceed the radius and is kept only for the FILL animation; every
        // other type draws with a stroke of 0. Example: radius 4 px and stroke 6 px give 4 under
        // FILL and 0 otherwise.
        strokeWidthPx = strokeWidthPx > radiusPx ? radiusPx : strokeWidthPx;
        strokeWidthPx = (model.getAnimationType() == AnimationType.FILL) ? strokeWidthPx : 0;

        // set values to model
        model.setRadius(radiusPx);
        model.setOrientation(orientation);
        model.setPadding(paddingPx);
        model.setScaleFactor(scaleFactor);
        model.setStroke(strokeWidthPx);
    }

    public void load(@NonNull Context context, @Nullable AttributeSet attrs) {
        // A null AttributeSet is accepted, and every reader then falls back to its defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewAttributeIds.PageIndicatorView, 0, 0);

        readPagerSettings(typedArray);
        readColors(typedArray);
        readAnimation(typedArray);
        readSizes(typedArray);

        // The TypedArray must not be read after this call; every reader has finished with it
        // before this point.
        typedArray.recycle();
    }
}
