/*
 * Home-screen feature section: a titled header with an icon and background, above a five-column
 * grid of items from a DataHome. bind reads the DataHome out of the HomeModel, styles the header
 * and gives a copy of its items to the inner adapter. The adapter sends ItemMoreHome entries to
 * ItemViewHolder and every other entry to MoreFeatureViewHolder, which shows up to four icons and
 * a count. Both holder kinds report clicks through the same ClickCallback; the overflow holder
 * reports the whole DataHome.
 */
package app.ui.home;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.halotel.superapp.R;
import com.jalrolix.mocha.model.DataHome;
import com.jalrolix.mocha.model.GameAppModelWrapper;
import com.jalrolix.mocha.model.ItemMoreWrapper;
import com.jalrolix.mocha.model.home.HomeModel;
import com.jalrolix.mocha.model.home.ItemMoreHome;
import com.jalrolix.mocha.util.ListUtils;

import app.adapter2.BaseRecyclerAdapter;
import app.adapter2.BaseRecyclerAdapter.BaseViewHolder;
import app.binding.GameZoneBinding;
import app.callback2.ClickCallback;
import app.content.ImageLoader;

import java.util.ArrayList;

public class HomeFeatureViewHolder extends BaseViewHolder {
    private GameZoneBinding binding;

    private ClickCallback listener;
    /**
     * Set on each bind and read when the overflow holder is clicked, so a click reports the
     * section last bound to this row.
     */
    private DataHome dataHome;
    /**
     * Read when item views are created; the value 1 makes feature icons round and raised.
     */
    private int layoutType;
    private BaseRecyclerAdapter adapter;

