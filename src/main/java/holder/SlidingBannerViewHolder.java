/*
 * Row holder that shows banner items in a horizontal list, with taps going through
 * SlidingBannerAdapter to the listener passed in.
 */
package holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.valtelix.callback.ValtelixItemListener;
import valtelix.home.adapter.SlidingBannerAdapter;

/**
 * The music home's flash-hot banner row: a horizontal list (recycler_view) of banner tiles, each
 * reporting taps to the home listener.
 */
public class SlidingBannerViewHolder extends DetailViewHolder {
    private final SlidingBannerAdapter adapter;

    public SlidingBannerViewHolder(Context context, ValtelixItemListener listener, View view) {
        super(view);
        // The adapter is made even when the layout has no recycler_view, so setItems stays usable
        // but has nothing on screen.
        adapter = new SlidingBannerAdapter(context, listener);
        RecyclerView recyclerView = view.findViewById(com.halotel.superapp.R.id.recycler_view);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }
    }

    public void setItems(List items) {
        // Hands the adapter a fresh copy, so later changes to the caller's list do not reach it;
        // null is passed on as null.
        adapter.setItems(items == null ? null : new ArrayList(items));
    }
}
