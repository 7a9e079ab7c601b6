/*
 * Shows a two-column grid of stranger music rooms for either the first tab or another tab, chosen
 * by the "is_first_tab" flag and kept across state restore. Views come from a ViewStub that
 * initViews inflates once the page becomes visible. initData then fills the grid from
 * MusicManager's cached lists or asks it to load, after the fragment registers as its listener.
 * MusicManager callbacks, filtered by isFirstTab, replace musicList and push it into the adapter.
 * Scrolling shows a sticky filter bar and queues paging through refreshHandler. A 30-second
 * countdown is restarted while the page is selected and cancelled on pause or when the page is
 * hidden.
 */
package com.jalrolix.mocha.fragment.musickeeng;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdsManager;

import com.halotel.superapp.R;
import com.telsalor.apptool.BaseAdsApp;
import com.telsalor.apptool.utils.AppUtils2;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.business.PresenceManager;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.StrangerMusicRoom;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.business.ListenerHelper;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.RulesDialogFactory;
import com.jalrolix.mocha.helper.StrangerFilter;
import com.jalrolix.mocha.module.ModuleActivity;
import com.jalrolix.mocha.ui.GridSpacingDecoration;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.SwipyRefresh.SwipyRefreshLayout;
import com.jalrolix.mocha.util.AppLogger;

import network.NetworkStateListener;

import app.adapter2.StrangerAroundAdapter;
import app.callback2.ClickItemListener;
import app.callback2.OnFilterListener;
import app.callback2.OnMusicInteractionListener;
import app.callback2.TransferReadyListener;
import app.contacts.HomeTabManager;
import app.fragment.BaseEmptyLoginFragment;

import headerfooter.HeaderFooterHelper;

import ui.adapter.StaggeredListAdapter;

import refresh.RefreshDirection;

import java.util.ArrayList;

import wrapper.GridSpanSizeLookup;
import headerfooter.AdapterWrapper;

