/*
 * Row callbacks by view and position, plus whether the list's last row is visible, from
 * BaseMediaAdapter.attachScrollListener.
 */
package app.base3;

import android.view.View;

public interface RecyclerItemListener {
    void onItemSelectedView(View v, int position);

    void onItemLongClickView(View v, int position);

    void onLoadingStateChanged(boolean isLoading);

    void onItemMenuClick(View v, int position);

}
