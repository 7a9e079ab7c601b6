/*
 * Lists a user's saving history: an optional overview header, then one row per SavingDetails
 * group. The header is at position 0 and is built from the SavingStatistics passed to
 * setStatistics. Each group row shows its date and a nested list run by a new
 * SavingDetailItemAdapter over the group's details. When statistics are set, every adapter
 * position is shifted by one to reach the list index, and getItemCount, getItemViewType and
 * getSavingDetail must all agree on that shift.
 */
package app.saving;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.saving.model.SavingDetailModel;
import com.jalrolix.mocha.module.saving.model.SavingStatistics;
import com.jalrolix.mocha.util.ListUtils;

import java.util.List;

import app.base3.CachedViewHolder;

public class SavingOverviewAdapter extends RecyclerView.Adapter {
    /**
     * View types: 0 for positions with no data, 1 for group rows, 2 for the overview header.
     */
    private final int typeEmpty = 0;
    private final int typeDetail = 1;
    private final int typeOverview = 2;
    private BaseSlidingFragmentActivity activity;
    private ApplicationController app;

    private List savingDetails;
    /**
     * Null means no header row, so positions map straight to list indexes.
     */
    private SavingStatistics statistics;
    private Resources resources;

    public SavingOverviewAdapter(BaseSlidingFragmentActivity activity, List savingDetails) {
        this.activity = activity;
        this.app = (ApplicationController) activity.getApplication();
        this.savingDetails = savingDetails;
        this.resources = app.getResources();
    }

    public SavingDetailModel.SavingDetails getSavingDetail(int position) {
        // the overview header takes position 0 when statistics are set
        if (statistics != null) {
            // With statistics set, position 1 reads index 0 and position 0 becomes -1, which
            // returns null below.
            position -= 1;
        }
        // The list is untyped: elements are cast to SavingDetails, and any index outside the list
        // gives null.
        if (savingDetails != null
                && savingDetails.size() > position
                && position >= 0) {
            return (SavingDetailModel.SavingDetails) savingDetails.get(position);
        }
        return null;
    }

    @Override
    public CachedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CachedViewHolder holder;
        View rowView = null;
        if (viewType == typeOverview) {
            rowView = LayoutInflater.from(app).inflate(R.layout.holder_saving_overview, parent, false);
        } else if (viewType == typeDetail) {
            rowView = LayoutInflater.from(app).inflate(R.layout.holder_saving_detail, parent, false);
        } else {
            rowView = LayoutInflater.from(app).inflate(R.layout.holder_empty, parent, false);
        }
        holder = new CachedViewHolder(rowView);
        return holder;
    }

    @Override
    public int getItemCount() {
        // The header counts only when there is at least one group: 3 groups with statistics give 4
        // rows, and 0 groups with statistics give 0 rows, so the header never shows alone.
        int count = 0;
        if (savingDetails != null) {
            count += savingDetails.size();
        }
        if (savingDetails != null && count > 0 && statistics != null) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // This check must come before getSavingDetail, which would return null for position 0 and
        // wrongly mark the header as empty.
        if (position == 0 && statistics != null) {
            return typeOverview;
        }
        SavingDetailModel.SavingDetails item = getSavingDetail(position);
        if (item != null) {
            return typeDetail;
        } else {
            return typeEmpty;
        }
    }

    /**
     * Only stores the value and does not refresh the list; row count and positions change only
     * once the list is reloaded.
     */
    public void setStatistics(SavingStatistics statistics) {
        this.statistics = statistics;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (holder instanceof CachedViewHolder) {
            CachedViewHolder viewHolder = (CachedViewHolder) holder;
            // The statistics check repeats the one in getItemViewType, in case setStatistics
            // cleared them between type lookup and binding.
            if (type == typeOverview && statistics != null) {
                viewHolder.setHtmlText(R.id.tv_datetime, statistics.getRangeDate());
                viewHolder.setHtmlText(R.id.tv_total_saving, statistics.getTotalSaving());
                viewHolder.setHtmlText(R.id.tv_sms_out_saving_detail, statistics.getSmsOutSaving());
                viewHolder.setHtmlText(R.id.tv_call_out_saving_detail, statistics.getCallOutSaving());
                viewHolder.setHtmlText(R.id.tv_data_saving_detail, statistics.getDataSaving());

                viewHolder.setVisible(R.id.layout_sms_out_saving_detail, ListUtils.hasValue(statistics.getSmsOutSaving()));
                viewHolder.setVisible(R.id.layout_call_out_saving_detail, ListUtils.hasValue(statistics.getCallOutSaving()));
                viewHolder.setVisible(R.id.layout_data_saving_detail, ListUtils.hasValue(statistics.getDataSaving()));

                PieChart pieChart = (PieChart) viewHolder.findView(R.id.chart_saving);
                // The last argument is true here, while SavingHomeAdapter passes false for the
                // same chart call.
                ListUtils.setupPieChart(activity, statistics, pieChart, true);
            } else if (type == typeDetail) {
                SavingDetailModel.SavingDetails item = getSavingDetail(position);
                if (item != null) {
                    // The divider shows for an item marked first unless it sits at position 0,
                    // which happens only when no header is present; button_more shows for every
                    // item marked first.
                    viewHolder.setVisible(R.id.line, item.isFirst() && position > 0);
                    viewHolder.setVisible(R.id.button_more, item.isFirst());
                    viewHolder.setHtmlText(R.id.tv_datetime, item.getDate());

                    RecyclerView recyclerView = (RecyclerView) viewHolder.findView(R.id.recycler);
                    // Nested scrolling is turned off so the inner list moves with the outer one
                    // instead of scrolling on its own.
                    if (recyclerView.getItemDecorationCount() <= 0) {
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setLayoutManager(new CustomLinearLayoutManager(activity, RecyclerView.VERTICAL, false));
                    }
                    // A new inner adapter is attached on every bind, so a recycled row always
                    // shows this group's own details.
                    SavingDetailItemAdapter adapter = new SavingDetailItemAdapter(activity, item.getDetails());
                    recyclerView.setAdapter(adapter);
                }
            }
        }
    }
}
