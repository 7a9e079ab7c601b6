/*
 * Full-screen picker that lists stranger locations and returns the one chosen through
 * ResultCallback. onCreate sets up the window, binds the views and listeners, then loads the
 * locations from StrangerFilter into a SearchResultAdapter. Every change to the search text starts
 * a SearchLocationTask that filters the stored list by name off the main thread and passes the
 * matches to showResults on it. Each new search cancels the previous task, and dismiss cancels the
 * current one, so results arrive only from the latest search and never after the dialog has
 * closed.
 */
package com.jalrolix.mocha.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.BaseModel2;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.StrangerFilter;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ReengSearchView;
import com.jalrolix.mocha.util.Logger;

import app.ui.widget.ItemEventListener;
import call.history.DialpadDialog;
import search.SearchResultAdapter;

import java.util.ArrayList;

public class StrangerLocationDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = DialpadDialog.class.getSimpleName();
    private BaseSlidingFragmentActivity activity;
    private ApplicationController app;
    private Resources resources;
    /**
     * Raw list of BaseModel2 items. It holds all locations and is never filtered in place, so
     * searches read from it and selections are matched against it.
     */
    private ArrayList locations = new ArrayList<>();
    private View abView;
    private View detailBar;
    private View searchBar;
    private ImageView backButton;
    private ImageView searchBackButton;
    private AppCompatImageView searchButton;
    private ReengSearchView searchView;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private View parentLayout;
    private SearchResultAdapter adapter;
    /**
     * Bound to the main looper, so the delayed focus and keyboard step runs on the UI thread.
     */
    private Handler handler;
    private ResultCallback listener;
    private SearchLocationTask searchTask;


    public StrangerLocationDialog(BaseSlidingFragmentActivity activity) {
        super(activity, R.style.DialogFullscreenV5);
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper());
        resources = activity.getResources();
        app = (ApplicationController) activity.getApplication();
        setCancelable(true);
    }

    /**
     * The empty view appears only while the search bar is showing. For example, a search with no
     * matches shows it, but an empty list while the title bar is visible keeps it hidden.
     */
    private void showResults(ArrayList list) {
        if (adapter == null) {
            setupAdapter();
        } else {
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        }
        if (list.isEmpty() && detailBar.getVisibility() == View.GONE) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter is built after the list is assigned, so it starts with the full set of
     * locations; it needs recyclerView from initViews.
     */
    private void loadLocations() {
        StrangerFilter strangerFilter = StrangerFilter.getInstance(app);
        locations = strangerFilter.getLocations();
        setupAdapter();
    }

    private void initViews() {
        parentLayout = findViewById(R.id.dialog_parent_layout);
        abView = findViewById(R.id.stranger_select_location_abview);
        detailBar = abView.findViewById(R.id.ab_detail_ll);
        searchBar = abView.findViewById(R.id.ab_search_ll);
        backButton = abView.findViewById(R.id.ab_back_btn);
        searchBackButton = abView.findViewById(R.id.ab_search_back);
        searchButton = abView.findViewById(R.id.ab_search_btn);
        searchView = abView.findViewById(R.id.ab_search_view);
        emptyView = findViewById(R.id.stranger_select_location_empty);
        EllipsisTextView titleView = abView.findViewById(R.id.ab_title);
        titleView.setText(resources.getString(R.string.select_location));
        searchView.setHint(resources.getString(R.string.filter_stranger_location));
        recyclerView = findViewById(R.id.stranger_select_location_recycler);

        titleView.setOnClickListener(this);
    }

    /**
     * Hides the keyboard first, then finds the first stored location whose id equals the tapped
     * item's. It passes that location to the listener and closes the dialog. With no match the
     * dialog stays open and nothing is reported.
     */
    private void selectLocation(BaseModel2 baseModel) {
        KeyboardUtils2.hideKeyboardForView(searchView, activity);

        for (Object item : locations) {
            BaseModel2 location = (BaseModel2) item;
            if (location.getId() == baseModel.getId()) {
                // the choice goes to the screen that opened the picker
                if (listener != null) listener.onResult(location);
                dismiss();
                break;
            }
        }
    }

    /**
     * Cancelling the earlier task matters because tasks run on the thread pool and could otherwise
     * finish out of order. A cancelled AsyncTask skips onPostExecute, so its stale results never
     * reach showResults.
     */
    private void search(String text) {
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        searchTask = new SearchLocationTask();
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, text);
    }

    private void setupAdapter() {
        adapter = new SearchResultAdapter(app, locations);
        // Only the long-press handler selects a location; a plain tap runs the empty onItemClick.
        adapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View v, int position, Object item) {
            }

            @Override
            public void onItemLongClick(View v, int position, Object item) {
                Logger.logDebug(TAG, "onClick");
                BaseModel2 baseModel = (BaseModel2) item;
                selectLocation(baseModel);
            }
        });
        // Returns false so the touch still reaches the list for scrolling and item events, while
        // the keyboard is hidden on any touch.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils2.hideKeyboardForView(searchView, activity);
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(app));
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        searchBackButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        addSearchWatcher();
    }

    private void addSearchWatcher() {
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.logDebug(TAG, "searchAsyncTask: " + s.toString());
                search(s.toString());
            }
        });
    }

    /**
     * true switches from the title bar to the search bar, and false switches back, clears the
     * query and hides the keyboard. The visibility of detailBar is how onBackPressed and
     * showResults tell which mode is active.
     */
    private void toggleSearch(boolean flag) {
        if (flag) {
            detailBar.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
            searchView.clearFocus();
            // The focus, clear and keyboard steps wait 50 ms after the search bar is made visible,
            // so the soft keyboard is asked for once the field can take input. The final search
            // with the empty text brings back every location.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchView.requestFocus();
                    searchView.setText("");
                    searchView.setSelection(0);
                    InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.showSoftInput(searchView, InputMethodManager.SHOW_IMPLICIT);
                    search(searchView.getText().toString());
                }
            }, 50);
        } else {
            searchView.setText("");
            detailBar.setVisibility(View.VISIBLE);
            searchBar.setVisibility(View.GONE);
            KeyboardUtils2.hideKeyboardForView(searchView, activity);
        }
    }

    @Override
    public void dismiss() {
        Logger.logDebug(TAG, "dismiss");
        // Cancelling here keeps a search that finishes late from updating the adapter or the empty
        // view of a closed dialog.
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        super.dismiss();
    }

    public StrangerLocationDialog setListener(ResultCallback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onBackPressed() {
        // While searching, back leaves search mode instead of closing; a second back then closes
        // the dialog.
        if (detailBar.getVisibility() == View.GONE) {
            toggleSearch(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab_back_btn:
            // Both back buttons go through onBackPressed, so they leave search mode or close the
            // dialog, the same as the system back key.
            case R.id.ab_search_back: {
                onBackPressed();
            }
            break;
            case R.id.ab_search_btn: {
                toggleSearch(true);
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_stranger_select_location);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Sets the window animation, a white status bar and light status bar icons before the
        // views are bound. initViews, bindListeners and loadLocations must then run in that order,
        // because each depends on the views found before it.
        getWindow().getAttributes().windowAnimations = R.style.DialogV5Animation;
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.white));
        initViews();
        bindListeners();
        loadLocations();
    }

    private class SearchLocationTask extends AsyncTask<String, Integer, ArrayList> {

        @Override
        protected ArrayList doInBackground(String... strings) {
            return searchLocations(strings);
        }

        @Override
        protected void onPostExecute(ArrayList list) {
            deliverResults(list);
        }

        /**
         * Matching ignores case and looks for the query anywhere in the name. For example, "an"
         * matches "Anford" and "Vancel". An empty query matches every location, and an empty or
         * null source list gives an empty result.
         */
        protected ArrayList searchLocations(String[] strings) {
            String query = (strings[0]).toLowerCase();
            if (locations == null || locations.isEmpty()) {
                return new ArrayList<BaseModel2>();
            }
            ArrayList list = new ArrayList();

            for (Object item : locations) {
                BaseModel2 baseModel = (BaseModel2) item;
                if (baseModel.getName().toLowerCase().contains(query)) {
                    list.add(baseModel);
                }
            }
            return list;
        }

        /**
         * Runs on the main thread after doInBackground, so it can touch the adapter and views.
         */
        protected void deliverResults(ArrayList list) {
            super.onPostExecute(list);
            showResults(list);
        }
    }


}
