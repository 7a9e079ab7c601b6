/*
 * Recycler adapter that shows SCPackage entries with name, short description and icon in
 * item_sc_account_sevice. Tapping a row passes that package to SCPackageListener. setItems
 * supplies the list, and getItemCount stays 0 until a list is set.
 */
package selfcare.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;
import com.jalrolix.mocha.module.selfcare.model.SCPackage;

import java.util.ArrayList;

import app.common.util.ImageLoader;
import listener.SCPackageListener;
import app.base3.BaseRecyclerAdapter;

public class SelfCarePackageAdapter extends BaseRecyclerAdapter {

    private SCPackageListener listener;
    private ArrayList items;


    public SelfCarePackageAdapter(Context context, SCPackageListener listener) {
        super(context);
        this.listener = listener;
    }



    public void bindPackageItem(DetailViewHolder holder, final int position) {
        final SCPackage pkg = (SCPackage) items.get(position);
        // A null package is skipped, so the recycled row keeps its old text, icon and click
        // listener.
        if (pkg != null) {
            // A null or empty name or description shows as blank.
            holder.setText(R.id.tvName, TextUtils.isEmpty(pkg.getName()) ? "" : pkg.getName());
            holder.setText(R.id.tvDescription, TextUtils.isEmpty(pkg.getShortDes()) ? "" : pkg.getShortDes());

            ImageView icon = (ImageView) holder.findView(R.id.imvImage);
            // The icon is loaded from the package's URL through ImageLoader's default-image
            // loader.
            ImageLoader.loadDefaultImage(context, icon, pkg.getIconUrl());

            // The listener is set on the whole row, so a tap anywhere in the item selects the
            // package.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener given at construction, taps do nothing.
                    if (listener != null) {
                        listener.onPackageSelected(pkg);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sc_account_sevice, null);
        return new DetailViewHolder(view);
    }

    /**
     * Stored by reference and no change notification is sent here.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPackageItem((DetailViewHolder) holder, position);
    }
}
