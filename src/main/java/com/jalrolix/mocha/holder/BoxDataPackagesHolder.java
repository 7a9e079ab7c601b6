/*
 * A list row holder that shows one group of data packages as a titled horizontal list. The
 * constructor builds a DataPackageAdapter over the holder's own packageList and attaches it to the
 * bound recycler view. bindPackages then refills that same list object from a ListDataPackages
 * item and notifies the adapter, so the nested list is reused each time the row is recycled.
 */
package com.jalrolix.mocha.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.DataPackagesResponse;

import app.adapter2.BaseRecyclerAdapter;
import app.adapter2.DataPackageAdapter;

import java.util.ArrayList;

public class BoxDataPackagesHolder extends BaseRecyclerAdapter.BaseViewHolder {

    @Nullable
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_title)
    @Nullable
    TextView tvTitle;
    @BindView(R.id.tv_label_end)
    @Nullable
    TextView tvLabelEnd;
    @BindView(R.id.recycler_view)
    @Nullable
    RecyclerView recyclerView;
    private ArrayList packageList = new ArrayList();
    private DataPackageAdapter adapter;

    public BoxDataPackagesHolder(View convertView, Activity activity) {
        super(convertView);
        adapter = new DataPackageAdapter(activity, packageList);
        BaseRecyclerAdapter.setupHorizontalList(activity, recyclerView, null, adapter, R.drawable.divider_default);
    }

    /**
     * Items of any other type are ignored, and the views keep what the previous bind set. The
     * divider line is hidden only for position 0, and an empty or null labelEnd hides the end
     * label.
     */
    public void bindPackages(Object item, int position, String labelEnd) {
        if (item instanceof DataPackagesResponse.ListDataPackages) {
            DataPackagesResponse.ListDataPackages listDataPackages = (DataPackagesResponse.ListDataPackages) item;
            if (line != null) {
                line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }
            if (tvTitle != null) {
                tvTitle.setText(listDataPackages.getTitle());
            }
            if (tvLabelEnd != null) {
                if (TextUtils.isEmpty(labelEnd)) {
                    tvLabelEnd.setVisibility(View.GONE);
                } else {
                    tvLabelEnd.setVisibility(View.VISIBLE);
                    tvLabelEnd.setText(labelEnd);
                }
            }
            // Clearing before addAll replaces the packages left from a recycled row instead of
            // appending to them.
            packageList.clear();
            packageList.addAll(listDataPackages.getListPackages());
            // Notifying the adapter is needed because the list was changed in place.
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }
}
