package app.melrotor.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;
import app.melrotor.model.InvitationItem;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.melrotor.holder.HistoryDetailHolder;

/**
 * The same list shows either history rows or commission rows, chosen once in the constructor.
 */
public class CommissionHistoryAdapter extends BaseRecyclerAdapter {
    private boolean historyMode;

    public CommissionHistoryAdapter(Activity act, boolean historyMode) {
        super(act);
        this.historyMode = historyMode;
    }

    @Override
    public int getItemViewType(int position) {
        // An invitation gets its detail row (type 1); anything else an empty row.
        return getItem(position) instanceof InvitationItem ? 1 : -1;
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
        if (viewType == 1) {
            // One holder binds an invitation's row in either layout (CommissionDetailHolder's fields are a subset of its own).
            return new HistoryDetailHolder(inflater.inflate(historyMode ? R.layout.holder_history_detail_mvt_dc
                    : R.layout.holder_commission_detail_mvt_dc, parent, false), activity);
        } else {
            return new EmptyHolder(inflater, parent);
        }
    }
}
