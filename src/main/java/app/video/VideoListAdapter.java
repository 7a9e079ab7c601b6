/*
 * RecyclerView adapter for a tab of mixed video rows. Each ItemData reports its own type, which
 * onCreateViewHolder maps to a box, header, large video or banner holder. bindHolder then gives
 * each holder its item.
 */
package app.video;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;
import app.model3.ItemData;
import app.section.SectionClickListener;

import com.halotel.superapp.R;
import com.jalrolix.mocha.holder.content.VideoDetailHolder;
import com.jalrolix.mocha.module.video.holder.BoxVideoHolder;
import com.jalrolix.mocha.module.video.holder.HeaderListVideoHolder;
import com.jalrolix.mocha.ui.tabvideo.holder.BannerHolder;
import com.jalrolix.mocha.util.Logger;

public class VideoListAdapter extends BaseRecyclerAdapter {
    private SectionClickListener listener;

    public VideoListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not ItemData throws ClassCastException; a null item gives -1.
        ItemData item = (ItemData) getItem(position);
        if (item != null) {
            return item.getType();
        }
        return -1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            // Types 1 to 4 all share the box holder and layout.
            case 1:
            case 2:
            case 3:
            case 4:
                // The listener is read at creation time, so set it before rows are first laid out.
                return new BoxVideoHolder(inflater.inflate(R.layout.holder_box_content_tab_video, viewGroup, false), activity, listener);
            case 5:
                return new HeaderListVideoHolder(inflater.inflate(R.layout.holder_header_list_video, viewGroup, false), activity, listener);
            case 6:
                return new VideoDetailHolder(inflater.inflate(R.layout.holder_large_video, viewGroup, false), activity, listener);
            case 7:
                return new BannerHolder(activity, inflater, viewGroup);
            default:
                // Unknown types, and -1 from null items, land here and are logged.
                Logger.logDebug(tag, "onCreateViewHolder other viewType: " + viewType);
                return new EmptyHolder(inflater, viewGroup);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        Object object = getItem(position);
        Logger.logDebug(tag, "onBindViewHolder position:" + position + ", item: " + object);
        // EmptyHolder rows are bound too, with whatever item sits at that position.
        holder.bind(object, position);
    }

    public void setListener(SectionClickListener listener) {
        this.listener = listener;
    }
}