public class StrangerMusicFragment extends BaseEmptyLoginFragment implements MusicManager.OnStrangerMusicListener,
		OnMusicInteractionListener, SwipyRefreshLayout.OnRefreshListener, ListenerHelper.PageEventListener, ClickItemListener,
		TransferReadyListener, View.OnClickListener, StrangerFilter.StrangerFilterListener, NetworkStateListener {

	private static String TAG = "StrangerMusicFragment";
	private BaseSlidingFragmentActivity mActivity;
	private RecyclerView recyclerView;
	private TextView emptyNoteTextView;
	private ProgressLoading progressLoading;
	private View progressLayout;
	private StrangerAroundAdapter mAdapter;
	private AdapterWrapper mWrapperAdapter;
	private SwipyRefreshLayout mSwipyRefresh;
	private GridLayoutManager layoutManager;
	private View mLayoutLoadMoreBS;
	private View titleStrangerLayout;
	/**
	 * Raw copy of the manager's room list. Its size feeds roomCount, and whether it is empty
	 * decides if the empty note appears when there is no music.
	 */
	private ArrayList roomList;
	/**
	 * The list handed to the adapter. Refresh and load-more callbacks replace it with the list the
	 * manager returns rather than appending to it.
	 */
	private ArrayList<StrangerMusicRoom> musicList;
	private Resources mRes;
	private ApplicationController mApplication;
	private MusicManager mMusicManager;
	private CountDownTimer timerCheckRefreshStranger;
	private int roomCount;
	private int firstVisibleItem;
	private int lastVisibleItem;
	private int visibleItemCount;
	private ViewStub vStubMusic;
	private AppCompatImageView ivFilter;
	private AppCompatImageView ivFilterSticky;
	private AppCompatImageView ivRefresh;
	private AppCompatImageView ivRefreshSticky;
	/**
	 * Lets the slide-down animation run only when the sticky bar changes from hidden to shown, not
	 * on every scroll event.
	 */
	private boolean isStickyShow = false;
	/**
	 * Keeps more than one load-more from being queued at once. It is set when the footer spinner
	 * appears and cleared only by hideLoadMore.
	 */
	private boolean isGettingLoadMoreData = false;
	/**
	 * Stays false until list data is present. initData sets it when cached music exists, and both
	 * refresh responses set it too, so scrolling cannot page before the first load.
	 */
	private boolean canLoadMore = false;
	private View vStickyTab;
	private AppCompatTextView tvFilterSticky;
	private AppCompatTextView tvFilter;
	/**
	 * Whether the "new rooms" banner should show. The first tab always clears it, and the other
	 * tab keeps it set until a refresh or a tap on the banner.
	 */
	private boolean showLayoutNewRoom = false;
	private boolean isPageSelected = false;
	/**
	 * Makes the first-visible path in onPageStateVisible run once per view. onDestroyView resets
	 * it so a recreated view initializes again.
	 */
	private boolean isDataInitiated = false;
	/**
	 * Guards initViews, because a ViewStub can be inflated only once. It is reset in onDestroyView
	 * so the next view's stub can inflate.
	 */
	boolean viewInflated = false;
	/**
	 * Remembers a visible hint that arrived before the view existed, so onCreateView can run the
	 * visible path once the layout is built.
	 */
	private boolean visibleHint = false;
	private boolean isFirstTab;
	private StrangerFilter musicHelper;
	/**
	 * When true, the next visible hint calls refreshData and clears the flag. Applying a filter
	 * also clears it.
	 */
	private boolean pendingRefresh;
	/**
	 * Created in onCreateView and nulled in onDestroyView. The null checks in onTransferReady,
	 * onListDataChanged and onAcceptSuccess use it as a sign that the view is still alive.
	 */
	private Handler mHandler;
	private LinearLayout layoutNewRoom;
	private LinearLayout loadMoreLayout;
	private FrameLayout adViewContainer;
	/**
	 * Set once a native ad has been requested. It gates the ad resume, pause and dispose calls and
	 * stops onNetworkStateChanged from requesting a second ad.
	 */
	private boolean isAdLoaded;
	/**
	 * Placement for non-first tabs. onCreate switches it to the first-tab placement before any ad
	 * is requested.
	 */
	private String adPlacementId = "And_Stranger_Listen_Native";
	private GridSpacingDecoration spacingDecoration;

	/**
	 * Any message that reaches handleMessage starts a page load. Runnables posted to this handler
	 * run through their own callback instead, so the delayed load in initData does not also call
	 * loadMore.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadMore();
		}
	};

	/**
	 * Both outcomes hide the loading dialog and redraw the list first. On success the fragment
	 * navigates only while mHandler is non-null, which means the view has not been destroyed.
	 */
	private MusicManager.OnAcceptListener acceptListener = new MusicManager.OnAcceptListener() {
		@Override
		public void onAcceptError(int errorCode, String message, boolean isChallenge) {
			mActivity.hideLoadingDialog();
			refreshAdapter();
			mActivity.showMessageAsync(mMusicManager.getErrorMessage(errorCode, message, isChallenge), Toast.LENGTH_LONG);
		}

		@Override
		public void onAcceptSuccess(ChatThread thread, StrangerMusicRoom room, boolean openRoom) {
			mActivity.hideLoadingDialog();
			refreshAdapter();
			if (mHandler != null) {
				AppLogger.d(TAG, "acceptStrangerMusicListener: " + openRoom);
				// openRoom true opens the music room itself; false opens the chat thread instead.
				if (openRoom) {
					mApplication.getMusicBusiness().openStrangerMusicRoom(thread, mActivity, room);
				} else {
					AppNavigator.openThread(mActivity, thread);
				}
			}
		}
	};

	private MusicManager.OnReinviteListener reinviteListener = new MusicManager.OnReinviteListener() {
		@Override
		public void onReinviteSuccess(ChatThread thread) {
			mActivity.hideLoadingDialog();
			AppNavigator.openThread(mActivity, thread);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		// The host must be a BaseSlidingFragmentActivity, otherwise this cast throws
		// ClassCastException before super.onAttach runs.
		mActivity = (BaseSlidingFragmentActivity) activity;
		// Under a ModuleActivity the page counts as selected from the start, so onCreateView takes
		// the visible path right away.
		if (mActivity instanceof ModuleActivity) {
			isPageSelected = true;
		}
		mApplication = (ApplicationController) mActivity.getApplicationContext();
		mMusicManager = mApplication.getPushBusiness();
		mRes = mActivity.getResources();
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		AppLogger.d(TAG, "onClick: " + v.getId());
		int idView = v.getId();
		if (idView == R.id.ivFilter) {
			showFilterDialog();
		} else if (idView == R.id.ivRefresh) {
			pullToRefresh();
		} else if (idView == R.id.stranger_music_new_room_layout) {
			// Tapping the new-room banner swaps in the manager's pending "new" music and room
			// lists, saves both to its caches, redraws, and hides the banner.
			musicList = isFirstTab ? mMusicManager.getFirstTabNewMusicList() : mMusicManager.getOtherTabNewMusicList();
			ArrayList newRoomList = mMusicManager.getNewRoomList();
			if (roomList == null) {
				roomList = new ArrayList();
			} else {
				roomList.clear();
			}
			roomList.addAll(newRoomList);
			mMusicManager.saveMusicCache(musicList);
			mMusicManager.saveRoomCache(newRoomList);
			refreshAdapter();
			updateListState();
			showLayoutNewRoom = false;
			updateNewRoomOnUiThread();
		}
	}

	/**
	 * Requires initViews to have run, because progressLoading and progressLayout are used
	 * directly. With no cached music it shows the spinner and asks for data after 1200 ms;
	 * otherwise it hides the progress views and enables paging.
	 */
	private void initData() {
		canLoadMore = false;
		if (isFirstTab) {
			musicList = mMusicManager.getFirstTabMusicList();
		} else {
			musicList = mMusicManager.getOtherTabMusicList();
		}
		ArrayList currentRoomList = mMusicManager.getRoomList();
		if (roomList == null) {
			roomList = new ArrayList();
		} else {
			roomList.clear();
		}
		roomList.addAll(currentRoomList);
		if (musicList == null || musicList.isEmpty()) {
			progressLoading.setVisibility(View.VISIBLE);
			showErrorView(false);
			refreshHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mMusicManager.loadMusic(false, true, false, isFirstTab);
				}
			}, 1_200);
		} else {
			progressLoading.setVisibility(View.GONE);
			progressLayout.setVisibility(View.GONE);
			updateListState();
			canLoadMore = true;
		}

		// Runs on both branches and builds a fresh adapter around whatever musicList holds now,
		// even an empty list while the load is pending.
		setupRecyclerView();
		updateFilterText();
	}

	/**
	 * Returns early until the stub is inflated. Each call replaces the adapter, the wrapper, the
	 * layout manager and the spacing decoration, and then re-attaches the header and footer views.
	 */
	private void setupRecyclerView() {
		if (recyclerView == null) {
			return;
		}
		if (roomList == null) {
			roomList = new ArrayList();
		}
		if (musicList == null) {
			musicList = new ArrayList();
		}
		mAdapter = new StrangerAroundAdapter(mActivity, musicList, this);
		mAdapter.setHasStableIds(true);
		mWrapperAdapter = new AdapterWrapper(mAdapter);
		mWrapperAdapter.setHasStableIds(true);
		// The old decoration is removed first so repeated setups do not stack the spacing.
		if (spacingDecoration != null) {
			recyclerView.removeItemDecoration(spacingDecoration);
		}
		// The first argument, 2, matches the GridLayoutManager span count set below. The spacing
		// size comes from a dimension resource.
		spacingDecoration = new GridSpacingDecoration(2, (int) (mActivity.getResources().getDimension(R.dimen.v5_spacing_normal)), false, 1);
		recyclerView.addItemDecoration(spacingDecoration);
		recyclerView.setAdapter(mWrapperAdapter);
		layoutManager = new GridLayoutManager(mActivity, 2);
		// The span lookup is built from the wrapper installed just above, together with the
		// manager's span count of 2.
		layoutManager.setSpanSizeLookup(new GridSpanSizeLookup((AdapterWrapper) recyclerView.getAdapter(), layoutManager.getSpanCount()));
		recyclerView.setLayoutManager(layoutManager);
		// The header carries the filter and refresh controls and the ad container. The footer
		// carries the load-more spinner that hideLoadMore toggles.
		HeaderFooterHelper.addHeader(recyclerView, titleStrangerLayout);
		HeaderFooterHelper.addFooter(recyclerView, mLayoutLoadMoreBS);
		updateEmptyView();
	}

	private void showFilterDialog() {
		FilterFragment filter = FilterFragment.newInstance();
		// Whatever Boolean the dialog reports, onFilterApplied ignores it and refreshes with the
		// new filter.
		filter.setListener(aBoolean -> onFilterApplied((Boolean) aBoolean));
		filter.show(getChildFragmentManager(), "");
	}

	/**
	 * Checks run in order. There are items: hide the note. The spinner is visible: hide the note.
	 * There are rooms: hide the spinner and the note. Otherwise the note shows; for example, no
	 * music, spinner GONE and no rooms leaves the spinner INVISIBLE and the note showing the
	 * list_empty text.
	 */
	private void updateEmptyView() {
		if (progressLoading == null) {
			emptyNoteTextView.setVisibility(View.GONE);
			return;
		}
		if (musicList != null && !musicList.isEmpty()) {
			emptyNoteTextView.setVisibility(View.GONE);
			return;
		}
		if (progressLoading.getVisibility() == View.VISIBLE) {
			emptyNoteTextView.setVisibility(View.GONE);
			return;
		}
		if (roomList != null && !roomList.isEmpty()) {
			progressLoading.setVisibility(View.GONE);
			emptyNoteTextView.setVisibility(View.GONE);
		} else {
			progressLoading.setVisibility(View.INVISIBLE);
			emptyNoteTextView.setVisibility(View.VISIBLE);
			emptyNoteTextView.setText(mRes.getString(R.string.list_empty));
		}
	}

	private void showErrorView(boolean show) {
	}

	/**
	 * With rooms present it records roomCount from the list size between the stop and start banner
	 * calls; with no rooms it only calls showErrorView(false).
	 */
	private void updateListState() {
		if (roomList != null && !roomList.isEmpty()) {
			stopBannerAutoChange();
			roomCount = roomList.size();
			startBannerAutoChange();
			return;
		}
		showErrorView(false);
	}

	private void reloadIfHasData() {
		if (roomList != null && !roomList.isEmpty()) {
			updateListState();
		}
	}

	private void updateFilterText() {
		// The same description fills both the header label and the sticky-bar label, so the two
		// stay in step after a filter change.
		String desc = musicHelper.getDescription(false);
		if (tvFilter != null) {
			tvFilter.setText(desc);
		}
		if (tvFilterSticky != null) {
			tvFilterSticky.setText(desc);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mApplication is already set here, because onAttach runs before onCreate.
		musicHelper = StrangerFilter.getInstance(mApplication);
		AppLogger.d(TAG, "onCreate");
		// A restored state defaults to the first tab when the key is missing. Fresh arguments
		// default to false, and with no arguments at all isFirstTab stays false.
		if (savedInstanceState != null) {
			isPageSelected = savedInstanceState.getBoolean("PageStateVisible", false);
			isFirstTab = savedInstanceState.getBoolean("is_first_tab", true);
		} else {
			if (getArguments() != null) {
				isFirstTab = getArguments().getBoolean("is_first_tab");
			}
		}
		if (isFirstTab) {
			adPlacementId = "And_Stranger_Native";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mHandler = new Handler();
		View layout = inflater.inflate(R.layout.fragment_stranger_music, container, false);
		findViewStub(layout, container, inflater);
		initHelpers();
		ListenerHelper.getInstance().addListener(this);
		AppLogger.v(TAG, "onCreateView");
		// Handles a page that became visible before its view existed. Here initViews runs only for
		// a ModuleActivity; for a HomeActivity, onPageStateVisible does the inflation.
		if (visibleHint || isPageSelected) {
			if (mActivity instanceof ModuleActivity) {
				initViews();
			}
			onPageStateVisible(true, HomeTabManager.getInstance(mApplication).getTabPosition(HomeTabManager.TabType.tab_stranger, null));
		}
		musicHelper.addListener(this);
		return layout;
	}

	private void initHelpers() {
	}

	@Override
	public void onResume() {
		AppLogger.v(TAG, "onResume: " + isPageSelected);
		// The tab-reselect listener is added here and removed in onPause, so it is registered only
		// while the fragment is resumed.
		if (mActivity instanceof HomeActivity) {
			((HomeActivity) mActivity).addOnTabReselectListener(this);
		}
		// Only a selected page restarts the refresh countdown when it resumes.
		if (isPageSelected) {
			startRefreshCountdown();
			startBannerAutoChange();
		}
		super.onResume();
		if (isAdLoaded) {
			AdsManager.resumeNative(adPlacementId);
		}
	}

	@Override
	public void onStop() {
		DialogManager.getInstance().dismissMenu();
		stopBannerAutoChange();
		super.onStop();
	}

	@Override
	public void onDetach() {
		AppLogger.d(TAG, "onDetach");
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		AppLogger.d(TAG, "onDestroyView");
		// With mHandler null, the posts from onTransferReady and onListDataChanged are skipped,
		// and so is navigation after a successful accept.
		mHandler = null;
		// Clearing these flags makes the next visible call rebuild the views and data for the new
		// view.
		isDataInitiated = false;
		ListenerHelper.getInstance().removeListener(this);
		MusicManager.unregisterListener(this);
		if (musicHelper != null) {
			musicHelper.removeListener(this);
		}
		BaseAdsApp.requireInstance().getAdManager().removeListener(this);
		viewInflated = false;
		super.onDestroyView();
		if (isAdLoaded) {
			AdsManager.disposeNative(adPlacementId);
		}
	}

	@Override
	public void onPause() {
		if (mActivity instanceof HomeActivity) {
			((HomeActivity) mActivity).removeOnTabReselectListener(this);
		}
		stopRefreshCountdown();
		super.onPause();
		if (isAdLoaded) {
			AdsManager.pauseNative(adPlacementId);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("PageStateVisible", isPageSelected);
		outState.putBoolean("is_first_tab", isFirstTab);
	}

	private void findViewStub(View layout, ViewGroup container, LayoutInflater inflater) {
		vStubMusic = layout.findViewById(R.id.vStub);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppLogger.d(TAG, "onConfigurationChanged");
		// Open menus are dismissed, and the adapter is notified so the cells rebind under the new
		// configuration.
		DialogManager.getInstance().dismissMenu();
		refreshLayoutParams();
		reloadIfHasData();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void refreshLayoutParams() {
	}

	/**
	 * Inflates the stub once, then finds all views, wires the click and scroll listeners, and
	 * requests the native ad. The header and footer are inflated without a parent because
	 * HeaderFooterHelper attaches them to the grid later.
	 */
	private void initViews() {
		if (viewInflated) {
			return;
		}
		AppLogger.v(TAG, "initViewStub");
		View storeMusicView = vStubMusic.inflate();
		titleStrangerLayout = LayoutInflater.from(mActivity).inflate(R.layout.layout_filter_stranger_v5, null);
		adViewContainer = titleStrangerLayout.findViewById(R.id.bannerAds);
		ivFilter = titleStrangerLayout.findViewById(R.id.ivFilter);
		tvFilter = titleStrangerLayout.findViewById(R.id.tvFilter);
		ivRefresh = titleStrangerLayout.findViewById(R.id.ivRefresh);
		// The sticky bar reuses the header's view ids, so onClick handles both copies of the
		// filter and refresh buttons through the same id checks.
		vStickyTab = storeMusicView.findViewById(R.id.stranger_music_sticky_tab);
		ivFilterSticky = vStickyTab.findViewById(R.id.ivFilter);
		tvFilterSticky = vStickyTab.findViewById(R.id.tvFilter);
		ivRefreshSticky = vStickyTab.findViewById(R.id.ivRefresh);
		mSwipyRefresh = storeMusicView.findViewById(R.id.stranger_music_swipy_layout);
		recyclerView = storeMusicView.findViewById(R.id.stranger_music_recycleview);
		progressLoading = storeMusicView.findViewById(R.id.stranger_music_loading_progressbar);
		progressLayout = storeMusicView.findViewById(R.id.layout_progress_music);
		// The progress layout stays visible until the first data or error callback hides it.
		progressLayout.setVisibility(View.VISIBLE);
		emptyNoteTextView = storeMusicView.findViewById(R.id.stranger_music_note_text);
		layoutNewRoom = storeMusicView.findViewById(R.id.stranger_music_new_room_layout);
		mLayoutLoadMoreBS = LayoutInflater.from(mActivity).inflate(R.layout.item_onmedia_loading_footer, null);
		loadMoreLayout = mLayoutLoadMoreBS.findViewById(R.id.layout_loadmore);
		loadMoreLayout.setVisibility(View.GONE);
		progressLoading.setVisibility(View.GONE);
		emptyNoteTextView.setVisibility(View.GONE);
		refreshLayoutParams();
		setListeners();
		layoutNewRoom.setOnClickListener(this);
		ivFilter.setOnClickListener(this);
		ivFilterSticky.setOnClickListener(this);
		ivRefreshSticky.setOnClickListener(this::onClick);
		ivRefresh.setOnClickListener(this::onClick);
		setupLogin(null, null, storeMusicView);
		viewInflated = true;
		// The ad is requested only when the internet is reachable. Otherwise onNetworkStateChanged
		// requests it once the network returns.
		if (AppUtils2.isInternetAvailable(mActivity)) {
			isAdLoaded = true;
			AdsManager.showSmallNativeAdInContainer(adViewContainer, adPlacementId, R.layout.custom_native_admob_small);
		}
		BaseAdsApp.requireInstance().getAdManager().addListener(this);
	}

	private void setListeners() {
		mSwipyRefresh.setOnRefreshListener(this);
		recyclerView.addOnScrollListener(mApplication.createRecyclerScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView view, int scrollState) {
				AppLogger.d(TAG, "onScrollStateChanged " + scrollState);
				super.onScrollStateChanged(view, scrollState);
			}

			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) {
				AppLogger.d(TAG, "onScrolled ");
				super.onScrolled(view, dx, dy);
				if (layoutManager == null) {
					return;
				}
				// All three values come from the layout manager, so header and footer rows count
				// as positions.
				firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
				lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				// Despite the name, this holds the total item count from getItemCount, including
				// the header and footer, not only the items on screen.
				visibleItemCount = layoutManager.getItemCount();
				// The sticky filter bar shows once the header row has scrolled away
				if (firstVisibleItem > 0) {
					if (!isStickyShow) {
						Animation animation = AnimationUtils.loadAnimation(mApplication, R.anim.slide_down);
						vStickyTab.startAnimation(animation);
						vStickyTab.setVisibility(View.VISIBLE);
						isStickyShow = true;
					}
				} else {
					if (isStickyShow) {
						vStickyTab.setVisibility(View.GONE);
						isStickyShow = false;
					}
				}
				if (canLoadMore) {
					// Loads when the last visible position is within 8 of the end and the header
					// has scrolled off. For example, 30 items with last visible position 22 gives
					// 22 >= 22, which triggers a load.
					boolean load = lastVisibleItem >= (visibleItemCount - 8) && firstVisibleItem > 0;
					if (!isGettingLoadMoreData && load) {
						loadMoreLayout.setVisibility(View.VISIBLE);
						isGettingLoadMoreData = true;
						// Message 100 reaches handleMessage after 1000 ms and calls loadMore. The
						// hasMessages check avoids queueing a second one.
						if (!refreshHandler.hasMessages(100)) {
							refreshHandler.sendEmptyMessageDelayed(100, 1000);
						}
					}
				}
			}
		}));
	}

	/**
	 * Uses the creation time of the last loaded room as the paging cursor. An empty list hides the
	 * footer and clears the in-flight flag so scrolling can try again later.
	 */
	private void loadMore() {
		AppLogger.d(TAG, "onLoadMore");
		if (musicList == null || musicList.isEmpty()) {
			hideLoadMore();
			return;
		}
		int lastindex = musicList.size() - 1;
		StrangerMusicRoom lastStrangeRoom = musicList.get(lastindex);
		long lastTime = lastStrangeRoom.getCreatedTime();
		mMusicManager.loadMoreRooms(lastTime, isFirstTab);
	}

	private void hideLoadMore() {
		loadMoreLayout.setVisibility(View.GONE);
		isGettingLoadMoreData = false;
	}

	private void pullToRefresh() {
		// Skipped while a refresh is already running. Otherwise it jumps to the top, shows the
		// spinner and requests a fresh load.
		if (mMusicManager != null && mSwipyRefresh != null && !mSwipyRefresh.isRefreshing()) {
			if (recyclerView != null) {
				recyclerView.scrollToPosition(0);
			}
			mSwipyRefresh.setRefreshing(true);
			mMusicManager.loadMusic(false, true, false, isFirstTab);
		}
	}

	private void startBannerAutoChange() {
		AppLogger.d(TAG, "startAutoChangeBanner: " + roomCount + ", " + isPageSelected);
	}

	private void stopBannerAutoChange() {
		AppLogger.d(TAG, "pre stopAutoChangeBanner");
	}

	/**
	 * The other-tab load-more reply. The first tab handles its reply in onLoadMoreConfirmResponse.
	 * The returned list replaces musicList, and the footer is cleared.
	 */
	@Override
	public void onLoadMoreMusicResponse(ArrayList music, ArrayList rooms) {
		if (!isFirstTab) {
			AppLogger.d(TAG, "onLoadMoreMusicResponse");
			mSwipyRefresh.setRefreshing(false);
			musicList = music;
			progressLoading.setVisibility(View.GONE);
			refreshAdapter();
			hideLoadMore();
		}
	}

	@Override
	public void onMusicListChanged(ArrayList musicList, boolean isFirstTab) {
		if (isFirstTab == this.isFirstTab) {
			this.musicList = musicList;
			refreshAdapter();
		}
	}

	/**
	 * First-tab refresh reply. The rooms are copied into this fragment's own list, the progress
	 * views are hidden, paging is enabled, the banner is cleared, and the countdown restarts if
	 * the page is selected.
	 */
	@Override
	public void onFirstTabRefreshResponse(ArrayList musicList, ArrayList roomList) {
		if (isFirstTab) {
			AppLogger.d(TAG, "onRefreshDataResponse");
			this.musicList = musicList;
			if (this.roomList == null) {
				this.roomList = new ArrayList();
			} else {
				this.roomList.clear();
			}
			this.roomList.addAll(roomList);
			progressLoading.setVisibility(View.GONE);
			progressLayout.setVisibility(View.GONE);
			updateListState();
			refreshAdapter();
			mSwipyRefresh.setRefreshing(false);
			canLoadMore = true;
			showLayoutNewRoom = false;
			updateNewRoomOnUiThread();
			if (isPageSelected) {
				startRefreshCountdown();
			}
		}
	}

	/**
	 * Other-tab counterpart of onFirstTabRefreshResponse, with the same steps in the same order.
	 */
	@Override
	public void onOtherTabRefreshResponse(ArrayList musicList, ArrayList roomList) {
		if (!isFirstTab) {
			AppLogger.d(TAG, "onRefreshDataResponse");
			this.musicList = musicList;
			if (this.roomList == null) {
				this.roomList = new ArrayList();
			} else {
				this.roomList.clear();
			}
			this.roomList.addAll(roomList);
			progressLoading.setVisibility(View.GONE);
			progressLayout.setVisibility(View.GONE);
			updateListState();
			refreshAdapter();
			mSwipyRefresh.setRefreshing(false);
			canLoadMore = true;
			showLayoutNewRoom = false;
			updateNewRoomOnUiThread();
			if (isPageSelected) {
				startRefreshCountdown();
			}
		}
	}

	@Override
	public void onCheckNewRoomResponse(boolean success) {
		AppLogger.d(TAG, "onNotifyNewRoomResponse");
		if (isFirstTab) {
			showLayoutNewRoom = false;
		} else {
			// Sticky OR: a later false does not hide a banner that an earlier true turned on. For
			// example, true then false leaves it showing.
			showLayoutNewRoom = success || showLayoutNewRoom;
		}
		updateNewRoomOnUiThread();
		if (isPageSelected && canLoadMore) {
			startRefreshCountdown();
		}
	}

	private void updateNewRoomAvailable() {
		if (showLayoutNewRoom) {
			layoutNewRoom.setVisibility(View.VISIBLE);
		} else {
			layoutNewRoom.setVisibility(View.GONE);
		}
	}

	private void updateNewRoomOnUiThread() {
		// Posting through runOnUiThread lets the manager callbacks change the banner's visibility
		// from any thread.
		mActivity.runOnUiThread(() -> updateNewRoomAvailable());
	}

	@Override
	public void onResponseError(int errorCode) {
		AppLogger.d(TAG, "onResponseError");
		mActivity.hideLoadingDialog();
		progressLoading.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		mSwipyRefresh.setRefreshing(false);
		// scheduleRefresh has an empty body, so this call has no effect.
		scheduleRefresh(true, false);
		updateEmptyView();
		hideLoadMore();
	}

	@Override
	public void onLoadDataError(int errorCode) {
		// Error code -2 shows the disconnect message; any other code shows the generic error.
		if (errorCode == -2) {
			mActivity.showToastResAsync(R.string.error_internet_disconnect);
		} else {
			mActivity.showToastResAsync(R.string.e601_error_but_undefined);
		}
		scheduleRefresh(true, false);
		// Passing an empty refresh response runs the normal response path: it hides the spinners,
		// stops the pull refresh and re-enables paging on an empty list.
		if (isFirstTab) {
			onFirstTabRefreshResponse(new ArrayList<>(), new ArrayList<>());
		} else {
			onOtherTabRefreshResponse(new ArrayList<>(), new ArrayList<>());
		}
	}

	@Override
	public void onTransferReady() {
		// Only acts after the first initialization has started and while the view is alive. It
		// then registers with MusicManager and reloads on the handler.
		if (isDataInitiated) {
			if (mHandler == null) {
				return;
			}
			mHandler.post(() -> registerAndInitData());
		}
	}

	@Override
	public void onListDataChanged() {
		if (mHandler != null) {
			mHandler.post(() -> notifyAdapterChanged());
		}
	}

	@Override
	public void onPageStateVisible(boolean visible, int position) {
		AppLogger.d(TAG, "onPageStateVisible: " + visible);
		isPageSelected = visible;
		// The first visible call sets isDataInitiated even when application data is not ready.
		// initData then waits until onTransferReady calls registerAndInitData.
		if (visible) {
			if (mActivity instanceof HomeActivity) {
				initViews();
			}
			if (!isDataInitiated) {
				isDataInitiated = true;
				if (mApplication.isDataReady()) {
					MusicManager.registerListener(this);
					initData();
				}
			} else {
				stopBannerAutoChange();
				if (canLoadMore) {
					startRefreshCountdown();
				}
				// When presence is disconnected, the music reloads 100 ms later. This relies on
				// recyclerView, so the views must already be inflated.
				if (!PresenceManager.getInstance(mApplication).isConnected()) {
					recyclerView.postDelayed(() -> reloadMusic(), 100);
				}
				mActivity.setPlaybackState(R.string.ga_category_stranger_music, R.string.ga_action_interaction, R.string.ga_label_stranger_tab_view);
				startBannerAutoChange();
			}
			return;
		}
		// Hiding the page stops the countdown only after initialization, because before that no
		// countdown has been started.
		if (isDataInitiated) {
			stopRefreshCountdown();
			stopBannerAutoChange();
		}
	}

	@Override
	public void scrollToTop() {
		if (recyclerView != null) {
			recyclerView.scrollToPosition(0);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		AppLogger.v(TAG, "setUserVisibleHint: " + isVisibleToUser);
		if (isVisibleToUser) {
			// Without a view, the hint is only remembered, and only when the activity is not
			// attached yet or is a HomeActivity.
			if (getView() == null) {
				if (mActivity == null || mActivity instanceof HomeActivity) {
					visibleHint = true;
				}
			} else {
				if (mActivity == null) {
					return;
				}
				if (mActivity instanceof HomeActivity) {
					initViews();
				}
				onPageStateVisible(true, HomeTabManager.getInstance(mApplication).getTabPosition(HomeTabManager.TabType.tab_stranger, null));
			}
		}
		// A pending refresh runs on the next visible hint and is cleared at once, so it runs only
		// once.
		if (isVisibleToUser && pendingRefresh) {
			refreshData();
			pendingRefresh = false;
		}
	}

	private void stopRefreshCountdown() {
		// The timer is cancelled and its reference dropped, so startRefreshCountdown can tell that
		// none is running.
		if (timerCheckRefreshStranger != null) {
			timerCheckRefreshStranger.cancel();
			timerCheckRefreshStranger = null;
		}
		scheduleRefresh(false, false);
	}

	private void startRefreshCountdown() {
		AppLogger.d(TAG, "startCountDownCheckRefresh");
		// Stopping first keeps at most one countdown alive. The tick interval equals the full
		// 30-second duration, so onTick does nothing useful.
		stopRefreshCountdown();
		timerCheckRefreshStranger = new CountDownTimer(30_000, 30_000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				try {
					// The reference is cleared before the action, so the finished timer is no
					// longer treated as running.
					timerCheckRefreshStranger = null;
					scheduleRefresh(true, true);
				} catch (Exception e) {
					AppLogger.e(TAG, "Exception: ", e);
				}
			}
		}.start();
	}

	public void refreshAdapter() {
		// Without an adapter it builds the whole grid. Otherwise it hands the current list to the
		// adapter and notifies the wrapper, which redraws the header and footer rows too.
		if (mAdapter == null) {
			setupRecyclerView();
		} else {
			if (musicList == null) {
				musicList = new ArrayList<>();
			}
			mAdapter.setItems(musicList);
			mWrapperAdapter.notifyDataSetChanged();
			updateEmptyView();
		}
	}

	public void setMusicList(ArrayList list) {
		musicList = list;
		refreshAdapter();
	}

	// Action 1019 opens the location settings, action 142 the Play Store page of Google Play services
	@Override
	public void onItemClick2(View v, Object item, int action) {
		if (action == 1019) {
			try {
				// The request code reuses the action value 1019. If no settings activity exists,
				// the ActivityNotFoundException is only logged.
				if (mActivity != null)
					mActivity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 1019);
			} catch (ActivityNotFoundException ex) {
				AppLogger.i(TAG, "Exception" + ex);
			}
		} else if (action == 142) {
			AppNavigator.openPlayStore(mActivity, "com.google.android.gms");
		}
	}


	@Override
	public void onRefresh(RefreshDirection direction) {
		AppLogger.d(TAG, "onRefresh: direction --> " + direction.toString());
		// Until application data is ready, a pull only stops its own spinner and starts no load.
		if (!mApplication.isDataReady()) {
			mSwipyRefresh.setRefreshing(false);
			return;
		}
		if (direction == RefreshDirection.TOP) {
			// A top pull cancels the countdown before reloading. Any other direction pages through
			// loadMore.
			stopRefreshCountdown();
			mMusicManager.loadMusic(false, true, false, isFirstTab);
		} else {
			loadMore();
		}
	}

	@Override
	public void onCheckNewRoomStart() {
		if (isPageSelected) {
			startRefreshCountdown();
		}
	}

	@Override
	public void onLoadMoreConfirmResponse(ArrayList music, ArrayList rooms) {
		if (isFirstTab) {
			AppLogger.d(TAG, "onLoadMoreConfideResponse");
			mSwipyRefresh.setRefreshing(false);
			musicList = music;
			progressLoading.setVisibility(View.GONE);
			refreshAdapter();
			hideLoadMore();
		}
	}

	private void refreshData() {
		mSwipyRefresh.setRefreshing(true);
		// This call passes true as the third argument, where the other loadMusic calls in this
		// class pass false.
		mMusicManager.loadMusic(false, true, true, isFirstTab);
	}

	@Override
	public void onUserAvatarClick(StrangerMusicRoom stranger) {
		mActivity.setPlaybackState(R.string.ga_category_stranger_music, R.string.ga_action_interaction, R.string.ga_label_stranger_music_click_avatar);
		// When the poster is a star and the room state is 20, it opens the poster's profile;
		// otherwise it opens the acceptor's details.
		if (stranger.isPosterStar() && stranger.getState() == 20) {
			openMusicProfile(stranger);
		} else {
			handleRoomClick(stranger.getAcceptorJid(), stranger.getAcceptorName(), stranger.getAcceptorLastAvatar(), stranger.getAcceptorStatus(), stranger.getAcceptorBirthDay(), stranger.getAcceptorGender());
		}
	}

	@Override
	public void onAvatarClick(StrangerMusicRoom stranger) {
		mActivity.setPlaybackState(R.string.ga_category_stranger_music, R.string.ga_action_interaction, R.string.ga_label_stranger_music_click_avatar);
		// Star posters open through openMusicProfile; other posters open as a stranger detail, or
		// as your own profile if the jid is yours.
		if (stranger.isPosterStar()) {
			openMusicProfile(stranger);
		} else {
			handleRoomClick(stranger.getPosterJid(), stranger.getPosterName(), stranger.getPosterLastAvatar(), stranger.getPosterStatus(), stranger.getPosterBirthDay(), stranger.getPosterGender());
		}
	}

	@Override
	public void onReinviteClicked(StrangerMusicRoom stranger) {
		AppLogger.d(TAG, "onClickReinvite");
		final String myJid = mApplication.getAccountBusiness().getJid();
		// Room mode 3 is checked before any network check. The poster is offered removal of the
		// room, and anyone else sees a timeout message.
		if (stranger.getRoomMode() == 3) {
			if (myJid != null && myJid.equals(stranger.getPosterJid())) {
				mMusicManager.showRemoveConfirm(mActivity, stranger.getSessionId(), mRes.getString(R.string.msg_suggest_remove_stranger_room), stranger.getRoomMode() == 3, () -> notifyAdapterAfterReinvite());
			} else {
				mActivity.showMessageAsync(mRes.getString(R.string.e206_error_stranger_music_time_out), Toast.LENGTH_LONG);
			}
		} else if (NetworkHelper.isConnectedInternet(mActivity)) {
			if (mApplication.getXmppConnection().isConnected()) {
				mActivity.setPlaybackState(R.string.ga_category_stranger_music, R.string.ga_action_interaction, R.string.ga_label_stranger_music_reinvite);
				if (myJid != null && myJid.equals(stranger.getPosterJid())) {
					mMusicManager.showRemoveConfirm(mActivity, stranger.getSessionId(), mRes.getString(R.string.msg_suggest_remove_stranger_room), false, () -> notifyAdapterAfterRemove());
				} else {
					// Confirming and dismissing the dialog both send the reinvite.
					mMusicManager.showConfirmInvite(mActivity, 0, stranger.getPosterJid(), stranger.getPosterName(), new MusicManager.MusicInviteCallback() {
						@Override
						public void onConfirm() {
							mMusicManager.reinviteRoom(stranger, reinviteListener);
						}

						@Override
						public void onDismiss() {
							mMusicManager.reinviteRoom(stranger, reinviteListener);
						}
					});
				}
			} else {
				mActivity.showMessageAsync(mRes.getString(R.string.e604_error_connect_server), Toast.LENGTH_LONG);
			}
		} else {
			mActivity.showMessageAsync(mRes.getString(R.string.error_internet_disconnect), Toast.LENGTH_LONG);
		}
	}

	private void notifyAdapterAfterReinvite() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAcceptClicked(StrangerMusicRoom stranger) {
		AppLogger.d(TAG, "onClickAccepted");
		if (NetworkHelper.isConnectedInternet(mActivity)) {
			if (mApplication.getXmppConnection().isConnected()) {
				mActivity.setPlaybackState(R.string.ga_category_stranger_music, R.string.ga_action_interaction, R.string.ga_label_stranger_music_accept);
				final String myJid = mApplication.getAccountBusiness().getJid();
				// Your own room offers removal instead of joining. For other rooms the poster jid
				// is normalized in place on the room object before the join starts.
				if (myJid != null && myJid.equals(stranger.getPosterJid())) {
					mMusicManager.showRemoveConfirm(mActivity, stranger.getSessionId(), mRes.getString(R.string.msg_suggest_remove_stranger_room), stranger.getRoomMode() == 3, () -> notifyAdapterAfterAccept());
				} else {
					String jidNumberAccept = RulesDialogFactory.getInstance(mApplication).normalizeJid(stranger.getPosterJid());
					if (jidNumberAccept != null) {
						stranger.setPosterJid(jidNumberAccept);
					}
					// Mode 3 rooms go through the waiting join, which may request an accept token
					// first; other modes show the invite confirmation.
					if (stranger.getRoomMode() == 3) {
						joinRoomWithWaiting(stranger);
					} else {
						joinRoom(stranger);
					}
				}
			} else {
				mActivity.showMessageAsync(mRes.getString(R.string.e604_error_connect_server), Toast.LENGTH_LONG);
			}
		} else {
			mActivity.showMessageAsync(mRes.getString(R.string.error_internet_disconnect), Toast.LENGTH_LONG);
		}
	}

	private void notifyAdapterAfterAccept() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void joinRoomWithWaiting(StrangerMusicRoom stranger) {
		// When an accept code is needed, the token request runs first and the join starts only
		// after it succeeds. acceptListener hides the loading dialog once the join finishes.
		if (mMusicManager.needsAcceptCode()) {
			mActivity.showLoading(null, mRes.getString(R.string.waiting));
			mMusicManager.requestAccept(mMusicManager.getAcceptToken(), new MusicManager.OnJoinListener() {
				@Override
				public void onError(int errorCode) {
					mActivity.hideLoadingDialog();
					mActivity.showMessageAsync(mMusicManager.getErrorMessage(errorCode, null, true), Toast.LENGTH_LONG);
				}

				@Override
				public void onSuccess() {
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					mMusicManager.joinStrangerRoom(stranger, acceptListener, true);
				}
			}, true);
		} else {
			mActivity.showLoading(null, mRes.getString(R.string.waiting));
			mMusicManager.joinStrangerRoom(stranger, acceptListener, true);
		}
	}

	private void joinRoom(StrangerMusicRoom stranger) {
		// Confirming and dismissing the dialog both start the same join with the loading dialog
		// shown.
		mMusicManager.showConfirmInvite(mActivity, 0, stranger.getPosterJid(), stranger.getPosterName(), new MusicManager.MusicInviteCallback() {
			@Override
			public void onConfirm() {
				mActivity.showLoading(null, mRes.getString(R.string.waiting));
				mMusicManager.joinStrangerRoom(stranger, acceptListener, false);
			}

			@Override
			public void onDismiss() {
				mActivity.showLoading(null, mRes.getString(R.string.waiting));
				mMusicManager.joinStrangerRoom(stranger, acceptListener, false);
			}
		});
	}

	private void notifyAdapterAfterRemove() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void notifyAdapterChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Registers with MusicManager before initData so that responses to the load it may start reach
	 * this fragment.
	 */
	private void registerAndInitData() {
		MusicManager.registerListener(this);
		initData();
	}

	private void reloadMusic() {
		mMusicManager.loadMusic(false, true, false, isFirstTab);
	}

	private void reloadOnEvent() {
		mMusicManager.loadMusic(false, true, false, isFirstTab);
		AppLogger.d(TAG, "IncomingMessageProcessor -> onReloadDataWhenEventMessage");
	}

	private void onFilterApplied(Boolean b) {
		// The Boolean from the filter dialog is not used; every apply clears pendingRefresh and
		// reloads with the new filter description.
		pendingRefresh = false;
		updateFilterText();
		refreshData();
	}

	private void scheduleRefresh(boolean byTimer, boolean isShowLoadingDialog) {
	}

	private void openMusicProfile(StrangerMusicRoom strangerMusic) {
		String jid = strangerMusic.getPosterJid();
		// Without a poster jid, a generic error toast appears and no profile opens.
		if (TextUtils.isEmpty(jid)) {
			mActivity.showToastResAsync(R.string.e601_error_but_undefined);
			return;
		}
		String name = strangerMusic.getPosterName();
		String avatar = strangerMusic.getPosterLastAvatar();
		DeepLinkRouter.getInstance().openProfile(mApplication, mActivity, jid, name, avatar);
	}

	private void handleRoomClick(String jid, String name, String avatar, String status, String birthday, int gender) {
		String myJid = mApplication.getAccountBusiness().getJid();
		// An empty jid shows the error toast, your own jid opens your profile, and any other jid
		// opens the stranger detail screen.
		if (TextUtils.isEmpty(jid)) {
			mActivity.showToastResAsync(R.string.e601_error_but_undefined);
		} else if (myJid.equals(jid)) {
			AppNavigator.openProfile(mActivity);
		} else {
			AppNavigator.openStrangerDetail(mActivity, null, jid, name, avatar, status, gender);
		}
	}

	@Override
	public void onNetworkStateChanged(boolean isAvailableNetwork) {
		// Requests the native ad once, the first time the network becomes available without one
		// loaded.
		if (isAvailableNetwork && !isAdLoaded) {
			AdsManager.showSmallNativeAdInContainer(adViewContainer, adPlacementId, R.layout.custom_native_admob_small);
			isAdLoaded = true;
		}
	}

	@Override
	public void onEventMessage() {
		// Event messages trigger a reload on the UI thread, whatever thread they arrive on.
		mActivity.runOnUiThread(() -> reloadOnEvent());
	}

	@Override
	protected String getLoginCategory() {
		return "Stranger";
	}

	/**
	 * Abstract header holder that passes a null view to the base holder constructor.
	 */
	static abstract class StrangerMusicHeaderHolder extends StaggeredListAdapter.BaseViewHolder {
		protected StrangerMusicHeaderHolder() {
			super(null);
		}

	}
}
