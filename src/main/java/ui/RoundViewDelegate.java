package ui;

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

/**
 * Builds a rounded background for a view from styled attributes, as either a ripple or a
 * pressed/normal state list, and can also set a pressed text color.
 */
public class RoundViewDelegate {
    private View view;
    private Context context;
    private GradientDrawable normalDrawable = new GradientDrawable();
    private GradientDrawable pressedDrawable = new GradientDrawable();
    private int fillColor;
    private int pressedColor;
    private int strokeColor;
    private int pressedStrokeColor;
    private int cornerRadius;
    private int cornerRadiusTop;
    private int cornerRadiusRight;
    private int cornerRadiusLeft;
    private int cornerRadiusBottom;
    private int strokeWidth;
    private int pressedTextColor;
    private boolean checked;
    private boolean selectable;
    private boolean rippleEnabled;

    // If custom radii for each corner is set, we will use this variable
    // Otherwise this array will remain unused and we will just use setCornerRadius()
    private float[] cornerRadii = new float[8];

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;

        readAttributes(context, attrs);
    }

    /***
     * Generate colorState for ripple effect
     * @param normalColor color of the default state
     * @param pressedColor color of the pressed, focused and activated states
     * @return the color state list
     */
    private ColorStateList createStateColors(int normalColor,int pressedColor) {
        // Order matters: the first matching entry wins, so the empty default set must stay last or
        // it would hide the pressed, focused and activated colors.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},   // Pressed state
                        new int[]{android.R.attr.state_focused},   // Focused state
                        new int[]{android.R.attr.state_activated}, // Activated state
                        new int[]{}                                // Default (normal) state
                },
                new int[]{
                        pressedColor,
                        pressedColor,
                        pressedColor,
                        normalColor // Default color
                }
        );
        return colorStateList;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index into Styleables.RoundTextView, so these indexes must follow
        // that array's order.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.RoundTextView);

        // General background color
        fillColor = a.getColor(0, 0);
        // Integer.MAX_VALUE means "not set"; updateBackground checks for exactly this value, so a
        // real color equal to it would be taken as unset.
        pressedColor = a.getColor(1, Integer.MAX_VALUE);

        // Set general corner radius (for all corners)
        cornerRadius = a.getDimensionPixelSize(2, 0);

        // Stroke attributes

        strokeWidth = a.getDimensionPixelSize(12, 0);
        // Stroke color defaults to 0, which is fully transparent, so a width with no color draws
        // nothing visible.
        strokeColor = a.getColor(10, 0);
        // Same "not set" marker as pressedColor; it falls back to strokeColor when the pressed
        // state is drawn.
        pressedStrokeColor = a.getColor(11, Integer.MAX_VALUE);

        // Text color
        pressedTextColor = a.getColor(13, Integer.MAX_VALUE);

        // This is used to make the button 'selectable'
        checked = a.getBoolean(7, false);
        // checked and selectable are only stored and reported through the getters; this class does
        // not apply them to the background.
        selectable = a.getBoolean(9, false);

        // Corner attributes, we default to 0 if any of these is not set so when none of them
        // is set the general radius is applied to all corners
        cornerRadiusTop = a.getDimensionPixelSize(5, 0);
        // These stay in pixels; the setters below instead take dp and convert.
        cornerRadiusRight = a.getDimensionPixelSize(6, 0);
        cornerRadiusLeft = a.getDimensionPixelSize(3, 0);
        cornerRadiusBottom = a.getDimensionPixelSize(4, 0);

        // Ripple defaults to on, so the pressed-color state list is built only when this is turned
        // off.
        rippleEnabled = a.getBoolean(8, true);
        // The TypedArray must be recycled once and not read after this.
        a.recycle();
    }

    /***
     * Apply background to a GradientDrawable
     * @param drawable the GradientDrawable (can be normal or pressed)
     * @param backgroundColor the background color to apply
     * @param strokeColor the stroke color to apply
     */
    private void applyBackground(GradientDrawable drawable, int backgroundColor, int strokeColor) {
        // The per-corner array and setCornerRadius each replace the other's effect, so only one
        // radius mode applies per call.
        drawable.setColor(backgroundColor);

        // If any value is set for each corner we apply those into the background
        if (cornerRadiusTop > 0 || cornerRadiusRight > 0 ||
                cornerRadiusBottom > 0 || cornerRadiusLeft > 0) {
            // GradientDrawable takes x/y pairs starting top-left and going clockwise; each corner
            // repeats its value for a circular arc. "Left" fills the bottom-left slot here.
            cornerRadii[0] = cornerRadiusTop; // top-left radius in px
            cornerRadii[1] = cornerRadiusTop;
            cornerRadii[2] = cornerRadiusRight; // top-right radius in px
            cornerRadii[3] = cornerRadiusRight;
            cornerRadii[4] = cornerRadiusBottom; // bottom-right radius in px
            cornerRadii[5] = cornerRadiusBottom;
            cornerRadii[6] = cornerRadiusLeft; // bottom-left radius in px
            cornerRadii[7] = cornerRadiusLeft;
            // If any one side value is above 0, the others set to 0 give square corners instead of
            // falling back to the general radius.
            drawable.setCornerRadii(cornerRadii);
        } else { // If not, we just apply a general corner radius to all corners
            drawable.setCornerRadius(cornerRadius);
        }
        drawable.setStroke(strokeWidth, strokeColor);

    }


    protected int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, e.g. 10dp at density 2.75 gives 27.5 + 0.5 =
        // 28px.
        return (int)(dp * density + 0.5f);
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        updateBackground();
    }

    public void setPressedColor(int pressedColor) {
        this.pressedColor = pressedColor;
        updateBackground();
    }

    /***
     * Apply background to the View and automatically set it as pressed or not
     *
     * If ripple is enabled, the 'normal' drawable is wrapped in a RippleDrawable whose
     * colors come from the fill color and the pressed color.
     *
     * Otherwise this method consists in 2 parts:
     *
     * Part 1.
     *   Here we create the 'default' background that will be applied when the button is not
     *   pressed. We save it in the 'normal' drawable together with the stroke.
     *   Also if custom corners are set, we set those. If not, we apply
     *   the same corner radius to all corners.
     *
     * Part 2.
     *   In this part we fill the pressed drawable with the pressedColor and pressedStrokeColor
     *   (falling back to the normal ones) and the same corners. Finally we add the 2 drawables
     *   into a StateListDrawable so we can set it as the view background for this View.
     *   If neither pressedColor nor pressedStrokeColor is set, only the normal state is added.
     *
     */
    public void updateBackground() {
        // The state list is only used when ripple is off.
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (rippleEnabled) {
            applyBackground(normalDrawable, fillColor, strokeColor);
            ColorStateList colorStateList = createStateColors(fillColor,
                    pressedColor == Integer.MAX_VALUE ? fillColor : pressedColor);
            // The null mask means the ripple is bounded by the normal drawable's content. The
            // normal color is only used when not pressed; the ripple takes pressedColor, or the
            // fill color if pressedColor was never set.
            RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, normalDrawable, null);

            view.setBackground(rippleDrawable);

        } else {
            applyBackground(normalDrawable, fillColor, strokeColor);
            // The "not pressed" state comes before "pressed", so when not pressed the normal
            // drawable matches first.
            stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);

            /*
             * if pressedColor is given or pressStrokeColor
             */
            if (pressedColor != Integer.MAX_VALUE || pressedStrokeColor != Integer.MAX_VALUE) {
                // When only one of the pressed colors is set, the other takes the normal value so
                // the pressed drawable stays complete.
                applyBackground(pressedDrawable, pressedColor == Integer.MAX_VALUE ? fillColor : pressedColor,
                                pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor);
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            }
            view.setBackground(stateListDrawable);
        }

        // Pressed text color keeps the current default color for the normal state
        if (view instanceof TextView && pressedTextColor != Integer.MAX_VALUE) {
            // The current default color is read each time, so the normal text color comes from the
            // latest setTextColor before this call.
            ColorStateList textColorStateList = ((TextView) view).getTextColors();
            ColorStateList newColorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_pressed},
                            new int[]{android.R.attr.state_pressed}
                    },
                    new int[]{
                            textColorStateList.getDefaultColor(),
                            pressedTextColor
                    }
            );
            ((TextView) view).setTextColor(newColorStateList);
        }

    }

    public void setCornerRadius(int cornerRadius) {
        // The argument is in dp and is stored in px; it does not affect the per-corner radii,
        // which take priority when any is set.
        this.cornerRadius = dpToPx(cornerRadius);
        // Update background
        updateBackground();
    }

    public void setRippleEnabled(boolean rippleEnabled) {
        // No rebuild when the value is unchanged.
        if (this.rippleEnabled == rippleEnabled) {
            return;
        }
        this.rippleEnabled = rippleEnabled;
        updateBackground();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        updateBackground();
    }

    public void setStrokeColorAndWidth(int strokeColor, int strokeWidth ) {
        this.strokeColor = strokeColor;
        // The width argument is in dp, unlike the px value read from attributes.
        this.strokeWidth = dpToPx(strokeWidth);
        updateBackground();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = dpToPx(strokeWidth);
        updateBackground();
    }
}
