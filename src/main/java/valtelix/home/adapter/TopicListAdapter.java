/*
 * Fills a list of topics drawn as singer rows. Each Topic fills a SingerViewHolder with its name
 * and avatar. Null entries get their own view type. getTopicAt guards lookups by logging failures
 * and returning null.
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

import app.holder.SingerViewHolder;

public class TopicListAdapter extends BaseMediaAdapter {

    private List items;
    public TopicListAdapter(Context context, List items, String tab) {
        super(context, tab);
        this.items = items;
    }

    public void bindItemHolder(EmptyViewHolder holder, int position) {
        // Other holder types, such as the one created for view type 24, are not bound here.
        if (holder instanceof SingerViewHolder) {
            Topic category = getTopicAt(position);
            SingerViewHolder singerHolder = (SingerViewHolder) holder;
            // A null topic leaves the holder showing whatever it last displayed.
            if (category != null) {
                singerHolder.titleText.setText(category.getName());
                ImageBusiness.displaySingerImage(category.getAvatar(), singerHolder.avatarImage, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or unreadable entry gets view type 24 and a topic gets 21.
        return getTopicAt(position) == null ? 24 : 21;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderNew, int position) {
        bindItemHolder((EmptyViewHolder) holderNew, position);
    }

    public Topic getTopicAt(int position) {
        try {
            // An out-of-range position or a non-Topic entry is logged under the adapter's tag and
            // returns null, because the Exception catch also takes ClassCastException.
            return items != null ? (Topic) (items.get(position)) : null;
        } catch (ArrayIndexOutOfBoundsException e) {
            ValtelixLog.logException(tag, e);
        } catch (Exception e) {
            ValtelixLog.logException(tag, e);
        }
        return null;
    }
}
