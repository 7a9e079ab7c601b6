package channeladapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.ui.tabvideo.holder.ChannelCircleHolder;

import listener.ChannelClickListener;
import ui.adapter.BaseItemAdapter;

/**
 * The horizontal row of subscribed channels at the top of the channel list: one round avatar per
 * channel (items whose info is the Channel). A tap goes to the listener's onChannelClick.
 */
public class ChannelAdapter extends BaseItemAdapter {

    /** The listener the channel row reports to. */
    public interface ChannelItemListener extends ChannelClickListener {
    }

    public ChannelAdapter(BaseSlidingFragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChannelCircleHolder(inflater, parent, channel -> {
            if (loadMoreListener instanceof ChannelItemListener) {
                ((ChannelItemListener) loadMoreListener).onChannelClick(channel);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemObject item = items.get(position);
        if (holder instanceof ChannelCircleHolder && item.getInfo() instanceof Channel) {
            ((ChannelCircleHolder) holder).bind((Channel) item.getInfo());
        }
    }
}
