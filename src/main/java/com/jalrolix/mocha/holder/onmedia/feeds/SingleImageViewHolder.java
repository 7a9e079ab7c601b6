/*
 * Shows the first image of a feed post in an aspect-ratio view. The full image URL loads with a
 * progress indicator, and taps are reported as index 0 to the listener. The view's aspect is the
 * image's stored ratio clamped to the range 0.5 to 2, and entries after the first are not read.
 */
package com.jalrolix.mocha.holder.onmedia.feeds;

import android.content.res.Resources;
import android.view.View;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.imageview.AspectImageView;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

public class SingleImageViewHolder extends BaseOnMediaFeedHolder {
    private static final String TAG = "e";
    private ApplicationController appController;
    private AspectImageView imageView;
    private ProgressLoading progressLoading;
    private FeedModelOnMedia feedModel;
    private Resources resources;

    public SingleImageViewHolder(View itemView, ApplicationController controller) {
        super(itemView, controller);
        this.appController = controller;
        imageView = itemView.findViewById(R.id.img_media_item);
        progressLoading = itemView.findViewById(R.id.progress_loading_img);
        resources = appController.getResources();
    }

    @Override
    public void bind(Object data) {
        long startTime = System.currentTimeMillis();
        feedModel = (FeedModelOnMedia) data;
        bindData(data);
        ArrayList<FeedContent.ImageContent> listImage = feedModel.getFeedContent().getListImage();
        if (listImage != null && !listImage.isEmpty()) {
            // Clamps the stored ratio: 3.0 becomes 2, 0.25 becomes 0.5, and 1.33 passes unchanged.
            float aspectRatio = listImage.get(0).getRatioImage() > 2 ? 2 : listImage.get(0).getRatioImage() < 0.5 ? 0.5f : listImage.get(0).getRatioImage();
            imageView.setAspect(aspectRatio);
            FeedContent.ImageContent imageContent = listImage.get(0);
            // When both target sizes are already stored, the view is passed as it is. Otherwise
            // FileUtils2.calculateImageViewSize first receives the view and the clamped ratio, and
            // its result is passed in the view's place. Both paths give the loader 640 and 360.
            if(imageContent.getWidthTarget() != 0 && imageContent.getHeightTarget() != 0){
                appController.getSettingBusiness().displayImageWithProgress(imageView, listImage.get(0).getImgUrl(appController),
                        progressLoading,640, 360);
            } else {
                appController.getSettingBusiness().displayImageWithProgress(
                        FileUtils2.calculateImageViewSize(appController, imageView, aspectRatio, false, 0),
                        listImage.get(0).getImgUrl(appController),
                        progressLoading,640, 360);
            }
            // Set on every non-empty bind, replacing any listener a recycled view carried.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onItemClicked(feedModel, 0);
                    }
                }
            });
            // The bind time is logged only for a non-empty image list.
            Logger.logVerbose(TAG, "-------OnMedia---------setElement take: " + (System.currentTimeMillis() - startTime) + " url: " + feedModel.getFeedContent().getUrl());
        } else {
            // Empty or null list: a 16:9 placeholder with an empty URL and no click listener;
            // an earlier listener on a recycled view is cleared.
            imageView.setOnClickListener(null);
            imageView.setAspect(1.78f);
            appController.getSettingBusiness().displayImageWithProgress(imageView, "", progressLoading,640, 360);
        }
    }
}
