package com.jalrolix.mocha.ui.recyclerview.indexable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Contact list with a fast-scroll index on its right edge: one letter per section of its index
 * adapter (a SectionIndexer); touching a letter jumps to that section. The index can be hidden,
 * e.g. while a search shows its results.
 */
public class IndexableRecyclerView extends RecyclerView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SectionIndexer indexer;
    private boolean hideFastScroll;
    private float indexWidth;

    public IndexableRecyclerView(Context context) {
        super(context);
        init();
    }

    public IndexableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.GRAY);
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        indexWidth = 20 * density;
    }

    /**
     * The adapter whose sections make the index; one that is no SectionIndexer gives no index.
     */
    public void setIndexAdapter(RecyclerView.Adapter adapter) {
        indexer = adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
        invalidate();
    }

    /**
     * Rebuilds the index from the adapter's current sections.
     */
    public void updateIndexer(RecyclerView.Adapter adapter) {
        setIndexAdapter(adapter);
    }

    public void setHideFastScroll(boolean hide) {
        this.hideFastScroll = hide;
        invalidate();
    }

    private Object[] sections() {
        if (hideFastScroll || indexer == null) return null;
        Object[] sections = indexer.getSections();
        return sections == null || sections.length == 0 ? null : sections;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (sections == null) return;
        float step = (float) getHeight() / sections.length;
        float x = getWidth() - indexWidth / 2;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), x, step * i + step / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Object[] sections = sections();
        if (sections != null && e.getX() >= getWidth() - indexWidth
                && (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE)) {
            int section = (int) (e.getY() / getHeight() * sections.length);
            section = Math.max(0, Math.min(sections.length - 1, section));
            scrollToPosition(indexer.getPositionForSection(section));
            return true;
        }
        return super.onTouchEvent(e);
    }
}
