/*
 * Shows one usage category as a bar chart over a date range. newInstance copies the type, range
 * and time granularity from a Bundle into fields. onCreateView inflates the binding, fills the
 * header texts through initView, then loadData requests the details through SelfCareApi. A
 * non-empty response goes to drawChart, which rebuilds the bars and x labels, sums the values into
 * totalUsage and calls updateTitle again so the title shows that total. A null, empty or failed
 * response shows the loading view's error state instead, and LabelFormatter maps each bar's x
 * position back to its time label.
 */
package selfcare.postage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base3.BaseFragment2;
import app.binding.ChargeHistoryFragmentBinding;
import app.common.util.AppUtils2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.module.selfcare.model.SCPostageDetail;
import selfcare.SelfCareApi;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCPostageDetail;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class PostageDetailFragment extends BaseFragment2 {
    private ChargeHistoryFragmentBinding binding;
    private long startDate;
    private long endDate;
    /**
     * postType selects the unit as the branches of initView and updateTitle read it: 0 minutes, 1
     * SMS, 2 MB. timeType is only passed through to the request.
     */
    private int timeType, postType;
    /**
     * Sum of the drawn values; it stays 0 until a response is drawn, so the first updateTitle call
     * from initView shows zero.
     */
    private long totalUsage = 0;

    /**
     * Fields are set straight from the bundle keys, and the same bundle is also kept as the
     * arguments; a missing key reads as 0 through the Bundle defaults.
     */
    public static PostageDetailFragment newInstance(Bundle data) {
        PostageDetailFragment fragment = new PostageDetailFragment();
        fragment.postType = data.getInt("POST_TYPE");
        fragment.startDate = data.getLong("START_DATE");
        fragment.endDate = data.getLong("END_DATE");
        fragment.timeType = data.getInt("TIME_TYPE");
        fragment.setArguments(data);
        return fragment;
    }


    private void onBackClick(View view) {
        activity.onBackPressed();
    }

    private void initView() {
        binding.backButton.setOnClickListener(v -> { onBackClick(v); });
        // Chart caption is the formatted start and end dates joined by a dash.
        binding.chartTitleText.setText(TimeHelper.formatDate(startDate) + "-" + TimeHelper.formatDate(endDate));
        updateTitle();
        // Only 0 and 2 are matched here, so 1 and any other value show the SMS unit, while
        // updateTitle leaves the title untouched for values outside 0 to 2.
        if (postType == 0) {
            binding.typeText.setText("(" + activity.getString(R.string.minutes) + ")");
        } else if (postType == 2) {
            binding.typeText.setText("(MB)");
        } else {
            binding.typeText.setText("(SMS)");
        }

    }

    private void updateTitle() {
        if (postType == 0) {
            // Each format string receives the total; the MB case passes it through
            // AppUtils2.formatIntegerAmount first, the other two pass the raw long.
            binding.titleText.setText(String.format(activity.getString(R.string.tv_usage_min), totalUsage));
        } else if (postType == 1){
            binding.titleText.setText(String.format(activity.getString(R.string.tv_usage_sms), totalUsage));
        } else if (postType == 2) {
            binding.titleText.setText(String.format(activity.getString(R.string.tv_usage_mb), AppUtils2.formatIntegerAmount(totalUsage)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must exist before initView and loadData touch its views, which fixes the order
        // of these three steps.
        binding = ChargeHistoryFragmentBinding.inflate(LayoutInflater.from(activity));
        initView();
        loadData();
        return binding.getRoot();
    }
    private void loadData() {
        binding.loadingView.showLoading();
        new SelfCareApi(activity).loadPostageDetails(timeType, startDate, endDate, postType, 1, 10, "desc", new Response.Listener<RestSCPostageDetail>() {
            @Override
            public void onResponse(RestSCPostageDetail response) {
                // hideLoading runs only when the data list is present; a null response, a null
                // list and an empty list each end in showError.
                if (response != null) {
                    if (response.getData() != null) {
                        binding.loadingView.hideLoading();
                        if (response.getData().size() > 0) {
                            drawChart(response.getData());
                        } else {
                            binding.loadingView.showError();
                        }
                    } else {
                        binding.loadingView.showError();
                    }
                } else {
                    binding.loadingView.showError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With or without an HTTP status, every path through this listener ends in
                // showError.
                stopRefreshing();
                if (error != null && error.networkResponse != null) {
                    final int code = error.networkResponse.statusCode;
                    if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_FORBIDDEN) {
                        binding.loadingView.showError();
                        return;
                    }
                }
                binding.loadingView.showError();
            }
        });
    }


    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public int getLayoutId() {
        // Returns 0; the view this fragment shows is the binding inflated in onCreateView.
        return 0;
    }

    private void drawChart(ArrayList<SCPostageDetail> data) {
        // The response can arrive after the screen is finishing or the fragment is detached; this
        // returns without touching the chart or the total in that case.
        if (activity.isFinishing() || getContext() == null || !isAdded()) {
            return;
        }
        BarChart chart = binding.barChart;
        ArrayList<BarEntry> content = new ArrayList<>();
        // The label array is one longer than the data because bars start at x=1 and slot 0 holds
        // the "0" label; for three items x is {"0", t1, t2, t3} with bars at 1, 2 and 3.
        String[] x = new String[data.size() + 1];
        x[0] = "0";
        totalUsage = 0;
        for (int i = 0; i < data.size(); i++) {
            SCPostageDetail item = data.get(i);
            x[i + 1] = item.getTime();
            float usage = (float) item.getValue();
            content.add(new BarEntry(i + 1, usage));
            // Accumulates into the field, which is reset before the loop so each draw starts from
            // zero; each value is cast to float before being added.
            totalUsage += usage;
        }

        chart.setDescription(null);
        chart.setDrawBorders(false);
        chart.setNoDataText(activity.getString(R.string.no_data));

        BarDataSet barDataSet = new BarDataSet(content, "");


        // Bars grow upward over 4000 milliseconds.
        chart.animateY(4000);
        BarData barData = new BarData(barDataSet);
        barDataSet.setColor(activity.getResources().getColor(R.color.color_bar_data));
        // Bar width is a fraction of one x unit, so each bar fills a tenth of its slot.
        barData.setBarWidth(0.1f);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Minimum 0 with granularity 1 gives one label per integer position, matching the indexes
        // of x.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new LabelFormatter(x));
        // Label count equals the size of x, and labels are turned -90 degrees to run vertically.
        xAxis.setLabelCount(x.length);
        xAxis.setLabelRotationAngle(-90);
        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();

        chart.setDrawValueAboveBar(true);
        leftAxis.setGridColor(getResources().getColor(R.color.color_bkg_gray));
        leftAxis.setGridLineWidth(2f);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setDrawAxisLine(false);
        rightAxis.setEnabled(false);
        // Value axis starts at 0 so all bars share a common base.
        leftAxis.setAxisMinimum(0f);
        // setData with invalidate redraws using the new entries; updateTitle then shows the total
        // summed in the loop above.
        chart.setData(barData);
        chart.invalidate();
        updateTitle();

    }

    /**
     * Turns an axis value into a label by truncating it to an index into labels; positions outside
     * the array get an empty string.
     */
    private class LabelFormatter extends ValueFormatter {

        private String[] labels;

        public LabelFormatter(String[] values) {
            this.labels = values;
        }

        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            // The cast truncates toward zero, so 2.7 reads labels[2] and -0.5 reads labels[0].
            int index = (int) value;
            if (index < 0 || index >= labels.length)
                return "";
            else
                return labels[index];
        }



    }


}
