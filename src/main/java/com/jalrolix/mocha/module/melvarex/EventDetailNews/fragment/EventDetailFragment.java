/*
 * Shows the news list of one event. onCreateView reads the event id and name from the fragment
 * arguments and builds an adapter over newsList. It attaches an EventDetailPresenter, shows the
 * loading view and asks for page 0. bindData appends each page it is given to that same list and
 * refreshes the adapter, and onLoadFinished hides the loading view. The presenter is attached here
 * and detached in onDestroyView.
 */
package com.jalrolix.mocha.module.melvarex.EventDetailNews.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.home.HomeBoxAdapter;
import eventdetail.EventDetailPresenter;

/**
 * The news of one event (arguments CATEGORY_ID and CATEGORY_NAME), 20 a page through
 * EventDetailPresenter.
 */
public class EventDetailFragment extends BaseFragment {
    /**
     * The adapter holds this same list, so anything bindData adds here becomes a row once the
     * adapter is notified.
     */
    private final ArrayList<Object> newsList = new ArrayList<>();
    private EventDetailPresenter presenter;
    private HomeBoxAdapter adapter;
    /**
     * May be null if the layout has no loadingView, so every use of it is null-checked.
     */
    private View loadingView;

    public static EventDetailFragment newInstance() {
        return new EventDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base_toolbar, container, false);
        Bundle args = getArguments();
        // Falls back to -1 when there are no arguments or no CATEGORY_ID, and -1 is still passed
        // to loadData below.
        int eventId = args != null ? args.getInt("CATEGORY_ID", -1) : -1;
        loadingView = rootView.findViewById(R.id.loadingView);
        TextView title = rootView.findViewById(R.id.tvTitle);
        if (title != null && args != null) title.setText(args.getString("CATEGORY_NAME"));
        View back = rootView.findViewById(R.id.btnBack);
        if (back != null) back.setOnClickListener(v -> getSlidingActivity().onBackPressed());
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // No click listener is passed, unlike EventFragment, so this screen hands no item taps to
        // the fragment.
        adapter = new HomeBoxAdapter(getSlidingActivity(), newsList, null);
        recyclerView.setAdapter(adapter);
        presenter = new EventDetailPresenter();
        // The presenter is attached before loadData is called below.
        presenter.attachView(this);
        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
        // Pages here are counted from 0, while EventFragment asks for page 1 first.
        presenter.loadData(eventId, 0);
        return rootView;
    }

    /** A page of the event's news; null when the answer held none. */
    public void bindData(List news) {
        if (news == null) return;
        // Pages are only ever appended, and nothing clears the list, so each page loaded lands
        // after the rows already shown.
        newsList.addAll(news);
        adapter.notifyDataSetChanged();
    }

    /**
     * success is not read: the loading view is hidden whether the load worked or not.
     */
    public void onLoadFinished(boolean success) {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // presenter is null only if onCreateView never ran.
        if (presenter != null) presenter.detachView();
        super.onDestroyView();
    }
}
