/*
 * Lists service groups, each as a titled row holding its own nested list of services and a
 * view-all link, with ad entries mixed in as empty placeholder rows. getItemViewType marks
 * SerializableModel elements as type -1. onCreateViewHolder gives those elements the ad layout in
 * an AdViewHolder, and bindGroup skips them. For a group row, bindGroup builds a fresh
 * ServiceAdapter that shares this adapter's ServiceListener, so taps inside any nested list and
 * view-all taps all reach one listener.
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
import com.jalrolix.mocha.module.selfcare.model.SCServiceGroup;

import ads3.SerializableModel;

import java.util.ArrayList;

import listeners.ServiceListener;

public class ServiceGroupAdapter extends BaseRecyclerAdapter {

    private ArrayList groups;
    private ServiceListener listener;

    public ServiceGroupAdapter(Context context, ServiceListener listener) {
        super(context);
        this.listener = listener;
    }

    public void bindGroup(DetailViewHolder holder, int position) {
        // Ad rows have nothing to bind, and their element is not an SCServiceGroup, so returning
        // here avoids a failing cast.
        if (getItemViewType(position) == -1) {
            return;
        }
        final SCServiceGroup item = (SCServiceGroup) groups.get(position);
        if (item != null) {
            holder.setText(R.id.txt_group_name, !TextUtils.isEmpty(item.getGroupName()) ? item.getGroupName() : "");

            // A new nested adapter is created on every bind, so a recycled row never keeps the
            // previous group's services. It reports zero items while its list is null, so
            // attaching it before setServices is harmless. setGroupPosition makes its taps carry
            // this group's index.
            ServiceAdapter adapter = new ServiceAdapter(context, listener);
            RecyclerView rcv_service = (RecyclerView) holder.getView(R.id.rcv_service);
            rcv_service.setAdapter(adapter);
            adapter.setServices(item.getServices());
            adapter.setGroupPosition(position);

            View txt_all = holder.getView(R.id.txt_all);

            // The view-all tap reports the group and the position captured at bind time.
            txt_all.setOnClickListener(view -> onViewAllClicked(item, position, view));
        }
    }

    private void onViewAllClicked(SCServiceGroup item, int position, View view) {
        if (listener != null) {
            listener.onViewAllClick(item, position);
        }
    }

    @Override
    public int getItemCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (groups.get(position) instanceof SerializableModel) {
            return -1;
        }
        // Non-ad rows take the base class's view type, which onCreateViewHolder treats as a group
        // row unless it is -1.
        return super.getItemViewType(position);
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_native_small, parent, false);
            return new AdViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sc_service_group, null);
        DetailViewHolder holder = new DetailViewHolder(v);
        return holder;
    }

    public void setGroups(ArrayList groups) {
        this.groups = groups;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindGroup((DetailViewHolder) viewHolder, position);
    }

    /**
     * Adds no behaviour; it only gives ad rows a holder class of their own.
     */
    class AdViewHolder extends DetailViewHolder {

        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
