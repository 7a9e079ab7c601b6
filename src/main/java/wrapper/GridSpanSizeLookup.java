package wrapper;

import androidx.recyclerview.widget.GridLayoutManager;

import headerfooter.AdapterWrapper;

/**
 * Grid spans for a list with header and footer rows: headers and footers take the whole row,
 * every other item one column.
 */
public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final AdapterWrapper adapter;
    private final int spanCount;

    public GridSpanSizeLookup(AdapterWrapper adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter == null) {
            return 1;
        }
        int headers = adapter.getHeaderCount();
        int innerCount = adapter.getItemCount() - headers - adapter.getFooterCount();
        if (position < headers || position - headers >= innerCount) {
            return spanCount;
        }
        return 1;
    }
}
