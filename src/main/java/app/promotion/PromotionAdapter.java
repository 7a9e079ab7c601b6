/*
 * Shows promotions through BaseRecyclerAdapter. Any non-null item gets view type 1 and is drawn by
 * a PromotionViewHolder over a HaloPesaHolderBinding. A null item gets -1 and an EmptyHolder.
 */
package app.promotion;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

import app.adapter2.BaseRecyclerAdapter;
import app.binding.HaloPesaHolderBinding;
import promotion.PromotionListener;

public class PromotionAdapter extends BaseRecyclerAdapter {

    private BaseSlidingFragmentActivity activity;
    private PromotionListener listener;

    public PromotionAdapter(BaseSlidingFragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item != null) {
            return 1;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns BaseViewHolder instances.
        bindItem((BaseViewHolder) holder, position);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        // Both holder kinds receive the item as getItem returns it, which may be null for an
        // EmptyHolder.
        holder.bind(getItem(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // The listener is handed over when the holder is created, so call setListener before
            // rows are built; holders made earlier keep the old, possibly null, listener.
            return new PromotionViewHolder(HaloPesaHolderBinding.inflate(inflater, parent, false), activity, listener);
        }
        return new EmptyHolder(inflater, parent);
    }

    public void setListener(PromotionListener listener) {
        this.listener = listener;
    }
}
