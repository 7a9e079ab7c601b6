/*
 * Snap helper that forwards each position it picks to the indicator: the fling target when a fling
 * starts, and the snapped view's position when the list settles.
 */
package indicator;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.mocha.ui.view.indicator.OverflowPagerIndicator;

/**
 * Makes a horizontal list settle one page at a time and moves the dots indicator to the page it
 * settles on.
 */
public class IndicatorAttacher extends PagerSnapHelper {
    private final OverflowPagerIndicator indicator;

    public IndicatorAttacher(OverflowPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        // A fling with no target gives NO_POSITION and leaves the indicator unchanged.
        if (position != RecyclerView.NO_POSITION && indicator != null) {
            indicator.selectPosition(position);
        }
        return position;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View snapView = super.findSnapView(layoutManager);
        if (snapView != null && indicator != null) {
            // Also runs when the list settles without a fling, so a slow drag still moves the
            // dots.
            indicator.selectPosition(layoutManager.getPosition(snapView));
        }
        return snapView;
    }
}
