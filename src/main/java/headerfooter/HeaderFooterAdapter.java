package headerfooter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The AdapterWrapper that list screens build around their row adapter to show a header view above
 * the rows and a footer view (load-more, buttons) below them.
 */
public class HeaderFooterAdapter extends AdapterWrapper {
    private View headerView;
    private View footerView;
    private ArrayList sections;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    public HeaderFooterAdapter(RecyclerView.Adapter adapter, Context context) {
        super(adapter);
    }

    /** Shows the given view as the only header (null removes it). */
    public void setHeaderView(View view) {
        if (headerView != null) removeHeader(headerView);
        headerView = view;
        addHeader(view);
    }

    /** Shows the given view as the only footer (null removes it). */
    public void setFooterView(View view) {
        if (footerView != null) removeFooter(footerView);
        footerView = view;
        addFooter(view);
    }

    public void setFooter(View view) {
        setFooterView(view);
    }

    /**
     * Keeps the section index entries (title and first row) of the wrapped rows; the rows stay
     * the wrapped adapter's.
     */
    public void setItems(ArrayList items) {
        sections = items;
    }
}
