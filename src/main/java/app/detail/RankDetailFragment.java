/*
 * Shows a ranking's detail screen: a toolbar titled with the rank and a tab pager that holds one
 * song page built by RankChildFragment. The rank comes from the "DATA" argument, and without it
 * the fragment goes back. A Handler builds the title and pager 300 ms after onActivityCreated.
 * onDetach removes that pending callback, cancels rank requests and unregisters from the playback
 * manager. currentPage stays -1 until the pager exists, which stops onResume from selecting a tab
 * too early.
 */
package app.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import music.MusicStateManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.module.valtelix.model.RankModel;

import app.base3.BaseFragment2;
import app.image2.ValtelixLog;
import app.network.RequestManager;

import pager.TabPagerAdapter;

public class RankDetailFragment extends BaseFragment2 implements ViewPager.OnPageChangeListener  {
  private static class Vars {
    static final int TAB_SONG = 0;
    /**
     * Marks that the pager is not built yet; any value below TAB_SONG makes onResume skip tab
     * selection.
     */
    static final int DEFAULT_CURRENT_PAGE = -1;
  }
  private TabLayout tabLayout;
  private ViewPager viewPager;
  private TabPagerAdapter pagerAdapter;
  private AppBarLayout appBarLayout;
  private TextView titleText, totalSongText;
  private RelativeLayout filterLayout;
  private RankModel rank;
  private int currentPage = Vars.DEFAULT_CURRENT_PAGE;
  private MusicStateManager playbackManager;
  private Handler loadHandler;

  public static RankDetailFragment newInstance() {
    Bundle args = new Bundle();
    RankDetailFragment fragment = new RankDetailFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      return null;
    }

    toolbar = rootView.findViewById(R.id.main_toolbar);
    titleText = rootView.findViewById(R.id.tvTitleToolbar);
    totalSongText = rootView.findViewById(R.id.tvTotalSong);
    appBarLayout = rootView.findViewById(R.id.main_appbar);
    tabLayout = rootView.findViewById(R.id.tabs);
    filterLayout = rootView.findViewById(R.id.rlFilter);
    viewPager = rootView.findViewById(R.id.view_pager);

    playbackManager = ApplicationController.getInstance().getCallbackHandler();
    if (playbackManager != null) {
      // Removed again in onDetach.
      playbackManager.addListener(this);
    }

    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    try {
      if(getArguments() != null) {
        rank = (RankModel) getArguments().getSerializable("DATA");
      }
    } catch (Exception e) {
      ValtelixLog.logException(screenName, e);
    }
    // Covers both missing arguments and a failed cast caught above.
    if (rank == null) {
      goBack();
      return;
    }
    setupToolbar();
    loadHandler = new Handler();
    // The delayed callback reads rank, titleText and viewPager; onDetach removes it so it cannot
    // run after the fragment leaves.
    loadHandler.postDelayed(() -> initTitleAndPages(), 300L);
  }

  private void initTitleAndPages() {
    // Set before setupPager, so onSongsPageShown and onResume see a valid page index.
    currentPage = Vars.TAB_SONG;
    titleText.setText(rank.getTitle());
    titleText.setSelected(true);
    setupPager(viewPager);
  }

  private void setupPager(ViewPager viewPager) {
    pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

    Bundle bundle = new Bundle();
    bundle.putSerializable("DATA", rank);
    // Type 1 makes the child request the song ranking and assign images to its items.
    bundle.putInt("type", 1);
    // The child calls onSongsPageShown after each successful load, which hides the filter bar
    // while the song page is current.
    RankChildFragment songFragment = RankChildFragment.newInstance(bundle, this::onSongsPageShown);

    pagerAdapter.addFragment(songFragment, getString(R.string.song));

    viewPager.setOffscreenPageLimit(1);
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(this);

    tabLayout.setupWithViewPager(viewPager);
    pagerAdapter.notifyDataSetChanged();
    selectTab(Vars.TAB_SONG);
  }

  private void onSongsPageShown() {
    try {
      // The instanceof check skips any other page type, and any exception is only logged.
      Fragment fragment = pagerAdapter.getItem(currentPage);
      if (fragment instanceof RankChildFragment) {
        filterLayout.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      ValtelixLog.logException(screenName, e);
    }
  }

  public void selectTab(int tabIndex) {
    try {
      viewPager.setCurrentItem(tabIndex);
      // The page is changed even without a tab layout; the tab is selected only when both the
      // layout and the tab exist.
      if (tabLayout == null) return;
      TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
      if (tab == null) return;
      tab.select();
    } catch (Exception e) {
      ValtelixLog.logException(screenName, e);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_rank_detail;
  }

  @Override
  public void onDetach() {
    if (playbackManager != null) {
      playbackManager.removeListener(this);
    }
    if(viewPager != null) {
      viewPager.setAdapter(null);
    }
    pagerAdapter = null;
    if (loadHandler != null) {
      loadHandler.removeCallbacksAndMessages(null);
    }
    // Cancels outstanding rank-info requests through the request manager before detaching.
    RequestManager.getInstance().cancelRequests("/ValtelixWSRestful/ws/common/getRankInfo");
    super.onDetach();
  }

  @Override
  public String getScreenName() {
    return "RankDetailFragment";
  }

  private void onBackClick(View view) {
    goBack();
  }

  private void setupToolbar() {
    Drawable backIcon = activity.getResources().getDrawable(R.drawable.ic_v5_back_white);
    toolbar.setNavigationIcon(backIcon);
    toolbar.setNavigationOnClickListener(this::onBackClick);
    if(appBarLayout != null) {
      appBarLayout.setExpanded(true);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-selects the last page on return, but only once the pager exists.
    if(currentPage >= Vars.TAB_SONG) {
      selectTab(currentPage);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // Keeps currentPage in step for onResume and onSongsPageShown.
    currentPage = position;
    onSongsPageShown();
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
