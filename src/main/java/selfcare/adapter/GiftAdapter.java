/*
 * Lists gifts as checkboxes, keeps at most one of them selected and reports each change to an
 * OnGiftCheckedListener. Binding copies each gift's name and selected flag into its checkbox. A
 * click runs onItemChecked, which updates the gift models, clears the others when one is picked
 * and redraws the whole list.
 */
package selfcare.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.base3.BaseRecyclerAdapter;

import com.appsflyer.R;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;
import com.jalrolix.mocha.module.selfcare.model.Gift;

import java.util.ArrayList;

public class GiftAdapter extends BaseRecyclerAdapter {

    private ArrayList gifts;
    private OnGiftCheckedListener listener;

    public interface OnGiftCheckedListener {
        void onGiftChecked(Gift gift, boolean isChecked);
    }

    public GiftAdapter(Context context) {
        super(context);
    }

    public void bindGiftItem(DetailViewHolder holder, int position) {
        final Gift item = (Gift) gifts.get(position);
        if (item != null) {
            // An empty or null name shows as empty text.
            holder.setText(R.id.checkbox, !TextUtils.isEmpty(item.getName()) ? item.getName() : "");

            CheckBox cb_gift = (CheckBox) holder.getView(R.id.checkbox);

            // The checked state is restored from the model on each bind; otherwise a recycled row
            // would keep the state of the gift it showed before.
            cb_gift.setChecked(item.isSelect());

            cb_gift.setOnClickListener(view -> onItemChecked(item, cb_gift, position, view));
        }
    }

    private void onItemChecked(Gift gift, CheckBox checkBox, int position, View view) {
        // The checkbox has already toggled when the click arrives, so its state becomes the gift's
        // new selection. Example: with gifts A, B and C and A selected, clicking C sets C true,
        // clears A and B, redraws, then reports C with true. Clicking C again only clears C and
        // reports false.
        gift.setSelect(checkBox.isChecked());

        // only one gift can stay selected
        if (gift.isSelect()) {
            for (int i = 0; i < gifts.size(); i++) {
                if (i != position) {
                    ((Gift) gifts.get(i)).setSelect(false);
                }
            }
        }

        // The whole list is redrawn because clearing other gifts can change rows other than the
        // one clicked.
        notifyDataSetChanged();

        if (listener != null) {
            listener.onGiftChecked((Gift) gifts.get(position), checkBox.isChecked());
        }
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(com.halotel.superapp.R.layout.item_gift, null);
        DetailViewHolder holder = new DetailViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        return gifts != null ? gifts.size() : 0;
    }

    public void setGifts(ArrayList gifts) {
        this.gifts = gifts;
    }

    public void setListener(OnGiftCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindGiftItem((DetailViewHolder) viewHolder, position);
    }
}
