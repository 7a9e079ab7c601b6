/*
 * Keeps every data row in a HolderViewHelper on top of the paging list adapter. When the list
 * attaches, the header layout is inflated once. Rows of view type 0 are inflated here from the
 * item layout, and any other type goes to the base class. convert casts each item to
 * SerializableModel for the subclass's bindItem and sends a tap on the row to convertItem.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import java.util.List;

import model.SerializableModel;

/**
 * A list of SerializableModel rows in one item layout under a header layout: bindItem fills a row,
 * convertItem handles a click on it.
 */
public abstract class BaseHolderAdapter extends BaseRecyclerAdapter {
    /**
     * 0 means no header is added; any other value is inflated as the single header view.
     */
    private final int headerLayoutResId;

    public BaseHolderAdapter(int itemLayoutResId, int headerLayoutResId, List<? extends SerializableModel> data) {
        super(itemLayoutResId, data);
        this.headerLayoutResId = headerLayoutResId;
    }

    protected abstract void bindItem(HolderViewHelper helper, SerializableModel item);

    /** A click on a row. */
    protected void convertItem(HolderViewHelper helper, Object item) {
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The header count test stops a second attach of the same adapter from adding a second
        // header.
        if (headerLayoutResId != 0 && getHeaderCount() == 0) {
            addHeaderView(LayoutInflater.from(recyclerView.getContext())
                    .inflate(headerLayoutResId, recyclerView, false));
        }
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // This branch does not go through super, so it sets the base's context and inflater
            // fields itself before inflating.
            mContext = parent.getContext();
            mLayoutInflater = LayoutInflater.from(mContext);
            return new HolderViewHelper(mLayoutInflater.inflate(mLayoutResId, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(DetailViewHolder holder, final Object item) {
        final HolderViewHelper helper = (HolderViewHelper) holder;
        bindItem(helper, (SerializableModel) item);
        // The click listener is set again on every bind, so a recycled row reports the item it now
        // shows.
        helper.itemView.setOnClickListener(v -> convertItem(helper, item));
    }
}
