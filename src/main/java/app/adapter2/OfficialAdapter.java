/*
 * Shows a list of OfficialAction entries as one-line rows in a RecyclerView, all of a single view
 * type. onCreateViewHolder inflates holder_official_action and gives each ActionViewHolder the
 * listener current at that moment. onBindViewHolder binds the click listeners on every bind, then
 * has the holder set the title text and its selected state from the action.
 */
package app.adapter2;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import official.OfficialAction;
import holder.RecyclerHolder;
import app.ui.widget.ItemEventListener;

public class OfficialAdapter extends RecyclerView.Adapter {

    private static final String TAG = "b0";

    private ArrayList items;
    private ApplicationController application;
    private LayoutInflater inflater;
    private Resources resources;
    private ItemEventListener listener;
    private boolean selectable = false;

    public OfficialAdapter(ApplicationController application) {
        this.application = application;
        this.items = new ArrayList();
        this.inflater = LayoutInflater.from(this.application);
        // Requires getCurrentActivity to return an activity at the moment the adapter is built.
        this.resources = this.application.getCurrentActivity().getResources();
    }

    public void setItems(ArrayList items) {
        // Null becomes an empty list; no change notification is sent.
        this.items = items != null ? items : new ArrayList();
    }

    /** The name the official-account action view uses for setListener. */
    public void setItemListener(ItemEventListener listener) {
        setListener(listener);
    }

    public void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With one view type, every holder is an ActionViewHolder and the cast in onBindViewHolder
        // holds.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Logger.logVerbose(TAG, "onBindViewHolder");
        ActionViewHolder actionHolder = (ActionViewHolder)holder;
        actionHolder.bindClickListeners(position, items.get(position));
        actionHolder.bind(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.holder_official_action, parent, false);
        RecyclerHolder holder = new ActionViewHolder(itemView, this.application);
        // Set even when it is null; a later setListener does not reach holders that were already
        // created.
        holder.setListener(listener);
        return holder;
    }

    private class ActionViewHolder extends RecyclerHolder {
        private ApplicationController application;
        private Resources resources;
        private final String tag = ActionViewHolder.class.getSimpleName();

        private TextView title;
        private OfficialAction action;

        public ActionViewHolder(View view, ApplicationController application) {
            super(view);
            this.application = application;
            this.resources = application.getResources();
            this.title = view.findViewById(R.id.holder_oa_action_title);
        }

        @Override
        public void bind(Object item) {
            // Every item must be an OfficialAction.
            this.action = (OfficialAction) item;
            this.title.setSelected(this.action.isSelected());
            // An enabled action shows the fixed back label instead of its own title; a disabled
            // action shows getTitle().
            if (this.action.isEnabled()) {
                this.title.setText(this.resources.getString(R.string.official_action_back));
            }
            else {
                this.title.setText(this.action.getTitle());
            }
        }
    }
}
