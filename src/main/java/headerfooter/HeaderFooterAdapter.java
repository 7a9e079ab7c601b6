package headerfooter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter2.GiftReceiverAdapter;

/**
 * The AdapterWrapper that list screens build around their row adapter to show a header view above
 * the rows and a footer view (load-more, buttons) below them.
 */
public class HeaderFooterAdapter extends AdapterWrapper {
    private View headerView;
    private View footerView;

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

    /** Hands the rows to the wrapped adapter when it keeps a list of them. */
    public void setItems(ArrayList items) {
        if (getInnerAdapter() instanceof GiftReceiverAdapter) {
            ((GiftReceiverAdapter) getInnerAdapter()).setItems(items);
        }
    }
}
