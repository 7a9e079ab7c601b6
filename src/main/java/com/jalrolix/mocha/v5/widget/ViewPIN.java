/*
 * Draws a PIN entry field as a row of filled circles instead of text, using the EditText text only
 * for its length. Typed characters appear as circles in the active colour and remaining slots as
 * circles in the inactive colour. Size, spacing, slot count, colours and animation come from
 * styled attributes in initAttributes. setItemCount then caps input length with a length filter
 * and sizes the per-slot radius array. Each text change records whether characters were removed
 * and may start an animator that grows the newest circle's radius. The animator triggers redraws
 * only while that circle is still the last one.
 */
package com.jalrolix.mocha.v5.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;

import chooser.Styleables;

public class ViewPIN extends AppCompatEditText {

    private int radius;
    private int spacing;
    private int itemCount;
    private int inactiveColor;
    private int activeColor;
    private boolean animateEnabled;
    /**
     * True when the latest text change made the text shorter. The last entered circle is then
     * drawn at full radius rather than its animated radius.
     */
    private boolean deleting;

    private Paint activePaint;
    private Paint inactivePaint;
    /**
     * Animated radius for each slot index, written by animateRadius. Only the entry for the last
     * entered character is ever read.
     */
    private float[] radii;

    public ViewPIN(Context context) {
        // Without attributes from XML, the style defaults set up the paints and radii.
        super(context);
        initAttributes(null, R.attr.pinViewStyle);
    }

    public ViewPIN(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, R.attr.pinViewStyle);
    }

    public ViewPIN(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawEnteredDigits(canvas);
        drawEmptySlots(canvas);
    }

    /**
     * Each slot takes 2 × radius + spacing horizontally. With radius 30 and spacing 10, slot 2 is
     * centred at paddingLeft + 20 + 30 + 120 = paddingLeft + 170.
     */
    private void drawEnteredDigits(Canvas canvas) {
        for (int i = 0; i < length(); i++) {
            // the most recently typed digit uses its animated radius unless a digit was just deleted
            canvas.drawCircle(
                    getPaddingLeft() + (spacing * i) + radius + (radius * 2 * i),
                    getPaddingTop() + radius,
                    (i == length() - 1 && !deleting) ? radii[i] : radius,
                    activePaint);
        }
    }

    private void drawEmptySlots(Canvas canvas) {
        // Starts at the current length so that empty slots fill only the positions that entered
        // circles leave free.
        for (int i = length(); i < itemCount; i++) {
            canvas.drawCircle(
                    getPaddingLeft() + (spacing * i) + radius + (radius * 2 * i),
                    getPaddingTop() + radius,
                    radius,
                    inactivePaint);
        }
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // onDraw never calls super, so the text is never rendered. Hiding the cursor and removing
        // the default background leaves only the circles.
        setCursorVisible(false);
        setBackground(null);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleables.ViewPIN, defStyleAttr, 0);
        // Without styled values, the defaults are a 30 px radius, 10 px spacing, four slots,
        // animation enabled and a light grey inactive colour.
        radius = typedArray.getDimensionPixelSize(4, 30);
        spacing = typedArray.getDimensionPixelSize(3, 10);
        animateEnabled = typedArray.getBoolean(5, true);
        itemCount = typedArray.getInt(2, 4);
        inactiveColor = typedArray.getColor(1, Color.LTGRAY);
        activeColor = typedArray.getColor(
                0,
                ContextCompat.getColor(getContext(), R.color.colorAccent)
        );
        typedArray.recycle();

        // One animated radius per slot; setItemCount grows it when a larger count is set.
        radii = new float[itemCount];

        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(activeColor);

        inactivePaint = new Paint();
        inactivePaint.setAntiAlias(true);
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(inactiveColor);

        // Must run after radii is allocated, because setItemCount reads radii.length.
        setItemCount(itemCount);

        deleting = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureView(widthMeasureSpec, heightMeasureSpec);
    }

    private void measureView(int widthMeasureSpec, int heightMeasureSpec) {
        // With radius 30, four slots and spacing 10, the width is 240 + 30 = 270 plus horizontal
        // padding. The height is 60 plus vertical padding plus 15 extra pixels.
        int width = (radius * itemCount * 2) + (spacing * (itemCount - 1)) + getPaddingLeft() + getPaddingRight();
        int height = (radius * 2) + getPaddingTop() + getPaddingBottom() + 15;

        int measureWidth = MeasureSpec.getMode(widthMeasureSpec);
        int measureWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An exact spec takes the parent's size outright, and an at-most spec clamps the natural
        // size. An unspecified spec keeps the natural size.
        if (measureWidth == MeasureSpec.EXACTLY) {
            width = measureWidthSize;
        } else if (measureWidth == MeasureSpec.AT_MOST) {
            width = Math.min(width, measureWidthSize);
        }

        int measureHeight = MeasureSpec.getMode(heightMeasureSpec);
        int measureHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (measureHeight == MeasureSpec.EXACTLY) {
            height = measureHeightSize;
        } else if (measureHeight == MeasureSpec.AT_MOST) {
            height = Math.min(height, measureHeightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A replacement of equal length counts as not deleting, so the last circle animates again.
        if (lengthAfter < lengthBefore) {
            deleting = true;
        } else {
            deleting = false;
        }
        // After a deletion that leaves text, an animation still runs for the new last index. Its
        // radius is not drawn until a later non-deleting change.
        if (animateEnabled && length() > 0) {
            animateRadius(length() - 1);
        }
    }

    private void animateRadius(final int index) {
        // The radius grows from 30% to 100% over 400 ms. With radius 30, that is 9 px to 30 px.
        ValueAnimator animator = ValueAnimator.ofFloat(.3f, 1.0f);
        animator.setDuration(400);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                radii[index] = radius * value;
                // A circle that is no longer the last one stops requesting redraws, leaving the
                // newer digit's animator to drive them.
                if (length() > 0 && index == length() - 1) {
                    postInvalidate();
                }
            }
        });
        animator.start();
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        // The array only ever grows, so lowering the count keeps the larger array.
        if (radii.length < itemCount) {
            radii = new float[itemCount];
        }
        // This replaces every input filter previously set on the field with the single length cap.
        setFilters(
                new InputFilter[]{
                        new InputFilter.LengthFilter(itemCount)
                });
    }

    public int getItemCount() {
        return itemCount;
    }

    public void clearText() {
        // Clearing reports a shrinking change, so deleting becomes true and no animation starts
        // because the length is zero.
        setText(null);
    }

    /**
     * The PIN is complete: the field gives up focus and the keyboard closes.
     */
    public void finishInput() {
        clearFocus();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the input method service is unavailable, only the focus is cleared.
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
