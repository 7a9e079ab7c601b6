/*
 * Shows a gift screen with an endlessly scrolling two-image background, a pulsing heart, and a tap
 * target that asks GiftManager for a gift. After layout, the background height fixes the scale of
 * both images. The three slide views are filled with first, second and first again, and a
 * ValueAnimator shifts their row left by the width of the first two, restarting forever. A tap on
 * the intro image shows loading and requests a gift; the result callback either opens
 * GiftShareDialog with the gift id or shows the error, and the dialog's share callback shares the
 * image.
 */
package com.jalrolix.mocha.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.ui.dialog.GiftShareDialog;

import app.velmero.GiftManager;

public class Gift83Activity extends BaseSlidingFragmentActivity implements View.OnClickListener, GiftShareDialog.GiftShareListener, GiftManager.GiftResultListener {

    private ImageView img00, img01, img02;
    private ImageView backgroundImage;
    private LinearLayout backgroundLayout;
    private ImageView hearImage;
    private ImageView sonTungImage;
    private ImageView introImage;
    private ImageView backImage;
    private TextView clickHintText;
    /**
     * Raw LruCache keyed by drawable resource id; with the default size of one per entry, its
     * limit of 2048 easily holds the two scaled images.
     */
    private LruCache bitmapCache;
    /**
     * totalSlideWidth sums the scaled widths of the two distinct images; layoutWidth starts at the
     * row's measured width and grows by each slide's width.
     */
    private int totalSlideWidth = 0;
    private int slideHeight = 0;
    private int layoutWidth = 0;
    private ApplicationController app3;
    private ValueAnimator valueAnimator;

    @Override
    public void onAccess() {
    }

