/*
 * Shows the user's saved notes in a paged RecyclerView, loading each page off the main thread from
 * NoteDataManager and appending it to the messages list that the adapter and
 * NoteItemActionListener index by position. The first page loads in onActivityCreated. Later pages
 * are requested by the scroll listener while hasMore is true, and a short page stops paging. Edits
 * and deletions go through NoteDataManager and then update the list and adapter. An empty first
 * page, or a delete that empties the list, shows an inflated empty-state view.
 */
package com.jalrolix.mocha.fragment.setting;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SavedMessageAdapter;
import app.fragment.BaseEmptyFragment;
import app.message.NotificationRecord;
import androidx.recyclerview.widget.DividerItemDecoration;
import scroll.LoadMoreScrollListener;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.NoteDataManager;

import java.util.ArrayList;
import java.util.List;

public class NoteMessageFragment extends BaseSettingFragment
        implements BaseEmptyFragment.RetryListener {

    private View rootView;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.recycler_view_setting)
    RecyclerView mRecyclerView;

    /**
     * Holds NotificationRecord items shared with the listeners in this package, which read rows by
     * adapter position, so its order has to match the adapter's.
     */
    List messages = new ArrayList<>();

    SavedMessageAdapter adapter;
    private View emptyView;
    /**
     * Holds the last page requested; starting at 1 makes the first load clear the list before
     * appending.
     */
    private int page = 1;
    /**
     * Is set in onCreate and cleared once a short page arrives; the load-more listener only loads
     * while it is true.
     */
    private boolean hasMore;

    /**
     * Inflates the empty-state view at most once, and only when both a context and the root view
     * exist, adding it to the root view; later calls only make it visible again.
     */
    private void showEmptyView() {
        if (emptyView == null
                && getContext() != null
                && rootView != null) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_view_empty_setting_v5, null, false);
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
            emptyView.setLayoutParams(layoutParams);
            AppCompatTextView textView = emptyView.findViewById(R.id.tvEmptyTitle);
            textView.setText(R.string.saved_message_list_empty);
            AppCompatTextView textViewDes = emptyView.findViewById(R.id.tvEmptyDescription);
            textViewDes.setText(R.string.saved_message_list_empty_des);
            ((ViewGroup) rootView).addView(emptyView);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void refreshAdapter() {
        // Builds the adapter when the first results arrive, then hands it the whole messages list.
        if (adapter == null) {
            setupRecyclerView();
        }
        adapter.addItems(messages);
    }

    private void loadPage(int page) {
        // Each call starts a new task, and the page number reaches doInBackground as integers[0].
        new LoadMessagesTask().execute(page);
    }

    public static NoteMessageFragment newInstance() {
        NoteMessageFragment fragment = new NoteMessageFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Deletes from storage first, then removes the record from the list by object (remove(Object),
     * not by index); the caller updates the adapter afterwards.
     */
    final void deleteMessage(Object item) {
        NotificationRecord record = (NotificationRecord) item;
        NoteDataManager manager = NoteDataManager.getInstance(app);
        manager.deleteNote(record);
        messages.remove(record);
        if (messages.isEmpty()) showEmptyView();
    }

    private void setupRecyclerView() {
        // Without an activity nothing is built. The adapter is created even if the RecyclerView is
        // missing, but the divider, layout manager, adapter and scroll listener are attached only
        // when it is present.
        if (activity == null) return;
        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        adapter = new SavedMessageAdapter(activity, 2);
        adapter.setItemActionListener(new NoteItemActionListener(this));
        if (mRecyclerView != null) {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(activity, 1));
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(adapter);
            // The listener supplies the page index to load, and storing it in page lets
            // showMessages tell the first page from later ones.
            mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int pageIndex) {
                    if (hasMore) {
                        page = pageIndex;
                        loadPage(page);
                    }
                }
            });
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_view_setting_v5;
    }

    @Override
    protected void initView(View view) {
        setToolbarTitle(R.string.setting_note_message_content);
        this.rootView = view;
    }

    public void openThread(ChatThread thread) {
        AppNavigator.openThread(activity, thread);
    }

    public void editMessage(Object item) {
        NotificationRecord record = (NotificationRecord) item;
        NoteDataManager manager = NoteDataManager.getInstance(app);
        manager.updateNote(record);
        // Redraws every row, because only the record is passed here and not its position.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load using the page field, which is 1 on a new fragment.
        loadPage(page);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so a newly created fragment allows paging until a short page arrives.
        hasMore = true;
    }

    @Override
    public void onRetryClick() {

    }

    /**
     * Loads a page with loadMessages on a background thread and hands the result to showMessages
     * on the main thread.
     */
    private class LoadMessagesTask extends AsyncTask<Integer, Void, ArrayList> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ArrayList doInBackground(Integer... integers) {
            return loadMessages(integers);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            updateProgress(values);
        }

        @Override
        protected void onPostExecute(ArrayList messages) {
            showMessages(messages);
        }

        protected ArrayList loadMessages(Integer... integers) {
            NoteDataManager manager = NoteDataManager.getInstance(app);
            return manager.getNotes(integers[0]);
        }

        protected void showMessages(ArrayList messages) {
            // A null result is treated as an empty page.
            if (messages == null) messages = new ArrayList();
            if (NoteMessageFragment.this.messages == null)
                NoteMessageFragment.this.messages = new ArrayList<>();
            // a page shorter than 15 items means there is nothing more to load
            if (messages.size() < 15) hasMore = false;
            // The first page replaces the list contents instead of appending to them.
            if (page == 1) {
                NoteMessageFragment.this.messages.clear();
                if (messages.isEmpty()) showEmptyView();
            }
            // For example, pages of 15, 15 and 7 items leave 37 items in the list and stop paging
            // after the third page.
            NoteMessageFragment.this.messages.addAll(messages);
            refreshAdapter();
        }

        protected void updateProgress(Void... values) {
        }
    }
}
