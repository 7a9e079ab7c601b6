/*
 * Lists, page by page, the users who liked the item named by a "data" string, using
 * WSOnMedia.getLikeOrShare. onCreateView sets up the host's toolbar and the list, reads the data
 * string from the arguments or saved state and starts page 1, then attaches a scroll listener that
 * asks for the next page near the end. Responses pass through onLikesLoaded, which keeps page,
 * reachedEnd and userLikes consistent before updateAdapter draws them. onAttach must run first
 * because the toolbar and list setup use the cached activity, application and resources.
 */
package app.discovery;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.OnMediaListLikeShareActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.onmedia.RestAllFeedAction;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.UserLikeAdapter;
import app.callback2.ConnectionFeedListener;
import app.fragment.BaseEmptyFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import headerfooter.AdapterWrapper;
import headerfooter.HeaderFooterAdapter;

import java.util.ArrayList;

public class UserLikesFragment extends BaseEmptyFragment implements BaseEmptyFragment.RetryListener {

	public String tag = UserLikesFragment.class.getSimpleName();
	private RecyclerView recyclerView;
	private ApplicationController application;
	private OnMediaListLikeShareActivity activity;
	private Resources res;
	private UserLikeAdapter.UserLikeListener callback;
	private ImageView btnBack;
	private TextView tvwTitle;
	private ArrayList userLikes;
	private UserLikeAdapter userLikesAdapter;

	/**
	 * Identifies what the likes belong to; it is passed unchanged to every request and saved
	 * across state changes.
	 */
	private String dataParam;

	// paging
	private int page = 0;
	private boolean isLoading = false;
	private boolean reachedEnd = false;

