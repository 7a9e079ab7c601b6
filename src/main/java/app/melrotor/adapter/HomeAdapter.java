/*
 * Builds the home screen list from items of mixed types. Each item's class maps to a view type,
 * and each type maps to a holder: AccountInfo to the profile header, DataPlusSection to the
 * more-data block, PromoSection to utilities, and HotSection to promotions. Any other item,
 * including null, gets an empty row. The four section holders share one action listener, and every
 * row binds through holder.bind.
 */
package app.melrotor.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.melrotor.holder.HeaderProfileHolder;
import com.jalrolix.mocha.module.melrotor.holder.MoreDataHolder;
import com.jalrolix.mocha.module.melrotor.holder.PromotionHolder;
import com.jalrolix.mocha.module.melrotor.holder.UtilitiesHolder;
import model.AccountInfo;
import model.DataPlusSection;
import model.HotSection;
import model.PromoSection;
import app.callback4.ElementActionListener;

public class HomeAdapter extends BaseRecyclerAdapter {

    private ElementActionListener callback;

    public HomeAdapter(Activity activity) {
        super(activity);
    }


    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);

        if (item instanceof AccountInfo) {
            return 1;
        } else if (item instanceof DataPlusSection) {
            return 2;
        } else if (item instanceof PromoSection) {
            return 3;
        } else if (item instanceof HotSection) {
            return 4;
        } else {
            // Type 0 is the fallback for unrecognized items and for null; the default branch of
            // onCreateViewHolder turns it into an EmptyHolder.
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new HeaderProfileHolder(inflater.inflate(R.layout.holder_header_profile_mvt, parent, false), callback);

            case 2:
                return new MoreDataHolder(activity, inflater.inflate(R.layout.holder_more_data_mvt, parent, false), callback);

            case 3:
                return new UtilitiesHolder(inflater.inflate(R.layout.holder_utilities_mvt, parent, false), callback);

            case 4:
                return new PromotionHolder(activity, inflater.inflate(R.layout.holder_promotion_mvt, parent, false), callback);

            default:
                return new EmptyHolder(inflater, parent);
        }
    }

    /**
     * The listener is handed to holders when they are created, so set it before the first layout;
     * replacing it later only affects holders created afterwards.
     */
    public void setCallback(ElementActionListener callback) {
        this.callback = callback;
    }
}
