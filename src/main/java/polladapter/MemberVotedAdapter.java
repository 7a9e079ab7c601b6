/*
 * Shows a list of Contact items in a RecyclerView, with the list kept by the base adapter.
 * getItemViewType gives every non-null item the member type. onCreateViewHolder turns that type
 * into a ContactViewHolder over the member row layout, and any other type into an EmptyHolder.
 * Binding passes each item and its position to the holder's bind.
 */
package polladapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.Contact;

import app.adapter2.BaseRecyclerAdapter;
import app.ui.viewholder.ContactViewHolder;

import java.util.ArrayList;

public class MemberVotedAdapter extends BaseRecyclerAdapter {

    /**
     * Static, so every instance shares it; -1 marks a null item and leads to an EmptyHolder.
     */
    private static  int viewTypeMember = 1;
    public MemberVotedAdapter(Activity act, ArrayList<Contact> items) {
        super(act, items);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The cast requires every item to be a Contact.
        Contact item = (Contact) getItem(position);
        if (item != null) return viewTypeMember;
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
        if(viewType == viewTypeMember){
            View itemView = inflater.inflate(R.layout.item_member_voted, parent, false);
            return new ContactViewHolder(itemView);
        }
        return new EmptyHolder(inflater, parent);
    }
}
