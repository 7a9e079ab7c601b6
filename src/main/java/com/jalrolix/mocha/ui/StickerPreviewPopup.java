/*
 * Plays a GIF file in a full-screen, focusable PopupWindow and closes it when the first animation
 * loop finishes or the content is touched. create inflates the layout and sets size and
 * background. showGif decodes the file into the preview image and posts the display on the anchor.
 * dismiss recycles the decoded GIF.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.util.Logger;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

public class StickerPreviewPopup extends PopupWindow implements AnimationListener {
    private static final String TAG = "p";

    private Drawable background;
    private View contentView, anchorView;
    private GifDrawable gifDrawable;
    private String filePath;
    private ImageView previewImage;
    private ProgressLoading loadingView;

    public StickerPreviewPopup(View contentView) {
        super(contentView);
    }

    /**
     * Builds the preview from the file stored by showGif; a file that fails to decode is only
     * logged, and the popup still shows with no image.
     */
    private View createContentView() {
        long start = System.currentTimeMillis();
        View contentView = getContentView();
        previewImage = (ImageView) contentView.findViewById(R.id.img_sticker_preview);
        loadingView = (ProgressLoading) contentView.findViewById(R.id.progress_loading_sticker);
        loadingView.setVisibility(View.GONE);

        Logger.logDebug(TAG, "filePath: " + filePath);
        try {
            this.gifDrawable = new GifDrawableBuilder().from(filePath).build();
            previewImage.setImageDrawable(gifDrawable);
            // Registering this popup as the listener is what lets onAnimationCompleted close it
            // after playback.
            gifDrawable.addAnimationListener(this);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        Logger.logDebug(TAG, "initControl take : " + (System.currentTimeMillis() - start));

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch closes the preview; returning false leaves the event unconsumed.
                dismiss();
                return false;
            }
        });
        return contentView;
    }

    /**
     * showGif relies on the anchorView set here; the constructor alone leaves it null.
     */
    public static StickerPreviewPopup create(final Context context, View anchorView) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.popup_play_full_gif, null, false);
        StickerPreviewPopup popup = new StickerPreviewPopup(contentView);

        popup.anchorView = anchorView;

        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.background = ContextCompat.getDrawable(context, android.R.color.transparent);
        popup.setBackgroundDrawable(popup.background);
        return popup;
    }

    @Override
    public void onAnimationCompleted(int loopNumber) {
        Logger.logDebug(TAG, "onAnimationCompleted : ");
        dismiss();
    }

    @Override
    public void dismiss() {
        background = null;
        // Recycling frees the GIF's native memory. Nulling the field stops a second dismiss, for
        // example a touch followed by a loop end, from recycling it again.
        if (gifDrawable != null) {
            gifDrawable.recycle();
            gifDrawable = null;
        }
        super.dismiss();
    }

    public void showGif(String filePath) {
        this.filePath = filePath;
        contentView = createContentView();
        setContentView(contentView);
        // Shows at the top-right with zero offsets after a 10 ms post on the anchor; with
        // match-parent size this covers the screen.
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAtLocation(anchorView, Gravity.RIGHT | Gravity.TOP, 0, 0);
            }
        }, 10);
    }
}
