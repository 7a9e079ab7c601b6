/*
 * Shows the entries of one call history as RecyclerView rows. onCreateViewHolder inflates a row
 * layout and wraps it in the inner holder; onBindViewHolder casts each list element to
 * CallHistoryDetail and hands it to that holder's bind. bind turns the entry into a time label, a
 * status text, a direction/state icon with a tint, and a duration that is shown or hidden
 * depending on the call state.
 */
package app.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.util.ListUtils;

import app.callhistory2.CallHistoryDetail;

import holder.RecyclerHolder;

import java.util.ArrayList;

public class CallHistoryDetailAdapter extends RecyclerView.Adapter {

    private ApplicationController context;
    private ArrayList<Object> items;
    private LayoutInflater inflater;

    public CallHistoryDetailAdapter(ApplicationController context, ArrayList<Object> list) {
        this.context = context;
        // The inflater is fetched once from the application context and reused by
        // onCreateViewHolder for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = list;
    }

    /**
     * Only the list reference is swapped; the RecyclerView sees the new list only after the caller
     * sends a notify call.
     */
    public void setItems(ArrayList<Object> items) {
        this.items = items;
    }

    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int pos) {
        // The id is the row position, so it changes whenever rows are inserted or removed above
        // it.
        return pos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CallHistoryViewHolder) holder).bind(getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's own params apply.
        View view = inflater.inflate(R.layout.holder_call_history_detail, parent, false);
        RecyclerHolder viewHolder = new CallHistoryViewHolder(view, context);
        return viewHolder;
    }

    private class CallHistoryViewHolder extends RecyclerHolder {
        private Context context;

        private TextView hoursView;
        private TextView statusView;
        private TextView durationView;
        private ImageView statusIcon;

        CallHistoryViewHolder(View itemView, Context context) {
            super(itemView);

            this.context = context;

            hoursView = itemView.findViewById(R.id.holder_call_history_detail_hours);
            statusView = itemView.findViewById(R.id.holder_call_history_detail_status);
            durationView = itemView.findViewById(R.id.holder_call_history_detail_duration);
            statusIcon = itemView.findViewById(R.id.holder_call_history_status);
        }

        @Override
        public void bind(Object entity) {
            // Every list element must be a CallHistoryDetail, or this cast throws
            // ClassCastException.
            CallHistoryDetail item = (CallHistoryDetail) entity;
            Resources res = context.getResources();

            hoursView.setText(TimeHelper.formatCallTime(item.getCallTime(), res));

            // Status call
            int callStatus = item.getCallOut();
            statusView.setText(ListUtils.getCallStatusText(res, callStatus));

            // Status icon
            int callDirection = item.getCallDirection();
            int crbtStatus = item.getCallState();
            statusIcon.setImageResource(ListUtils.getCallIcon(callDirection, crbtStatus));
            // The default tint is applied first on every bind because holders are recycled; a row
            // last drawn red for state 3 would otherwise stay red when reused for another state.
            statusIcon.setColorFilter(ContextCompat.getColor(context, R.color.text_last_message));
            if(item.getCallState() == 3) {
                statusIcon.setColorFilter(ContextCompat.getColor(context, R.color.red));
            }

            // Duration, hidden for call states 3, 4 and 5
            int duration = item.getDuration();
            // INVISIBLE keeps the duration's space in the layout, so rows stay aligned. For
            // example, state 4 hides the text, while state 2 shows formatDuration(duration).
            if (crbtStatus == 5
                    || crbtStatus == 4
                    || crbtStatus == 3) {
                durationView.setVisibility(View.INVISIBLE);
            } else {
                durationView.setVisibility(View.VISIBLE);
                durationView.setText(ListUtils.formatDuration(duration));
            }
        }
    }
}
