/*
 * Recycler adapter that shows a list of SCAccountDataInfo.SCValue entries, each bound to title,
 * value and an optional expiry line in item_sc_account_info. setItems supplies the list, and
 * getItemCount stays 0 until a list is set. Every row uses the same layout and DetailViewHolder.
 */
package selfcare.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;
import com.jalrolix.mocha.module.selfcare.model.SCAccountDataInfo;

import java.util.ArrayList;

import app.base3.BaseRecyclerAdapter;

public class SelfCareAccountInfoAdapter extends BaseRecyclerAdapter {

    private ArrayList items;


    public SelfCareAccountInfoAdapter(Context context) {
        super(context);
    }

    /**
     * A null entry is skipped, so the recycled row keeps whatever text it held before. A null or
     * empty title or value shows as blank.
     */
    public void bindInfoItem(DetailViewHolder holder, final int position) {
        SCAccountDataInfo.SCValue value = (SCAccountDataInfo.SCValue) items.get(position);
        if (value != null) {

            holder.setText(R.id.tvName, TextUtils.isEmpty(value.getTitle()) ? "" : value.getTitle());
            holder.setText(R.id.tvContent, TextUtils.isEmpty(value.getValue()) ? "" : value.getValue());
            // An empty expiry hides the line so it takes no space. A non-empty expiry makes the
            // line visible again, which matters when a row that hid it is recycled.
            if (TextUtils.isEmpty(value.getExp())) {
                holder.findView(R.id.tvExpire).setVisibility(View.GONE);
            } else {
                holder.findView(R.id.tvExpire).setVisibility(View.VISIBLE);
                holder.setText(R.id.tvExpire, TextUtils.isEmpty(value.getExp()) ? "" : value.getExp());
            }
        }
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sc_account_info, null);
        return new DetailViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    /**
     * Stored by reference and no change notification is sent here.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindInfoItem((DetailViewHolder) holder, position);
    }


}
