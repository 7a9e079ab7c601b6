/*
 * Shows the intro screen of the number-change flow: it inflates its layout, binds the single label
 * and adds no listeners of its own. onAttach caches the host ChangeNumberActivity and its
 * resources, and onDestroyView releases the binding made in onCreateView.
 */
package com.jalrolix.mocha.fragment.changenumber;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChangeNumberActivity;

public class IntroChangeNumberFragment extends Fragment {
    Unbinder binding;
    @BindView(R.id.tvBackUpChangeNumber)
    TextView tvBackUpChangeNumber;

    private ChangeNumberActivity activity;
    private Resources resources;

    public static IntroChangeNumberFragment newInstance() {
        return new IntroChangeNumberFragment();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Casts getActivity(), so any host other than ChangeNumberActivity throws
        // ClassCastException when the fragment attaches.
        this.activity = (ChangeNumberActivity) getActivity();
        this.resources = this.activity.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_intro_change_number, container, false);
        binding = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears tvBackUpChangeNumber after the view is gone. A second call would throw, so it
        // runs only once per created view.
        binding.unbind();
    }
}
