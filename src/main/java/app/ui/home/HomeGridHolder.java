/*
 * Renders a home section made of two titled blocks, each with a background image, an icon and its
 * own grid of feature items. The top grid has two columns and the bottom grid has three. The
 * constructor builds both RecyclerViews and their adapters once. bindData then takes the first two
 * entries of HomeModel.datas as DataHome blocks and pushes their item lists into the adapters with
 * replaceItems. Every cell in either grid is an ItemViewHolder over the same layout and gets the
 * shared ClickCallback.
 */
package app.ui.home;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;
import app.binding.TwoHorizontalBinding;
import app.callback2.ClickCallback;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.model.DataHome;
import com.jalrolix.mocha.model.home.HomeModel;
import com.jalrolix.mocha.model.home.ItemMoreHome;
import com.jalrolix.mocha.util.ListUtils;

public class HomeGridHolder extends BaseRecyclerAdapter.BaseViewHolder {
    private TwoHorizontalBinding binding;
    private BaseRecyclerAdapter topAdapter;
    private BaseRecyclerAdapter bottomAdapter;

    public HomeGridHolder(Activity activity, TwoHorizontalBinding binding, ClickCallback callback) {
        super(binding.getRoot());
        this.binding = binding;

        RecyclerView recyclerView1 = binding.rv1;
        ListUtils.setupRecyclerView(recyclerView1);
        // Vertical grid with 2 columns for the top block.
        recyclerView1.setLayoutManager(new GridLayoutManager(recyclerView1.getContext(), 2, RecyclerView.VERTICAL, false));
        // The inner grid does not take part in nested scrolling with the list that holds this
        // section.
        recyclerView1.setNestedScrollingEnabled(false);
        topAdapter = new BaseRecyclerAdapter(activity) {
            @Override
            public int getItemViewType(int position) {
                // The type separates ItemMoreHome entries (0) from all others (1).
                // onCreateViewHolder ignores it, so both types get the same layout and holder.
                if (getItem(position) instanceof ItemMoreHome) return 0;
                return 1;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                bindItem((BaseViewHolder) holder, position);
            }

            public void bindItem(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
                holder.bindData(getItem(position), position);
            }

            @Override
            public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = inflater.inflate(R.layout.item_feature_home_new_v3, parent, false);
                return new ItemViewHolder(view, callback);
            }
        };
        recyclerView1.setAdapter(topAdapter);

        RecyclerView recyclerView2 = binding.rv2;
        ListUtils.setupRecyclerView(recyclerView2);
        // Vertical grid with 3 columns; the context comes from rv1, which sits in the same
        // inflated layout.
        recyclerView2.setLayoutManager(new GridLayoutManager(recyclerView1.getContext(), 3, RecyclerView.VERTICAL, false));
        recyclerView2.setNestedScrollingEnabled(false);
        // Built the same way as the top adapter, with the same layout and holder for every cell.
        bottomAdapter = new BaseRecyclerAdapter(activity) {
            @Override
            public int getItemViewType(int position) {
                if (getItem(position) instanceof ItemMoreHome) return 0;
                return 1;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                bindItem((BaseViewHolder) holder, position);
            }

            public void bindItem(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
                holder.bindData(getItem(position), position);
            }

            @Override
            public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = inflater.inflate(R.layout.item_feature_home_new_v3, parent, false);
                return new ItemViewHolder(view, callback);
            }
        };
        recyclerView2.setAdapter(bottomAdapter);

    }


    @Override
    public void bindData(Object item, int position) {
        super.bindData(item, position);

        // Requires a HomeModel whose datas holds at least two DataHome entries; otherwise the cast
        // or get throws.
        HomeModel model = (HomeModel) item;
        DataHome topModel = (DataHome) model.datas.get(0);
        DataHome bottomModel = (DataHome) model.datas.get(1);
        Glide.with(binding.bg1).load(topModel.background).centerCrop().into(binding.bg1);
        Glide.with(binding.bg2).load(bottomModel.background).centerCrop().into(binding.bg2);
        // replaceItems is called on every bind, so each grid always shows the list of the model
        // bound last.
        topAdapter.replaceItems(topModel.data);
        bottomAdapter.replaceItems(bottomModel.data);
        binding.titleOne.setText(topModel.name);
        // parseColor throws on a missing or malformed color string, for example when titleColor is
        // not in a form such as "#RRGGBB".
        binding.titleOne.setTextColor(Color.parseColor(topModel.titleColor));
        binding.title2.setText(bottomModel.name);
        binding.title2.setTextColor(Color.parseColor(bottomModel.titleColor));
        Glide.with(binding.icOne).load(topModel.icon).into(binding.icOne);
        Glide.with(binding.ic2).load(bottomModel.icon).into(binding.ic2);
    }
}
