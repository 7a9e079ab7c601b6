/*
 * Shows data packages in one list that mixes two row kinds, box rows for package groups and detail
 * rows for single packages, picked by each element's runtime type. getItemViewType maps the
 * element to a view type, onCreateViewHolder builds the holder for that type, and bindHolder
 * dispatches on the holder class. Only the last box row gets the footer text.
 */
package app.adapter2;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.holder.BoxDataPackagesHolder;
import com.jalrolix.mocha.holder.DataPackageDetailHolder;
import com.jalrolix.mocha.model.DataPackagesResponse;

import java.util.ArrayList;

public class DataPackageAdapter extends BaseRecyclerAdapter {
    private String footerText;

    public DataPackageAdapter(Activity activity, ArrayList elements) {
        super(activity, elements);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Types 1 and 2 must match the cases in onCreateViewHolder. Any other element gets -1 and
        // an EmptyHolder, which bindHolder leaves unbound.
        if (item instanceof DataPackagesResponse.ListDataPackages) {
            return 1;
        } else if (item instanceof DataPackagesResponse.DataPackageInfo) {
            return 2;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        if (holder instanceof BoxDataPackagesHolder) {
            ((BoxDataPackagesHolder) holder).bindPackages(getItem(position), position,
                    position + 1 == getItemCount() ? footerText : "");
        } else if (holder instanceof DataPackageDetailHolder) {
            holder.bind(getItem(position), position);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new BoxDataPackagesHolder(inflater.inflate(R.layout.holder_box_data_packages, parent, false), activity);
            case 2:
                return new DataPackageDetailHolder(inflater.inflate(R.layout.holder_data_package_detail, parent, false), activity);
            default:
                return new EmptyHolder(inflater, parent);
        }
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }
}