    private void animateHeart() {
        hearImage.setAlpha(1f);
        // Each cycle restarts from scale 0 at full opacity, grows to 1.2 in 2 s, then grows to 1.8
        // while fading out in 1 s; the end listener calls animateHeart again, so the pulse never
        // stops on its own.
        hearImage.setScaleX(0f);
        hearImage.setScaleY(0f);
        hearImage
                .animate()
                .scaleX(1.2f)
                .scaleY(1.2f)
                .setDuration(2000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animation.cancel();
                        hearImage.setScaleX(1.2f);
                        hearImage.setScaleY(1.2f);
                        hearImage.animate().scaleX(1.8f).scaleY(1.8f).alpha(0f).setDuration(1000)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        animation.cancel();
                                        animateHeart();
                                    }
                                }).start();
                    }
                })
                .start();

    }

    private void setSlideBitmap(ImageView imageView, Bitmap bitmap) {


        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();

        // The view takes the bitmap's exact size, which is also added to the row width set in
        // startScroll.
        layoutParams.width = bitmap.getWidth();
        layoutParams.height = bitmap.getHeight();

        layoutWidth += bitmap.getWidth();
        imageView.setLayoutParams(layoutParams);

        imageView.setImageBitmap(bitmap);
    }

    private void buildBitmapCache() {

        int cacheSize = 1024 * 2;
        bitmapCache = new LruCache(cacheSize);

        Bitmap background1 = BitmapFactory.decodeResource(getResources(), R.drawable.img_83_background_first);
        // Scaling also adds each width to totalSlideWidth, so the cache must be built before
        // startScroll reads that total.
        bitmapCache.put(R.drawable.img_83_background_first, scaleBitmap(background1));

        Bitmap background2 = BitmapFactory.decodeResource(getResources(), R.drawable.img_83_background_second);
        bitmapCache.put(R.drawable.img_83_background_second, scaleBitmap(background2));

    }

    private void startScroll() {


        setSlideBitmap(img00, (Bitmap) bitmapCache.get(R.drawable.img_83_background_first));
        setSlideBitmap(img01, (Bitmap) bitmapCache.get(R.drawable.img_83_background_second));
        // The third slide repeats the first, so after scrolling by the first two widths the row
        // shows the picture it started with and the restart cannot be seen.
        setSlideBitmap(img02, (Bitmap) bitmapCache.get(R.drawable.img_83_background_first));


        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) backgroundLayout.getLayoutParams();

        layoutParams.width = layoutWidth;
        backgroundLayout.setLayoutParams(layoutParams);


        // The animated value is applied as the row's left margin, moving it from 0 to
        // -totalSlideWidth.
        valueAnimator = ValueAnimator.ofInt(0, -totalSlideWidth);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) backgroundLayout.getLayoutParams();

                layoutParams.leftMargin = animatedValue;

                backgroundLayout.setLayoutParams(layoutParams);
            }
        });
        // Duration is 5 ms per pixel (0.2 px per ms): a total of 3000 px takes 15000 ms, and the
        // linear interpolator keeps that speed constant.
        valueAnimator.setDuration((long) (totalSlideWidth / 0.2));
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.start();
    }

    private void layoutHeart() {


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHigh = displayMetrics.heightPixels;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hearImage.getLayoutParams();

        layoutParams.leftMargin = 20;
        layoutParams.topMargin = 0;
        // Size follows the screen height, with width in a 900:506 ratio; for a 1920 px screen,
        // integer arithmetic gives width 3415 and a vertical offset below of 4000*1920/26792-50 =
        // 236.
        layoutParams.width = screenHigh * 900 / 506;
        layoutParams.height = screenHigh;

        // The heart and the other image share one LayoutParams object, so later changes to it
        // affect both.
        hearImage.setLayoutParams(layoutParams);
        sonTungImage.setLayoutParams(layoutParams);

        hearImage.setVisibility(View.VISIBLE);
        sonTungImage.setVisibility(View.VISIBLE);

        int margin = 4000 * screenHigh / 26792 - 50;

        hearImage.setTranslationY(margin);
        sonTungImage.setTranslationY(margin);

        animateHeart();


    }

    private Bitmap scaleBitmap(Bitmap bitmap) {

        // Width keeps the aspect ratio at the target height: with slideHeight 1000, a 2000x800
        // bitmap becomes 2500x1000, scaled without filtering.
        int bitmapScaledWidth = (int) ((float) (slideHeight * bitmap.getWidth()) / (float) bitmap.getHeight());
        totalSlideWidth += bitmapScaledWidth;
        return Bitmap.createScaledBitmap(bitmap, bitmapScaledWidth, slideHeight, false);
    }

    private void initView() {


        Glide.with(this)
                .load(R.drawable.img_83_hear)
                .into(hearImage);

        Glide.with(this)
                .load(R.drawable.img_83_son_tung_new)
                .into(sonTungImage);

        Glide.with(this)
                .load(R.drawable.img_83_background)
                .into(backgroundImage);


        backgroundLayout.post(new Runnable() {
            @Override
            public void run() {

                // Posted so the sizes are read after the row has been laid out, since getHeight is
                // 0 before that; the slides are 20 px shorter than the row.
                slideHeight = backgroundLayout.getHeight() - 20;
                layoutWidth = backgroundLayout.getWidth();
                buildBitmapCache();
                startScroll();
                layoutHeart();
            }
        });

    }

    @Override
    public void onShare(Bitmap bitmap) {

        // A missing bitmap ends with an error toast, and nothing is shared.
        if (bitmap == null) {
            showToastResAsync(R.string.e601_error_but_undefined);
            return;
        }

        shareBitmapFacebook(bitmap, getResources().getString(R.string.ga_facebook_label_share_sontung83));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivIntro) {
            showLoadingAsync("", getResources().getString(R.string.loading), true);
            // The loading dialog stays until onSuccess or onError dismisses it, and the hint text
            // is hidden on the first tap.
            GiftManager.getInstance(app3).requestGift();
            clickHintText.setVisibility(View.GONE);
        } else if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_83);
        app3 = (ApplicationController) getApplication();


        img00 = findViewById(R.id.img_00);
        img01 = findViewById(R.id.img_01);
        img02 = findViewById(R.id.img_02);
        backgroundImage = findViewById(R.id.ivBackground);
        backgroundLayout = findViewById(R.id.background);
        hearImage = findViewById(R.id.ivHear);
        sonTungImage = findViewById(R.id.ivSonTung);
        introImage = findViewById(R.id.ivIntro);
        backImage = findViewById(R.id.ivBack);
        clickHintText = findViewById(R.id.tvClickOnTheHeartToReceiveGifts);
        sonTungImage.setOnClickListener(this);
        introImage.setOnClickListener(this);
        backImage.setOnClickListener(this);

        initView();

        // Registered once the views are ready and cleared in onDestroy, so GiftManager stops
        // calling back once the screen is destroyed.
        GiftManager.getInstance(app3).setListener(this);


    }

    @Override
    protected void onDestroy() {
        GiftManager.getInstance(app3).setListener(null);
        // The animator repeats forever, so it is cancelled here to stop updating the row's margin.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onError(int code, String message) {
        dismissLoadingDialog();
        showMessage(message);
    }

    @Override
    public void onSuccess(int code, String receivedGiftId) {
        dismissLoadingDialog();
        GiftShareDialog.show(this, this, receivedGiftId);
    }
}
