/*
 * loadData and refreshData both reset the offset to zero and ask for a first page; loadMore asks
 * from the current offset. Each request goes through the inherited videoApi.requestVideoPage. Its
 * callback either replaces or extends the shared channel list, advances the offset, and hands the
 * whole list to the view together with a more-pages flag. The view, videoApi and videoUtils all
 * come from AbstractVideoPresenter.
 */
package topmoney;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.model.tab_video.Channel;

import java.util.ArrayList;

import app.inject2.AbstractVideoPresenter;

/**
 * Pages the top money upload channels (the video API's listTopMoneyUpload) 20 at a time and hands
 * the whole list to the view after each page.
 */
public class TopMoneyPresenterImpl extends AbstractVideoPresenter implements TopMoneyPresenter {

    private static final int LIMIT = 20;

    /**
     * The same list instance reaches the view after every page, holding everything loaded so far.
     */
    private final ArrayList<Channel> channels = new ArrayList<>();
    /**
     * Counts every received element, Channel or not; after two full pages it is 40.
     */
    private int offset = 0;
    private boolean hasError = false;

    public TopMoneyPresenterImpl(TopMoneyView view, ApplicationController appController) {
        super(view, appController);
    }

    @Override
    public void loadData() {
        offset = 0;
        request(true);
    }

    @Override
    public void refreshData() {
        offset = 0;
        request(true);
    }

    @Override
    public void loadMore() {
        request(false);
    }

    @Override
    public void selectChannel(BaseSlidingFragmentActivity activity, Channel channel) {
        videoUtils.openChannelDetail(activity, channel);
    }

    @Override
    public boolean hasError() {
        return hasError;
    }

    private void request(final boolean firstPage) {
        videoApi.requestVideoPage(offset, LIMIT, new ApiDataCallback() {
            @Override
            public void onData(String key, Object object) {
                hasError = false;
                // A result that is not a list counts as an empty page, so on a first page it
                // empties the list.
                ArrayList page = object instanceof ArrayList ? (ArrayList) object : new ArrayList();
                if (firstPage) channels.clear();
                for (Object item : page) {
                    if (item instanceof Channel) channels.add((Channel) item);
                }
                offset += page.size();
                // A page of 20 reports that more may follow and a page of 13 reports that none
                // does. A last page of exactly 20 therefore costs one extra empty request.
                if (view != null) ((TopMoneyView) view).onListLoaded(channels, page.size() >= LIMIT);
            }

            @Override
            public void onComplete() {
                // Called to end the loading state; the error path calls onLoadFinished too.
                if (view != null) ((TopMoneyView) view).onLoadFinished();
            }

            @Override
            public void onError(String error) {
                // Leaves channels and offset untouched, so the next loadMore retries the same
                // page.
                hasError = true;
                if (view != null) ((TopMoneyView) view).onLoadFinished();
            }
        });
    }
}
