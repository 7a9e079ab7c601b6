/*
 * Renders promotion detail entries. Each non-null item becomes a detail row that gets the activity
 * and the shared action listener, and a null slot becomes an empty row; both bind through
 * holder.bind.
 */
package app.melrotor.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.melrotor.holder.PromotionDetailHolder;
import app.callback4.ElementActionListener;

public class PromotionDetailAdapter extends BaseRecyclerAdapter {

    private ElementActionListener callback;

    public PromotionDetailAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // Only nullness decides the type, so any non-null object, whatever its class, is handed to
        // the promotion detail holder.
        return getItem(position) != null ? 2 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new PromotionDetailHolder(activity, inflater.inflate(R.layout.holder_promotion_detail_mvt, parent, false), callback);
        } else {
            return new EmptyHolder(inflater, parent);
        }
    }


    /**
     * Set this before the list lays out its rows, because holders capture the listener only when
     * they are constructed.
     */
    public void setCallback(ElementActionListener callback) {
        this.callback = callback;
    }
}
