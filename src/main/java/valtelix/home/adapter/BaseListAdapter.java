package valtelix.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import java.util.List;

import app.valtelix.callback.ValtelixItemListener;

/**
 * Base of the horizontal lists inside the music home sections. It holds the section's items and
 * listener; with view-all on, one more cell follows the items (getItem gives null for it) and its
 * click reports the section's more code. Subclasses bind rows in bindItemHolder or bindItem.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final List itemList;
    protected final ValtelixItemListener listener;
    private boolean showViewAll;
    private String moreCode;
    private int type;

    public BaseListAdapter(Context context, List itemList, ValtelixItemListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemList = itemList;
        this.listener = listener;
    }

    public List getListData() {
        return itemList;
    }

    /** The item at the position, or null for the view-all cell. */
    public Object getItem(int position) {
        if (itemList == null || position < 0 || position >= itemList.size()) return null;
        return itemList.get(position);
    }

    @Override
    public int getItemCount() {
        if (itemList == null || itemList.isEmpty()) return 0;
        return itemList.size() + (showViewAll ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailViewHolder) {
            bindItemHolder((DetailViewHolder) holder, position);
        }
    }

    public void bindItemHolder(DetailViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(DetailViewHolder holder, int position) {
    }

    public boolean isShowViewAll() {
        return showViewAll;
    }

    public void setShowViewAll(boolean showViewAll) {
        this.showViewAll = showViewAll;
    }

    public boolean isViewAllEnabled() {
        return showViewAll;
    }

    public void setViewAllEnabled(boolean enabled) {
        this.showViewAll = enabled;
    }

    public String getMoreCode() {
        return moreCode;
    }

    public void setMoreCode(String moreCode) {
        this.moreCode = moreCode;
    }

    /** What the view-all cell reports: the section's more code. */
    public String getTitle() {
        return moreCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
