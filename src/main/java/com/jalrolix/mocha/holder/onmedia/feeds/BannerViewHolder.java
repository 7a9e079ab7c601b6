/*
 * Shows one banner feed item: the item's image loaded into an aspect-ratio view, the item name set
 * as emoticon-aware text, and a tap anywhere on the row that passes the item and its left deeplink
 * to the listener.
 */
package com.jalrolix.mocha.holder.onmedia.feeds;

import android.view.View;

import image.ImageLoader;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.imageview.AspectImageView;
import com.jalrolix.mocha.util.Logger;

public class BannerViewHolder extends BaseOnMediaFeedHolder {
    private static final String TAG = "a";
    private ApplicationController appController;
    private View itemView;
    private AspectImageView bannerImage;
    private EllipsisTextView contentText;
    private FeedModelOnMedia feedModel;
    private int width, height;

    public BannerViewHolder(View itemView, ApplicationController controller) {
        super(itemView, controller);
        this.appController = controller;
        this.itemView = itemView;
        bannerImage = itemView.findViewById(R.id.img_onmedia_banner);
        contentText = itemView.findViewById(R.id.tvw_content_banner);
    }

    @Override
    public void bind(Object data) {
        feedModel = (FeedModelOnMedia) data;
        Logger.logVerbose(TAG, " setElement width: " + width + " height: " + height);
        ImageLoader.getInstance(appController).displayAspectImage(bannerImage, feedModel.getFeedContent().getImageUrl(), width, height);

        String html = feedModel.getFeedContent().getItemName();
        // The item name must not be null, because its hashCode is taken here before the text view
        // receives it.
        contentText.setEmoticon(appController, html, html.hashCode(), html);

        // The listener is set again on every bind and reads feedModel only when tapped, so a
        // recycled row opens the deeplink of the item it was last bound to.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = feedModel.getFeedContent().getLeftDeeplink();
                getListener().openDeeplink(feedModel, url);
            }
        });
    }
}
