/*
 * Draws a row of dot views, one per adapter item, that marks the current page of a RecyclerView.
 * Attaching registers a data observer on the adapter, reads the item count and rebuilds the dots;
 * later adapter notifications rebuild them only when that count changes. For up to eight items,
 * selecting a position swaps one dot to the selected drawable. Above eight, per-dot scale values
 * show a tapered window of about eight dots around the selection and hide the rest, with
 * animation. The observer is unregistered when the view leaves the window.
 */
package com.jalrolix.mocha.ui.view.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;
import com.jalrolix.mocha.util.ActivityUtils2;

import java.util.Arrays;

import chooser.Styleables;

public class OverflowPagerIndicator extends LinearLayout {

    private RecyclerView recyclerView;
    private Drawable dotDrawable;
    private Drawable selectedDotDrawable;
    private OverflowDataObserver dataObserver;

    /**
     * Child index of the highlighted dot, or -1 right after a rebuild when no dot is highlighted.
     */
    private int selectedIndex;
    /**
     * Field initialisers run before the constructor body, so this width is already set when
     * readAttributes builds the drawables.
     */
    private int strokeWidth = ActivityUtils2.dpToPx(3f);
    private int dotSize;
    private int dotSpacing;
    private int dotColor;
    private int selectedDotColor;
    /**
     * Item count from the last rebuild, which checkAdapterChanged compares with the adapter's
     * current count.
     */
    private int itemCount;

