/*
 * Shows a horizontal, scrolling row of suggested friends under a title. The list, its adapter and
 * a leading spacer header are built once per holder in the constructor. Each bind then hands the
 * item's suggestions and the feed listener to the adapter and sets the title.
 */
package com.jalrolix.mocha.holder.onmedia.feeds;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SuggestFriendAdapter;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;

import headerfooter.HeaderFooterAdapter;

public class SuggestFriendViewHolder extends BaseOnMediaFeedHolder {
    private AppCompatTextView titleText;
    private RecyclerView recyclerView;
    private HeaderFooterAdapter headerAdapter;
    private SuggestFriendAdapter suggestAdapter;

    private ApplicationController appController;
    private Resources resources;

    public SuggestFriendViewHolder(View itemView, ApplicationController controller) {
        super(itemView, controller);
        this.appController = controller;
        resources = appController.getResources();
        recyclerView = itemView.findViewById(R.id.scroll_list_friend);
        recyclerView.setLayoutManager(new LinearLayoutManager(controller, LinearLayoutManager.HORIZONTAL, false));
        suggestAdapter = new SuggestFriendAdapter((appController));
        headerAdapter = new HeaderFooterAdapter(suggestAdapter);
        recyclerView.setAdapter(headerAdapter);
        // An empty LinearLayout, square at the margin_more_content_16 size, is added as a header
        // so the first friend card starts that far in from the edge.
        View viewHeader = new LinearLayout(appController);
        int width16dp = appController.getResources().getDimensionPixelOffset(R.dimen.margin_more_content_16);
        viewHeader.setLayoutParams(new LinearLayout.LayoutParams(width16dp, width16dp));
        headerAdapter.addHeaderView(viewHeader);

        titleText = itemView.findViewById(R.id.tvw_title_suggest_friend);
    }

    @Override
    public void bind(Object data) {
        FeedModelOnMedia feedModelOnMedia = (FeedModelOnMedia) data;
        suggestAdapter.setItems(feedModelOnMedia.getListSuggestFriend());
        suggestAdapter.setListener(getListener());
        // Notifies the inner adapter after each swap of items and listener, because a recycled row
        // may still hold another item's suggestions.
        suggestAdapter.notifyDataSetChanged();

        // TextUtils.isEmpty treats a null and an empty user status alike, so both fall back to the
        // title_suggest_friend string.
        if (TextUtils.isEmpty(feedModelOnMedia.getUserStatus())) {
            titleText.setText(resources.getString(R.string.title_suggest_friend));
        } else {
            titleText.setText(feedModelOnMedia.getUserStatus());
        }
    }
}
