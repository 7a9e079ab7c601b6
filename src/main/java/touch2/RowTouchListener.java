/*
 * Adapts ChildTouchListener for callers that only need row taps. Sub-view clicks and all
 * long-press callbacks do nothing, and each row click is passed to handleRowClick with its
 * header-adjusted position.
 */
package touch2;

import android.view.View;

import com.jalrolix.mocha.module.newdetails.view.BaseRecyclerAdapter;

public abstract class RowTouchListener extends ChildTouchListener {

    @Override
    public void onSubViewClick(BaseRecyclerAdapter adapter, View childView, int position) {

    }

    @Override
    public void onSubViewLongPress(BaseRecyclerAdapter adapter, View childView, int position) {

    }

    @Override
    public void onRowClick(BaseRecyclerAdapter adapter, View view, int position) {
        handleRowClick(adapter, view, position);
    }

    @Override
    public void onRowLongPress(BaseRecyclerAdapter adapter, View view, int position) {

    }

    public abstract void handleRowClick(BaseRecyclerAdapter adapter, View view, int position);

}
