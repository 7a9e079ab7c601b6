/*
 * Shows a list of Promotion entries as rows. Each row shows its description as HTML, loads its
 * image with Glide, and shows an action button only when the promotion has a deeplink label.
 * Tapping that button passes the deeplink URL to DeepLinkRouter. getPromotion reads the list with
 * bounds checks, getItemViewType uses its result to choose the row type, onCreateViewHolder
 * inflates the layout for that type, and onBindViewHolder fills only promotion rows.
 */
package app.saving;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.module.saving.model.Promotion;

import java.util.List;

import app.base3.CachedViewHolder;

public class PromotionAdapter extends RecyclerView.Adapter {
    /**
     * View type 0 is for positions with no Promotion and 1 for real entries; onCreateViewHolder
     * chooses its layout from these two values.
     */
    private final int typeEmpty = 0;
    private final int typePromotion = 1;

    private BaseSlidingFragmentActivity activity;
    /**
     * Untyped list: getPromotion casts each element to Promotion, so any other element type throws
     * ClassCastException.
     */
    private List promotions;

    public PromotionAdapter(BaseSlidingFragmentActivity activity, List promotions) {
        this.activity = activity;
        this.promotions = promotions;
    }

    public Promotion getPromotion(int position) {
        // A null list or an out-of-range position gives null instead of throwing; with three
        // promotions, position 3 or -1 returns null.
        if (promotions != null
                && promotions.size() > position
                && position >= 0) {
            return (Promotion) promotions.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (promotions != null && !promotions.isEmpty()) {
            return promotions.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        Promotion item = getPromotion(position);
        // A null element inside the list becomes an empty row, not a crash.
        if (item != null) {
            return typePromotion;
        } else {
            return typeEmpty;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Promotion item = getPromotion(position);
        int type = getItemViewType(position);
        // Empty rows, and holders that aren't CachedViewHolder, are left unbound.
        if (item != null && holder instanceof CachedViewHolder) {
            CachedViewHolder viewHolder = (CachedViewHolder) holder;
            if (type == typePromotion) {
                viewHolder.setHtmlText(R.id.tv_title, item.getDesc());

                // If the layout has no view with this id, the image load is skipped.
                ImageView imageView = (ImageView) viewHolder.findView(butterknife.R.id.icon);
                if (imageView != null) {
                    // The launcher icon shows while the image loads and stays if the load fails.
                    Glide.with(activity).load(item.getImageUrl())
                            .apply(new RequestOptions()
                                    .placeholder(R.mipmap.ic_launcher)
                                    .error(R.mipmap.ic_launcher))
                            .into(imageView);
                }

                // Rows are recycled, so the button is hidden explicitly; otherwise a button from
                // an earlier promotion could stay on a row whose label is null or empty.
                if (TextUtils.isEmpty(item.getDeeplinkLabel())) {
                    viewHolder.setVisible(R.id.button_action, false);
                } else {
                    viewHolder.setVisible(R.id.button_action, true);
                    viewHolder.setHtmlText(R.id.button_action, item.getDeeplinkLabel());
                    // A new listener is set on every bind, so the click always uses this row's
                    // item.
                    viewHolder.setClickListener(R.id.button_action, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A null or empty deeplink URL makes the tap do nothing.
                            if (activity != null
                                    && item != null
                                    && !TextUtils.isEmpty(item.getDeeplinkUrl())) {
                                DeepLinkRouter.getInstance().openDeepLink(activity, item.getDeeplinkUrl());
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = null;
        if (viewType == typePromotion) {
            rowView = LayoutInflater.from(activity).inflate(R.layout.holder_promotion_detail, parent, false);
        } else {
            // Type 0, or any type that isn't 1, gets the empty layout.
            rowView = LayoutInflater.from(activity).inflate(R.layout.holder_empty, parent, false);
        }
        return new CachedViewHolder(rowView);
    }
}
