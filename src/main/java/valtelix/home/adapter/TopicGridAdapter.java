/*
 * Fills a grid of topics. Each Topic fills a ChildTopicViewHolder with its name and its cover
 * image. getItemViewType marks null entries with a separate view type. getTopicAt reads the list
 * and returns null instead of throwing.
 */
package valtelix.home.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.base3.BaseMediaAdapter;
import app.base3.EmptyViewHolder;
import app.image2.ImageBusiness;
import app.image2.ValtelixLog;

import com.jalrolix.mocha.module.valtelix.model.Topic;

import java.util.List;

import app.holder.ChildTopicViewHolder;

public class TopicGridAdapter extends BaseMediaAdapter {

    List items;
    public TopicGridAdapter(Context context, List items, String tab) {
        super(context, tab);
        this.items = items;
    }

    public void bindItemHolder(EmptyViewHolder holder, int position) {
        if (holder instanceof ChildTopicViewHolder) {
            // Only ChildTopicViewHolder rows are filled; other holders are left untouched.
            Topic topic = getTopicAt(position);
            ChildTopicViewHolder topicHolder = (ChildTopicViewHolder) holder;
            topicHolder.titleText.setText(topic.getName());
            // The cover is loaded through displayOrFallback with the row position.
            ImageBusiness.displayOrFallback(topic.getCover(), topicHolder.coverImage, position);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A missing or unreadable entry gets view type 24 and a topic gets 40.
        return getTopicAt(position) == null ? 24 : 40;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderNew, int position) {
        bindItemHolder((EmptyViewHolder) holderNew, position);
    }

    public Topic getTopicAt(int position) {
        try {
            // A null list, an out-of-range position or an entry that isn't a Topic throws inside
            // the try. Each is logged under the adapter's tag and yields null.
            return (Topic) (items.get(position));
        } catch (IndexOutOfBoundsException e) {
            ValtelixLog.logException(tag, e);
        } catch (Exception e) {
            ValtelixLog.logException(tag, e);
        }
        return null;
    }
}
