/*
 * Lists a topic's items under a header. Position 0 is a header showing the topic's name, and each
 * later position maps to the model one index lower. getItemViewType turns each model's type into a
 * row type that BaseMediaAdapter.onCreateViewHolder builds. onBindViewHolder then binds media rows
 * or sets the header title.
 */
package app.base3;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.holder.HeaderViewHolder;
import app.holder.MediaHolder;
import app.image2.ValtelixLog;

import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.Topic;

import java.util.List;

public class TopicAdapter extends BaseMediaAdapter {
    private List models;
    private Topic topic;

    /**
     * gaCategory is passed up as the adapter title.
     */
    public TopicAdapter(Context context, Topic topic, List models, String gaCategory) {
        super(context, gaCategory);
        this.models = models;
        this.topic = topic;
    }

    public void bindItem(EmptyViewHolder holder, int position) {
        if (holder instanceof MediaHolder) {
            ((MediaHolder) holder).bind(context, getModel(position));
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).title.setText(topic.getName());
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so a null list still shows the header alone.
        if (models != null)
            return models.size() + 1;
        else return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {//wrapperHeaderView
            return 11;
        }

        // A position whose element is null or not an AllModel gets type 24, the load-more row.
        AllModel model = getModel(position);
        if (model == null) {
            return 24;
        }

        // type 1 uses the hot song row, type 3 the video row, anything else the album row
        switch (model.getType()) {
            case 1:
                return 110;
            case 3:
                return 32;
            default:
                return 31;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EmptyViewHolder) holder, position);
    }


    public AllModel getModel(int position) {
        if (models == null) return null;
        try {
            // Undoes the header offset: with 3 models, positions 1 to 3 read indices 0 to 2.
            // Position 0 would read -1, which List.get rejects, so the catch returns null.
            position -= 1;
            return (AllModel) models.get(position);
        } catch (ArrayIndexOutOfBoundsException e) {
            ValtelixLog.logException(tag, e);
            return null;
        } catch (Exception e) {
            ValtelixLog.logException(tag, e);
            return null;
        }
    }
}
