/*
 * Shows a vertical list whose adapter is supplied by the hosting screen, and reads a padding flag
 * from its arguments once the activity is created. onCreateView inflates the layout and binds the
 * RecyclerView with ButterKnife. attachAdapter runs from onViewCreated and from every setAdapter
 * made while a view exists, so the adapter reaches the list whichever call comes first.
 * onDestroyView unbinds, leaving recyclerView null until the next view.
 */
package com.jalrolix.mocha.v5.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.halotel.superapp.R;

import ui.adapter.BaseFragment2;

public class FilmRelatedFragment extends BaseFragment2 {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private boolean hasPadding = false;

    private Unbinder unbinder;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Falls back to false when the fragment has no arguments, for example when it is built
        // without newInstance.
        hasPadding = getArguments() != null && getArguments().getBoolean("HAS_PADDING");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_film_related, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * @param hasPadding whether the list is padded (it shares the pager with an episode tab)
     */
    public static FilmRelatedFragment newInstance(boolean hasPadding) {
        FilmRelatedFragment fragment = new FilmRelatedFragment();
        Bundle args = new Bundle();
        // The flag is stored under "HAS_PADDING", the same key onActivityCreated reads.
        args.putBoolean("HAS_PADDING", hasPadding);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept across view recreation; onViewCreated reattaches it to each new list.
     */
    private RecyclerView.Adapter<?> adapter;

    /**
     * The adapter the hosting screen fills; it is put on the list once the view exists.
     */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        // With no view yet, or after onDestroyView, the adapter is only stored here.
        if (recyclerView != null) attachAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        attachAdapter();
    }

    private void attachAdapter() {
        if (recyclerView == null || adapter == null) return;
        // An existing layout manager is kept, so attaching again does not replace it.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        recyclerView.setAdapter(adapter);
    }
}
