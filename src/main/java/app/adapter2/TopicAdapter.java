/*
 * Shows selectable topic labels. Each row mirrors its item's checked flag as its selected state.
 * On tap, a row reports its adapter position to OnTopicClickListener and marks itself selected at
 * once. The adapter never clears other rows, so any change to them has to come from the listener
 * updating the items and refreshing the list.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.database.model.SelectableItem;

import java.util.ArrayList;

import holder.RecyclerHolder;

public class TopicAdapter extends RecyclerView.Adapter {

    private ArrayList items = new ArrayList();
    private BaseSlidingFragmentActivity activity;
    private OnTopicClickListener listener;
    private LayoutInflater inflater;

    public TopicAdapter(BaseSlidingFragmentActivity activity, ArrayList items, OnTopicClickListener listener) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.items = items;
        this.listener = listener;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TopicViewHolder) holder).bind(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.holder_stranger_topic, parent, false);
        return new TopicViewHolder(activity, view, listener);
    }

    private class TopicViewHolder extends RecyclerHolder {
        private Context context;
        private View itemView;
        private OnTopicClickListener clickListener;
        private TextView messageView;
        private SelectableItem topic;

        public TopicViewHolder(Context context, View item, OnTopicClickListener listener) {
            super(item);
            this.itemView = item;
            this.context = context;
            this.clickListener = listener;
            messageView = item.findViewById(R.id.holder_stranger_topic_message);
        }

        @Override
        public void bind(Object item) {
            topic = (SelectableItem)item;
            messageView.setText(topic.getLabel());
            // Set from the model on every bind, so a recycled view drops a selection left over
            // from an earlier row.
            getItemView().setSelected(topic.isChecked());
            getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, not captured at bind, so it stays correct
                    // after items move. It can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed.
                    int pos = getAdapterPosition();
                    clickListener.onItemClick(pos);
                    // Selects the row and its text straight away for feedback. The topic's checked
                    // flag is not changed here.
                    itemView.setSelected(true);
                    messageView.setSelected(true);
                }
            });
        }
    }

    public interface OnTopicClickListener {
        void onItemClick(int pos);
    }
}
