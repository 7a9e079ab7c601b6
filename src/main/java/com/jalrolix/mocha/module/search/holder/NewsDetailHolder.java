/*
 * Shows a NewsItem2 in a search row: title, source, description, a relative creation time, a dot
 * between source and time, and a banner image. The time text comes from the timestamp when it is
 * positive and from the publish-date string otherwise. That same text also decides whether the dot
 * is shown. Row taps go to a ContentView listener and the more button to a SearchView listener,
 * each only after an item has been bound.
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

import app.image2.ImageBusiness;

import app.listener.BaseView;
import app.listener.ContentView;
import app.listener.SearchView;

import app.category.TimeAgoFormatter;

import app.image2.DateTimeUtils;

import com.halotel.superapp.R;

import app.adapter2.BaseRecyclerAdapter;

import newsmodel.NewsItem2;

public class NewsDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {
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
    private NewsItem2 news;
    private BaseView listener;
    /**
     * Kept only for TimeAgoFormatter, which receives it as its context.
     */
    private Activity activity;

    public NewsDetailHolder(View view, Activity activity, BaseView listener, int second) {
        super(view);
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * b and id are not read. Any object that is not a NewsItem2 leaves the previous content in
     * place.
     */
    public void bindData(Object o, boolean b, String id) {
        if (o instanceof NewsItem2) {
            news = (NewsItem2) o;

            if (tvTitle != null) {
                tvTitle.setText(news.getTitle());
            }
            if (tvSource != null) {
                tvSource.setText(news.getSourceName());
                tvSource.setVisibility(TextUtils.isEmpty(news.getSourceName()) ? View.GONE : View.VISIBLE);
            }
            if (tvDescription != null) {
                tvDescription.setText(news.getDescription());
                tvDescription.setVisibility(TextUtils.isEmpty(news.getDescription()) ? View.GONE : View.VISIBLE);
            }
            // Starts as null, so when tvCreatedDate is absent the dot below is hidden as well.
            String createdDate = null;
            if (tvCreatedDate != null) {
                // For example, a timestamp of 0 takes the else path: the publish date is parsed
                // with the pattern "dd/MM" into the current year, and timeAgo then formats it.
                if (news.getTimeStamp() > 0) {
                    createdDate = TimeAgoFormatter.formatTimeAgo(activity, news.getTimeStamp());
                } else {
                    // no timestamp: fall back to the publish date text
                    createdDate = DateTimeUtils.timeAgo(tvCreatedDate.getResources(),
                            DateTimeUtils.parseDateToCurrentYear(news.getDatePub(), "dd/MM"));
                }
                tvCreatedDate.setText(createdDate);
                // Empty time text hides the view rather than leaving a blank gap.
                tvCreatedDate.setVisibility(TextUtils.isEmpty(createdDate) ? View.GONE : View.VISIBLE);
            }
            if (tvDot != null) {
                // The dot needs both a source name and a date text; either one missing hides it.
                tvDot.setVisibility(TextUtils.isEmpty(news.getSourceName()) || TextUtils.isEmpty(createdDate) ? View.GONE : View.VISIBLE);
            }
            // Called whether or not ivCover is present.
            ImageBusiness.displayCenterCropBanner(news.getImage(), ivCover);
        }
    }

    @OnClick(R.id.layout_root)
    public void onClickItem() {
        // Only a ContentView listener opens the item on a row tap.
        if (listener instanceof ContentView) {
            if (news != null) {
                ((ContentView) listener).showContentItem(news);
            }
        }
    }

    @OnClick(R.id.iv_more)
    public void onClickItemMore() {
        if (listener instanceof SearchView) {
            if (news != null) {
                listener.showError(news);
            }
        }
    }
}
