/*
 * Binds one carousel media card: it shows the title and loads the image with a placeholder chosen
 * by media type, and it reports taps on the whole card to the listener with the bound media.
 */
package app.ui.home;

import action.HomeActionListener;

import app.adapter2.BaseRecyclerAdapter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.model.MediaHomeModel;

import java.lang.ref.WeakReference;

public class HighlightItemViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
    /**
     * Held weakly so a recycled holder does not keep the Activity alive; bindData checks it before
     * each image load.
     */
    private WeakReference activityRef;

    private final AppCompatImageView image;

    HomeActionListener listener;
    private final AppCompatTextView title;

    private MediaHomeModel media;


    public HighlightItemViewHolder(Activity activityRef, View itemView, HomeActionListener homeActionListener) {
        super(itemView);
        listener = homeActionListener;
        image = itemView.findViewById(R.id.img);
        title = itemView.findViewById(R.id.tvContent);
        itemView.setOnClickListener(v -> onItemClick(homeActionListener, v));
        itemView.setOnTouchListener((v, event) -> onTouch(v, event));
        this.activityRef = new WeakReference<>(activityRef);
    }

    private void onItemClick(HomeActionListener homeActionListener, View view) {
        // media is null until the first bindData, so a tap before binding reports null.
        homeActionListener.onMediaClick(media);
    }

    // Never consumes the event, so clicks and scrolling keep working.
    private static boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:

                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        return false;
    }

    @Override
    public void bindData(Object item, int position) {
        super.bindData(item, position);


        // A TextView runs a marquee only while selected, so this keeps a long title scrolling when
        // the layout uses marquee ellipsizing.
        title.setFocusable(true);
        title.setSelected(true);

        media = (MediaHomeModel) item;

        // Types 3 and 5 use the generic background, type 2 uses the horizontal music art, and
        // every other type uses the 16:9 image.
        int placeHolder = R.drawable.df_image_home_16_9;
        switch (media.type) {
            case 3:
            case 5:
                placeHolder = R.drawable.bg_place_holder;
                break;
            case 2:
                placeHolder = R.drawable.place_holder_music_home_horizontal;
                break;
            default:
                break;
        }
        // Skips the load and keeps the previous image when the Activity is gone, destroyed or
        // finishing, since Glide rejects loads for a destroyed Activity.
        if (activityRef.get() != null && !((Activity) activityRef.get()).isDestroyed() && !((Activity) activityRef.get()).isFinishing()) {
            Glide.with(itemView.getContext())
                    .load(media.img)
                    .placeholder(placeHolder).error(placeHolder)
                    .into(image);
        }

        title.setText(media.title);
    }
}
