/*
 * Static helpers that put header and footer views on a RecyclerView through an AdapterWrapper
 * around its adapter. Adding goes through wrapper(), which reuses an installed wrapper or wraps
 * the current adapter and installs the wrapper in its place, so later calls find it. Removing only
 * acts on a list that is already wrapped, and takes the first header or footer.
 */
package headerfooter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds and removes header and footer views of a list whose adapter is an AdapterWrapper; a list
 * with another adapter gets it wrapped first.
 */
public final class HeaderFooterHelper {
    private HeaderFooterHelper() {
    }

    /**
     * Returns null when the list has no adapter, so the add methods then do nothing.
     */
    private static AdapterWrapper wrapper(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof AdapterWrapper) return (AdapterWrapper) adapter;
        if (adapter == null) return null;
        AdapterWrapper wrapper = new AdapterWrapper(adapter);
        recyclerView.setAdapter(wrapper);
        return wrapper;
    }

    public static void addHeader(RecyclerView recyclerView, View view) {
        AdapterWrapper wrapper = wrapper(recyclerView);
        if (wrapper != null) wrapper.addHeader(view);
    }

    public static void addFooter(RecyclerView recyclerView, View view) {
        AdapterWrapper wrapper = wrapper(recyclerView);
        if (wrapper != null) wrapper.addFooter(view);
    }

    /** Removes the list's first header. */
    public static void removeHeader(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Removal never wraps; with a plain adapter or no headers this does nothing.
        if (adapter instanceof AdapterWrapper && ((AdapterWrapper) adapter).getHeaderCount() > 0) {
            AdapterWrapper wrapper = (AdapterWrapper) adapter;
            wrapper.removeHeader(wrapper.getHeader(0));
        }
    }

    /** Removes the list's first footer. */
    public static void removeFooter(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Same rule as removeHeader: a plain adapter or zero footers leaves the list as it is.
        if (adapter instanceof AdapterWrapper && ((AdapterWrapper) adapter).getFooterCount() > 0) {
            AdapterWrapper wrapper = (AdapterWrapper) adapter;
            wrapper.removeFooter(wrapper.getFooter(0));
        }
    }
}
