/*
 * Hosts a horizontal nested list inside one row of an outer list. The constructor builds the inner
 * RecyclerView and an OfficialVerticalAdapter that shares this holder's ContactEventListener. bind
 * then fills that adapter from either a ThreadSafeList or a ConcurrentListHolder, copying the
 * items into a new ArrayList each time, and redraws it.
 */
package app.contact;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.ConcurrentListHolder;
import com.jalrolix.mocha.database.model.ThreadSafeList;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;

import app.feed2.OfficialVerticalAdapter;
import holder.RecyclerHolder;
import app.callback2.ContactEventListener;

import java.util.ArrayList;

public class ContentViewHolder extends RecyclerHolder {

    private ContactEventListener listener;
    private ThreadSafeList threadSection;

    private Context context;
    private OfficialVerticalAdapter adapter;

    public ContentViewHolder(View itemView, Context context, ContactEventListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        setupRecycler(itemView);
    }

    private void setupRecycler(View view) {
        RecyclerView recycler = view.findViewById(R.id.recycler_view);
        recycler.setLayoutManager(new CustomLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recycler.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, and
        // disabling nested scrolling keeps the inner list from passing scrolls to the outer one.
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        recycler.setFocusable(false);
        adapter = new OfficialVerticalAdapter(context, new ArrayList<>(), listener);
        recycler.setAdapter(adapter);
    }

    private void bindContent() {
        // The adapter gets a copy, so it holds a snapshot of the section taken at bind time.
        adapter.setItems(new ArrayList<>(threadSection.getList()));
        adapter.notifyDataSetChanged();
    }

    private void bindList(ConcurrentListHolder items) {
        adapter.setItems(new ArrayList<>(items.getItems()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bind(Object data) {
        // Null and any type other than the two checked below leave the adapter's items unchanged.
        if (data == null) {
            return;
        }
        if (data instanceof ThreadSafeList) {
            threadSection = (ThreadSafeList) data;
            bindContent();
        }
        if (data instanceof ConcurrentListHolder) {
            bindList((ConcurrentListHolder) data);
        }
    }
}
