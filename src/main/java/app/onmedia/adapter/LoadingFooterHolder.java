/*
 * Clickable row holder that inflates the loading footer layout. Passing attachToRoot false gives
 * the row the parent's layout params without adding it, since RecyclerView adds the view itself.
 */
package app.onmedia.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.halotel.superapp.R;

import ui.adapter.BaseItemAdapter;

public class LoadingFooterHolder extends BaseItemAdapter.ClickableViewHolder {
    public LoadingFooterHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.item_onmedia_loading_footer, parent, false));
    }
}
