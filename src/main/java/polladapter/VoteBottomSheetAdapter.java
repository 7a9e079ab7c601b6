/*
 * Shows PollItem vote rows in a bottom-sheet RecyclerView. The constructor hands the same list to
 * the base adapter and to items2. The count comes from items2, while getItemViewType and bindItem
 * read items through the base getItem. Each non-null item becomes a PollVoteViewHolder built with
 * the current editable flag and callback.
 */
package polladapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.PollItem;

import app.adapter2.BaseRecyclerAdapter;
import app.ui.viewholder.PollVoteViewHolder;
import listener.PollVoteListener;

import java.util.ArrayList;

public class VoteBottomSheetAdapter extends BaseRecyclerAdapter {
    ArrayList<PollItem> items2  =new ArrayList<>();
    /**
     * Static and shared by every instance; -1 marks a null item.
     */
    private static int viewTypeVote = 1;
    /**
     * Like callback, read only in onCreateViewHolder, so both must be set before the RecyclerView
     * creates its rows.
     */
    private boolean editable = false;
    /**
     * Null until setCallback is called; any holder created before then receives null.
     */
    private PollVoteListener callback ;
    public VoteBottomSheetAdapter(Activity act, ArrayList<PollItem> items) {
        super(act,items);
        this.items2 = items;
    }

    @Override
    public int getItemCount() {
        return items2.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The cast requires every item to be a PollItem.
        PollItem item = (PollItem) getItem(position);
        if (item != null) return viewTypeVote;
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == viewTypeVote){
            View itemView = inflater.inflate(R.layout.item_vote_bottom_sheet, parent, false);
            return new PollVoteViewHolder(itemView,editable,callback);
        }
        return new EmptyHolder(inflater, parent);
    }
    public void setEditable(boolean editable){
        this.editable = editable;
    }
    public void  setCallback(PollVoteListener callback){
        this.callback = callback;
    }
}
