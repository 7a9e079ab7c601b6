/*
 * Shows a fixed three-row list of airtime offers and forwards each row's borrow button press to an
 * AirtimeListener. The caller supplies the listener at construction and the item list through
 * setItems. The list decides how many rows exist and which object each button sends. Each row's
 * images, name, price, description and group header are chosen only by its position.
 * onBindViewHolder hands every row to bindAirtimeItem, which casts the stored element to
 * SCAirTimeInfo.
 */
package selfcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base3.BaseRecyclerAdapter;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;
import com.jalrolix.mocha.module.selfcare.model.SCAirTimeInfo;

import java.util.ArrayList;

import listener.AirtimeListener;

public class AirtimeAdapter extends BaseRecyclerAdapter {

    /**
     * Untyped list whose elements are cast to SCAirTimeInfo when bound; while it is null the
     * adapter reports zero rows.
     */
    private ArrayList items;
    private AirtimeListener listener;

    public AirtimeAdapter(Context context, AirtimeListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Only a non-null item gets content and a click handler; a null element leaves the reused
     * row's views as they were.
     */
    public void bindAirtimeItem(DetailViewHolder holder, int position) {
        final SCAirTimeInfo item = (SCAirTimeInfo) items.get(position);
        ImageView imv_price = (ImageView) holder.getView(R.id.bg_price);
        ImageView img_price = (ImageView) holder.getView(R.id.img_price);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_price = (TextView) holder.getView(R.id.tv_price);
        TextView tv_desc = (TextView) holder.getView(R.id.tv_desc);
        TextView txt_group_name = (TextView) holder.getView(R.id.txt_group_name);
        if (item != null) {
            // Content comes from the row index, not from the item. Row 0 shows the group header
            // with the prepaid label. Row 1 hides the header, so it reads as part of row 0's
            // group. Row 2 shows the header again with its own label. Any other index changes none
            // of these views.
            switch (position) {
                case 0: {
                    imv_price.setImageResource(R.drawable.ic_airtime_upper_1000);
                    img_price.setImageResource(R.drawable.ic_d2);
                    tv_name.setText("D2");
                    tv_price.setText("300 KIP");
                    tv_desc.setText(context.getString(R.string.sc_d2_detail));
                    txt_group_name.setVisibility(View.VISIBLE);
                    txt_group_name.setText(context.getString(R.string.sc_prepaid_sim));
                    break;
                }
                case 1: {
                    imv_price.setImageResource(R.drawable.ic_airtime_upper_3000);
                    img_price.setImageResource(R.drawable.ic_d5);
                    tv_name.setText("D5");
                    tv_price.setText("800 KIP");
                    tv_desc.setText(context.getString(R.string.sc_d5_detail));
                    txt_group_name.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    imv_price.setImageResource(R.drawable.ic_airtime_upper_5000);
                    img_price.setImageResource(R.drawable.ic_l5);
                    tv_name.setText("L5");
                    tv_price.setText("800 KIP");
                    tv_desc.setText(context.getString(R.string.sc_l5_detail));
                    txt_group_name.setVisibility(View.VISIBLE);
                    txt_group_name.setText("Net SIM");
                    break;
                }
                default:
                    break;
            }
            // The handler captures this row's item, so a press reports the object bound here. The
            // listener is checked at press time, so with a null listener the button does nothing.
            TextView btn_borrow = (TextView) holder.getView(R.id.btn_borrow);
            btn_borrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAirtimeAction(item);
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
        // Inflating with a null parent means the row root's layout_ attributes from the XML are
        // not turned into layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sc_airtime_data, null);
        DetailViewHolder holder = new DetailViewHolder(v);
        return holder;
    }

    /**
     * Stores the list reference as given and triggers no refresh, so rows change only after the
     * adapter is notified.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindAirtimeItem((DetailViewHolder) viewHolder, position);
    }
}