	// scroll listener
	int firstVisiblePosition, childCount, itemCount;
	// loadmore
	private View footerView;
	private LinearLayout layoutLoadmore;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_recycle_view, container, false);
		setupToolbar(rootView, inflater);
		setupRecyclerView(rootView, inflater, container);
		// Runs after setupRecyclerView because loading page 1 shows the loading view inside the
		// list and uses the footer.
		readArguments(savedInstanceState);
		initListeners();
		return rootView;
	}

	private void setupRecyclerView(View rootView, LayoutInflater inflater, ViewGroup container) {
		recyclerView = rootView.findViewById(R.id.recycler_view);
		initEmptyView(inflater, recyclerView, this);
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
		recyclerView.addItemDecoration(new DividerItemDecoration(application, 1));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		//add load more
		footerView = inflater.inflate(R.layout.item_onmedia_loading_footer, container, false);
		layoutLoadmore = footerView.findViewById(R.id.layout_loadmore);
		layoutLoadmore.setVisibility(View.GONE);
	}


	private void readArguments(Bundle savedInstanceState) {
		// Arguments win over saved state. newInstance always sets arguments, so saved state is
		// read only when the fragment was built without them. With no data string nothing is
		// requested.
		if (getArguments() != null) {
			String valueArgument = getArguments().getString("data");
			this.dataParam = valueArgument;
		} else if (savedInstanceState != null) {
			String valueSaveInstanceState = savedInstanceState.getString("data");
			this.dataParam = valueSaveInstanceState;
		}
		if (!TextUtils.isEmpty(dataParam)) {
			loadLikesPage(1);
		}
	}

	public static UserLikesFragment newInstance(String data) {
		UserLikesFragment fragment = new UserLikesFragment();
		Bundle args = new Bundle();
		args.putString("data", data);
		fragment.setArguments(args);
		return fragment;
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		outState.putString("data", dataParam);
		super.onSaveInstanceState(outState);
	}

	@Override public void onAttach(Activity hostActivity) {
		// The host also has to implement UserLikeListener; otherwise the cast throws, and the
		// rethrow gives a message naming the host.
		if (hostActivity instanceof Activity) {
			activity = (OnMediaListLikeShareActivity) hostActivity;
			application = (ApplicationController) hostActivity.getApplicationContext();
			res = activity.getResources();
			try {
				callback = (UserLikeAdapter.UserLikeListener) hostActivity;
			} catch (ClassCastException e) {
				Logger.error(tag, "ClassCastException", e);
				throw new ClassCastException(hostActivity.toString() + " must implement OnFragmentInteractionListener");
			}
		}
		super.onAttach(hostActivity);
	}

	@Override public void onDetach() {
		super.onDetach();
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// draw adapter
	private void updateAdapter() {
		if (userLikes == null) {
			userLikes = new ArrayList<>();
		}
		if (userLikesAdapter == null) {
			userLikesAdapter = new UserLikeAdapter(application, userLikes, callback);
			AdapterWrapper adapterWrapper = new HeaderFooterAdapter(userLikesAdapter);
			recyclerView.setAdapter(adapterWrapper);
			adapterWrapper.addFooterView(footerView);
		} else {
			userLikesAdapter.setItems(userLikes);
			userLikesAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A null list means the page failed. page drops back to currentPage - 1 and paging stops; e.g.
	 * a failed page 3 leaves page 2. An error is shown only when there is nothing to keep showing.
	 */
	private void onLikesLoaded(ArrayList items, int currentPage) {
		layoutLoadmore.setVisibility(View.GONE);
		if (items == null) {
			// loadmore error
			page = currentPage - 1;
			reachedEnd = true;
			if (userLikes == null || userLikes.isEmpty()) {
				showError(res.getString(R.string.e601_error_but_undefined));
			} else {
				hideEmptyView();
			}
		} else {
			hideEmptyView();
			page = currentPage;

			// A non-empty page resets reachedEnd, so a reload from page 1 can page again after an
			// earlier end.
			if (!items.isEmpty()) {
				reachedEnd = false;
				if (currentPage == 1) {
					userLikes = items;
				} else {
					userLikes.addAll(items);
				}
				updateAdapter();
			} else {
				reachedEnd = true;
				// items empty
				if (currentPage == 1) {
					// Only an empty first page shows the empty message; an empty later page just
					// marks the end.
					showError(res.getString(R.string.list_empty));
				}
			}
		}
	}

	private void loadLikesPage(int currentPage) {
		// Without a connection no request is sent and isLoading stays false; only page 1 offers
		// the retry button.
		if (!NetworkHelper.isConnected(activity)) {
			activity.showToastResAsync(R.string.no_connectivity_check_again);
			hideEmptyView();
			if (currentPage == 1) {
				showRetry();
			}
			return;
		}
		// Later pages show the footer spinner so the current list stays visible; page 1 uses the
		// full loading view.
		if(currentPage > 1){
			layoutLoadmore.setVisibility(View.VISIBLE);
		}else {
			showLoading();
		}
		isLoading = true;
		WSOnMedia wsOnMedia = new WSOnMedia(application);
		wsOnMedia.getLikeOrShare(dataParam, currentPage, new ConnectionFeedListener.LikeShareListener() {

			@Override public void onLikeShareLoaded(RestAllFeedAction items) {
				hideEmptyView();
				isLoading = false;
				layoutLoadmore.setVisibility(View.GONE);
				// A non-200 answer on a later page changes nothing but isLoading, so the same page
				// is asked for again on the next scroll.
				if (items.getCode() == 200) {
					onLikesLoaded(items.getUserLikes(), currentPage);
				} else if (currentPage == 1) {
					showError(res.getString(R.string.e601_error_but_undefined));
				}
			}
		}, new Response.ErrorListener() {
			@Override public void onErrorResponse(VolleyError error) {
				isLoading = false;
				if (currentPage == 1) {
					showError(res.getString(R.string.e601_error_but_undefined));
				}
				layoutLoadmore.setVisibility(View.GONE);
				Logger.error(tag, "requestAndDrawDetail", error);
			}
		}, true);
	}

	private void setupToolbar(View rootView, LayoutInflater inflater) {
		// Inflated without a parent because it is handed to the host as its custom toolbar view,
		// whose unused buttons are then hidden.
		View viewToolbar = inflater.inflate(R.layout.ab_contacts, null);
		activity.setCustomViewToolBar(viewToolbar);
		activity.getToolBar().setVisibility(View.VISIBLE);
		View toolBar = activity.getToolBar();
		View tvwAgree = toolBar.findViewById(R.id.ab_agree_text);
		tvwAgree.setVisibility(View.GONE);
		View iBtnSearch = toolBar.findViewById(R.id.ab_search_btn);
		iBtnSearch.setVisibility(View.GONE);

		View btNextStep = toolBar.findViewById(R.id.ab_more_btn);
		btNextStep.setVisibility(View.GONE);
		btnBack = (ImageView) toolBar.findViewById(R.id.ab_back_btn);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});

		tvwTitle = (TextView) toolBar.findViewById(R.id.ab_title);
		tvwTitle.setText(res.getString(R.string.onmedia_title_user_likes));

		// change color icon back
		btnBack.setColorFilter(ContextCompat.getColor(activity, R.color.gray));
	}

	private void setupScrollListener() {
		RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
			@Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (UserLikesFragment.this.recyclerView == null) {
					return;
				}
				// Checks only on downward scrolls. Example: 10 children from first position 15
				// with 25 items gives 25 >= 25, so page + 1 is requested unless a request is
				// running or the end was reached.
				if (dy > 0) {
					LinearLayoutManager linearLayoutManager = (LinearLayoutManager) UserLikesFragment.this.recyclerView.getLayoutManager();
					if (linearLayoutManager == null) {
						return;
					}
					childCount = linearLayoutManager.getChildCount();
					itemCount = linearLayoutManager.getItemCount();
					firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
					if (childCount + firstVisiblePosition >= itemCount) {
						if (!isLoading && !reachedEnd) {
							Logger.verbose(tag, "needToLoad");
							loadLikesPage(page + 1);
						}
					}
				}
			}

			@Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				Logger.debug(tag, "onScrollStateChanged " + newState);
				super.onScrollStateChanged(recyclerView, newState);

			}
		};
		recyclerView.addOnScrollListener(scrollListener);
	}

	private void initListeners() {
		setupScrollListener();
	}

	@Override public void onRetryClick() {
		// Retries from page 1; only the no-connection path on page 1 shows the retry control.
		loadLikesPage(1);
	}

}
