/*
 * onCreateView builds a plain ListView with a string ArrayAdapter and starts loadGames at once.
 * The reply goes to showGames, which refills the games list and the adapter's titles in the same
 * order. Because of that order, a row's position in the adapter is also its index in games, and
 * the click handler uses this to find the row's link. With no network nothing is requested. A
 * failed request or a reply that fails to parse is only logged.
 */
package app.room.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.GameItem;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.restful.ResfulString;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.backend.SecurityUtils;

/**
 * The games screen of the settings: the server's game list ("lstGame"), one row per game; a tap
 * opens the game's link.
 */
public class GameFragment extends Fragment {
    private static final String TAG = "GameFragment";

    /**
     * Runs in step with the adapter's titles: entry i holds the game shown in row i.
     */
    private final ArrayList<GameItem> games = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static GameFragment newInstance() {
        return new GameFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(requireContext());
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // A link opens only when it is non-empty and the host activity is a
        // BaseSlidingFragmentActivity, the type the router call takes.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String link = games.get(position).getLink();
            if (!TextUtils.isEmpty(link) && getActivity() instanceof BaseSlidingFragmentActivity) {
                DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) getActivity(), link);
            }
        });
        loadGames();
        return listView;
    }

    private void loadGames() {
        ApplicationController app = ApplicationController.getInstance();
        // Without a network the list stays empty and no request is queued, and this screen does
        // not try again later.
        if (!NetworkHelper.isNetworkAvailable(app)) {
            return;
        }
        String url = DomainConfig.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.GET_LIST_GAME);
        String timestamp = String.valueOf(System.currentTimeMillis());
        String msisdn = app.getAccountBusiness().getMsisdn();
        String token = app.getAccountBusiness().getToken();
        ResfulString params = new ResfulString(url);
        params.addParam("msisdn", msisdn);
        params.addParam("timestamp", timestamp);
        // The signature covers msisdn, token and timestamp joined in that order, keyed with the
        // token. The timestamp is computed once so that the signed value and the sent value match.
        params.addParam("security", SecurityUtils.computeSignature(app, msisdn + token + timestamp, token));
        params.addParam("clientType", "Android");
        params.addParam("revision", AppConstants.REVISION);
        params.addParam("countryCode", app.getAccountBusiness().getCountryCode());
        StringRequest request = new StringRequest(0, params.toString(), this::showGames,
                error -> Logger.logErrorWithThrowable(TAG, "onErrorResponse", error));
        RequestManager.getInstance(app).addToRequestQueue(request, TAG, false);
    }

    private void showGames(String response) {
        // A reply that arrives after the fragment is no longer added is dropped.
        if (adapter == null || !isAdded()) return;
        try {
            JSONObject json = new JSONObject(response);
            JSONArray list = json.optJSONArray("lstGame");
            // If the code is not 200 or the lstGame array is missing, the method returns before
            // anything is cleared, so the current rows stay.
            if (json.optInt("code") != 200 || list == null) return;
            games.clear();
            ArrayList<String> titles = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject element = list.getJSONObject(i);
                // Missing fields become 0 or an empty string through optInt and optString instead
                // of throwing.
                games.add(new GameItem(element.optInt("id"), element.optString("title"),
                        element.optString("desc"), element.optString("link"), element.optString("thumb")));
                titles.add(element.optString("title"));
            }
            // The titles are replaced only after games has been rebuilt, so row positions line up
            // with indexes in games again.
            adapter.clear();
            adapter.addAll(titles);
        } catch (Exception e) {
            // Any exception is caught here, not only JSON errors. The adapter keeps its earlier
            // rows, because it is updated only after the loop completes.
            Logger.logErrorWithThrowable(TAG, "JSONException", e);
        }
    }
}
