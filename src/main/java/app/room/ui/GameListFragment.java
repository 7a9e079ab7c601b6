/*
 * Fetches a list of apps as JSON from a remote endpoint and shows it in a RecyclerView hosted by
 * ListGamesActivity, using the empty and retry views from BaseEmptyFragment. onAttach caches the
 * activity, application, preferences and resources that later steps read, so it has to run before
 * onCreateView. For type 1, a cached response is parsed at once while a request refreshes the
 * cache in the background; with no cache, the response of that request is parsed directly. Parsed
 * entries go from parseApps to showApps, which creates the adapter or refills it.
 */
package app.room.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ListGamesActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.AppViewAdapter;
import app.fragment.BaseEmptyFragment;

import holder.BannerInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameListFragment extends BaseEmptyFragment implements BaseEmptyFragment.RetryListener{

    private static final String TAG = "x";

    private ListGamesActivity activity;
    private ApplicationController app;
    private SharedPreferences prefs;
    private ArrayList games;
    private Resources resources;

    private AppViewAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Chooses what onCreateView and onRetryClick load: 1 loads the app list, and any other value
     * calls loadOtherContent, whose body is empty.
     */
    private int type;

    public GameListFragment() {
    }

    /**
     * Saved state comes first, then the newInstance arguments, then 1, so a recreated fragment
     * keeps the type that onSaveInstanceState wrote.
     */
    private void loadType(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
        } else if (getArguments() != null) {
            type = getArguments().getInt("type");
        } else {
            type = 1;
        }
    }

    private void loadApps() {
        // The last response body saved by requestApps; the empty default means nothing has been
        // cached yet.
        String cached = prefs.getString("PREF_RESPONSE_MOREAPPS", "");
        if (TextUtils.isEmpty(cached)) {
            requestApps(true);
        } else {
            try {
                // With a cache, the request runs with parsing off: the cached list is shown now,
                // and the fresh response only replaces the cache for the next load. A
                // JSONException from a corrupt cache is caught and logged.
                requestApps(false);
                parseApps(new JSONObject(cached));
            }catch (Exception e){
                Logger.logErrorWithThrowable(TAG, "Exception",e);
            }
        }
    }

    private void loadOtherContent(){

    }

    private void setupToolbar(LayoutInflater inflater){
        // The custom toolbar view is installed on the activity first; its title and buttons are
        // then found through activity.getToolBar().
        View abView = inflater.inflate(R.layout.ab_detail,null);
        activity.setCustomViewToolBar(abView);
        View toolBar = activity.getToolBar();

        TextView abTitle = (EllipsisTextView)toolBar.findViewById(R.id.ab_title);
        ImageView backBtn = (ImageView)toolBar.findViewById(R.id.ab_back_btn);
        ImageView moreBtn = (ImageView)toolBar.findViewById(R.id.ab_more_btn);

        abTitle.setText(resources.getString(R.string.list_game));
        moreBtn.setVisibility(View.GONE);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    private void setupRecyclerView(View rootView, LayoutInflater inflater){
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Passing this makes onRetryClick the retry action of the empty view.
        initEmptyView(inflater, recyclerView, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public static GameListFragment newInstance(int type) {
        GameListFragment fragment = new GameListFragment();
        Bundle args = new Bundle();
        args.putInt("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    private void parseApps(JSONObject obj) {
        ArrayList<BannerInfo> result = new ArrayList<>();
        // Read before the loop because inside the loop the local name app means the BannerInfo
        // being built, not the application field.
        String appPackage = app.getPackageName();
        JSONArray arr = obj.optJSONArray("data");
        // A missing or empty data array shows the default empty view and leaves the adapter as it
        // was.
        if (arr == null || arr.length() < 1) {
            showDefaultEmpty();
            return;
        } else {
            hideEmptyView();
        }

        for (int i = 0; i < arr.length(); i++) {
            JSONObject data = arr.optJSONObject(i);
            // Each JSON field is copied onto a BannerInfo setter. The package field goes into the
            // badge, which the check below compares with this application's package name, so an
            // entry for the running app is dropped: three entries, one of them carrying this
            // package, give two items.
            BannerInfo app = new BannerInfo();
            app.setSubtitle(data.optString("name"));
            app.setTitle(data.optString("sapo"));
            app.setUrl(data.optString("icon"));
            app.setIcon(data.optString("link"));
            app.setBadge(data.optString("package"));
            app.setCaption(data.optString("bundle_id"));
            // Skip the entry for this app itself
            if (!app.getBadge().equals(appPackage)) {
                result.add(app);
            }
        }

        showApps(result);
    }

    private void requestApps(final boolean parseResponse) {
        // Offline, the progress indicator is hidden only for the parsing call, and retry is shown.
        // In the cached case loadApps parses right after this returns, and parseApps hides the
        // empty view again when the cache has entries.
        if (!NetworkHelper.isNetworkAvailable(activity)) {
            if(parseResponse)
                emptyProgress.setVisibility(View.GONE);
            showRetry();
            return;
        }

        // Method 0 is a Volley GET, and null means no request body.
        JsonObjectRequest request = new JsonObjectRequest(0,
                "http://vip.service.example:8080/AppWSRestful/ws/common/getAppInfo", null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Logger.logDebug(TAG, "onResponse: " + response.toString());
                if(parseResponse)
                    parseApps(response);
                hideEmptyView();
                // The raw response text is saved even when it is not parsed, so loadApps can show
                // it on the next visit without waiting for the network.
                prefs.edit().putString("PREF_RESPONSE_MOREAPPS", response.toString()).apply();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure ends the progress indicator and offers retry, which runs
                // loadApps again.
                emptyProgress.setVisibility(View.GONE);
                showRetry();
            }
        });

        RequestManager.getInstance(app).addToRequestQueue(request, TAG, true);
    }

    /**
     * A null list becomes empty so the adapter never receives null. The first call creates and
     * attaches the adapter; later calls swap its items and redraw the whole list.
     */
    private void showApps(ArrayList apps) {
        if (apps == null)
            apps = new ArrayList<>();
        games = apps;
        if (adapter == null) {
            adapter = new AppViewAdapter(apps, activity);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(apps);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be ListGamesActivity, or this cast throws ClassCastException.
        this.activity = (ListGamesActivity) activity;
        this.app = (ApplicationController) this.activity.getApplicationContext();
        // A private preference file that loadApps and requestApps share for the cached response.
        this.prefs = this.activity.getSharedPreferences("com.jalrolix.reeng.app", Activity.MODE_PRIVATE);
        this.resources = this.activity.getResources();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycle_view, container, false);

        loadType(savedInstanceState);
        setupToolbar(inflater);
        setupRecyclerView(rootView, inflater);

        if (type == 1) {
            loadApps();
        } else {
            loadOtherContent();
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRetryClick() {
        if (type == 1) {
            loadApps();
        } else {
            loadOtherContent();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved here so that loadType restores the same type after recreation.
        outState.putInt("type", type);
        super.onSaveInstanceState(outState);
    }
}
