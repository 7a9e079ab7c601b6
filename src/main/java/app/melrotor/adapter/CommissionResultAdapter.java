/*
 * Shows a commission result as at most two rows: a totals row fed from the amount and commission
 * fields, and a box row that receives the detail list, present only when that list is non-empty.
 * Row count and view types come from position and the stored fields, not from the base adapter's
 * item list, and binding chooses what to pass by the holder's class. The setters only store
 * values, so the caller must set them and then notify the adapter before the rows change.
 */
package app.melrotor.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.melrotor.holder.BoxDetailHolder;
import com.jalrolix.mocha.module.melrotor.holder.ResultCommissionHolder;
import com.jalrolix.mocha.util.ListUtils;

import java.util.ArrayList;

public class CommissionResultAdapter extends BaseRecyclerAdapter {
    private long commission;
    private long amount;
    private ArrayList items3;

    public CommissionResultAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 1, so only position 0, the totals row, exists. Any non-empty
        // list gives 2, adding the box row at position 1.
        return ListUtils.isNotEmpty(items3) ? 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else if (position == 1) {
            return 2;
        }

        return -1;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        if (holder instanceof ResultCommissionHolder) {
            ((ResultCommissionHolder) holder).updateTotals(amount, commission);
        } else if (holder instanceof BoxDetailHolder) {
            ((BoxDetailHolder) holder).setItems(items3);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ResultCommissionHolder(inflater.inflate(R.layout.holder_result_commission_mvt_dc, parent, false), activity);
        } else if (viewType == 2) {
            return new BoxDetailHolder(inflater.inflate(R.layout.holder_box_commission_mvt_dc, parent, false), activity, false);
        } else {
            return new EmptyHolder(inflater, parent);
        }
    }

    public void setItems2(ArrayList items) {
        this.items3 = items;
    }

    public void setCommission(long commission) {
        this.commission = commission;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
