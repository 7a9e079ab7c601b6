/*
 * Shows a member's loyalty point batches in a list. initViews builds the ListPointsAdapter,
 * attaches it to the RecyclerView and asks the DataLoader presenter to load. The presenter answers
 * through showPoints, which fills the adapter and toggles the no-data text. Two header icons share
 * one click handler: one goes back and the other opens AboutFragment. Each uses the host activity
 * captured in onAttach, or the fragment's own navigation when that activity is null.
 */
package com.jalrolix.mocha.module.loyalty.ui.points;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.module.loyalty.ui.about.AboutFragment;

import app.request.DataLoader;
import app.request.DataLoaderImpl;
import app.request.DataRequest;

import app.loyalty.ui2.ListPointsAdapter;

import app.base4.BasePresenterFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class PointsFragment extends BasePresenterFragment<DataRequest, DataLoader> implements DataRequest {
    @BindView(R.id.rcv_point_member)
    RecyclerView rcvPointMember;
    @BindView(R.id.tvNodata)
    AppCompatTextView tvNoData;
    private ListPointsAdapter adapter;
    protected BaseSlidingFragmentActivity activity;


    @NonNull
    @Override
    public DataLoader createPresenter() {
        // The presenter gets this fragment as its DataRequest callback, so load results come back
        // into showPoints.
        return new DataLoaderImpl(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured so onClick can navigate through the host; the host must be a
        // BaseSlidingFragmentActivity for this cast to succeed.
        this.activity = (BaseSlidingFragmentActivity) getActivity();
    }

    @OnClick({R.id.img_back_to_memberships, R.id.img_go_to_information})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.img_back_to_memberships) {
            if (activity != null) {
                activity.onBackPressed();
            } else {
                goBack();
            }
        } else if (i == R.id.img_go_to_information) {
            if (activity != null) {
                activity.openMainKoreActivity(activity, new AboutFragment());
            } else {
                pushFragment(new AboutFragment());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_points;
    }

    /** The member's point batches; "no data" when there is none. */
    @Override
    public void showPoints(List points) {
        // A null result is replaced by an empty list, so it still clears old rows and leaves the
        // count at zero for the check below.
        adapter.setItems(points == null ? new ArrayList() : points);
        tvNoData.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initViews() {
        adapter = new ListPointsAdapter();
        rcvPointMember.setAdapter(adapter);
        // load runs only after the adapter exists, because showPoints writes into it.
        presenter.load();
    }

    @Override
    public void initData() {
        initLoadingView(R.id.loadingFrame);
    }
}
