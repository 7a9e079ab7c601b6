/*
 * Shows a list of games fetched from the server in a vertical RecyclerView inside a
 * ListGamesActivity. onAttach stores the activity and application controller, and onCreateView
 * then sets up the toolbar and list and starts the first load. loadGameList checks the network,
 * shows a loading state and sends a signed GET request. A successful body is parsed into game
 * items that replace the adapter's contents, while failures show an error or retry view. Pressing
 * retry runs the same load again through RetryListener.
 */
package app.gamelist;

import android.app.Activity;
import android.os.Bundle;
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
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ListGamesActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.GameItem;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.restful.ResfulString;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.GameAdapter;
import app.backend.SecurityUtils;
import app.fragment.BaseEmptyFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameListFragment extends BaseEmptyFragment implements BaseEmptyFragment.RetryListener {

    private static final String TAG = "d";

    /**
     * Both are set in onAttach and are needed by every method below, so nothing here may run
     * before attach.
     */
    private ListGamesActivity activity;
    private ApplicationController appController;
    private RecyclerView recyclerView;
    private GameAdapter adapter;

    /**
     * Without a network it shows retry and sends nothing; otherwise it shows loading until a
     * response or error arrives.
     */
    private void loadGameList() {
        if (!NetworkHelper.isNetworkAvailable(activity)) {
            showRetry();
            return;
        }
        showLoading();
        String url = DomainConfig.getInstance(appController).getFileUrl(AppConstants.ApiEndpoint.GET_LIST_GAME);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String msisdn = appController.getAccountBusiness().getMsisdn();
        String token = appController.getAccountBusiness().getToken();

        ResfulString resfulString = new ResfulString(url);
        resfulString.addParam("msisdn", appController.getAccountBusiness().getMsisdn());
        resfulString.addParam("timestamp", timestamp);
        // The signature input is msisdn + token + timestamp with no separators; for example "m",
        // "t" and "1000" give "mt1000", keyed with the same token.
        resfulString.addParam("security", SecurityUtils.computeSignature(appController, msisdn + token + timestamp, appController.getAccountBusiness().getToken()));
        resfulString.addParam("clientType", "Android");
        resfulString.addParam("revision", AppConstants.REVISION);
        resfulString.addParam("countryCode", appController.getAccountBusiness().getCountryCode());

        // method 0: GET
        StringRequest request = new StringRequest(0, resfulString.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(TAG, "onResponse: " + response);
                // The empty view is hidden before parsing, so a bad body must bring up its own
                // error or retry view again in parseGameList.
                hideEmptyView();
                parseGameList(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(TAG, "onErrorResponse", error);
                // Any network or HTTP failure offers retry, which calls loadGameList again.
                showRetry();
            }
        });
        RequestManager.getInstance(appController).addToRequestQueue(request, TAG, false);
    }

    /**
     * Replaces the activity's toolbar content with a title-and-back layout, sets the title, and
     * makes back behave like the system back button.
     */
    private void setupToolbar(LayoutInflater inflater) {
        View abView = activity.getToolBar();
        activity.setCustomViewToolBar(inflater.inflate(R.layout.ab_detail_no_action, null));
        // The view with id ab_title must be an EllipsisTextView, otherwise this cast throws.
        TextView tvTitle = (EllipsisTextView) abView.findViewById(R.id.ab_title);
        ImageView ivBack = (ImageView) abView.findViewById(R.id.ab_back_btn);
        tvTitle.setText(activity.getResources().getString(R.string.list_game));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * initEmptyView links the loading, error and retry view to this list and registers this
     * fragment for retry clicks; the adapter must exist before any response is parsed.
     */
    private void setupRecyclerView(View view, LayoutInflater inflater) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        initEmptyView(inflater, recyclerView, this);

        LinearLayoutManager product2Manager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(product2Manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new GameAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Turns the body into GameItems and replaces the adapter's list; a non-200 code or a missing
     * lstGame shows an error, and a parse failure shows retry.
     */
    private void parseGameList(String response) {
        List<GameItem> items = new ArrayList<>();
        try {
            JSONObject jsons = new JSONObject(response);
            int code = jsons.optInt("code");
            // A missing code reads as 0, so it fails this check like any other non-200 value.
            if (code != 200 || !jsons.has("lstGame")) {
                showError(appController.getResources().getString(R.string.e601_error_but_undefined));
                return;
            }
            JSONArray jsonlist = jsons.getJSONArray("lstGame");
            for (int i = 0; i < jsonlist.length(); i++) {
                JSONObject element = jsonlist.getJSONObject(i);
                // Missing fields become 0 or empty strings rather than skipping the element, so
                // partial entries still appear in the list.
                int id = element.optInt("id");
                String title = element.optString("title");
                String desc = element.optString("desc");
                String link = element.optString("link");
                String thumb = element.optString("thumb");
                items.add(new GameItem(id, title, desc, link, thumb));
            }

            // Items are added only after the whole array parses, so an exception part way through
            // leaves the adapter unchanged.
            adapter.setItems(new ArrayList<>(items));
            adapter.notifyDataSetChanged();

        } catch (Exception e){
            Logger.logErrorWithThrowable(TAG, "JSONException", e);
            // A JSON failure offers retry, while a well-formed error response shows the error text
            // instead.
            showRetry();
        }

    }

    private void initPlaceholder() {

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ListGamesActivity, otherwise this cast throws during attach.
        this.activity = (ListGamesActivity) activity;
        appController = (ApplicationController) activity.getApplicationContext();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The order matters: the toolbar and list need the fields from onAttach, and the list and
     * adapter must exist before loadGameList, whose response fills them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logDebug(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        setupToolbar(inflater);
        setupRecyclerView(view, inflater);
        initPlaceholder();
        loadGameList();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug(TAG, "onResume");
    }

    @Override
    public void onRetryClick() {
        loadGameList();
    }
}
