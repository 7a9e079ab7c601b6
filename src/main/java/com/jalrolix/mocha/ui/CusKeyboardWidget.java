package com.jalrolix.mocha.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.halotel.superapp.R;

/**
 * The chat screen's custom keyboard (stickers, gallery, voice mail...): the chat bar and, under
 * it, the panel (the child with id content) that opens and closes like a drawer; the bar stays
 * when the panel closes. It sits topOffset pixels below the top of its parent and tells its
 * listeners when it opens, closes and slides.
 */
public class CusKeyboardWidget extends LinearLayout {
    private static final long CLOSE_DURATION_MS = 200L;

    private boolean opened;
    private int topOffset;
    private OnDrawerOpenListener openListener;
    private OnDrawerCloseListener closeListener;
    private OnDrawerScrollListener scrollListener;

    public CusKeyboardWidget(Context context) {
        super(context);
    }

    public CusKeyboardWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusKeyboardWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isOpened() {
        return opened;
    }

    /** Shows the panel at once. */
    public void open() {
        animate().cancel();
        setTranslationY(0f);
        findViewById(R.id.content).setVisibility(VISIBLE);
        if (!opened) {
            opened = true;
            if (openListener != null) {
                openListener.onDrawerOpened(getTag() instanceof String ? (String) getTag() : null);
            }
        }
    }

    /** Slides the panel down out of sight, then hides it. */
    public void animateClose() {
        if (!opened) {
            return;
        }
        if (scrollListener != null) {
            scrollListener.onDrawerScrollStarted();
        }
        animate().translationY(findViewById(R.id.content).getHeight()).setDuration(CLOSE_DURATION_MS)
                .setUpdateListener(animation -> {
                    if (scrollListener != null) {
                        scrollListener.onDrawerScroll();
                    }
                })
                .setListener(new AnimatorListenerAdapter() {
                    private boolean canceled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        canceled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animate().setListener(null).setUpdateListener(null);
                        if (!canceled) {
                            hide();
                        }
                    }
                }).start();
    }

    /** Hides the panel at once. */
    public void hide() {
        animate().cancel();
        findViewById(R.id.content).setVisibility(GONE);
        setTranslationY(0f);
        if (opened) {
            opened = false;
            if (closeListener != null) {
                closeListener.onDrawerClosed();
            }
        }
    }

    /** Puts the panel back at its resting place, topOffset below its parent's top. */
    public void resetPosition() {
        animate().cancel();
        setTranslationY(0f);
        if (getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
            if (params.topMargin != topOffset) {
                params.topMargin = topOffset;
                setLayoutParams(params);
            }
        }
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        resetPosition();
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        this.openListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        this.closeListener = listener;
    }

    public void setOnDrawerScrollListener(OnDrawerScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface OnDrawerOpenListener {
        void onDrawerOpened(String tag);
    }

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    public interface OnDrawerScrollListener {
        void onDrawerScrollStarted();

        void onDrawerScroll();
    }
}
