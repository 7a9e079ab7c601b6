/*
 * Feed holder whose bind does nothing, so its row keeps whatever the inflated layout shows and
 * ignores the item passed in.
 */
package onmedia.feed.holder;

import android.view.View;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.holder.onmedia.feeds.BaseOnMediaFeedHolder;

public class NoOpFeedHolder extends BaseOnMediaFeedHolder {

    public NoOpFeedHolder(View itemView, ApplicationController application) {
        super(itemView, application);
    }

    @Override
    public void bind(Object object) { }

}
