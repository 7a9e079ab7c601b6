/*
 * Shows editable poll options in a RecyclerView. The options are kept in this class's own field,
 * not in the base adapter's item list, which the constructor never fills. Every non-null option
 * gets a PollOptionViewHolder with the option listener and the current editable flag; a null
 * option gets an EmptyHolder. Count, view type and binding all read the options list.
 */
package polladapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.model.OptionSurveyModel;

import app.adapter2.BaseRecyclerAdapter;
import app.ui.viewholder.PollOptionViewHolder;
import polllistener.OptionListener;

import java.util.ArrayList;

public class PollCreateAdapter extends BaseRecyclerAdapter {

    private int viewTypePoll = 1;
    private ArrayList<OptionSurveyModel> options = new ArrayList<>();
    private OptionListener listener;
    /**
     * Read only when a holder is created, so changing it affects only rows created afterwards;
     * rows already on screen keep the old value until they are recreated.
     */
    private boolean editable = false;
    public PollCreateAdapter(Activity act, ArrayList<OptionSurveyModel> items,OptionListener listener) {
        super(act);
        // Keeps the caller's list reference, so edits to that list show here once the RecyclerView
        // is notified.
        this.options  = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count and bindItem both read options, so binding matches the count.
        return options.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null option yields -1, which onCreateViewHolder turns into an EmptyHolder.
        OptionSurveyModel item =  options.get(position);
        if (item == null) return -1;
        return viewTypePoll;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        holder.bind(options.get(position), position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == viewTypePoll){
            View itemView = inflater.inflate(R.layout.item_poll_create_v3, parent, false);
            return new PollOptionViewHolder(itemView,listener,editable);
        }
        return new EmptyHolder(inflater, parent);
    }
    /**
     * Holders already created keep their value; call this before rows are built, or have them
     * recreated, for the change to show.
     */
    public void setEditable(boolean editable){
        this.editable = editable;
    }
}
