/*
 * Shows the SavingDetailModel.Details entries of one saving group, and SavingOverviewAdapter uses
 * it as the adapter of each group's nested list. Each row shows the recipient, the price, the
 * time, the duration and an image. The recipient is shown by contact name when the address book
 * has one for the number, and by the raw value otherwise. getDetail reads the list with bounds
 * checks, getItemViewType uses its result to choose the row type, and onBindViewHolder fills only
 * detail rows.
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
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.module.saving.model.SavingDetailModel;

import java.util.List;

import app.base3.CachedViewHolder;

public class SavingDetailItemAdapter extends RecyclerView.Adapter {
    /**
     * View type 0 marks positions with no entry and 1 marks detail rows; onCreateViewHolder picks
     * its layout from these two values.
     */
    private final int typeEmpty = 0;
    private final int typeDetail = 1;
    private BaseSlidingFragmentActivity activity;
    /**
     * The application object is needed to reach the contact lookup used for recipient names, and
     * its type must be ApplicationController.
     */
    private ApplicationController app;
    private List details;

    public SavingDetailItemAdapter(BaseSlidingFragmentActivity activity, List details) {
        this.activity = activity;
        this.app = (ApplicationController) activity.getApplication();
        this.details = details;
    }

    /**
     * The list is untyped: elements are cast to Details here, and a null list or an out-of-range
     * position gives null. With two entries, position 2 returns null.
     */
    public SavingDetailModel.Details getDetail(int position) {
        if (details != null
                && details.size() > position
                && position >= 0) {
            return (SavingDetailModel.Details) details.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (details != null && !details.isEmpty()) {
            return details.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        SavingDetailModel.Details item = getDetail(position);
        // A null element in the list becomes an empty row.
        if (item != null) {
            return typeDetail;
        } else {
            return typeEmpty;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SavingDetailModel.Details item = getDetail(position);
        int type = getItemViewType(position);
        // Empty rows, and holders that aren't CachedViewHolder, are not bound.
        if (item != null && holder instanceof CachedViewHolder) {
            CachedViewHolder viewHolder = (CachedViewHolder) holder;
            if (type == typeDetail) {
                // Prefers the contact's name; when no contact matches the number, or its name is
                // empty, the raw getToUser value is shown instead.
                Contact contact = app.getContactBusiness().getContactByNumber(item.getToUser());
                if (contact != null && !TextUtils.isEmpty(contact.getName())) {
                    viewHolder.setHtmlText(R.id.tv_user, contact.getName());
                } else {
                    viewHolder.setHtmlText(R.id.tv_user, item.getToUser());
                }
                // Price, time and duration come as ready-made strings from the model and are shown
                // as HTML without formatting here.
                viewHolder.setHtmlText(R.id.tv_price, item.getPrice());
                viewHolder.setHtmlText(R.id.tv_time_detail, item.getTimeDetail());
                viewHolder.setHtmlText(R.id.tv_duration, item.getDuration());

                // If the row layout has no view with this id, no image is loaded.
                ImageView imageView = (ImageView) viewHolder.findView(butterknife.R.id.icon);
                if (imageView != null) {
                    Glide.with(activity).load(item.getImageUrl())
                            .apply(new RequestOptions()
                                    .placeholder(R.mipmap.ic_launcher)
                                    .error(R.mipmap.ic_launcher))
                            .into(imageView);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = null;
        if (viewType == typeDetail) {
            rowView = LayoutInflater.from(activity).inflate(R.layout.holder_saving_detail_of_item, parent, false);
        } else {
            // Any view type other than 1 gets the empty layout.
            rowView = LayoutInflater.from(activity).inflate(R.layout.holder_empty, parent, false);
        }
        return new CachedViewHolder(rowView);
    }
}
