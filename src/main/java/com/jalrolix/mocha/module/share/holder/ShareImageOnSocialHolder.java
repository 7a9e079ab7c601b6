/*
 * Shows a feed image in a list row. bind loads the ImageContent's file path through ImageBusiness
 * when one is set, and its thumbnail otherwise. Items of other types, or a null activity, leave
 * the cover untouched.
 */
package com.jalrolix.mocha.module.share.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.image2.ImageBusiness;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;

import app.adapter2.BaseRecyclerAdapter;

public class ShareImageOnSocialHolder extends BaseRecyclerAdapter.BaseViewHolder {


    @BindView(R.id.iv_cover)
    @Nullable
    ImageView ivCover;
    private Activity activity;

    public ShareImageOnSocialHolder(View view, Activity activity) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void bind(Object item, int position) {
        if(item instanceof FeedContent.ImageContent) {
            FeedContent.ImageContent imageContent = (FeedContent.ImageContent) item;
            if (activity != null) {
                // A non-empty file path takes priority; only without one is the thumbnail
                // resolved, which needs the activity.
                if (!TextUtils.isEmpty(imageContent.getFilePath())) {
                    ImageBusiness.displayHomeImage(ivCover, imageContent.getFilePath());
                } else {
                    ImageBusiness.displayImageHome(ivCover, imageContent.getThumbImage(activity));
                }
            }
        }
    }
}
