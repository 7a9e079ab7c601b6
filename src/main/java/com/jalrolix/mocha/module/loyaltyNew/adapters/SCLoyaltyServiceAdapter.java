/*
 * Shows loyalty services, each row an icon and a name taken from an SCHomeService. Tapping a row
 * passes that service to the SCHomeAccountListener given at construction. setDataList hands the
 * list to the base adapter, and every position uses one row layout. bind sets a new click listener
 * on each rebind, so a recycled row reports the item it now shows.
 */
package com.jalrolix.mocha.module.loyaltyNew.adapters;

import java.util.ArrayList;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.loyalty.SCHomeService;

import app.adapter2.BaseRecyclerAdapter;

import listener.SCHomeAccountListener;

public class SCLoyaltyServiceAdapter extends BaseRecyclerAdapter {
    /**
     * Called on every row tap with no null check, so it must be non-null whenever rows can be
     * tapped.
     */
    private SCHomeAccountListener listener;

    public SCLoyaltyServiceAdapter(Activity activity, SCHomeAccountListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SCLoyaltyServiceDetailHolder(inflater.inflate(R.layout.item_sc_loyalty_service, viewGroup, false), activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so every row uses item_sc_loyalty_service.
        return 0;
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    public class SCLoyaltyServiceDetailHolder extends BaseViewHolder {
        @BindView(R.id.imgService)
        AppCompatImageView imgService;
        @BindView(R.id.txtService)
        AppCompatTextView txtService;

        public SCLoyaltyServiceDetailHolder(View itemView, Activity activity) {
            super(itemView);
        }

        /**
         * Only the service reaches the listener; the clicked view is not passed on.
         */
        private void onItemClick(SCHomeService service, View view) {
            listener.onServiceSelected(service);
        }

        @Override
        public void bind(Object object, int position) {
            super.bind(object, position);
            if (object instanceof SCHomeService) {
                SCHomeService service = (SCHomeService) object;
                imgService.setImageResource(service.getResId());
                txtService.setText(service.getName());
                SCLoyaltyServiceDetailHolder holder = this;
                // Set on every bind, replacing the previous listener, so a recycled row reports
                // its current service. Rows whose item is not an SCHomeService keep whatever
                // listener they had.
                itemView.setOnClickListener(v -> holder.onItemClick(service, v));
            }
        }
    }

    /**
     * Shows the given list; the adapter keeps the same instance, so later changes to it show on
     * the next notify.
     */
    public void setDataList(ArrayList services) {
        setItems(services);
    }
}
