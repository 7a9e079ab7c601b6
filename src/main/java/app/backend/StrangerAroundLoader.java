/*
 * Loads pages of nearby strangers. It obtains a location from GpsLocationHelper, sends a signed
 * GET request, decrypts the reply with the account's security key and parses "listStrangerAround"
 * into StrangerMusicRoom items. The single instance keeps the accumulated list, the next page
 * number and the current filter. A refresh replaces the list and moves the page to 1; a next-page
 * load appends items and advances the page only when new items arrive.
 */
package app.backend;

import android.content.res.Resources;
import android.location.Location;

import com.android.volley.Request;
import com.android.volley.Response;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.database.model.StrangerMusicRoom;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.ChatHelper;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.GpsLocationHelper;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.StrangerFilter;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrangerAroundLoader {

    private static final String TAG = MediaDetailLoader.class.getSimpleName();
    private static StrangerAroundLoader instance;
    private ApplicationController controller;
    private AccountBusiness accountBusiness;
    private Resources resources;
    /**
     * The live list returned by getStrangers. A refresh replaces it with a new list object, so
     * references obtained earlier stop seeing updates.
     */
    private ArrayList<StrangerMusicRoom> strangers = new ArrayList<>();
    /**
     * The page number to request next; it is reset to 0 by any load that is not a next-page load.
     */
    private int currentPage;
    /**
     * Zero or less means the filter is not loaded; getFilter then reads it from preferences.
     */
    private int filter = -1;

    private StrangerAroundLoader(ApplicationController controller) {
        this.controller = controller;
        accountBusiness = controller.getAccountBusiness();
        resources = this.controller.getResources();
    }

    public static synchronized StrangerAroundLoader getInstance(ApplicationController controller) {
        if (instance == null) {
            instance = new StrangerAroundLoader(controller);
        }
        return instance;
    }

    /**
     * The signed string concatenates, in order: msisdn, posterInfo, countryCode, filterGender,
     * page, lastGeohash, longitude, latitude, "Android", revision, key and timestamp. It is signed
     * with the key, and the result is URL-encoded. String concatenation and StringBuilder.append
     * both format doubles with Double.toString, so a longitude of 105.8 appears as "105.8" in both
     * the signed string and the URL. msisdn, posterInfo, lastGeohash and security are encoded in
     * the URL; the other values are appended as they are.
     */
    private String buildUrl(int getFriendFrom, String lastGeohash, int currentPage, Location currentLocation) {
        String key = accountBusiness.getSecurityKey();
        String posterInfo = controller.getPushBusiness().buildPosterInfo(accountBusiness.getUserInfo());
        String countryCode = accountBusiness.getCountryCode();
        String filterGender = String.valueOf(StrangerFilter.getInstance(controller).getSex());
        // One timestamp is read and used in both the signed string and the query, so the two
        // match.
        long timestamp = TimeHelper.getCurrentTime();

        String posterMsisdn = accountBusiness.getMsisdn();
        double longitude = currentLocation.getLongitude();
        double latitude = currentLocation.getLatitude();
        String revision = AppConstants.revision;
        String security = SecurityUtils.encode(SecurityUtils.sign(controller,
                posterMsisdn + posterInfo + countryCode + filterGender + currentPage + lastGeohash
                        + longitude + latitude + "Android"
                        + revision + key + timestamp, key));

        StringBuilder sb = new StringBuilder(DomainConfig.getInstance(controller).getFileDomain() + "/ReengBackendBiz/musicRoom/getLisStrangerAround/v3")
                .append("?posterMsisdn=").append(SecurityUtils.encode(accountBusiness.getMsisdn()))
                .append("&posterInfo=").append(SecurityUtils.encode(posterInfo))
                .append("&countryCode=").append(countryCode)
                .append("&filterGender=").append(filterGender)
                .append("&page=").append(currentPage)
                .append("&lastGeoHash=").append(SecurityUtils.encode(lastGeohash))
                .append("&longitude=").append(currentLocation.getLongitude())
                .append("&latitude=").append(currentLocation.getLatitude())
                .append("&timestamp=").append(timestamp)
                .append("&clientType=").append("Android")
                .append("&revision=").append(revision)
                .append("&security=").append(security)
        ;
        return sb.toString();
    }

    /**
     * Returns an empty list when the key is missing or the array is empty. An element that is not
     * a JSON object throws JSONException, which reaches the response handler's catch block.
     */
    private ArrayList<StrangerMusicRoom> parseStrangers(JSONObject jsonObject) throws JSONException {
        ArrayList<StrangerMusicRoom> strangers = new ArrayList<>();
        if (jsonObject.has("listStrangerAround")) {
            JSONArray jexData = jsonObject.getJSONArray("listStrangerAround");
            int sizeList = jexData.length();
            if (sizeList > 0) {
                for (int i = 0; i < sizeList; i++) {
                    JSONObject obj = jexData.getJSONObject(i);
                    com.jalrolix.mocha.database.model.StrangerMusicRoom strangerAround = new com.jalrolix.mocha.database.model.StrangerMusicRoom();
                    strangerAround.parseInfo(obj);
                    strangers.add(strangerAround);
                }
            }
        }
        return strangers;
    }

    /**
     * isLoadMore selects which error callback is used; isLoadNextPage selects the paging
     * behaviour. With no connection or an account that is not ready, the call reports -1 without
     * sending a request.
     */
    private void requestStrangers(Location previousLocation, String lastGeohash, boolean isLoadMore, boolean isLoadNextPage, StrangerCallback listener) {

        if (!ChatHelper.isConnected(controller)) {
            if (isLoadMore) {
                listener.onLoadMoreError(-1);
            } else {
                listener.onRefreshError(-1);
            }
            return;
        }
        if (!accountBusiness.isAccountReady()) {
            if (isLoadMore) {
                listener.onLoadMoreError(-1);
            } else {
                listener.onRefreshError(-1);
            }
            return;
        }
        final boolean loadMore = isLoadMore;
        final boolean isNextPage = isLoadNextPage;
        if (!isLoadNextPage) {
            currentPage = 0;
        }
        Logger.logDebug(TAG, "loadListStrangerAround: currentPage:" + currentPage + " isLoadMore: " + isNextPage);
        // The current filter is passed as the getFriendFrom argument of buildUrl.
        String url = buildUrl(getFilter(), lastGeohash, currentPage, previousLocation);
        Logger.logDebug(TAG, "url: " + url);
        Response.Listener<String> listenerResponse = response -> {
            // Decrypted with the security key current when the response arrives, which is also the
            // key that signed the URL unless it changed in between.
            String decryptResponse = SecurityUtils.decrypt(response, accountBusiness.getSecurityKey());
            Logger.logDebug(TAG, "decryptResponse: " + decryptResponse);
            int code = -1;
            try {
                JSONObject jsonObject = new JSONObject(decryptResponse);
                // A missing or non-numeric "code" becomes -1 and is reported through the error
                // callback.
                code = jsonObject.optInt("code", -1);
                if (code == 200) {
                    ArrayList<StrangerMusicRoom> strangers = parseStrangers(jsonObject);
                    // On an empty page, currentPage stays where it is and onMoreLoaded still
                    // fires, with the full list and an empty new batch.
                    if (isNextPage) {
                        if (!strangers.isEmpty()) {
                            this.strangers.addAll(strangers);
                            currentPage++;
                        }
                        listener.onMoreLoaded(this.strangers,strangers);
                    } else {
                        // A refresh moves currentPage from 0 to 1 even when the returned list is
                        // empty.
                        currentPage++;
                        this.strangers = strangers;
                        listener.onRefreshed(this.strangers);
                    }
                } else {
                    if (loadMore) {
                        listener.onLoadMoreError(code);
                    } else {
                        listener.onRefreshError(code);
                    }
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
                if (loadMore) {
                    listener.onLoadMoreError(code);
                } else {
                    listener.onRefreshError(code);
                }
            }
        };

        // Every network failure is reported as -1, regardless of any HTTP status.
        Response.ErrorListener errorListener = volleyError -> {
            Logger.logErrorWithThrowable(TAG, "VolleyError", volleyError);
            if (loadMore) {
                listener.onLoadMoreError(-1);
            } else {
                listener.onRefreshError(-1);
            }
        };

        final String tagRequest = "TAG_LOAD_AROUND_LIST";
        StringRequest getAroundListRequest = new StringRequest(Request.Method.GET, url, listenerResponse, errorListener);
        RequestManager.getInstance(controller).addToRequestQueue(getAroundListRequest, tagRequest, false);
    }

    /**
     * Reads "near_you_option_filter" from preferences, defaulting to 180, whenever the cached
     * value is zero or less. A stored value of zero or less therefore makes every call read the
     * preferences again.
     */
    public int getFilter() {
        if (filter <= 0) {
            filter = controller.getSharedPreferences2().getInt("near_you_option_filter", 180);
        }
        return filter;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<StrangerMusicRoom> getStrangers() {
        return strangers;
    }

    /**
     * Loading is asynchronous: first the location, then the request. The helper's callback is
     * cleared on both outcomes, so it does not keep this listener afterwards.
     */
    public void loadStrangers(String lastGeohash, boolean isLoadMore, boolean isLoadNextPage, StrangerCallback listener) {
        GpsLocationHelper.getInstance(controller).requestLocation(new GpsLocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(Location location) {
                Logger.logDebug(TAG, "loadListStrangerAround getCurrentLatLng: onResponse: " + location.getLatitude() + "," + location.getLongitude());
                GpsLocationHelper.getInstance(controller).setCallback(null);
                requestStrangers(location, lastGeohash, isLoadMore, isLoadNextPage, listener);
            }

            @Override
            public void onLocationUnavailable() {
                Logger.logDebug(TAG, "loadListStrangerAround: onFail");
                // A missing location is reported through the load-more or refresh error callback
                // depending on isLoadMore.
                if (isLoadMore) {
                    listener.onLoadMoreError(-1);
                } else {
                    listener.onRefreshError(-1);
                }
                GpsLocationHelper.getInstance(controller).setCallback(null);
            }
        });
    }

    /**
     * Updates the cached value immediately; the preference is written asynchronously through
     * apply, and the value is not validated.
     */
    public void setFilter(int filter) {
        this.filter = filter;
        controller.getSharedPreferences2().edit().putInt("near_you_option_filter", filter).apply();
    }

    /**
     * Refresh results arrive through onRefreshed, and next-page results through onMoreLoaded with
     * the whole list plus the new batch. Error codes are -1 for local or network failures, or the
     * server's code.
     */
    public interface StrangerCallback {
        void onRefreshed(ArrayList<StrangerMusicRoom> strangers);

        void onMoreLoaded(ArrayList<StrangerMusicRoom> strangers, ArrayList<StrangerMusicRoom> newItems);

        void onRefreshError(int code);

        void onLoadMoreError(int code);

    }
}
