/*
 * Shows six reaction icons in a PopupWindow beside a chat message and reports the one tapped. The
 * static show method builds a popup through chained setters for message, outside-touch dismissal,
 * listener and anchor, then drops it down from the anchor; showPoint can mark a chosen reaction
 * with its small point view. A tap plays a particle effect on the anchor, passes the message and
 * reaction type to the ReactionListener, plays a click or cancel sound and calls reset. reset
 * dismisses the window and clears listener and message, so later taps on the same instance are
 * ignored until the setters run again.
 */
package com.jalrolix.mocha.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.MessageHelper;

import enums.MessageEnums;

public class ReactionPopup implements ActionCallback {

    /**
     * The six tappable icons; their view ids decide, in clickListener, which reaction type is
     * reported.
     */
    private ImageView likeView;
    private ImageView loveView;
    private ImageView huhView;
    private ImageView surpriseView;
    private ImageView sadView;
    private ImageView smileView;

    /**
     * Point views marking an already chosen reaction; showPoint makes one visible and playSound
     * reads its visibility.
     */
    private ImageView likePointView;
    private ImageView lovePointView;
    private ImageView huhPointView;
    private ImageView surprisePointView;
    private ImageView sadPointView;
    private ImageView smilePointView;

    private PopupWindow popupWindow;
    private View popupView;

    /**
     * Null until setAnchor; both show methods do nothing without it, and clicks pass it to the
     * particle effect.
     */
    private View anchorView = null;

    private BaseSlidingFragmentActivity activity;

    private PopupWindow.OnDismissListener dismissListener;
    private ChatMessage message;

