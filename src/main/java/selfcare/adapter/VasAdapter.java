/*
 * Shows subscribable services in a list with optional register and gift buttons, and forwards taps
 * to a ServiceListener. mode, set through setMode, chooses the button set. Mode 1 shows a register
 * or a registered button according to subscription status, plus a gift button. Every other mode
 * hides all four buttons. Row taps report the service with its own list position, whereas
 * ServiceAdapter reports its group's position.
 */
package selfcare.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.base3.BaseRecyclerAdapter;
import app.common.util.ImageLoader;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;
import com.jalrolix.mocha.module.selfcare.model.SCVasModel;

import java.util.ArrayList;

import listeners.ServiceListener;

public class VasAdapter extends BaseRecyclerAdapter {

    private ArrayList items;
    /**
     * 0 hides every button and only 1 shows them; a change takes effect on the next bind.
     */
    private int mode = 0;
    private ServiceListener listener;

    public VasAdapter(Context context, ServiceListener listener) {
        super(context);
        this.listener = listener;
    }

    public void bindVas(DetailViewHolder holder, int position) {
        final SCVasModel item = (SCVasModel) items.get(position);
        if (item != null) {
            holder.setText(R.id.txt_name, !TextUtils.isEmpty(item.getTitles()) ? item.getTitles() : "");
            holder.setText(R.id.txt_desc, item.getContent() + "");
            ImageLoader.loadDefaultImage(context, (ImageView) holder.getView(com.appsflyer.R.id.image), item.getIcon());

            // Example in mode 1: status 0 shows btn_buy_v2 and hides btn_registed, while status 2
            // does the reverse. btn_buy is hidden and btn_gift is shown in both cases.
            if (mode == 1) {
                if (item.getStatus() == 0) {
                    holder.getView(R.id.btn_buy_v2).setVisibility(View.VISIBLE);
                    holder.getView(R.id.btn_registed).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.btn_registed).setVisibility(View.VISIBLE);
                    holder.getView(R.id.btn_buy_v2).setVisibility(View.GONE);
                }
                holder.getView(R.id.btn_buy).setVisibility(View.GONE);
                holder.getView(R.id.btn_gift).setVisibility(View.VISIBLE);
            } else {
                // Each button's visibility is set on every bind, so no row relies on the layout's
                // defaults or on a previous bind.
                holder.getView(R.id.btn_registed).setVisibility(View.GONE);
                holder.getView(R.id.btn_buy_v2).setVisibility(View.GONE);
                holder.getView(R.id.btn_buy).setVisibility(View.GONE);
                holder.getView(R.id.btn_gift).setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position captured at bind time is sent, so the listener learns the
                        // row's index in this list.
                        listener.onServiceClick(item, position);

                    }
                }
            });
            // Handlers are attached even when the buttons are gone; a gone view is not shown, so
            // it cannot be tapped.
            holder.getView(R.id.btn_buy_v2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRegisterClick(item);

                    }
                }
            });
            holder.getView(R.id.btn_gift).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGiftClick(item);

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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sc_service_vertical, null);
        DetailViewHolder holder = new DetailViewHolder(v);
        return holder;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * Does not redraw; rows already bound keep their buttons until they are bound again.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindVas((DetailViewHolder) viewHolder, position);
    }
}
