/*
 * Default load-more footer: it gives LoadMoreStatus the footer layout and the ids of its loading,
 * fail and end views. The end id is a real resource id, never 0, so the end view is toggled and
 * isLoadCompleted returns the stored flag.
 */
package loadmore;

import com.halotel.superapp.R;

public final class LoadMoreDefaults extends LoadMoreStatus
{


    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
