/*
 * Shows one titled block of account values as a vertical list nested inside a row. The constructor
 * builds the inner list and its adapter once. bindAccountData then either fills them or hides the
 * whole block.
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
import com.jalrolix.mocha.module.selfcare.model.SCAccountDataInfo;

import selfcare.adapter.SelfCareAccountInfoAdapter;

public class AccountDataHolder extends DetailViewHolder {
    private TextView titleView;
    private RecyclerView recyclerView;
    private SelfCareAccountInfoAdapter adapter;
    private LinearLayoutManager layoutManager;

    private SCAccountDataInfo accountData;

    public AccountDataHolder(Context context, View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tvTitle);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        adapter = new SelfCareAccountInfoAdapter(context);
        // The layout manager and scroll settings are applied only when the inner list has no item
        // decorations; otherwise the list keeps its existing layout manager and this field stays
        // null.
        if (recyclerView.getItemDecorationCount() <= 0) {
            layoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setAdapter(adapter);
    }

    public void bindAccountData(SCAccountDataInfo accountData) {
        this.accountData = accountData;
        // Needs non-null data with a non-null value list. An empty list hides the title and the
        // list but leaves the adapter's previous items in place, so notifyDataSetChanged still
        // refreshes them while they are hidden.
        if (accountData.getValues().size() > 0) {
            titleView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            titleView.setText(accountData.getTitle());
            adapter.setItems(this.accountData.getValues());
        } else {
            titleView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }
}
