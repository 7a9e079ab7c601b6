/*
 * Binds SCPackage items to rows inflated from item_sc_package through a DetailViewHolder and sends
 * taps to a PackageChangeListener. setItems stores the caller's list itself, so the adapter reads
 * whatever that list holds at bind time. Each bind sets the text, the icon and both click handlers
 * again, so a recycled row never keeps another package's content or handlers.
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

import app.base3.BaseRecyclerAdapter;
import app.common.util.ImageLoader;
import selfcare.events.PackageChangeListener;

/**
 * The data packages a subscriber can change to: name, short description and icon, with a change
 * button. Tapping a row asks for its details; the button asks to change to it.
 */
public class SCPackageAdapter extends BaseRecyclerAdapter {
    private final PackageChangeListener listener;
    /**
     * Holds the caller's list by reference. It is null until setItems is called, and getItemCount
     * treats that as zero rows.
     */
    private ArrayList items;

    public SCPackageAdapter(Context context, PackageChangeListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sc_package, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DetailViewHolder holder = (DetailViewHolder) viewHolder;
        // Elements are cast to SCPackage, so the list must hold only that type. A null element is
        // skipped without touching the row's views.
        final SCPackage item = (SCPackage) items.get(position);
        if (item == null) return;
        // A missing name or description shows as empty text instead of text left over from a
        // recycled row.
        holder.setText(R.id.tvName, TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        holder.setText(R.id.tvDescription, TextUtils.isEmpty(item.getShortDes()) ? "" : item.getShortDes());
        // The button label comes from a string resource on every bind, not from the package.
        holder.setText(R.id.btnBuy, context.getString(R.string.sc_change));
        ImageLoader.loadDefaultImage(context, (ImageView) holder.getView(R.id.imvImage), item.getIconUrl());
        // Both handlers capture this bind's item, so a tap reports the package last bound to the
        // row, not a position.
        holder.itemView.setOnClickListener(v -> {
            // With no listener, taps on the row do nothing.
            if (listener != null) listener.onPackageDetailRequested(item);
        });
        final View changeButton = holder.getView(R.id.btnBuy);
        changeButton.setOnClickListener(v -> {
            // The button view goes along with the package to confirmChange. A null listener makes
            // the button do nothing.
            if (listener != null) listener.confirmChange(item, changeButton);
        });
    }
}
