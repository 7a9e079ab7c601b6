package app.melrotor.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.module.melrotor.holder.ContactDetailHolder;
import app.callback4.ContactSelectionCallback;

/**
 * The "suggested friends" strip of the invite screen: one suggested-user row per saved Contact the
 * server proposed. Any other item, or null, gets an EmptyHolder.
 */
public class SuggestUserAdapter extends BaseRecyclerAdapter {
    private ContactSelectionCallback contactCallback;

    public SuggestUserAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof Contact ? 1 : -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(getItem(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders keep the callback set at creation time, so setCallback comes before layout.
        if (viewType == 1) {
            return new ContactDetailHolder(inflater.inflate(R.layout.holder_suggest_user_mvt_dc, parent, false), activity, contactCallback);
        }
        return new EmptyHolder(inflater, parent);
    }

    public void setCallback(ContactSelectionCallback contactCallback) {
        this.contactCallback = contactCallback;
    }
}
