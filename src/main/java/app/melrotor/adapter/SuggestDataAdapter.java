/*
 * Adapter for suggested data entries that binds each row through holder.bind with its item and
 * position. onCreateViewHolder builds a suggest-data row, given the activity and the selection
 * callback, for view type 1, and an empty row for any other type.
 */
package app.melrotor.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.melrotor.holder.SuggestDataDetailHolder;
import app.callback4.ContactSelectionCallback;

public class SuggestDataAdapter extends BaseRecyclerAdapter {
    private ContactSelectionCallback callback;

    public SuggestDataAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position) {
        android.support.v4.media.a_2.a(getItem(position));
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new SuggestDataDetailHolder(inflater.inflate(R.layout.holder_suggest_data_mvt_dc, parent, false), activity, callback);
        } else {
            return new EmptyHolder(inflater, parent);
        }
    }


    /**
     * The callback is passed into holders at construction, so it must be set before rows are
     * created in order to reach them.
     */
    public void setCallback(ContactSelectionCallback callback) {
        this.callback = callback;
    }
}
