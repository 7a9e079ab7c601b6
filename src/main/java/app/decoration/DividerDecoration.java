/*
 * Spaces list rows in one of two modes, chosen by the constructor. A drawable divider gets both
 * the offsets and the drawing. A plain pixel gap only shifts items and draws nothing. In gap mode
 * the first item gets no offset, and each later item gets the gap on its leading side: left for
 * horizontal lists, top otherwise.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.mocha.module.valtelix.widget.DrawableDividerDecoration;

/**
 * Space between the rows of a list: either a fixed gap in px before every item but the first, or
 * the size of a divider drawable (DrawableDividerDecoration, optionally around the edges too).
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final DrawableDividerDecoration drawableDivider;
    private final int space;

    public DividerDecoration(int space) {
        this.drawableDivider = null;
        this.space = space;
    }

    public DividerDecoration(Context context, int drawableRes) {
        this(context, drawableRes, false);
    }

    public DividerDecoration(Context context, int drawableRes, boolean includeEdges) {
        this.drawableDivider = new DrawableDividerDecoration(context, drawableRes, includeEdges);
        this.space = 0;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (drawableDivider != null) {
            drawableDivider.getItemOffsets(outRect, view, parent, state);
            return;
        }
        // Position 0 and NO_POSITION (-1, a view being removed) both get no offset, so the gap
        // only ever sits between two items.
        if (parent.getChildAdapterPosition(view) <= 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Only a LinearLayoutManager set to HORIZONTAL counts as horizontal; grids count too,
        // since they extend it. Any other manager gets the top gap. For example, space 8 at
        // position 3 of a vertical list gives a top offset of 8.
        boolean horizontal = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            outRect.set(space, 0, 0, 0);
        } else {
            outRect.set(0, space, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // In gap mode nothing is drawn, so whatever lies behind the list shows through the gap.
        if (drawableDivider != null) {
            drawableDivider.onDraw(c, parent, state);
        }
    }
}
