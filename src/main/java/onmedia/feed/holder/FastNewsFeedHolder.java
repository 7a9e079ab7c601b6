/*
 * Binds an OnMedia feed row by running the base holder's shared bindData and then deciding whether
 * to show the extra fast-news image view. bind casts its argument to FeedModelOnMedia, so any
 * other type throws ClassCastException.
 */
package onmedia.feed.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.holder.onmedia.feeds.BaseOnMediaFeedHolder;

public class FastNewsFeedHolder extends BaseOnMediaFeedHolder {

    private ImageView fastNewsImage;

    private FeedModelOnMedia feedModel;

    public FastNewsFeedHolder(View itemView, ApplicationController application) {
        super(itemView, application);
        this.fastNewsImage = itemView.findViewById(R.id.ivFastNews);
    }

    @Override
    public void bind(Object object) {
        feedModel = (FeedModelOnMedia) object;
        // Bind data
        bindData(object);
        // Bind fast news
        if (feedModel.getFeedContent().getIsFastNews() == 1) {
            // The image shows only when the fast-news flag equals 1 and the image URL is
            // non-empty. For example, a flag of 1 with an empty URL hides it, and a flag of 0
            // hides it whatever the URL.
            if (!TextUtils.isEmpty(feedModel.getFeedContent().getImageUrl())) fastNewsImage.setVisibility(View.VISIBLE);
            else fastNewsImage.setVisibility(View.GONE);
        } else fastNewsImage.setVisibility(View.GONE);
    }
}
