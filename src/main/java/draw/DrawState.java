/*
 * Holds the page indicator's settings and live selection as plain fields with getters and setters.
 * Nothing here validates a value or reports a change, so whoever draws or animates the dots reads
 * the current values from here. Defaults are zero or false except for the pager id, the animation
 * type, the orientation and the RTL mode.
 */
package draw;

import animation.AnimationType;

/**
 * State of a page indicator: the dots (count, radius, spacing, stroke, colours, scale), which page
 * is selected, being selected and was selected last, the animation and its timing, the layout
 * (orientation, right to left, measured size, the view's own padding) and the pager it follows.
 */
public class DrawState {
    private int count;
    private int radius;
    /**
     * Gap between neighbouring dots, kept apart from the view's own padding fields below.
     */
    private int padding;
    private int stroke;
    /**
     * Starts at 0, like the colours and the duration, until a setter is called.
     */
    private float scaleFactor;
    private int selectedColor;
    private int unselectedColor;
    /**
     * The three positions all start at 0, the first page, and are only changed through their
     * setters.
     */
    private int selectedPosition;
    private int selectingPosition;
    private int lastSelectedPosition;
    private long animationDuration;
    private boolean interactiveAnimation;
    private boolean autoVisibility;
    private boolean dynamicCount;
    /**
     * Stays -1 until setViewPagerId is called, so 0 is not the "no pager" value.
     */
    private int viewPagerId = -1;
    /**
     * Width and height start at 0 until a measured size is set.
     */
    private int width;
    private int height;
    /**
     * Defaults are no animation, horizontal layout and right to left off.
     */
    private AnimationType animationType = AnimationType.NONE;
    private Orientation orientation = Orientation.HORIZONTAL;
    private RtlMode rtlMode = RtlMode.Off;
    /**
     * The four view paddings have getters but no setters in this class, so they read as 0.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getStroke() {
        return stroke;
    }

    public void setStroke(int stroke) {
        this.stroke = stroke;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectingPosition() {
        return selectingPosition;
    }

    public void setSelectingPosition(int selectingPosition) {
        this.selectingPosition = selectingPosition;
    }

    public int getLastSelectedPosition() {
        return lastSelectedPosition;
    }

    public void setLastSelectedPosition(int lastSelectedPosition) {
        this.lastSelectedPosition = lastSelectedPosition;
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public boolean isInteractiveAnimation() {
        return interactiveAnimation;
    }

    public void setInteractiveAnimation(boolean interactiveAnimation) {
        this.interactiveAnimation = interactiveAnimation;
    }

    public void setAutoVisibility(boolean autoVisibility) {
        this.autoVisibility = autoVisibility;
    }

    public void setDynamicCount(boolean dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public void setViewPagerId(int viewPagerId) {
        this.viewPagerId = viewPagerId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Setters accept null, because no check is made, so a caller can replace the NONE default with
     * null.
     */
    public AnimationType getAnimationType() {
        return animationType;
    }

    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setRtlMode(RtlMode rtlMode) {
        this.rtlMode = rtlMode;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }
}
