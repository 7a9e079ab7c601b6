/*
 * Member card screen that loads the member's points history into a list and links to the about,
 * history and points screens. initData creates the history adapter and attaches it to the
 * RecyclerView before starting the presenter's loads, so a later call to showItems finds an
 * adapter in place. Navigation prefers the host activity captured in onAttach and falls back to
 * the fragment's own stack when the host is absent. The back arrow is wired in initViews, not
 * through @OnClick.
 */
package com.jalrolix.mocha.module.loyalty.ui.membership;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.module.loyalty.ui.about.AboutFragment;
import com.jalrolix.mocha.module.loyalty.ui.history.HistoryKoreFragment;
import com.jalrolix.mocha.module.loyalty.ui.points.PointsFragment;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

import app.loyalty.ui2.HistoryRedeemAdapter;
import app.base4.BasePresenterFragment;
import app.channel2.ChannelHost;
import app.channel2.ChannelPresenter;
import app.channel2.ChannelView;

@SuppressLint("NonConstantResourceId")
public class MemberShipFragment extends BasePresenterFragment<ChannelHost, ChannelView>
        implements ChannelHost {


    private HistoryRedeemAdapter historyAdapter;

    @BindView(R.id.imgGift)
    ImageView imgGift;
    @BindView(R.id.imgNameApp)
    ImageView imgNameApp;


    @BindView(R.id.lnPersonal)
    LinearLayout lnPersonal;


    @BindView(R.id.txt_redeemable)
    TextView txtRedeemable;
    @BindView(R.id.tv_points_and_rank)
    TextView tvPointAndRank;
    @BindView(R.id.tvCardRankName)
    TextView tvCardRankName;
    @BindView(R.id.tv_name_member)
    TextView tvNameMember;

    @BindView(R.id.tvHistory)
    TextView tvHistory;
    @BindView(R.id.tv_num_point)
    TextView tvNumPoint;
    @BindView(R.id.tv_id_member)
    TextView tvIdMember;
    @BindView(R.id.img_avatar_membership)
    CircleImageView imgAvatarMembership;
    @BindView(R.id.img_information_mem)
    ImageView       imgInformation;
    @BindView(R.id.rl_next_to_history)
    RelativeLayout  rlNextToHistory;
    @BindView(R.id.tv_next_to_list_point)
    TextView        tvNextToListPoint;
    @BindView(R.id.img_back_home)
    ImageView       imgBackHome;
    @BindView(R.id.rcv_history_memberShip)
    RecyclerView    rcvHistoryMemberShip;
    @BindView(R.id.seek_bar_information)
    SeekBar         sbInformation;

    /**
     * Set in onAttach from getActivity(); the cast requires a BaseSlidingFragmentActivity host.
     */
    protected BaseSlidingFragmentActivity activity;

    @Override
    public ChannelView createPresenter() {
        return new ChannelPresenter(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseSlidingFragmentActivity) getActivity();
    }

    /**
     * tvHistory and rl_next_to_history share one branch, so both open the history screen; only
     * these four ids are wired to this method.
     */
    @OnClick({R.id.img_information_mem, R.id.rl_next_to_history, R.id.tv_next_to_list_point,
            R.id.tvHistory})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_information_mem:
                if (activity != null) {
                    activity.openMainKoreActivity(activity, new AboutFragment());
                } else {
                    pushFragment(new AboutFragment());
                }
                break;
            case R.id.tvHistory:
            case R.id.rl_next_to_history:
                if (activity != null) {
                    activity.openMainKoreActivity(activity, new HistoryKoreFragment());
                } else {
                    pushFragment(new HistoryKoreFragment());
                }
                break;
            case R.id.tv_next_to_list_point:
                if (activity != null) {
                    activity.openMainKoreActivity(activity,new PointsFragment());
                } else {
                    pushFragment(new PointsFragment());
                }
                break;

        }
    }

    /** The member's latest points history rows, under the member card. */
    @Override
    public void showItems(java.util.List items) {
        // A null list is replaced by an empty one before it reaches the adapter. historyAdapter
        // exists only after initData, so a call before that throws NullPointerException.
        historyAdapter.setItems(items == null ? new java.util.ArrayList() : items);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remember_ship;
    }

    /**
     * img_back_home is bound only as a field, so its click handler is set here; it goes back
     * through the host activity when one is attached.
     */
    @Override
    public void initViews() {
        imgBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.onBackPressed();
                } else {
                    goBack();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The loading view and the adapter are set up before any presenter call that may lead to
        // showItems.
        initLoadingView(R.id.loadingFrame);
        historyAdapter = new HistoryRedeemAdapter();
        rcvHistoryMemberShip.setAdapter(historyAdapter);

        presenter.loadRecommended();
        presenter.loadFollowing();
        presenter.moveChannel(4,0);
    }



}
