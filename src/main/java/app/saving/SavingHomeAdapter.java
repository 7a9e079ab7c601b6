/*
 * Builds the saving home screen from a list of SavingStatisticsModel entries. The Type VALUE of
 * each entry is used as its view type. PROMOTION entries host a nested list run by a new
 * PromotionAdapter over the entry's promotions. SAVING entries show a date range and then one of
 * two states. When the total saving is positive they show a pie chart, the totals, the SMS, call
 * and data breakdown lines, and help, history and invite buttons. Otherwise they show a no-data
 * layout. getStatisticsModel feeds getItemViewType, which drives the layout chosen in
 * onCreateViewHolder and the branch taken in onBindViewHolder.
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
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.saving.model.SavingStatisticsModel;
import com.jalrolix.mocha.ui.dialog.MessageDialog;
import com.jalrolix.mocha.util.ListUtils;

import java.util.List;

import app.base3.CachedViewHolder;

public class SavingHomeAdapter extends RecyclerView.Adapter {
    private BaseSlidingFragmentActivity activity;
    /**
     * The application object is used as the context for inflating rows and must be an
     * ApplicationController.
     */
    private ApplicationController app;

    private List statisticsList;
    private Resources resources;

    public SavingHomeAdapter(BaseSlidingFragmentActivity activity, List list) {
        this.activity = activity;
        this.app = (ApplicationController) activity.getApplication();
        this.statisticsList = list;
        this.resources = app.getResources();
    }

    /**
     * The list is untyped: elements are cast to SavingStatisticsModel, and a null list or an
     * out-of-range position gives null.
     */
    public SavingStatisticsModel getStatisticsModel(int position) {
        if (statisticsList != null
                && statisticsList.size() > position
                && position >= 0) {
            return (SavingStatisticsModel) statisticsList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (statisticsList != null && !statisticsList.isEmpty()) {
            return statisticsList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        SavingStatisticsModel item = getStatisticsModel(position);
        if (item != null) {
            // Every model needs a non-null type, since its VALUE becomes the view type.
            return item.getType().VALUE;
        } else {
            // A null element gives -1, which onCreateViewHolder turns into the empty layout.
            return -1;
        }
    }

    @Override
    public CachedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CachedViewHolder holder;
        View rowView = null;
        // Only the PROMOTION and SAVING values get real layouts; -1, or any other type value, gets
        // holder_empty.
        if (viewType == SavingStatisticsModel.Type.PROMOTION.VALUE) {
            rowView = LayoutInflater.from(app).inflate(R.layout.holder_promotion_home, parent, false);
        } else if (viewType == SavingStatisticsModel.Type.SAVING.VALUE) {
            rowView = LayoutInflater.from(app).inflate(R.layout.holder_saving_home, parent, false);
        } else {
            rowView = LayoutInflater.from(app).inflate(R.layout.holder_empty, parent, false);
        }
        holder = new CachedViewHolder(rowView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SavingStatisticsModel statisticsModel = getStatisticsModel(position);
        int type = getItemViewType(position);
        if (holder instanceof CachedViewHolder) {
            CachedViewHolder viewHolder = (CachedViewHolder) holder;
            if (statisticsModel != null) {
                if (type == SavingStatisticsModel.Type.PROMOTION.VALUE) {
                    // A promotion row layout must contain R.id.recycler, or the calls below hit a
                    // null view.
                    RecyclerView recyclerView = (RecyclerView) viewHolder.findView(R.id.recycler);
                    // Nested scrolling is turned off so the inner list moves with the outer one
                    // instead of scrolling on its own.
                    if (recyclerView.getItemDecorationCount() <= 0) {
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setLayoutManager(new CustomLinearLayoutManager(activity, RecyclerView.VERTICAL, false));
                    }
                    // A new PromotionAdapter is attached on each bind, so a recycled row shows
                    // only this entry's promotions; a null promotion list gives zero inner rows.
                    PromotionAdapter adapter = new PromotionAdapter(activity, statisticsModel.getPromotion());
                    recyclerView.setAdapter(adapter);
                } else if (type == SavingStatisticsModel.Type.SAVING.VALUE && statisticsModel.getSavingStatistics() != null) {
                    viewHolder.setHtmlText(R.id.tv_datetime, statisticsModel.getSavingStatistics().getRangeDate());
                    // The whole row state hangs on the integer total: for example, a total of 0
                    // shows layout_no_data, while 1 or more shows the chart and details.
                    boolean hasSaving = statisticsModel.getSavingStatistics().getTotalSavingInt() > 0;
                    if (hasSaving) {
                        viewHolder.setVisible(R.id.layout_data, true);
                        viewHolder.setVisible(R.id.layout_no_data, false);

                        PieChart pieChart = (PieChart) viewHolder.findView(R.id.chart_saving);
                        // The last argument here is false, while SavingOverviewAdapter passes true
                        // for the same chart call.
                        ListUtils.setupPieChart(activity, statisticsModel.getSavingStatistics(), pieChart, false);

                        viewHolder.setHtmlText(R.id.tv_total_saving, statisticsModel.getSavingStatistics().getTotalSaving());
                        viewHolder.setHtmlText(R.id.tv_sms_out_saving_detail, statisticsModel.getSavingStatistics().getSmsOutSaving());
                        viewHolder.setHtmlText(R.id.tv_call_out_saving_detail, statisticsModel.getSavingStatistics().getCallOutSaving());
                        viewHolder.setHtmlText(R.id.tv_data_saving_detail, statisticsModel.getSavingStatistics().getDataSaving());

                        // Each breakdown line is hidden when ListUtils.hasValue reports no value
                        // for its text, even though its text was already set above.
                        viewHolder.setVisible(R.id.layout_sms_out_saving_detail, ListUtils.hasValue(statisticsModel.getSavingStatistics().getSmsOutSaving()));
                        viewHolder.setVisible(R.id.layout_call_out_saving_detail, ListUtils.hasValue(statisticsModel.getSavingStatistics().getCallOutSaving()));
                        viewHolder.setVisible(R.id.layout_data_saving_detail, ListUtils.hasValue(statisticsModel.getSavingStatistics().getDataSaving()));

                        // The help tap opens a MessageDialog only when the model carries dialog
                        // info; without it the tap does nothing.
                        viewHolder.setClickListener(R.id.button_help_saving, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (activity != null && statisticsModel != null && statisticsModel.getDialogInfo() != null) {
                                    MessageDialog dialog = new MessageDialog(activity, true);
                                    dialog.setTitle(statisticsModel.getDialogInfo().getTitle());
                                    dialog.setBody(statisticsModel.getDialogInfo().getBody());
                                    dialog.setLabel(statisticsModel.getDialogInfo().getLabel());
                                    dialog.show();
                                }
                            }
                        });

                        // Opens the saving history screen from the current activity.
                        viewHolder.setClickListener(R.id.button_view_detail, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (activity != null) {
                                    AppNavigator.openSavingHistory(activity);
                                }
                            }
                        });

                        // Opens the contact picker through AppNavigator with the fixed argument
                        // 25.
                        viewHolder.setClickListener(R.id.button_invite, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (activity != null) {
                                    AppNavigator.openChooseContactEmpty(activity, 25);
                                }
                            }
                        });
                    } else {
                        // The no-data state only swaps the two layouts; no listeners are set in
                        // this branch.
                        viewHolder.setVisible(R.id.layout_data, false);
                        viewHolder.setVisible(R.id.layout_no_data, true);
                    }
                }
            }
        }
    }
}
