/*
 * RecyclerView adapter whose view type comes from one adapter-wide content type, not from the item
 * itself. onCreateViewHolder turns that type into a video or channel holder using cell widths from
 * TabHomeUtils, and every row is bound with its item.
 */
package app.video;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;
import app.content.TabHomeUtils;
import app.section.SectionClickListener;

import com.halotel.superapp.R;
import com.jalrolix.mocha.holder.content.ChannelDetailHolder;
import com.jalrolix.mocha.holder.content.VideoDetailHolder;
import com.jalrolix.mocha.util.Logger;

public class VideoAdapter extends BaseRecyclerAdapter {
    /**
     * Passed to holders as they are created, so it must be set before rows are first laid out.
     */
    protected SectionClickListener listener;
    private int videoStyle;
    private int channelStyle;
    /**
     * Stays -1 until setContentType runs, so until then every row gets an EmptyHolder.
     */
    private int contentType = -1;

    public VideoAdapter(Activity activity) {
        super(activity);
        videoStyle = TabHomeUtils.getCellWidthDouble();
        channelStyle = TabHomeUtils.getCellWidth5();
    }

    @Override
    public int getItemViewType(int position) {
        Object data = getItem(position);
        // A null item gives -1 whatever the content type.
        if (data != null) {
            // content types 1, 3 and 4 are shown as grid videos, 2 as channels
            if (contentType == 1 ||
                    contentType == 3 ||
                    contentType == 4) {
                return 2;
            } else if (contentType == 2) {
                return 3;
            }
        }
        return -1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 1:
                return new VideoDetailHolder(inflater.inflate(R.layout.holder_large_video, viewGroup, false), activity, listener, videoStyle);
            case 2:
                return new VideoDetailHolder(inflater.inflate(R.layout.holder_grid_video, viewGroup, false), activity, listener, videoStyle);
            case 3:
                return new ChannelDetailHolder(inflater.inflate(R.layout.holder_channel_on_tab_video, viewGroup, false), activity, listener, TabHomeUtils.getCellWidth5());
            default:
                break;
        }
        return new EmptyHolder(inflater, viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        Object object = getItem(position);
        // Every holder is bound here, EmptyHolder rows included.
        Logger.logDebug(tag, "onBindViewHolder position:" + position + ", item: " + object);
        holder.bind(object, position);
    }

    public void setListener(SectionClickListener listener) {
        this.listener = listener;
    }

    /** The name the box holders use for setContentType. */
    public void setType(int typeContent) {
        setContentType(typeContent);
    }

    public void setContentType(int typeContent) {
        // Only stores the value and makes no notify call, so rows already created keep their view
        // type until the adapter is refreshed.
        this.contentType = typeContent;
    }
}
