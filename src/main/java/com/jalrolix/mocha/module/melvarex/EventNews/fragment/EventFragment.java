/*
 * Shows the list of news events and opens an event's own news when it is tapped. onCreateView
 * builds the adapter over the events list, with this fragment as its item click listener. It
 * attaches an EventNewsPresenter, shows the loading view and asks for page 1. bindData appends
 * each page to the shared list, and onLoadFinished hides the loading view. onItemClick starts
 * MelvaRexActivity with the tapped event's id and name. The presenter is detached again in
 * onDestroyView.
 */
package com.jalrolix.mocha.module.melvarex.EventNews.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.melvarex.activity.MelvaRexActivity;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.home.HomeBoxAdapter;
import app.melvarex.presenter.EventNewsPresenter;
import listener.ItemClickListener;
import model.ContentItem;

/**
 * The news events (EventNewsPresenter, 10 a page); a tap on an event opens its news in
 * MelvaRexActivity (screen 10).
 */
public class EventFragment extends BaseFragment implements ItemClickListener {
    /**
     * The same list object backs the adapter, so bindData only has to add to it and notify.
     */
    private final ArrayList<Object> events = new ArrayList<>();
    private EventNewsPresenter presenter;
    private HomeBoxAdapter adapter;
    private View loadingView;

    public static EventFragment newInstance() {
        return new EventFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base_toolbar, container, false);
        loadingView = rootView.findViewById(R.id.loadingView);
        View back = rootView.findViewById(R.id.btnBack);
        if (back != null) back.setOnClickListener(v -> getSlidingActivity().onBackPressed());
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passing this makes onItemClick below receive row taps.
        adapter = new HomeBoxAdapter(getSlidingActivity(), events, this);
        recyclerView.setAdapter(adapter);
        presenter = new EventNewsPresenter();
        presenter.attachView(this);
        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
        // Pages are counted from 1 here.
        presenter.loadData(1);
        return rootView;
    }

    /** A page of events; null when the answer held none. */
    public void bindData(List events) {
        // A null page leaves the list and the adapter untouched.
        if (events == null) return;
        // Appends: earlier pages stay, and nothing clears the list.
        this.events.addAll(events);
        adapter.notifyDataSetChanged();
    }

    public void onLoadFinished(boolean success) {
        // success is ignored, so the loading view goes away on failure too.
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(Object item, int position) {
        // Only ContentItem rows open a screen, and only while the fragment still has its activity;
        // any other tap does nothing.
        if (item instanceof ContentItem && getSlidingActivity() != null) {
            ContentItem event = (ContentItem) item;
            Intent intent = new Intent(getSlidingActivity(), MelvaRexActivity.class);
            // Tab 10 is the screen the class comment names for an event's news.
            intent.putExtra("KEY_TAB", 10);
            // CATEGORY_ID and CATEGORY_NAME are the same key names EventDetailFragment reads from
            // its arguments.
            intent.putExtra("CATEGORY_ID", event.getId());
            intent.putExtra("CATEGORY_NAME", event.getName());
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        // presenter stays null if the view was never created.
        if (presenter != null) presenter.detachView();
        super.onDestroyView();
    }
}
