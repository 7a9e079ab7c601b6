package app.melrotor.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.melrotor.holder.CommissionDetailHolder;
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
        // Always returns -1, so onCreateViewHolder gets no type 1 and every row uses EmptyHolder.
        android.support.v4.media.a_2.a(getItem(position));
        return -1;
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
            if (historyMode) {
                return new HistoryDetailHolder(inflater.inflate(R.layout.holder_history_detail_mvt_dc, parent, false), activity);
            } else {
                return new CommissionDetailHolder(inflater.inflate(R.layout.holder_commission_detail_mvt_dc, parent, false), activity);
            }
        } else {
            return new EmptyHolder(inflater, parent);
        }
    }
}
