/*
 * Shows the guest-book templates held by the GuestBookManager singleton as a grid list, with a
 * text label as the list header. onAttach keeps the host activity, application and resources, and
 * sets needsReload. onCreateView then builds the toolbar, the recycler view and the empty view,
 * and calls loadTemplates. loadTemplates shows any cached templates at once and asks the manager
 * to fetch them again. The manager answers through onSuccess, which binds the list, or onFailure,
 * which shows an error; onDetach cancels a fetch still pending.
 */
package app.guestbook;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import app.fragment.BaseEmptyFragment;
import app.model.SerializableNode;
import app.ui.widget.ItemEventListener;
import com.jalrolix.mocha.activity.GuestBookActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.recyclerview.headerfooter.StrangerGridLayoutManager;
import com.jalrolix.mocha.util.AppLogger;
import headerfooter.HeaderFooterHelper;
import app.backend.GuestBookManager;
import app.adapter.StrangerListAdapter;
import headerfooter.HeaderFooterAdapter;

/**
 * The host must be a GuestBookActivity that also implements OnGuestBookActionListener; the
 * fragment is the retry listener for its empty view, the manager's callback and the toolbar's
 * click listener.
 */
public class GuestBookFragment2 extends BaseEmptyFragment implements BaseEmptyFragment.RetryListener, GuestBookManager.SimpleCallback, View.OnClickListener {
    private static final String TAG = GuestBookFragment2.class.getSimpleName();
    private GuestBookActivity activity;
    private ApplicationController application;
    private Resources resources;
    private StrangerGridLayoutManager layoutManager;
    private OnGuestBookActionListener listener5;
    private GuestBookManager guestBookManager;
    private RecyclerView recyclerView;
    private StrangerListAdapter adapter;
    private HeaderFooterAdapter wrapperAdapter;
    private View headerView;
    private TextView headerLabel;
    /**
     * Set in onAttach, so the first loadTemplates after each attach fetches templates even when
     * the manager already has some; cleared once that request is sent.
     */
    private boolean needsReload;
    private EllipsisTextView titleView;

    /**
     * A null template list shows the loading state; otherwise the cached list is shown at once. A
     * request is then sent if templates are missing or needsReload is set. Example: after attach
     * with cached templates, the cache is shown and refreshed once; if the view is later recreated
     * without a new attach, only the cache is used.
     */
    private void loadTemplates() {
        activity.updateBanner(0);
        if(guestBookManager.getTemplates() == null) {
            showLoading();
        } else {
            hideEmptyView();
            headerLabel.setText(resources.getString(R.string.guest_book_header_listtemp));
            bindAdapter();
        }
        if(needsReload||guestBookManager.getTemplates() == null) {
            needsReload = false;
            guestBookManager.requestTemplates(this);
        }
    }

    /**
     * The header is inflated with the container for layout params but not attached; bindAdapter
     * adds it to the list later. The empty view is created with this fragment as retry listener
     * and starts hidden.
     */
    private void setupRecyclerView(View rootView, ViewGroup container, LayoutInflater inflater) {
        headerView = inflater.inflate(R.layout.header_guest_book_label, container, false);
        headerLabel = headerView.findViewById(R.id.guest_book_header_label);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        initEmptyView(inflater, recyclerView, this);
        hideEmptyView();
    }

    private void initManager(Bundle savedInstanceState) {
        guestBookManager = GuestBookManager.getInstance(application);
    }

    private void handleItemClick(SerializableNode item) {
        activity.showLoadingRes(null, R.string.waiting);
        throw null;
    }

    public static GuestBookFragment2 newInstance() {
        GuestBookFragment2 fragment = new GuestBookFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reuses the existing adapter when both adapters are set and the recycler already has one.
     * Otherwise it builds the layout manager and wraps the list adapter in a HeaderFooterAdapter
     * so the label can sit above the items. Listeners are set only in that branch, so they are
     * registered once for each new adapter.
     */
    private void bindAdapter() {
        if (adapter != null && wrapperAdapter != null && recyclerView.getAdapter() != null) {
            adapter.setItems(guestBookManager.getTemplates());
            adapter.notifyDataSetChanged();
        } else {
            layoutManager = new StrangerGridLayoutManager(3, 1);
            layoutManager.setAutoMeasureEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            GuestBookManager manager = GuestBookManager.getInstance(application);
            adapter = new StrangerListAdapter(application);
            adapter.setItems(manager.getTemplates());
            wrapperAdapter = new HeaderFooterAdapter(adapter);
            recyclerView.setAdapter(wrapperAdapter);
            // The label view is added as the list header.
            HeaderFooterHelper.addHeader(recyclerView, headerView);
            setupListeners();
        }
    }

    /**
     * A plain item click does nothing; only a long click acts.
     */
    private void setupListeners() {
        adapter.setOnItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int pos, Object item) {

            }

            @Override
            public void onItemLongClick(View view, int pos, Object item) {
                android.support.v4.media.a_2.a(item);
                handleItemClick(null);
            }
        });
        recyclerView.addOnScrollListener(application.createRecyclerScrollListener(null));
    }

    private void setupToolbar(LayoutInflater inflater) {
        View customView = inflater.inflate(R.layout.ab_detail_no_action, null);
        activity.setCustomViewToolBar(customView);
        View toolbarView = activity.getToolBar();
        titleView = toolbarView.findViewById(R.id.ab_title);
        titleView.setText(resources.getString(R.string.guest_book_title));
        ImageView backView = toolbarView.findViewById(R.id.ab_back_btn);
        backView.setOnClickListener(this);
    }

    @Override
    public void onRetryClick() {

    }

    private void setupEmptyState() {

    }

    /**
     * The cast at the next assignment throws ClassCastException if the host is not a
     * GuestBookActivity. The try below only guards the listener cast, logging it before throwing
     * again with a message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (GuestBookActivity) activity;
        application = (ApplicationController) this.activity.getApplicationContext();
        resources = this.activity.getResources();
        needsReload = true;

        try {
            listener5 = (OnGuestBookActionListener) this.activity;
        } catch (ClassCastException e) {
            AppLogger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(this.activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ab_back_btn) {
            activity.onBackPressed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The manager, toolbar, recycler view and header must exist before loadTemplates, since it
        // and bindAdapter use all of them.
        View rootView = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        initManager(savedInstanceState);
        setupToolbar(inflater);
        setupRecyclerView(rootView, container, inflater);
        loadTemplates();
        setupEmptyState();
        return rootView;
    }

    /**
     * Cancels the outstanding template request by its "getTemplates" tag before detaching.
     */
    @Override
    public void onDetach() {
        guestBookManager.cancelRequest("getTemplates");
        super.onDetach();
        listener5 = null;
    }

    /**
     * The error code is ignored; the same generic message is shown in the empty view for any
     * failure.
     */
    @Override
    public void onFailure(int errorCode) {
        showError(resources.getString(R.string.request_send_error));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Same steps as the cached branch of loadTemplates, run once fresh templates are in the
     * manager.
     */
    @Override
    public void onSuccess() {
        hideEmptyView();
        headerLabel.setText(resources.getString(R.string.guest_book_header_listtemp));
        bindAdapter();
    }

    public interface OnGuestBookActionListener {
    }
}
