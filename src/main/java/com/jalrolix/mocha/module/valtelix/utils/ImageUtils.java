package com.jalrolix.mocha.module.valtelix.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the images of the video, movie, game and home banner screens into their views with Glide.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static void displayImage(ImageView view, String url) {
        if (view == null) return;
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view).load(url).into(view);
    }

    public static void displayImage(String url, ImageView view) {
        displayImage(view, url);
    }

    /**
     * A poster or banner, cut to fill its view.
     */
    public static void displayCover(String url, ImageView view) {
        if (view == null) return;
        Glide.with(view).load(url).centerCrop().into(view);
    }

    /**
     * A small preview image, cut to fill its view.
     */
    public static void displayThumbnail(String url, ImageView view) {
        if (view == null) return;
        Glide.with(view).load(url).centerCrop().thumbnail(0.25f).into(view);
    }

    /**
     * A channel's avatar, shown round.
     */
    public static void loadChannelAvatar(ImageView view, String url) {
        if (view == null) return;
        Glide.with(view).load(url).circleCrop().into(view);
    }

    public static void loadImage(ImageView view, int drawableRes) {
        if (view == null) return;
        Glide.with(view).load(drawableRes).into(view);
    }

    public static void displayImageRes(ImageView view, int drawableRes) {
        if (view == null) return;
        view.setImageResource(drawableRes);
    }
}
