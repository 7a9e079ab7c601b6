/*
 * Shows a vertical list whose adapter is supplied by the hosting screen rather than built here.
 * onCreateView inflates the layout and binds its RecyclerView with ButterKnife, and onViewCreated
 * then runs attachAdapter. setAdapter may come before or after the view exists: whichever call
 * finds both the view and the adapter present puts the adapter on the list. onDestroyView unbinds,
 * which nulls recyclerView, so a later setAdapter only stores the adapter until the next view is
 * created.
 */
package com.jalrolix.mocha.v5.fragment;

import com.jalrolix.mocha.model.tab_video.Video;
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

public class FilmEpisodesFragment extends BaseFragment2 {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Replaced on every onCreateView; unbinding it clears recyclerView, which attachAdapter then
     * treats as having no view.
     */
    private Unbinder unbinder;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_film_episodes, container, false);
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
     * The episode list of the given video's series.
     */
    public static FilmEpisodesFragment newInstance(Video video) {
        FilmEpisodesFragment fragment = new FilmEpisodesFragment();
        Bundle args = new Bundle();
        // putSerializable keeps the video with the fragment's arguments under the key "VIDEO".
        args.putSerializable("VIDEO", video);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Survives view recreation, so an adapter set before onCreateView or kept from an earlier view
     * is reattached by onViewCreated.
     */
    private RecyclerView.Adapter<?> adapter;

    /**
     * The adapter the hosting screen fills; it is put on the list once the view exists.
     */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        // Before the view exists, or after onDestroyView, recyclerView is null and the adapter is
        // only stored.
        if (recyclerView != null) attachAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        attachAdapter();
    }

    private void attachAdapter() {
        if (recyclerView == null || adapter == null) return;
        // A layout manager is added only when none is set, so repeated attaches keep the existing
        // one instead of replacing it.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        recyclerView.setAdapter(adapter);
    }
}
