/*
 * Feed row that hands its view and application to BaseOnMediaFeedHolder and ignores the item
 * passed to bind.
 */
package holder;

import android.view.View;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.holder.onmedia.feeds.BaseOnMediaFeedHolder;

public class FeedHolder extends BaseOnMediaFeedHolder {
    public FeedHolder(View itemView, ApplicationController application) {
        super(itemView, application);
    }

    @Override
    public void bind(Object item) {

    }
}
