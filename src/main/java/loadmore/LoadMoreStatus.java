/*
 * Tracks which of four load-more states a footer is in and applies it to a DetailViewHolder,
 * showing at most one of the loading, fail and end views and hiding the others. Subclasses give
 * the layout id and those three view ids, where an end id of 0 means the footer has no end view.
 * Callers call setState, then showState to update the views.
 */
package loadmore;

import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

public abstract class LoadMoreStatus {

    /**
     * Codes run from 1 to 4; setState takes any int, and a value outside this range makes
     * showState change no view.
     */
    protected static final int STATE_NORMAL = 1;
    protected static final int STATE_LOADING = 2;
    protected static final int STATE_FAIL = 3;
    protected static final int STATE_END = 4;

    private boolean completed= false;
    /**
     * A new instance is in STATE_NORMAL, in which showState hides all three views.
     */
    private int state = STATE_NORMAL;

    public abstract int getLayoutId();
    protected abstract int getLoadingViewId();
    protected abstract int getFailViewId();
    protected abstract int getEndViewId();



    private void applyLoadingView(DetailViewHolder holderViewHelper, boolean visible) {
        holderViewHelper.setVisible(getLoadingViewId(), visible);
    }

    private void applyFailView(DetailViewHolder holderViewHelper, boolean visible) {
        holderViewHelper.setVisible(getFailViewId(), visible);
    }

    private void applyEndView(DetailViewHolder holderViewHelper, boolean visible) {
        int endViewId = getEndViewId();
        // An id of 0 means there is no end view, so it is skipped rather than passed to
        // setVisible.
        if (endViewId != 0) {
            holderViewHelper.setVisible(endViewId, visible);
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * For example, with state 3 the fail view is shown and the loading and end views are hidden.
     */
    public void showState(DetailViewHolder holderViewHelper) {
        switch (state) {
            case STATE_LOADING:
                applyLoadingView(holderViewHelper, true);
                applyFailView(holderViewHelper, false);
                applyEndView(holderViewHelper, false);
                break;
            case STATE_FAIL:
                applyLoadingView(holderViewHelper, false);
                applyFailView(holderViewHelper, true);
                applyEndView(holderViewHelper, false);
                break;
            case STATE_END:
                applyLoadingView(holderViewHelper, false);
                applyFailView(holderViewHelper, false);
                applyEndView(holderViewHelper, true);
                break;
            case STATE_NORMAL:
                applyLoadingView(holderViewHelper, false);
                applyFailView(holderViewHelper, false);
                applyEndView(holderViewHelper, false);
                break;

        }
    }




    /**
     * Final, so subclasses cannot change this rule; with an end view it returns completed, which
     * starts false.
     */
    public final boolean isLoadCompleted() {

            // without an end view there is nothing left to show
            if ( getEndViewId() == 0 ) return true ;



        return completed;
    }
}
