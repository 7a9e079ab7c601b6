/*
 * Shows the lucky box ranking in a dialog. On first creation it asks the server once for all three
 * periods. After that, each period tap redraws the list and the user's own row from that single
 * response. The chosen period is kept in a field, so a tab picked while loading is the one shown
 * when the data arrives. RankAdapter holds a copy of the current period's list and binds each row.
 */
package app.elrerex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.CommonApi;
import com.jalrolix.mocha.model.ListRankElreRexResponse;

import java.util.ArrayList;
import java.util.List;

import app.binding.DialogRankElreRexBinding;
import app.binding.ItemRankingElreRexBinding;

/**
 * The lucky box ranking: fetched from the server when the dialog opens, shown for the day, the
 * week or the month (the day first) with the user's own rank below. The back icon closes it.
 */
public class ElreRexRankDialog extends Dialog {
    /**
     * Period codes. showPeriod treats any value other than WEEKLY or MONTHLY as daily.
     */
    private static final int DAILY = 0;
    private static final int WEEKLY = 1;
    private static final int MONTHLY = 2;

    private final DialogRankElreRexBinding binding;
    private final RankAdapter adapter = new RankAdapter();
    /**
     * The whole server response; it stays null until it arrives, and after a failed request.
     */
    private ListRankElreRexResponse ranks;
    private int period = DAILY;

    public ElreRexRankDialog(Context context) {
        super(context);
        // Must come before setContentView, since a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogRankElreRexBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A transparent window background leaves only the layout's own background visible.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.icBack.setOnClickListener(v -> dismiss());
        binding.btnDaily.setOnClickListener(v -> showPeriod(DAILY));
        binding.btnWeek.setOnClickListener(v -> showPeriod(WEEKLY));
        binding.btnMonth.setOnClickListener(v -> showPeriod(MONTHLY));
        binding.rv.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rv.setAdapter(adapter);
        binding.progressLoading.setVisibility(View.VISIBLE);
        // Sent from onCreate, which runs on the first show, so one dialog fetches the ranking only
        // once.
        CommonApi.getInstance().getRank(new ApiDataCallback<ListRankElreRexResponse>() {
            @Override
            public void onData(String key, ListRankElreRexResponse data) {
                // The reply may come after the dialog was dismissed. In that case no view is
                // touched and the data is not kept.
                if (!isShowing()) return;
                binding.progressLoading.setVisibility(View.GONE);
                ranks = data;
                showPeriod(period);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String error) {
                // On error only the indicator is hidden; the list stays empty.
                if (!isShowing()) return;
                binding.progressLoading.setVisibility(View.GONE);
            }
        });
    }

    private void showPeriod(int period) {
        this.period = period;
        binding.btnDaily.setSelected(period == DAILY);
        binding.btnWeek.setSelected(period == WEEKLY);
        binding.btnMonth.setSelected(period == MONTHLY);
        // Before the data arrives the model stays null, so the list is emptied and the own-rank
        // row hidden.
        ListRankElreRexResponse.MonthRankModel model = null;
        if (ranks != null) {
            model = period == WEEKLY ? ranks.getWeekly() : period == MONTHLY ? ranks.getMonthly() : ranks.getDaily();
        }
        adapter.setItems(model == null ? null : model.getListRank());
        ListRankElreRexResponse.MyInfoModel me = model == null ? null : model.getMyInfo();
        // The own-rank row is hidden when the chosen period has no entry for the user.
        if (me == null) {
            binding.myRank.setVisibility(View.GONE);
            return;
        }
        binding.myRank.setVisibility(View.VISIBLE);
        // String.valueOf turns the rank into text, since a number passed straight to setText would
        // be looked up as a string resource.
        binding.tvMyRank.setText(String.valueOf(me.getRank()));
        binding.tvName.setText(me.getUsername());
        binding.tvPoint.setText(me.getScore());
        // Glide.with(view) ties the avatar load to that view's lifecycle.
        Glide.with(binding.myAvatar).load(me.getAvatar()).into(binding.myAvatar);
    }

    private static class RankAdapter extends RecyclerView.Adapter<RankAdapter.Holder> {
        private final List<ListRankElreRexResponse.RankModel> items = new ArrayList<>();

        /**
         * Copies the given list, so later changes to the response do not reach the adapter; null
         * empties it. The full refresh then redraws every row.
         */
        void setItems(List<ListRankElreRexResponse.RankModel> list) {
            items.clear();
            if (list != null) items.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemRankingElreRexBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ListRankElreRexResponse.RankModel item = items.get(position);
            holder.binding.tvRank.setText(String.valueOf(item.getRank()));
            holder.binding.tvName.setText(item.getUsername());
            holder.binding.tvPhone.setText(item.getMsisdn());
            holder.binding.tvPoint.setText(item.getScore());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final ItemRankingElreRexBinding binding;

            Holder(ItemRankingElreRexBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
