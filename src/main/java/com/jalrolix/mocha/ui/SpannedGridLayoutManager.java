package com.jalrolix.mocha.ui;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid whose cells may cover several columns and rows, as the SpanSizeProvider says per
 * position. Cells are as high as cellAspectRatio times their width; a cell that covers two rows
 * is twice as high.
 */
public class SpannedGridLayoutManager extends GridLayoutManager {

    public interface SpanSizeProvider {
        SpanSize getSpanSize(int position);
    }

    public static class SpanSize {
        public final int width;
        public final int height;

        public SpanSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final SpanSizeProvider provider;
    private final float cellAspectRatio;

    public SpannedGridLayoutManager(SpanSizeProvider provider, int columns, float cellAspectRatio) {
        super(null, columns);
        this.provider = provider;
        this.cellAspectRatio = cellAspectRatio;
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return Math.max(1, Math.min(getSpanCount(), sizeAt(position).width));
            }
        });
    }

    private SpanSize sizeAt(int position) {
        SpanSize size = provider == null ? null : provider.getSpanSize(position);
        return size == null ? new SpanSize(1, 1) : size;
    }

    /** Sets the cell's height before the grid measures it. */
    @Override
    public void addView(View child, int index) {
        int position = getPosition(child);
        int cellWidth = getWidth() / getSpanCount();
        if (cellWidth > 0 && position != RecyclerView.NO_POSITION) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            lp.height = (int) (cellWidth * cellAspectRatio * Math.max(1, sizeAt(position).height));
        }
        super.addView(child, index);
    }

    public int getFirstVisiblePosition() {
        return findFirstVisibleItemPosition();
    }

    public int getLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }
}