    public OverflowPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // 15 dp dots with 5 dp left and right margins, converted to pixels for this display.
        dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics);
        dotSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics);
        dataObserver = new OverflowDataObserver(this);
    }

    /**
     * Dots start unselected; with more than eight items they start at scale 0.2 instead of 0.6,
     * and animateToPosition then sets each dot's own scale.
     */
    private void addDot(boolean defaultSelected, int dotSize, int spacing) {
        final View dot = new View(getContext());
        dot.setBackground(dotDrawable);
        if (defaultSelected) {
            scaleView(dot, 0.2f);
        } else {
            scaleView(dot, 0.6f);
        }

        final ViewGroup.MarginLayoutParams contentViewLayoutParams = new ViewGroup.MarginLayoutParams(dotSize, dotSize);
        contentViewLayoutParams.leftMargin = spacing;
        contentViewLayoutParams.rightMargin = spacing;
        addView(dot, contentViewLayoutParams);
    }

    private void scaleView(View v, float size) {
        if (v == null) return;
        v.animate().scaleX(size).scaleY(size);
    }

    private void rebuildDots(int dotSize, int dotSpacing) {
        removeAllViews();
        // With zero or one item no dots are drawn at all.
        if (itemCount <= 1) {
            return;
        }
        for (int i = 0; i < itemCount; i++) {
            addDot((itemCount > 8), dotSize, dotSpacing);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        dotColor = ContextCompat.getColor(context, R.color.videoColorAccent);
        selectedDotColor = ContextCompat.getColor(context, R.color.videoColorNormal);

        if (attrs != null) {
            // Indices 1 and 2 of this styleable hold the dot and selected-dot colours; an absent
            // value keeps the colour-resource default.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.OverflowPagerIndicator);
            if (typedArray != null) {
                if (typedArray.hasValue(1)) {
                    dotColor = typedArray.getColor(1, dotColor);
                }
                if (typedArray.hasValue(2)) {
                    selectedDotColor = typedArray.getColor(2, selectedDotColor);
                }
                typedArray.recycle();
            }
        }

        // The drawables are built once, after the colours are final, so they include any XML
        // colour overrides.
        dotDrawable = getDotDrawable();
        selectedDotDrawable = getDotDrawableSelected();
    }

    private void updateFromAdapter() {
        // Reset before the rebuild so selectDot does not restore a dot at an index from the
        // removed child list.
        selectedIndex = -1;
        // Requires an adapter to be set on the RecyclerView.
        itemCount = recyclerView.getAdapter().getItemCount();
        rebuildDots(dotSize, dotSpacing);
        // The first item is selected after every rebuild, whatever page was showing before.
        selectPosition(0);
    }

    public void attachRecyclerView(RecyclerView rv) {
        recyclerView = rv;
        recyclerView.getAdapter().registerAdapterDataObserver(dataObserver);
        updateFromAdapter();
    }

    public void selectPosition(int position) {
        // The more-than-eight threshold must match the one in rebuildDots, which sets the starting
        // dot scale.
        if (itemCount > 8) {
            animateToPosition(position);
        } else {
            selectDot(position);
        }
    }

    void checkAdapterChanged() {
        // Only a change in count rebuilds; content changes that keep the count leave the dots and
        // the selection as they are.
        if (itemCount != recyclerView.getAdapter().getItemCount()) {
            updateFromAdapter();
        }
    }


    public void selectDot(int position) {
        // The previous dot goes back to the plain drawable at 0.6 scale; an out-of-range index
        // gives a null child and is skipped.
        if (selectedIndex != -1) {
            final View selectedDot = getChildAt(selectedIndex);
            if (selectedDot != null) {
                selectedDot.setBackground(dotDrawable);
                scaleView(selectedDot, 0.6f);
            }
        }
        final View selectedDotChild = getChildAt(position);
        if (selectedDotChild != null) {
            selectedDotChild.setBackground(selectedDotDrawable);
            scaleView(selectedDotChild, 1f);
        }
        selectedIndex = position;
    }

    private Drawable getDotDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        // A LINE shape is drawn as a horizontal stroke, so each dot looks like a bar strokeWidth
        // thick.
        drawable.setShape(GradientDrawable.LINE);
        drawable.setColor(dotColor);
        drawable.setStroke(strokeWidth, dotColor);
        return drawable;
    }

    private Drawable getDotDrawableSelected() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.LINE);
        drawable.setColor(selectedDotColor);
        drawable.setStroke(strokeWidth, selectedDotColor);
        return drawable;
    }


    /**
     * Each entry decides one dot: 0 hides it with GONE so the row closes up, exactly 1 gives the
     * selected drawable, and any other value is a plain dot scaled by that fraction.
     */
    private void applyDotStates(float[] dotStates) {
        for (int i = 0; i < itemCount; i++) {
            final View dotView = getChildAt(i);
            float dotState = dotStates[i];

            if (dotState == 0f) {
                dotView.setVisibility(View.GONE);
            } else {
                dotView.setVisibility(View.VISIBLE);
                if (dotState == 1f) {
                    dotView.setBackground(selectedDotDrawable);
                } else {
                    dotView.setBackground(dotDrawable);
                }

                scaleView(dotView, dotState);
            }
        }
    }

    private void animateToPosition(int position) {
        if (itemCount == 0) {
            return;
        }

        if (position < 0 || position > itemCount) {
            return;
        }

        TransitionSet ts = new TransitionSet()
                .setOrdering(TransitionSet.ORDERING_TOGETHER)
                .addTransition(new ChangeBounds())
                .addTransition(new Fade());

        // Create transition and set position of animated items
        TransitionManager.beginDelayedTransition(this, ts);

        // Every dot starts hidden, and only the window filled in below gets a non-zero value.
        final float[] dotStates = new float[itemCount + 1];
        Arrays.fill(dotStates, 0f);

        // общее количество точек не должно превышать 8
        int target = 8;

        // Центрируем выбранную позицию по центру
        int offsetLeft = Math.max(0, position - target + target / 2);
        // The window spans eight indices starting at position - 4, clamped at 0; for position 10
        // of 20 items it is 6 to 13, shown as 0.2, 0.4, 0.6, 0.6, 1, 0.6, 0.4, 0.2.
        int offsetRight = offsetLeft + target;

        // Near the end the window is moved back so it ends at the last item; for position 18 of 20
        // it is 12 to 19, with the last two dots at 0.6.
        if (offsetRight > itemCount) {
            // Edge case 2 : right side, adjust left
            offsetLeft = itemCount - target;

            dotStates[offsetLeft + target - 1] = 0.6f;
            dotStates[offsetLeft + target - 2] = 0.6f;

        } else {
            // Else, adjust right position
            if (offsetRight - 2 < itemCount) {
                // Away from the right end the last two window slots fall to 0.4 and 0.2, so the
                // row fades out on the right.
                dotStates[offsetRight - 2] = 0.4f;
            }
            if (offsetRight - 1 < itemCount) {
                dotStates[offsetRight - 1] = 0.2f;
            }
        }

        // Centrally recorded points
        for (int i = offsetLeft; i < offsetLeft + target - 2; i++) {
            // Fills the first six window slots; the branch above wrote only the last two, so
            // neither overwrites the other.
            dotStates[i] = 0.6f;
        }

        // The left taper only appears once the window has moved: at position 5 the window starts
        // at 1 and only that dot shrinks to 0.4, and below 5 the first dots stay at 0.6.
        if (position > 5) {
            dotStates[offsetLeft] = 0.2f;
            dotStates[offsetLeft + 1] = 0.4f;
        } else if (position == 5) {
            dotStates[offsetLeft] = 0.4f;
        }
        // Последняя актуальная точка, блики
        dotStates[position] = 1f;

        // The selected entry is written last, so it overrides any taper value at its index.
        applyDotStates(dotStates);

        selectedIndex = position;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Any exception is swallowed, so a RecyclerView without an adapter does not stop the
        // detach.
        if (recyclerView != null) {
            try {
                recyclerView.getAdapter().unregisterAdapterDataObserver(dataObserver);
            } catch (Exception ignored) {
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Same as attachRecyclerView.
     */
    public void attachToRecyclerView(RecyclerView rv) {
        attachRecyclerView(rv);
    }

    /**
     * Matches a pager's page-selected callback and passes the position to selectPosition.
     */
    public void onPageSelected(int position) {
        selectPosition(position);
    }
}
