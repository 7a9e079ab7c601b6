/*
 * Shows a titled vertical list of subscribed packages or services inside a row, with the package
 * listener handed to the inner adapter for item events. Each bind sets the title from the type and
 * replaces the adapter's items.
 */
package app.selfcare3;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import java.util.ArrayList;

import selfcare.adapter.SelfCarePackageAdapter;
import listener.SCPackageListener;

public class ServicesHolder extends DetailViewHolder {
    private TextView titleView;
    private RecyclerView recyclerView;
    private SelfCarePackageAdapter adapter;
    private LinearLayoutManager layoutManager;

    private ArrayList services;

    private Context context;
    private SCPackageListener listener;
    private int type;

    public ServicesHolder(Context context, View itemView, SCPackageListener listener, int type) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.type = type;
        titleView = (TextView) itemView.findViewById(R.id.tvTitle);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        adapter = new SelfCarePackageAdapter(context, listener);
        // Layout setup runs only when the inner list has no item decorations, as in the account
        // holder; otherwise the existing layout manager is kept.
        if (recyclerView.getItemDecorationCount() <= 0) {
            layoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setAdapter(adapter);
    }

    public void bindServices(ArrayList services) {
        // Type 1 selects the subscribed-packages title; every other value, including 0, selects
        // the subscribed-services title. Unlike the account block, the title and list are never
        // hidden here, even for an empty list.
        if (type == 1)
            titleView.setText(context.getString(R.string.sc_package_subscribed));
        else
            titleView.setText(context.getString(R.string.sc_services_subscribed));
        this.services = services;
        adapter.setItems(this.services);
        adapter.notifyDataSetChanged();
    }
}
