package ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.halotel.superapp.R;

import java.util.ArrayList;

/**
 * A list adapter over a plain list of rows whose holders bind themselves from the whole list and
 * their position. When the last row comes on screen the load-more listener is asked for more.
 */
public abstract class StaggeredListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** A row holder that binds the item at its position of the list. */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ArrayList items, int position) {
        }
    }

    /** The row at the end of the list that shows while more rows load. */
    public static class FooterViewHolder extends BaseViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        public FooterViewHolder(Activity activity, LayoutInflater inflater, ViewGroup parent) {
            this(inflater.inflate(R.layout.item_load_more, parent, false));
        }
    }

    protected final Context context;
    protected final Activity activity;
    protected final LayoutInflater inflater;
    protected ArrayList items = new ArrayList();
    private OnLoadMoreListener loadMoreListener;

    public StaggeredListAdapter(Context context) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.inflater = LayoutInflater.from(context);
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items == null ? new ArrayList() : items;
        notifyDataSetChanged();
    }

    public void replaceItems(ArrayList items) {
        setItems(items);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) ((BaseViewHolder) holder).bind(items, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (loadMoreListener != null && holder.getAdapterPosition() == getItemCount() - 1) {
            loadMoreListener.onLoadMore();
        }
    }
}
