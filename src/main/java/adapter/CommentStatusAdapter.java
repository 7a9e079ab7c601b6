/*
 * Shows a list of comments, each in a CommentHolder inflated from one layout. The constructor
 * stores the listeners; onCreateViewHolder gives each new holder the comment listener and the
 * highlighted flag; onBindViewHolder gives the holder the tag and feed listeners and binds the
 * item at that position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;

import java.util.ArrayList;

import app.callback2.OnFeedActionListener;
import onmedia.holder.CommentHolder;
import app.ui.widget.ItemEventListener;

public class CommentStatusAdapter extends RecyclerView.Adapter {
    private ApplicationController application;
    private ArrayList items = new ArrayList();
    private LayoutInflater inflater;
    /**
     * Read only in onCreateViewHolder, so a change made with setHighlighted reaches holders
     * created afterwards, not ones already on screen or waiting to be recycled.
     */
    private boolean highlighted;
    private TagMocha.OnClickTag tagClickListener;
    private OnFeedActionListener feedListener;
    private ItemEventListener commentListener;

    public CommentStatusAdapter(ApplicationController application, ArrayList items, OnFeedActionListener feedListener, TagMocha.OnClickTag tagClickListener, ItemEventListener commentListener) {
        this.items = items;
        this.application = application;
        this.feedListener = feedListener;
        this.tagClickListener = tagClickListener;
        this.commentListener = commentListener;
        inflater = (LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only swaps the list reference; RecyclerView shows the change only after one of its notify
     * methods is called.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so RecyclerView never asks getItem
        // for a position in a null list.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Listeners are set again on every bind because RecyclerView reuses a holder for other
        // positions.
        CommentHolder holderCasted = (CommentHolder) holder;
        holderCasted.setOnClickTag(tagClickListener);
        holderCasted.setListener(feedListener);
        holderCasted.bindClickListeners(position, getItem(position));
        holderCasted.bind(getItem(position));
        holderCasted.setPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.holder_onmedia_comment_status, parent, false);
        CommentHolder commentHolder = new CommentHolder(view, application);
        commentHolder.setReplyMode(highlighted);
        if (commentListener != null) {
            commentHolder.setListener(commentListener);
        }
        return commentHolder;
    }
}