    /**
     * Grows each icon from 20% to full size about its own centre; the one instance is started on
     * all six icons, so they grow in step.
     */
    private ScaleAnimation showAnimation = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);

    private ReactionListener reactionListener;

    public ReactionPopup(BaseSlidingFragmentActivity activity) {
        this.activity = activity;

        // Inflated without a parent, so the layout root's params are not applied; the window wraps
        // its content instead.
        popupView = LayoutInflater.from(activity).inflate(R.layout.popup_reaction_layout, null, false);
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setElevation(10);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Any dismissal, including a touch outside the window, runs reset, so listeners and
        // message are cleared whenever the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                reset();
            }
        });

        likeView = popupView.findViewById(R.id.like_item);
        loveView = popupView.findViewById(R.id.love_item);
        huhView = popupView.findViewById(R.id.huh_item);
        surpriseView = popupView.findViewById(R.id.surprise_item);
        sadView = popupView.findViewById(R.id.sad_item);
        smileView = popupView.findViewById(R.id.smile_item);

        likePointView = popupView.findViewById(R.id.like_item_point);
        lovePointView = popupView.findViewById(R.id.love_item_point);
        huhPointView = popupView.findViewById(R.id.huh_item_point);
        surprisePointView = popupView.findViewById(R.id.surprise_item_point);
        sadPointView = popupView.findViewById(R.id.sad_item_point);
        smilePointView = popupView.findViewById(R.id.smile_item_point);

        // Instance field initializers run before the constructor body, so clickListener, though
        // declared further down, is already set here.
        likeView.setOnClickListener(clickListener);
        loveView.setOnClickListener(clickListener);
        huhView.setOnClickListener(clickListener);
        surpriseView.setOnClickListener(clickListener);
        sadView.setOnClickListener(clickListener);
        smileView.setOnClickListener(clickListener);
    }

    /**
     * Picks the cancel sound when the given point view is visible, meaning the tapped reaction was
     * already chosen, and the click sound otherwise, at 75% volume. The player releases itself on
     * completion. MediaPlayer.create returns null when it fails; that exception, like any other
     * here, is swallowed so the tap still completes.
     */
    private void playSound(View checkView) {
        try {
            boolean isOn = checkView != null && checkView.getVisibility() == View.VISIBLE;
            MediaPlayer mp = MediaPlayer.create(ApplicationController.getInstance(), isOn ? R.raw.reactions_cancel : R.raw.reactions_click);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.reset();
                    mp.release();
                }
            });
            float volume = 0.75f;
            mp.setVolume(volume, volume);
            mp.start();
        } catch (Exception ignored) {
        }
    }

    private View.OnClickListener clickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // After reset the listener is null, so taps on a closed or reused popup do nothing.
            if (v == null || reactionListener == null) return;
            switch (v.getId()){
                case R.id.like_item:
                    MessageHelper.showParticleEffect(activity, anchorView, R.drawable.ic_reaction_like);
                    reactionListener.onReactionSelected(message, MessageEnums.ReactionType.LIKE);
                    playSound(likePointView);
                    break;
                case R.id.huh_item:
                    MessageHelper.showParticleEffect(activity, anchorView, R.drawable.ic_reaction_huh);
                    reactionListener.onReactionSelected(message, MessageEnums.ReactionType.HUH);
                    playSound(huhPointView);
                    break;
                case R.id.love_item:
                    MessageHelper.showParticleEffect(activity, anchorView, R.drawable.ic_reaction_love);
                    reactionListener.onReactionSelected(message, MessageEnums.ReactionType.LOVE);
                    playSound(lovePointView);
                    break;
                case R.id.sad_item:
                    MessageHelper.showParticleEffect(activity, anchorView, R.drawable.ic_reaction_sad);
                    reactionListener.onReactionSelected(message, MessageEnums.ReactionType.SAD);
                    playSound(sadPointView);
                    break;
                case R.id.surprise_item:
                    MessageHelper.showParticleEffect(activity, anchorView, R.drawable.ic_reaction_surprise);
                    reactionListener.onReactionSelected(message, MessageEnums.ReactionType.SURPRISE);
                    playSound(surprisePointView);
                    break;
                case R.id.smile_item:
                    MessageHelper.showParticleEffect(activity, anchorView, R.drawable.ic_reaction_smile);
                    reactionListener.onReactionSelected(message, MessageEnums.ReactionType.SMILE);
                    playSound(smilePointView);
                    break;
            }

            // Runs for every tap, including an id outside the switch, so the popup closes after
            // one choice.
            reset();
        }
    };

    /**
     * Returns the popup so callers can close it later through onAction or reset.
     */
    public static ReactionPopup show(BaseSlidingFragmentActivity activity, View anchorView, ChatMessage message, ReactionListener listener) {
        ReactionPopup popup = new ReactionPopup(activity).setMessage(message).setOutsideTouchable(true)
                .setReactionListener(listener).setAnchor(anchorView);
        popup.showAsDropDown();
        return popup;
    }

    @Override
    public void onAction() {
        try {
            reset();
        }catch (Exception ignored){
        }
    }

    /**
     * The external dismiss listener is told before it is cleared; because the window's own dismiss
     * listener also calls this method, it can run again from inside popupWindow.dismiss.
     */
    public void reset() {
        if(popupWindow != null){
            popupWindow.dismiss();
        }
        if (dismissListener != null)
            dismissListener.onDismiss();
        reactionListener = null;
        dismissListener = null;
        message = null;
    }

    public ReactionPopup setAnchor(View anchor) {
        this.anchorView = anchor;
        return this;
    }

    public ReactionPopup setOutsideTouchable(boolean touchable) {
        if(popupWindow != null) {
            popupWindow.setOutsideTouchable(touchable);
        }
        return this;
    }

    public void setDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public ReactionPopup setReactionListener(ReactionListener reactionListener) {
        this.reactionListener = reactionListener;
        return this;
    }

    /**
     * Index 0 to 5 maps to like, love, smile, surprise, sad and huh; any other value changes
     * nothing. Call it before a tap so playSound picks the cancel sound for the chosen reaction.
     */
    public ReactionPopup showPoint(int index){
        switch (index){
            case 0:
                if (likePointView != null)
                    likePointView.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (lovePointView != null)
                    lovePointView.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (smilePointView != null)
                    smilePointView.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (surprisePointView != null)
                    surprisePointView.setVisibility(View.VISIBLE);
                break;
            case 4:
                if (sadPointView != null)
                    sadPointView.setVisibility(View.VISIBLE);
                break;
            case 5:
                if (huhPointView != null)
                    huhPointView.setVisibility(View.VISIBLE);
                break;
        }
        return this;
    }

    public ReactionPopup setMessage(ChatMessage message) {
        this.message = message;
        return this;
    }

    public void showAsDropDown() {
        if (anchorView == null) {
            return;
        }
        // measure(0, 0) measures with unspecified size, giving the content's natural width before
        // the window is shown.
        View content = popupWindow.getContentView();
        content.measure(0, 0);
        int popupWidth = content.getMeasuredWidth();

        // The x offset lines the popup's right edge up with the anchor's: a 600 px popup on a 200
        // px anchor moves left by 400 px.
        popupWindow.showAsDropDown(anchorView, -popupWidth + anchorView.getWidth(), 0);

        // Set on every show because the one animation object is shared across show calls.
        showAnimation.setDuration(400);

        loveView.startAnimation(showAnimation);
        smileView.startAnimation(showAnimation);
        surpriseView.startAnimation(showAnimation);
        huhView.startAnimation(showAnimation);
        sadView.startAnimation(showAnimation);
        likeView.startAnimation(showAnimation);
    }

    /**
     * Unlike showAsDropDown, this places the window above the anchor instead of below it.
     */
    public void showAbove() {
        if (anchorView == null) {
            return;
        }
        View contentView = popupWindow.getContentView();
        contentView.measure(0, 0);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();

        int offsetX = -popupWidth / 2;
        // Places the popup above the anchor with a 40 px gap: the y offset is the anchor's height
        // plus the popup's height plus 40, taken as negative, since it is measured from the
        // anchor's bottom. The x offset of minus half the width moves its left edge
        // left by half the popup's width.
        int offsetY = -anchorView.getHeight() - popupHeight - 40;

        popupWindow.showAsDropDown(anchorView, offsetX, offsetY);

        showAnimation.setDuration(400);

        loveView.startAnimation(showAnimation);
        smileView.startAnimation(showAnimation);
        surpriseView.startAnimation(showAnimation);
        huhView.startAnimation(showAnimation);
        sadView.startAnimation(showAnimation);
        likeView.startAnimation(showAnimation);
    }



    public interface ReactionListener {
        void onReactionSelected(ChatMessage chatMessage, MessageEnums.ReactionType type);
    }

    /** Told of the reaction popup's events. */
    public interface Listener {
    }
}
