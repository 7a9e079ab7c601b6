/*
 * Shows a paged list of users for one OnMedia item, identified by the "data" string given to
 * newInstance and fetched page by page through WSOnMedia.getLikeOrShare. onCreateView builds the
 * toolbar and the list, then readArguments requests page 1. A scroll listener asks for page + 1
 * once the last row is on screen. Each response goes through onDataLoaded, which replaces the list
 * on page 1, appends on later pages and sets reachedEnd when nothing more comes back. The loading
 * and reachedEnd flags are shared between the request callbacks and the scroll listener, so that
 * only one request runs at a time and paging stops at the end.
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

import java.util.ArrayList;

public class OnMediaLikeShareFragment extends BaseEmptyFragment implements BaseEmptyFragment.RetryListener {
    /**
     * Scratch values written by the scroll listener on each downward scroll and read only inside
     * that same callback.
     */
    int firstVisible;
    int visibleCount;
    int totalCount;
    /**
     * Last page that loaded; it stays 0 until a page arrives, and a failed page rolls it back in
     * onDataLoaded.
     */
    private int page = 0;
    private OnMediaListLikeShareActivity activity;
    private Resources resources;
    private LinearLayout loadMoreLayout;
    public String tag = OnMediaLikeShareFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private UserLikeAdapter adapter;
    private ImageView backButton;
    private TextView titleView;
    private View loadingFooter;
    private UserLikeAdapter.UserLikeListener callback;
    /**
     * List behind the adapter: page 1 replaces it with the response list, later pages append to
     * it, and updateAdapter hands it to the adapter after each change.
     */
    private ArrayList feedList;
    private ApplicationController applicationController;
    /**
     * True while a request is outstanding; set in loadPage and cleared in both callbacks, but
     * never set on the offline early return because nothing is sent there.
     */
    private boolean loading = false;
    /**
     * Set when a page comes back null or empty, which stops the scroll listener from asking for
     * more; a non-empty page clears it again.
     */
    private boolean reachedEnd = false;
    /**
     * Key sent with every getLikeOrShare call; when it is empty, readArguments requests nothing.
     */
    private String dataParam;

    private void setupRecyclerView(View view, LayoutInflater inflater, ViewGroup container) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // This fragment is passed as the RetryListener, so the empty view's retry action lands in
        // onRetryClick and reloads page 1.
        initEmptyView(inflater, recyclerView, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(applicationController, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //xml footer
        loadingFooter = inflater.inflate(R.layout.item_onmedia_loading_footer, container, false);
        loadMoreLayout = (LinearLayout) loadingFooter.findViewById(R.id.layout_loadmore);
        // The spinner stays hidden until loadPage asks for a page after the first; the footer
        // itself is attached only in updateAdapter, once a non-empty page has arrived.
        loadMoreLayout.setVisibility(View.GONE);
    }

    /**
     * Arguments win over the saved state, and newInstance always sets arguments, so the saved
     * "data" is read only when the fragment was built without them.
     */
    private void readArguments(Bundle saveInstanceState) {
        if (getArguments() != null) {
            dataParam = getArguments().getString("data");
        } else if (saveInstanceState != null) {
            dataParam = saveInstanceState.getString("data");
        }
        // Runs inside onCreateView after setupRecyclerView, because loadPage touches
        // loadMoreLayout and the empty view.
        if (!TextUtils.isEmpty(dataParam)) {
            loadPage(1);
        }
    }

    public static OnMediaLikeShareFragment newInstance(String data) {
        OnMediaLikeShareFragment fm = new OnMediaLikeShareFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        fm.setArguments(args);
        return fm;
    }

    /**
     * The adapter is created once and wrapped, so the loading footer sits after the rows; later
     * calls only hand it the current list and redraw every row.
     */
    private void updateAdapter() {
        if (feedList == null) feedList = new ArrayList();
        if (adapter == null) {
            adapter = new UserLikeAdapter(applicationController, feedList, callback);
            AdapterWrapper adapterWrapper = new AdapterWrapper(adapter);
            recyclerView.setAdapter(adapterWrapper);
            adapterWrapper.addFooter(loadingFooter);
        } else {
            adapter.setItems(feedList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * curPage is the page the request asked for. A null list counts as a failed page: page rolls
     * back to curPage - 1 (a failed page 3 leaves page at 2) and reachedEnd blocks further scroll
     * loads. The error shows only when no rows were loaded before.
     */
    private void onDataLoaded(ArrayList listLike, int curPage) {
        loadMoreLayout.setVisibility(View.GONE);
        if (listLike == null) {
            page = curPage - 1;
            this.reachedEnd = true;
            if (feedList != null && !feedList.isEmpty()) {
                //show nothing
                hideEmptyView();
            } else {
                showError(resources.getString(R.string.e601_error_but_undefined));
            }
        } else {
            hideEmptyView();
            // page advances even for an empty list, but reachedEnd then blocks the next request.
            this.page = curPage;
            if (!listLike.isEmpty()) {
                this.reachedEnd = false;
                if (page == 1) {
                    this.feedList = listLike;
                } else {
                    this.feedList.addAll(listLike);
                }
                updateAdapter();
            } else {
                this.reachedEnd = true;
                // An empty later page just ends paging quietly; only an empty first page shows the
                // empty-list message.
                if (curPage == 1) {
                    showError(resources.getString(R.string.list_empty));
                }
            }
        }
    }

    /**
     * Offline, nothing is sent and page is unchanged; only a first page gets the retry view, since
     * later pages already have rows on screen.
     */
    private void loadPage(final int curPage) {
        if (!NetworkHelper.isNetworkAvailable(activity)) {
            activity.showToastResAsync(R.string.no_connectivity_check_again);
            hideEmptyView();
            if (curPage == 1) {
                showRetry();
            }
            return;
        }
        // Later pages show the footer spinner under the existing rows, while page 1 uses the full
        // loading state.
        if (curPage > 1) {
            loadMoreLayout.setVisibility(View.VISIBLE);
        } else {
            showLoading();
        }
        loading = true;
        WSOnMedia rest = new WSOnMedia(applicationController);
        rest.getLikeOrShare(dataParam, curPage, new ConnectionFeedListener.LikeShareListener() {
            @Override
            public void onLikeShareLoaded(RestAllFeedAction response) {
                loading = false;
                hideEmptyView();
                loadMoreLayout.setVisibility(View.GONE);
                // Any other code only ends the loading state; page and the list stay as they were,
                // so the next scroll to the end asks for the same page again.
                if (response.getCode() == 200) {
                    onDataLoaded(response.getUserLikes(), curPage);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                // A failed later page only hides the spinner; page does not advance, so scrolling
                // again retries it.
                if (curPage == 1) {
                    showError(resources.getString(R.string.e601_error_but_undefined));
                }
                loadMoreLayout.setVisibility(View.GONE);
                Logger.logErrorWithThrowable(tag, "requestAndDrawDetail", error);
            }
        }, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // The context must be an OnMediaListLikeShareActivity that also implements
        // UserLikeAdapter.UserLikeListener; a failed listener cast is logged and thrown again as a
        // ClassCastException.
        if (activity instanceof Activity) {
            this.activity = (OnMediaListLikeShareActivity) activity;
            applicationController = (ApplicationController) activity.getApplicationContext();
            resources = this.activity.getResources();
            try {
                callback = (UserLikeAdapter.UserLikeListener) activity;
            } catch (ClassCastException e) {
                Logger.logErrorWithThrowable(tag, "ClassCastException", e);
                throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
            }
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        // setupToolbar uses the activity and resources stored in onAttach, so it can only run
        // after attachment.
        setupToolbar(mRootView, inflater);
        setupRecyclerView(mRootView, inflater, container);
        readArguments(savedInstanceState);
        initScrolling();
        return mRootView;
    }

    private void setupToolbar(View view, LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.ab_contacts, null);
        activity.setCustomViewToolBar(v);
        activity.getToolBar().setVisibility(View.VISIBLE);
        View toolbar = activity.getToolBar();
        toolbar.findViewById(R.id.ab_agree_text).setVisibility(View.GONE);
        toolbar.findViewById(R.id.ab_search_btn).setVisibility(View.GONE);
        toolbar.findViewById(R.id.ab_more_btn).setVisibility(View.GONE);

        backButton = (ImageView) toolbar.findViewById(R.id.ab_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        titleView = (TextView) toolbar.findViewById(R.id.ab_title);
        titleView.setText(resources.getString(R.string.onmedia_title_user_share));

        backButton.setColorFilter(ContextCompat.getColor(activity, R.color.gray));
    }

    private void initScrolling() {
        setupScrollListener();
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Logger.logDebug(tag, "onScrollStateChanged " + newState);
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (OnMediaLikeShareFragment.this.recyclerView == null) {
                    return;
                }
                if (dy > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) OnMediaLikeShareFragment.this.recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }

                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisible = layoutManager.findFirstVisibleItemPosition();

                    // Loads when the last laid-out row reaches the item count: 5 visible rows
                    // starting at position 15 of 20 gives 5 + 15 = 20 >= 20, so page + 1 is
                    // requested. Only downward scrolls (dy > 0) are checked.
                    if (visibleCount + firstVisible >= totalCount) {
                        if (!loading && !reachedEnd) {
                            Logger.logVerbose(tag, "needToLoad");
                            loadPage(page + 1);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRetryClick() {
        // Retry restarts from page 1, whose result replaces the whole list in onDataLoaded.
        loadPage(1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored so that readArguments can fall back to it when no arguments are present.
        outState.putString("data", dataParam);
        super.onSaveInstanceState(outState);
    }
}