    public HomeFeatureViewHolder(Activity activity, GameZoneBinding binding, ClickCallback listener) {
        super(binding.getRoot());
        this.listener = listener;
        this.binding = binding;
        RecyclerView recyclerView = binding.recyclerView;
        ListUtils.disableItemAnimator(recyclerView);
        // Five columns. Nested scrolling is off, so the grid moves with its parent list rather
        // than scrolling by itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 5, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new BaseRecyclerAdapter(activity) {
            @Override
            public int getItemViewType(int position) {
                Object object = getItem(position);
                // View type 0 is any ItemMoreHome; everything else, including ItemMoreWrapper and
                // GameAppModelWrapper entries, is type 1.
                if (object instanceof ItemMoreHome) {
                    return 0;
                }
                return 1;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindHolder((BaseViewHolder) holder, position);
            }

            public void bindHolder(BaseViewHolder holder, int position) {
                holder.bind(getItem(position), position);
            }

            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    View view = inflater.inflate(R.layout.item_feature_home_new_v3, parent, false);
                    // Shape and margins are fixed when the view is inflated, so a change of
                    // layoutType affects only views created afterwards.
                    if (layoutType == 1) {
                        ShapeableImageView ic = view.findViewById(R.id.ic);
                        // A relative corner size of 0.5 is half the side on every corner, which
                        // turns a square icon into a circle.
                        ic.setShapeAppearanceModel(ShapeAppearanceModel.builder().setAllCornerSizes(new RelativeCornerSize(0.5f)).build());
                        ViewCompat.setElevation(ic, 8);
                        // With a grid manager, only the icon's side margins change. Any other
                        // manager also gets a fixed item width, outer margins, and a top margin on
                        // the icon.
                        if (!(binding.recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
                            view.getLayoutParams().width = ListUtils.dp(68);
                            view.getLayoutParams().width = ListUtils.dp(68);
                            ((RecyclerView.LayoutParams) view.getLayoutParams()).leftMargin = ListUtils.dp(4);
                            ((RecyclerView.LayoutParams) view.getLayoutParams()).rightMargin = ListUtils.dp(4);
                            ((ConstraintLayout.LayoutParams) ic.getLayoutParams()).leftMargin = ListUtils.dp(10);
                            ((ConstraintLayout.LayoutParams) ic.getLayoutParams()).topMargin = ListUtils.dp(13);
                            ((ConstraintLayout.LayoutParams) ic.getLayoutParams()).rightMargin = ListUtils.dp(10);
                        } else {
                            ((ConstraintLayout.LayoutParams) ic.getLayoutParams()).leftMargin = ListUtils.dp(10);
                            ((ConstraintLayout.LayoutParams) ic.getLayoutParams()).rightMargin = ListUtils.dp(10);
                        }
                    }

                    return new ItemViewHolder(view, listener);
                } else {
                    View view = inflater.inflate(R.layout.item_more_feature_home_v3, parent, false);
                    return new MoreFeatureViewHolder(view);
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(Object o, int position) {
        super.bind(o, position);
        dataHome = (DataHome) ((HomeModel) o).data;
        // A section without a DataHome returns early and keeps whatever title, images and items
        // the row showed before.
        if (dataHome == null) {
            return;
        }
        binding.title.setText(dataHome.name);
        // dataHome is non-null here after the check above.
        if (!TextUtils.isEmpty(dataHome.titleColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read. An
            // empty color string keeps the title's current color.
            binding.title.setTextColor(Color.parseColor(dataHome.titleColor));
        }
        Glide.with(binding.gameZoneIcon).load(dataHome.icon).into(binding.gameZoneIcon);
        Glide.with(binding.background).load(dataHome.background).centerCrop().into(binding.background);
        // The items are copied into a new list, so the adapter does not hold the DataHome's own
        // list.
        ArrayList list = new ArrayList();
        list.addAll(dataHome.datas);
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    class MoreFeatureViewHolder extends BaseViewHolder {
        private AppCompatImageView icon1, icon2, icon3, icon4;
        private AppCompatImageView[] icons;
        private AppCompatTextView moreText;
        Object item;

        public MoreFeatureViewHolder(View view) {
            super(view);
            this.icon1 = view.findViewById(R.id.ic1);
            this.icon2 = view.findViewById(R.id.ic2);
            this.icon3 = view.findViewById(R.id.ic3);
            this.icon4 = view.findViewById(R.id.ic4);
            this.moreText = view.findViewById(R.id.tvMore);
            view.setOnClickListener(this::onContainerClick);
            icons = new AppCompatImageView[]{icon1, icon2, icon3, icon4};

        }

        private void onContainerClick(View view) {
            // The whole section is reported, not the wrapper this holder shows.
            listener.onClick(dataHome);
        }

        @Override
        public void bind(Object o, int position) {
            super.bind(o, position);
            this.item = o;
            if (o instanceof ItemMoreWrapper) {
            ItemMoreWrapper wrapper = (ItemMoreWrapper) o;
            // Icons fill from the left into the four slots; items past the fourth are ignored.
            for (int i = 0; i < wrapper.items.size() && i < icons.length; i++) {
                ItemMoreHome item1 = wrapper.items.get(i);
                icons[i].setVisibility(View.VISIBLE);
                ImageLoader.loadImage(icons[i], item1.logo, item1.getResId());
            }
            // Slots past the item count go INVISIBLE rather than GONE, so the row keeps its width.
            // With 2 items, slots 0 and 1 show and slots 2 and 3 are hidden.
            int size = wrapper.items.size();
            for (int j = size; j < icons.length; j++) {
                icons[j].setVisibility(View.INVISIBLE);
            }
            // The number shown comes from wrapper.count, not from how many icons are filled.
            moreText.setText(icon1.getResources().getString(R.string.count_more_item, wrapper.count));
        }else {
         // Any object that is not an ItemMoreWrapper is cast to GameAppModelWrapper, so any other
         // type throws ClassCastException. This branch sets only the count text and leaves the
         // icons as they were.
         GameAppModelWrapper wrapper = (GameAppModelWrapper) o;
            for (int i = 0; i < wrapper.items.size(); i++) {
            }
            moreText.setText(icon1.getResources().getString(R.string.count_more_item, wrapper.count));
        }
        }

    }
}
