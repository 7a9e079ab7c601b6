/*
 * Displays a titled horizontal strip of packs from a TabHomeModel, each drawn by a VasHolder, plus
 * a "see all" view that calls onItemAction(null, 0, 0). bindData sets the title, takes the model's
 * object as the item list and hands it to the inner adapter. The adapter binds from the same items
 * field, so it must not bind any rows before bindData has run at least once.
 */
package app.ui.home;

import action.HomeActionListener;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.TabHomeModel;
import com.jalrolix.mocha.module.selfcare.model.SCVasModel;

import java.util.ArrayList;

public class JustForYouHolder extends BaseRecyclerAdapter.BaseViewHolder {
    private RecyclerView recyclerView;
    private AppCompatTextView titleView;
    private BaseRecyclerAdapter adapter;
    private ArrayList items;
    private HomeActionListener listener;

    public JustForYouHolder(Activity activity, View view, HomeActionListener listener){
        super(view);
        this.listener = listener;
        recyclerView = view.findViewById(R.id.recyclerView);
        view.findViewById(R.id.tvSeeAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The see-all tap sends no item, with position 0 and action 0.
                listener.onItemAction(null,0,0);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new BaseRecyclerAdapter(activity) {
            @Override
            public int getItemViewType(int position) {
                // Every position reports the same type, the current list size; onCreateViewHolder
                // ignores it and always builds a VasHolder.
                return items.size();
            }

            // Binds from this holder's items field rather than from the adapter's own list; after
            // bindData both refer to the same list.
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((VasHolder)holder).bindData(items.get(position), position);
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pack_just_for_you_home, parent, false);
                return new VasHolder(itemView, listener);
            }
        };
        recyclerView.setAdapter(adapter);
        // This id is looked up in butterknife's R class, not in the app's.
        titleView = view.findViewById(butterknife.R.id.title);

    }

    @Override
    public void bindData(Object item, int position) {
        super.bindData(item, position);
        titleView.setText(((TabHomeModel)item).getTitle());
        items = (ArrayList)((TabHomeModel)item).getObject();
        // The whole strip is redrawn after each bind, because notifyDataSetChanged follows
        // setItems.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }
}
