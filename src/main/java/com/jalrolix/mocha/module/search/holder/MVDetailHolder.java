/*
 * Shows one SearchModel result as a tile with a cover thumbnail, a title and a singer line, and
 * forwards taps to a SearchView listener. The constructor reads the image base URL from
 * DomainConfig once, and bindData prefixes it to each item's image path. Callers use bindData,
 * which also records the search keyword, rather than an override of bind. The row and more-button
 * handlers act on the last item it stored.
 */
package com.jalrolix.mocha.module.search.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.listener.BaseView;
import app.listener.SearchView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.module.valtelix.model.SearchModel;

import search.ImageLoader;
import search.SearchUtils;

import app.adapter2.BaseRecyclerAdapter;

public class MVDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {
    @BindView(R.id.layout_root)
    View viewRoot;

    @BindView(R.id.iv_cover)
    @Nullable
    ImageView ivCover;

    @BindView(R.id.tv_title)
    @Nullable
    TextView tvTitle;

    @BindView(R.id.tv_view_all)
    @Nullable
    TextView tvViewAll ;

    @BindView(R.id.tv_description)
    @Nullable
    TextView tvDescription;
    private String imageBaseUrl;

    private SearchModel item;

    private String keyword;
    private BaseView listener;

    public MVDetailHolder(View itemView, Activity activity, BaseView listener, int spanCoverCount) {
        super(itemView);
        this.listener = listener;
        imageBaseUrl = DomainConfig.getInstance(activity).getValtelixImageUrl();
        // When spanCoverCount is 5, the root view's width is set to
        // SearchUtils.getLargeItemWidth(); any other count keeps the width from the layout.
        if (spanCoverCount == 5) {
            int largeWidth =  SearchUtils.getLargeItemWidth();
            ViewGroup.LayoutParams params = viewRoot.getLayoutParams();
            params.width = largeWidth;
            viewRoot.setLayoutParams(params);
            viewRoot.requestLayout();
        }
    }

    public void bindData(Object obj, int position, String keyword ) {
        this.keyword = keyword;
        if (obj instanceof SearchModel) {
            this.item = (SearchModel) obj;
            if(tvViewAll != null){
                tvViewAll.setVisibility(View.GONE);
            }
            if(tvTitle != null) {
                tvTitle.setText(item.getFullName());
            }
            if(tvDescription != null){
                tvDescription.setText(item.getFullSinger());
                // The singer line is hidden when getFullSinger is null or empty, as
                // TextUtils.isEmpty treats both the same.
                tvDescription.setVisibility(!TextUtils.isEmpty(item.getFullSinger()) ? View.VISIBLE : View.GONE) ;
            }
            // The URL is plain concatenation with no separator inserted: a base "B" and an image
            // "x" give "Bx".
            ImageLoader.displayVideoThumbnail(imageBaseUrl + item.getImage(), ivCover);
        }
    }

    @OnClick(R.id.iv_more)
    public void onClickItemMore() {
        if (listener instanceof SearchView && item != null) {
            listener.showError(item);
        }
    }

    @OnClick(R.id.layout_root)
    public void onClickItem() {
        if (listener instanceof SearchView && item != null) {
            ((SearchView) listener).showSearchResult(item);
        }
    }

}
