/*
 * A RecyclerView holder used by the news adapters. getView finds a view by id once and caches it
 * in a SparseArray. Each setter goes through getView, does nothing when the view is missing and
 * returns the holder for chaining. The three id sets start empty and are returned as the live
 * sets, so callers fill them directly.
 */
package com.jalrolix.mocha.module.newdetails.view;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A view holder that finds its row's views by id once and caches them, with setters for the
 * usual row fields. It also keeps the ids of the sub-views that take clicks and long clicks (and
 * those to ignore) for ChildTouchListener.
 */
public class DetailViewHolder extends RecyclerView.ViewHolder {
    /**
     * The same view as itemView.
     */
    public final View rootView;
    /**
     * Only views that were found are cached, so an id missing from the layout is searched for
     * again on every call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final Set<Integer> clickViewIds = new LinkedHashSet<>();
    private final Set<Integer> longClickViewIds = new LinkedHashSet<>();
    private final Set<Integer> ignoredViewIds = new LinkedHashSet<>();

    public DetailViewHolder(View view) {
        super(view);
        rootView = view;
    }

    /** A row of the given width in pixels. */
    public DetailViewHolder(View view, int width) {
        this(view);
        // Keeps the row's existing params and their type, and changes only the width. Plain
        // ViewGroup.LayoutParams are created only when the view has none.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        view.setLayoutParams(params);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException
        // where the result is used.
        return (T) view;
    }

    public <T extends View> T findView(int viewId) {
        return getView(viewId);
    }

    public <T extends View> T findViewById(int viewId) {
        return getView(viewId);
    }

    public DetailViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        if (view != null) view.setText(text);
        return this;
    }

    public DetailViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hiding uses GONE, so the view also gives up its space.
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public DetailViewHolder setBackground(int viewId, int drawableRes) {
        View view = getView(viewId);
        if (view != null) view.setBackgroundResource(drawableRes);
        return this;
    }

    public DetailViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) view.setOnClickListener(listener);
        return this;
    }

    public DetailViewHolder setOnClick(int viewId, View.OnClickListener listener) {
        return setOnClickListener(viewId, listener);
    }

    public DetailViewHolder setClickListener(int viewId, View.OnClickListener listener) {
        return setOnClickListener(viewId, listener);
    }

    public Set<Integer> getClickViewIds() {
        // The live set is returned, so adding to it changes the holder's state. LinkedHashSet
        // keeps insertion order and drops duplicates.
        return clickViewIds;
    }

    public Set<Integer> getLongClickViewIds() {
        return longClickViewIds;
    }

    public Set<Integer> getIgnoredViewIds() {
        return ignoredViewIds;
    }
}
