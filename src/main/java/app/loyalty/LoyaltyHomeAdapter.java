/*
 * Picks one of three holder kinds for each SCHomeLoyaltyModel row, based on which of its lists is
 * non-null, and sends binding to the holder's own bind method. getItemViewType maps the model to a
 * type number. onCreateViewHolder turns that number into a holder and hands it the matching
 * listener field. onBindViewHolder then passes the item and its position to that holder.
 */
package app.loyalty;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.loyalty.response.SCHomeLoyaltyModel;
import com.jalrolix.mocha.module.loyaltyNew.holder.SCLoyaltyCardInfoHolder;
import com.jalrolix.mocha.module.loyaltyNew.holder.SCLoyaltyServiceHolder;
import com.jalrolix.mocha.module.loyaltyNew.holder.SCLoyaltySlideBannerHolder;

import app.adapter2.BaseRecyclerAdapter;
import app.callback2.OnItemLongClickListener;

import listener.SCHomeServiceListener;
import listener.SCHomeAccountListener;

public class LoyaltyHomeAdapter extends BaseRecyclerAdapter {
    /**
     * Each listener is read only when onCreateViewHolder builds a holder, so its setter must run
     * before holders are created; later calls don't reach holders that already exist.
     */
    private SCHomeServiceListener cardInfoListener;
    private SCHomeAccountListener serviceListener;
    private OnItemLongClickListener bannerListener;

    public LoyaltyHomeAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns BaseViewHolder instances.
        BaseViewHolder baseViewHolderre = (BaseViewHolder) holder;
        bindHolder(baseViewHolderre, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;

        // Type numbers come from getItemViewType; -1, or any other value, falls through to
        // EmptyHolder.
        if (viewType == 1) {
            viewHolder = new SCLoyaltyCardInfoHolder(inflater.inflate(R.layout.holder_sc_loyalty_card_info, parent, false), activity, cardInfoListener);
        } else if (viewType == 2) {
            viewHolder = new SCLoyaltyServiceHolder(inflater.inflate(R.layout.holder_sc_loyalty_service, parent, false), activity, serviceListener);
        } else if (viewType == 3) {
            viewHolder = new SCLoyaltySlideBannerHolder(inflater.inflate(R.layout.holder_sc_loyalty_banner, parent, false), activity, bannerListener);
        } else {
            viewHolder = new EmptyHolder(inflater, parent);
        }

        return viewHolder;
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every item in the adapter must be an SCHomeLoyaltyModel, or this cast throws
        // ClassCastException.
        SCHomeLoyaltyModel item = (SCHomeLoyaltyModel) getItem(position);

        // The order of checks sets precedence: a model with both an account list and a banner list
        // gets type 1, and its banner list is ignored for typing.
        if (item.getListAccount() != null) {
            return 1;
        } else if (item.getListService() != null) {
            return 2;
        } else if (item.getListBanner() != null) {
            return 3;
        } else {
            return -1;
        }
    }

    public void setCardInfoListener(SCHomeServiceListener cardInfoListener) {
        this.cardInfoListener = cardInfoListener;
    }

    public void setServiceListener(SCHomeAccountListener serviceListener) {
        this.serviceListener = serviceListener;
    }
}
