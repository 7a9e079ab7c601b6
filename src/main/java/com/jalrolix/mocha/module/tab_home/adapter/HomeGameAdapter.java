/*
 * Lists games as cards on top of BaseHomeAdapter, which provides getItem, inflater, activity and
 * TAG. Every position uses one view type and one holder. Each card is created with the screen
 * width as its width and shows a Content's title and thumbnail. Tapping a card opens that
 * content's detail screen through NavigationHelper.
 */
package com.jalrolix.mocha.module.tab_home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.adapter.BaseAdapter;
import com.jalrolix.mocha.helper.NavigationHelper;
import com.jalrolix.mocha.module.valtelix.utils.ImageUtils;
import com.jalrolix.mocha.module.content.model.Content;
import com.jalrolix.mocha.module.content.utils.DisplayUtils;

import com.jalrolix.mocha.util.Logger;

public class HomeGameAdapter extends BaseHomeAdapter {

    public HomeGameAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseAdapter.BaseViewHolder holder, int position) {
        Object object = getItem(position);
        // Logs every bind with its position and item.
        Logger.log(TAG, "onBindViewHolder position:"+position+", item: "+object);
        holder.bind(object, position);
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every position is served by HomeGameDetailHolder.
        return 0;
    }

    @NonNull
    @Override
    public BaseAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // DisplayUtils.getScreenWidth is passed as marginHorizontal. When it is positive, the
        // holder sets its root width to it, so each card is as wide as the screen.
        return new HomeGameDetailHolder(inflater.inflate(R.layout.holder_home_game_detail, parent, false),
                activity, DisplayUtils.getScreenWidth());
    }

    public class HomeGameDetailHolder extends BaseAdapter.BaseViewHolder {
        /**
         * The last bound Content, read by the click listener. Binding a non-Content object leaves
         * it unchanged.
         */
        private Content content;
        @BindView(R.id.layout_root)
        View viewRoot;
        @BindView(R.id.iv_cover)
        @Nullable
        ImageView ivCover;
        @BindView(R.id.tv_title)
        @Nullable
        TextView tvTitle;

        public HomeGameDetailHolder(View itemView, Activity activity, int marginHorizontal) {
            super(itemView);
            // viewRoot is read right after super(itemView), so the views must already be bound by
            // then. A value of zero or less keeps the width set in the layout.
            if (marginHorizontal > 0) {
                ViewGroup.LayoutParams params = viewRoot.getLayoutParams();
                params.width = marginHorizontal;
                viewRoot.setLayoutParams(params);
                viewRoot.requestLayout();
            }
            viewRoot.setOnClickListener(v -> {
                // The activity is cast to BaseSlidingFragmentActivity, so any other Activity type
                // throws ClassCastException on tap.
                NavigationHelper.getInstance().openDetail((BaseSlidingFragmentActivity) activity, content.getContentId());
            });
        }

        @Override
        public void bind(Object object, int position) {
            // Objects that are not Content are ignored, so the holder keeps its earlier content
            // and views.
            if (object instanceof Content) {
                content = (Content) object;
                bindData(content);
            }
        }

       private void bindData(Content content) {
            // tvTitle is optional and is set only when present.
            if (tvTitle != null) {
                tvTitle.setText(content.getTitle());
            }
            ImageUtils.displayThumbnail(content.getImageUrl(), ivCover);
        }
    }

}
