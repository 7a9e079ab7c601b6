/*
 * Fills a singer-style OnMedia feed row. The base holder's bindData fills the shared feed fields
 * first, then this holder sets the singer label and loads a blurred cover. It routes cover taps to
 * the base holder's listener and hides the open button. The activity passed to the constructor
 * serves only as a condition for hiding that button. bind must receive a FeedModelOnMedia.
 */
package onmedia.feed.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image2.ImageBusiness;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.holder.onmedia.feeds.BaseOnMediaFeedHolder;

public class SingerFeedHolder extends BaseOnMediaFeedHolder {

    /**
     * Kept only so hideOpenValtelixButton can check that it is present.
     */
    private BaseSlidingFragmentActivity activity;
    private ImageView coverImage;
    private TextView singerText;
    private View openValtelixButton;

    private FeedModelOnMedia feedModel;

    public SingerFeedHolder(View view, ApplicationController app, BaseSlidingFragmentActivity activity) {
        super(view, app);
        this.activity = activity;
        this.singerText = view.findViewById(R.id.tvw_singer);
        this.coverImage = view.findViewById(R.id.iv_cover);
        this.openValtelixButton = view.findViewById(R.id.button_open_valtelix);
    }

    /**
     * Hides the button only when the layout contains it and an activity was supplied; with a null
     * activity the button keeps its layout visibility.
     */
    private void hideOpenValtelixButton() {
        if (openValtelixButton != null && activity != null) {
            openValtelixButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(Object object) {
        feedModel = (FeedModelOnMedia) object;
        // Bind data
        bindData(object);
        // Bind singer
        if (!TextUtils.isEmpty(feedModel.getFeedContent().getSinger())) {
            singerText.setVisibility(View.VISIBLE);
            singerText.setText(feedModel.getFeedContent().getSinger());
        } else {
            singerText.setVisibility(View.GONE);
            // The text is cleared as well as hidden because holders are reused, and a recycled row
            // would otherwise still hold the previous item's singer.
            singerText.setText("");
        }
        // Bind image
        ImageBusiness.displayBlurred(this.coverImage, feedModel.getFeedContent().getImageUrl());
        // Click listener
        if (coverImage != null) {
            // The listener is replaced on every bind. It reads the feedModel field when tapped, so
            // it always reports the item most recently bound to this holder.
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener registered on the base holder, taps on the cover are
                    // ignored.
                    if (getListener() != null) getListener().setActivityForResult(feedModel);
                }
            });
        }
        // Open Valtelix button
        hideOpenValtelixButton();
    }

}
