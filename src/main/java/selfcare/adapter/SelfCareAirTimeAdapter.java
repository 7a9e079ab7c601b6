/*
 * Recycler adapter for airtime credit offers. Each card's name, price, description and images are
 * chosen from the row position and the type flag given at construction, not read from the items.
 * Type 1 shows the AC offers, and any other value shows the PB offers. The item list sets the row
 * count and supplies the object each row's borrow button passes to AirtimeListener.
 */
package selfcare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;
import com.jalrolix.mocha.module.selfcare.model.SCAirTimeInfo;

import java.util.ArrayList;

import listener.AirtimeListener;
import app.base3.BaseRecyclerAdapter;

public class SelfCareAirTimeAdapter extends BaseRecyclerAdapter {

    private AirtimeListener listener;
    private ArrayList items;
    /**
     * 1 selects the AC offer set; any other value selects PB.
     */
    private int type;

    public SelfCareAirTimeAdapter(Context context, AirtimeListener listener, int type) {
        super(context);
        this.listener = listener;
        this.type = type;
    }

    public void bindAirTimeItem(DetailViewHolder holder, final int position) {

        // The item is used only for the click action. What the card shows depends on position
        // alone.
        final SCAirTimeInfo airTime = (SCAirTimeInfo) items.get(position);
        ImageView bgPrice = (ImageView) holder.findView(R.id.bg_price);
        ImageView imgPrice = (ImageView) holder.findView(R.id.img_price);
        TextView name = (TextView) holder.findView(R.id.tv_name);
        TextView price = (TextView) holder.findView(R.id.tv_price);
        TextView desc = (TextView) holder.findView(R.id.tv_desc);

        // Positions 0 to 4 have fixed cards. For example, type 1 at position 2 shows AC3000 at 600
        // KIP with the 3000 background. A position above 4 matches no case, so no text or image is
        // set.
        if (type == 1) {
            switch (position) {
                case 0:
                    bgPrice.setImageResource(R.drawable.ic_airtime_upper_1000);
                    imgPrice.setImageResource(R.drawable.ic_1000_kip);
                    name.setText("AC1000");
                    price.setText("200 KIP");
                    desc.setText(context.getString(R.string.sc_ac1000_detail));
                    break;
                case 1:
                    // Positions 0 and 1 share the same 1000 background and differ in the price
                    // image.
                    bgPrice.setImageResource(R.drawable.ic_airtime_upper_1000);
                    imgPrice.setImageResource(R.drawable.ic_2000_kip);
                    name.setText("AC2000");
                    price.setText("400 KIP");
                    desc.setText(context.getString(R.string.sc_ac2000_detail));
                    break;
                case 2:
                    bgPrice.setImageResource(R.drawable.ic_airtime_upper_3000);
                    imgPrice.setImageResource(R.drawable.ic_3000_kip);
                    name.setText("AC3000");
                    price.setText("600 KIP");
                    desc.setText(context.getString(R.string.sc_ac3000_detail));
                    break;
                case 3:
                    bgPrice.setImageResource(R.drawable.ic_airtime_upper_4000);
                    imgPrice.setImageResource(R.drawable.ic_4000_kip);
                    name.setText("AC4000");
                    price.setText("800 KIP");
                    desc.setText(context.getString(R.string.sc_ac4000_detail));
                    break;
                case 4:
                    bgPrice.setImageResource(R.drawable.ic_airtime_upper_5000);
                    imgPrice.setImageResource(R.drawable.ic_5000_kip);
                    name.setText("AC5000");
                    price.setText("1000 KIP");
                    desc.setText(context.getString(R.string.sc_ac5000_detail));
                    break;
            }
        } else {
            // Same position layout with PB names and lower prices. For example, position 0 shows
            // PB1000 at 150 KIP and position 4 shows PB5000 at 750 KIP.
            switch (position) {
                case 0:
                    bgPrice.setImageResource(R.drawable.ic_airtime_upper_1000);
                    imgPrice.setImageResource(R.drawable.ic_1000_kip);
                    name.setText("PB1000");
                    price.setText("150 KIP");
                    desc.setText(context.getString(R.string.sc_pb1000_detail));
                    break;
                case 1:
                    bgPrice.setImageResource(R.drawable.ic_airtime_upper_1000);
                    imgPrice.setImageResource(R.drawable.ic_2000_kip);
                    name.setText("PB2000");
                    price.setText("300 KIP");
                    desc.setText(context.getString(R.string.sc_pb2000_detail));
                    break;
                case 2:
                    bgPrice.setImageResource(R.drawable.ic_airtime_upper_3000);
                    imgPrice.setImageResource(R.drawable.ic_3000_kip);
                    name.setText("PB3000");
                    price.setText("450 KIP");
                    desc.setText(context.getString(R.string.sc_pb3000_detail));
                    break;
                case 3:
                    bgPrice.setImageResource(R.drawable.ic_airtime_upper_4000);
                    imgPrice.setImageResource(R.drawable.ic_4000_kip);
                    name.setText("PB4000");
                    price.setText("600 KIP");
                    desc.setText(context.getString(R.string.sc_pb4000_detail));
                    break;
                case 4:
                    bgPrice.setImageResource(R.drawable.ic_airtime_upper_5000);
                    imgPrice.setImageResource(R.drawable.ic_5000_kip);
                    name.setText("PB5000");
                    price.setText("750 KIP");
                    desc.setText(context.getString(R.string.sc_pb5000_detail));
                    break;
            }
        }
        // A null item gets no new click listener on the borrow button.
        if (airTime != null) {
            holder.findView(R.id.btn_borrow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener given at construction, the button does nothing.
                    if (listener != null) {
                        listener.onAirtimeAction(airTime);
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
        // Every row uses item_sc_airtime_credit whatever the viewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sc_airtime_credit, null);
        return new DetailViewHolder(view);
    }

    /**
     * Stored by reference and no change notification is sent here. The size of this list decides
     * how many cards appear.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a DetailViewHolder.
        bindAirTimeItem((DetailViewHolder) holder, position);
    }
}
