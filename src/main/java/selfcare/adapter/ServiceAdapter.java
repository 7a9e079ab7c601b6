/*
 * Binds subscribable services into fixed-width cards inside a nested list and reports taps to a
 * ServiceListener. Each card shows the title, content and image of an SCVasModel. A tap sends the
 * service together with groupPosition, the index of the enclosing group set by the owner. Because
 * of this, one listener can serve many such lists.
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
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;
import com.jalrolix.mocha.module.selfcare.model.SCVasModel;
import com.jalrolix.mocha.util.ActivityUtils2;

import java.util.ArrayList;

import listeners.ServiceListener;

public class ServiceAdapter extends BaseRecyclerAdapter {

    private ArrayList services;
    /**
     * Ratio handed to the width helper in onCreateViewHolder together with the screen's short
     * side.
     */
    private final float itemWidthRatio = 3.2f;
    /**
     * Stays 0 until setGroupPosition is called, and is sent with every tap instead of the card's
     * own index.
     */
    private int groupPosition = 0;
    private ServiceListener listener;

    public ServiceAdapter(Context context, ServiceListener listener) {
        super(context);
        this.listener = listener;
    }

    public void bindService(DetailViewHolder holder, int position) {
        final SCVasModel item = (SCVasModel) services.get(position);
        if (item != null) {
            holder.setText(R.id.txt_name, !TextUtils.isEmpty(item.getTitles()) ? item.getTitles() : "");
            // Appending an empty string converts the content to text, so a null content would show
            // as the word null.
            holder.setText(R.id.txt_desc, item.getContent() + "");
            ImageLoader.loadDefaultImage(context, (ImageView) holder.getView(com.appsflyer.R.id.image), item.getImage());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onServiceClick(item, groupPosition);

                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return services != null ? services.size() : 0;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sc_service, null);
        // Every card gets the same width, computed per created holder from the screen's short side
        // with both extra arguments zero, and its height wraps the content. Setting the params
        // here is what sizes the row, since the null-parent inflation applied none from the XML.
        int itemWidth = ActivityUtils2.calculateItemWidth(ApplicationController.getInstance().getScreenShortSide(), itemWidthRatio, 0, 0);
        v.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        DetailViewHolder holder = new DetailViewHolder(v);
        return holder;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    /**
     * Stores the reference without a refresh; ServiceGroupAdapter calls this right after attaching
     * a fresh instance.
     */
    public void setServices(ArrayList services) {
        this.services = services;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindService((DetailViewHolder) viewHolder, position);
    }
}
