/*
 * Shows one article search result: title, category, getShapo() text, the age of the publish date
 * and a cover image, with a dot separator only when both category and date appear. bind stores the
 * Article, so a root tap sends it to a ListView2 listener and the more button reaches a SearchView
 * listener. Taps before any Article is bound do nothing.
 */
package com.jalrolix.mocha.module.search.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.image2.DateTimeUtils;
import app.image2.ImageBusiness;

import app.listener.BaseView;
import app.listener.ListView2;
import app.listener.SearchView;

import com.halotel.superapp.R;

import app.adapter2.BaseRecyclerAdapter;

import app.home.model.Article;

public class TiinDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {
    private BaseView listener;
    private Article item;
    @BindView(R.id.layout_root)
    View viewRoot;
    @BindView(R.id.iv_cover)
    @Nullable
    ImageView ivCover;
    @BindView(R.id.tv_title)
    @Nullable
    TextView tvTitle;
    @BindView(R.id.tv_description)
    @Nullable
    TextView tvDescription;
    @BindView(R.id.tv_source)
    @Nullable
    TextView tvSource;
    @BindView(R.id.tv_created_date)
    @Nullable
    TextView tvCreatedDate;
    @BindView(R.id.tv_fixed_dot)
    @Nullable
    TextView tvDot;

    /**
     * Only the listener is stored; activity and screenWidth are not kept.
     */
    public TiinDetailHolder(View itemView, Activity activity, BaseView listener, int screenWidth) {
        super(itemView);
        this.listener = listener;
    }

    /**
     * Non-Article items leave item and every view unchanged; isHeader and keyword do not affect
     * the result.
     */
    public void bind(Object item, boolean isHeader, String keyword) {
        if (item instanceof Article) {
            this.item = (Article) item;

            if (tvTitle != null) {
                tvTitle.setText(this.item.getTitle());
            }
            if (tvSource != null) {
                tvSource.setText(this.item.getCategory());
                // The category text is hidden when it is null or empty, so the row does not show a
                // blank source.
                tvSource.setVisibility(TextUtils.isEmpty(this.item.getCategory()) ? View.GONE : View.VISIBLE);
            }
            if (tvDescription != null) {
                tvDescription.setText(this.item.getShapo());
                tvDescription.setVisibility(TextUtils.isEmpty(this.item.getShapo()) ? View.GONE : View.VISIBLE);
            }
            if (tvCreatedDate != null) {
                // getDatePub() is multiplied by 1000 before timeAgo, so a value of 90 becomes
                // 90000; the text is set even for 0, and the next line hides it in that case.
                tvCreatedDate.setText(DateTimeUtils.timeAgo(tvCreatedDate.getResources(), this.item.getDatePub() * 1000L));
                tvCreatedDate.setVisibility(this.item.getDatePub() > 0L ? View.VISIBLE : View.GONE);
            }
            if (tvDot != null) {
                // Example: category "News" with datePub 0 shows the source but hides both the date
                // and the dot.
                tvDot.setVisibility(!TextUtils.isEmpty(this.item.getCategory()) && this.item.getDatePub() > 0L ? View.VISIBLE : View.GONE);
            }

            if (ivCover != null) {
                // The cover is drawn through ImageBusiness with a center-crop banner style.
                ImageBusiness.displayCenterCropBanner(this.item.getImage(), ivCover);
            }
        }
    }

    @OnClick(R.id.layout_root)
    public void onClickItem() {
        // Root tap: only a ListView2 listener with a bound article reacts, and it receives that
        // article.
        if (listener instanceof ListView2 && item != null) {
            ((ListView2) listener).showItems(item);
        }
    }

    @OnClick(R.id.iv_more)
    public void onClickItemMore() {
        // More tap: only a SearchView listener with a bound article reacts; the article is passed
        // to showError.
        if (listener instanceof SearchView && item != null) {
            listener.showError(item);
        }
    }
}
