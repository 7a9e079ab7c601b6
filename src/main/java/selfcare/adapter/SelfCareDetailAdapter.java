/*
 * Lays out an account detail as one row for each account data entry, then at most one services row
 * and at most one packages row. getItemViewType maps positions to types: 0 for account data, 2 for
 * services, 1 for packages and 3 for anything else. onCreateViewHolder turns each type into an
 * AccountDataHolder, a ServicesHolder or an empty row. bindDetailItem then feeds each holder its
 * entry or its whole list from SCAccountDetail.
 */
package selfcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;
import com.jalrolix.mocha.module.selfcare.model.SCAccountDataInfo;
import com.jalrolix.mocha.module.selfcare.model.SCAccountDetail;

import app.selfcare3.AccountDataHolder;
import app.selfcare3.ServicesHolder;
import listener.SCPackageListener;
import app.base3.BaseRecyclerAdapter;

public class SelfCareDetailAdapter extends BaseRecyclerAdapter {

    private SCPackageListener listener;
    private SCAccountDetail accountDetail;

    public SelfCareDetailAdapter(Context context, SCPackageListener listener) {
        super(context);
        this.listener = listener;
    }

    public void bindDetailItem(DetailViewHolder holder, final int position) {

        if (holder instanceof AccountDataHolder) {
            AccountDataHolder dataHolder = (AccountDataHolder) holder;
            // The position doubles as the index into the account data list, which holds because
            // those rows come first.
            dataHolder.bindAccountData(accountDetail.getAccountDataInfo().get(position));

        } else if (holder instanceof ServicesHolder) {
            ServicesHolder servicesHolder = (ServicesHolder) holder;
            // Type 1 binds the whole package list and type 2 the whole services list into one row.
            int type = getItemViewType(position);
            if (type == 1) {
                servicesHolder.bindServices(accountDetail.getPackageList());
            } else {
                servicesHolder.bindServices(accountDetail.getSevicesList());
            }
        }
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types 1 and 2 share one layout and differ only in the type given to ServicesHolder. Any
        // other type gets an empty row.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sc_account_detail_info, null);
            return new AccountDataHolder(context, view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sc_account_detail_sevices, null);
            return new ServicesHolder(context, view, listener, 2);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sc_account_detail_sevices, null);
            return new ServicesHolder(context, view, listener, 1);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, null);
            return new DetailViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // Nothing shows until setAccountDetail supplies a non-null detail.
        if (accountDetail == null) {
            return 0;
        }
        // Each non-empty list adds one row, not one row per element. For example, 3 data entries,
        // 5 packages and 0 services give 4 rows.
        int packLength = accountDetail.getPackageList().size() > 0 ? 1 : 0;
        int sevicesLength = accountDetail.getSevicesList().size() > 0 ? 1 : 0;

        return accountDetail.getAccountDataInfo().size() +
                packLength +
                sevicesLength;
    }

    @Override
    public int getItemViewType(int position) {

        // With no account data, position 0 is services if there are any, otherwise packages, and
        // position 1 is packages.
        if (accountDetail.getAccountDataInfo().size() == 0) {
            if (position == 0) {
                if (accountDetail.getSevicesList().size() > 0) {
                    return 2;
                } else {
                    return 1;
                }
            } else if (position > 0) {
                return 1;
            } else {
                // Reached only for a negative position.
                return 3;
            }

        } else if (position < accountDetail.getAccountDataInfo().size()) {
            return 0;
        } else if (position == accountDetail.getAccountDataInfo().size()) {
            if (accountDetail.getSevicesList().size() > 0) {
                return 2;
            } else {
                return 1;
            }
        } else if (position > accountDetail.getAccountDataInfo().size()) {
            return 1;
        } else {

            return 3;
        }
    }

    /**
     * Replaces the detail by reference, and no change notification is sent here.
     */
    public void setAccountDetail(SCAccountDetail accountDetail) {
        this.accountDetail = accountDetail;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDetailItem((DetailViewHolder) holder, position);
    }
}
