/*
 * Shows a searchable list of provinces and reports the one tapped to an
 * OnProvinceSelectedListener. setProvinces keeps the full list plus a separate copy for display.
 * filter rebuilds the displayed copy from the full list and redraws. Binding and clicks both read
 * the displayed copy, so positions always refer to the filtered view.
 */
package selfcare.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.base3.BaseRecyclerAdapter;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;
import com.jalrolix.mocha.module.selfcare.model.SCProvince;

import java.util.ArrayList;

public class ProvinceAdapter extends BaseRecyclerAdapter {

    /**
     * The filtered list the rows show; it is null until setProvinces runs, and until then the
     * adapter reports zero rows.
     */
    private ArrayList displayed;
    private ArrayList allProvinces;
    private OnProvinceSelectedListener listener;

    public interface OnProvinceSelectedListener {
        void onProvinceSelected(SCProvince province);
    }

    public ProvinceAdapter(Context context) {
        super(context);
    }

    public void bindProvince(DetailViewHolder holder, int position) {
        final SCProvince item = (SCProvince) displayed.get(position);
        if (item != null) {
            holder.setText(R.id.txt_name, !TextUtils.isEmpty(item.getName()) ? item.getName() : "");
            holder.itemView.setOnClickListener(view -> onItemClicked(position, view));
        }
    }

    private void onItemClicked(int position, View view) {
        if (listener != null) {
            // The province is read from the displayed list at click time, using the position
            // captured when the row was bound.
            listener.onProvinceSelected((SCProvince) displayed.get(position));
        }
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_province, null);
        DetailViewHolder holder = new DetailViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        return displayed != null ? displayed.size() : 0;
    }

    public void setProvinces(ArrayList provinces) {
        this.allProvinces = provinces;
        // A separate list is needed because filter clears and refills displayed; clearing the
        // caller's list instead would lose provinces. setProvinces must run before filter, which
        // otherwise meets a null list.
        this.displayed = new ArrayList(allProvinces);
    }

    public void filter(String search) {
        displayed.clear();
        // An empty search restores every province in its original order.
        if (search.isEmpty()) {
            displayed.addAll(allProvinces);
        } else {
            for (int i = 0; i < allProvinces.size(); i++) {
                // Both sides are lower-cased, so this is a case-insensitive substring test: the
                // search "OR" keeps a name "North". The search and every province name must be
                // non-null.
                if (((SCProvince) allProvinces.get(i)).getName().toLowerCase().contains(search.toLowerCase())) {
                    displayed.add((SCProvince) allProvinces.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setListener(OnProvinceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindProvince((DetailViewHolder) viewHolder, position);
    }
}
