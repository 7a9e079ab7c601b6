/*
 * Builds a view's background from styled attributes. The shape is a rounded GradientDrawable with
 * a fill, a stroke, and either one radius or four per-corner radii. The constructor only reads the
 * attributes, so nothing is applied until updateBackground or a setter runs. updateBackground
 * wraps the shape in either a RippleDrawable or a StateListDrawable that has its own pressed
 * shape. For a TextView, it can also add a pressed text color. Each setter stores its value and
 * rebuilds the whole background at once.
 */
package app.ui.round;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import chooser.Styleables;

public class RoundViewHelper {
    private View view;
    private Context context;

    private int solidColor, cornerRadius, strokeColor, strokeWidth, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    /**
     * Integer.MAX_VALUE marks these three colors as unset, and updateBackground then falls back to
     * the normal color or leaves out the pressed part.
     */
    private int pressedColor, pressedStrokeColor, pressedTextColor;
    private boolean selectorEnabled, textSelectorEnabled, rippleEnabled;

    /**
     * Both shapes are reused across rebuilds; applyShape rewrites their color, radii and stroke
     * each time.
     */
    private GradientDrawable normalDrawable = new GradientDrawable();
    private GradientDrawable pressedDrawable = new GradientDrawable();

    /**
     * Eight values, an x and y radius per corner, in the order top-left, top-right, bottom-right,
     * bottom-left that setCornerRadii expects.
     */
    private float[] radii = new float[8];

    public RoundViewHelper(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        init(context, attrs);
    }

    /**
     * States are matched in order. Pressed, focused or activated take the pressed color, and the
     * empty last entry matches every other state.
     */
    private ColorStateList createStateColorList(int normal, int pressed) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_activated},
                new int[]{},
        };

        int[] colors = new int[]{pressed, pressed, pressed, normal};

        return new ColorStateList(states, colors);
    }

    private void init(Context context, AttributeSet attrs) {
        // Values are read by index into Styleables.RoundTextView, so each index must match that
        // array's order. Dimensions come back already converted to pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.RoundTextView);

        solidColor = typedArray.getColor(0, 0);
        // Pressed colors default to the unset marker, fill and stroke colors to 0, and the ripple
        // defaults to on.
        pressedColor = typedArray.getColor(1, Integer.MAX_VALUE);
        cornerRadius = typedArray.getDimensionPixelSize(2, 0);
        strokeWidth = typedArray.getDimensionPixelSize(12, 0);
        strokeColor = typedArray.getColor(10, 0);
        pressedStrokeColor = typedArray.getColor(11, Integer.MAX_VALUE);
        pressedTextColor = typedArray.getColor(13, Integer.MAX_VALUE);
        selectorEnabled = typedArray.getBoolean(7, false);
        textSelectorEnabled = typedArray.getBoolean(9, false);
        topLeftRadius = typedArray.getDimensionPixelSize(5, 0);
        topRightRadius = typedArray.getDimensionPixelSize(6, 0);
        bottomLeftRadius = typedArray.getDimensionPixelSize(3, 0);
        bottomRightRadius = typedArray.getDimensionPixelSize(4, 0);
        rippleEnabled = typedArray.getBoolean(8, true);

        // Recycled once every value has been copied into fields, since the TypedArray must not be
        // used after this.
        typedArray.recycle();
    }

    private void applyShape(GradientDrawable drawable, int bgColor, int strokeColor) {
        drawable.setColor(bgColor);
        // Nếu có bo riêng từng góc thì ưu tiên dùng
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
            // For example, if only topLeftRadius is 8px, radii becomes {8,8,0,0,0,0,0,0}. The
            // per-corner path wins, so the other corners stay square even when cornerRadius is
            // set.
            radii[0] = topLeftRadius;
            radii[1] = topLeftRadius;

            radii[2] = topRightRadius;
            radii[3] = topRightRadius;

            radii[4] = bottomRightRadius;
            radii[5] = bottomRightRadius;

            radii[6] = bottomLeftRadius;
            radii[7] = bottomLeftRadius;

            drawable.setCornerRadii(radii);
        } else {
            // nếu không thì dùng bán kính chung
            drawable.setCornerRadius(cornerRadius);
        }
        // Applied after either radius branch, so both shape styles get the same border.
        drawable.setStroke(strokeWidth, strokeColor);
    }

    protected int dpToPx(float dp) {
        // Rounds to the nearest pixel. At density 2.75, 4dp gives 11.0+0.5, which is 11, and 3dp
        // gives 8.25+0.5, which is 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public boolean isSelectorEnabled() {
        return selectorEnabled;
    }

    public boolean isTextSelectorEnabled() {
        return textSelectorEnabled;
    }

    /**
     * Colors are stored as given, with no dp conversion, and the background is rebuilt at once.
     */
    public void setSolidColor(int solidColor) {
        this.solidColor = solidColor;
        updateBackground();
    }

    public void setPressedColor(int pressedColor) {
        this.pressedColor = pressedColor;
        updateBackground();
    }

    public void updateBackground() {
        StateListDrawable stateListDrawable = new StateListDrawable();

        // The ripple path uses a single shape, so pressedStrokeColor has no effect here.
        if (rippleEnabled) {
            applyShape(normalDrawable, solidColor, strokeColor);
            // The ripple uses the pressed color for pressed, focused and activated states and the
            // solid color otherwise; an unset pressed color falls back to the solid color here.
            ColorStateList rippleColor = createStateColorList(solidColor,
                    pressedColor == Integer.MAX_VALUE ? solidColor : pressedColor);
            // With no mask, the ripple is clipped to normalDrawable's rounded shape.
            RippleDrawable newRippleDrawable = new RippleDrawable(rippleColor, normalDrawable, null);
            view.setBackground(newRippleDrawable);
        } else {
            applyShape(normalDrawable, solidColor, strokeColor);
            // The not-pressed entry is always added. The pressed shape is added only when a
            // pressed fill or stroke color is set.
            stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);

            if (pressedColor != Integer.MAX_VALUE || pressedStrokeColor != Integer.MAX_VALUE) {
                // Each unset pressed color falls back to its normal one. For example, setting only
                // pressedStrokeColor gives the normal fill with the new border.
                applyShape(pressedDrawable,
                        pressedColor == Integer.MAX_VALUE ? solidColor : pressedColor,
                        pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor);
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            }

            view.setBackground(stateListDrawable);
        }

        // The normal text color is taken from the view's current default color, and the pressed
        // color applies only to TextViews.
        if (view instanceof TextView && pressedTextColor != Integer.MAX_VALUE) {
            ColorStateList textStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_pressed},
                            new int[]{android.R.attr.state_pressed}
                    },
                    new int[]{
                            ((TextView) view).getTextColors().getDefaultColor(),
                            pressedTextColor
                    });
            ((TextView) view).setTextColor(textStateList);
        }
    }

    /**
     * Takes dp and stores pixels. This uniform radius is ignored while any per-corner radius is
     * above zero.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = dpToPx(cornerRadius);
        updateBackground();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        updateBackground();
    }

    /**
     * Converted from dp like the radius; for example, 1dp at density 3 gives 3.5, stored as a 3px
     * stroke.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = dpToPx(strokeWidth);
        updateBackground();
    }
}
