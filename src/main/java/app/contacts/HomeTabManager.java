/*
 * Keeps the user's home tab setup as four lists of ConfigTabHomeItem: every known item, the items
 * the server allows, the items shown as tabs, and the allowed items left hidden. The constructor
 * runs loadTabs. That method rebuilds the lists from a JSON array cached in shared preferences, or
 * from built-in defaults and server default indexes when there is no cache, and then appends WAP
 * tabs from the business layer's list. saveTabList takes an edited list, splits it back into the
 * four lists, writes the JSON cache and posts the shown tabs in a signed request. Static helpers
 * map a TabType to its icon, name, description, more-screen entry, server flag and index, and two
 * methods convert between tab types and bar positions.
 */
package app.contacts;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiClient;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.model.home.ItemMoreHome;
import com.jalrolix.mocha.model.setting.ConfigTabHomeItem;
import com.jalrolix.mocha.model.setting.TabHomeDefault;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.backend.SecurityUtils;
import crash.CrashReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Item states: 1 shown as a tab, 0 available but not shown, -1 disabled by the server.
 */
public class HomeTabManager {
    /**
     * Used as the log tag and also as the tag the sync request is queued under.
     */
    private static final String TAG = "b";
    /**
     * Created lazily by getInstance; later calls get this same object whatever app they pass.
     */
    private static HomeTabManager instance;
    /**
     * Every known item, disabled ones included, and the list that gets serialized. After
     * saveTabList this field refers to the caller's own list, so a later loadTabs clears that same
     * list object.
     */
    private CopyOnWriteArrayList<ConfigTabHomeItem> allItems;
    /**
     * Items whose state is not -1. It is the union of activeItems and inactiveItems, plus any item
     * with an unexpected state value.
     */
    private CopyOnWriteArrayList<ConfigTabHomeItem> enabledItems;
    /**
     * Items with state 1. Their order drives getTabByPosition, the sync payload and the order of
     * tabs the caller shows.
     */
    private CopyOnWriteArrayList<ConfigTabHomeItem> activeItems;
    /**
     * Items with state 0.
     */
    private CopyOnWriteArrayList<ConfigTabHomeItem> inactiveItems;
    /**
     * Source of preferences, account data and the server tab flags. Most methods use it without a
     * null check, so it must be non-null.
     */
    private ApplicationController app;

    /**
     * Synchronized so that two threads making the first call at the same time cannot build two
     * managers. The argument only matters on that first call.
     */
    public static synchronized HomeTabManager getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new HomeTabManager(app);
        }
        return instance;
    }

    /**
     * The lists are loaded here, so they are filled before any getter can be called. loadTabs
     * reads preferences through app at once, so app must be non-null.
     */
    public HomeTabManager(ApplicationController app) {
        allItems = new CopyOnWriteArrayList<>();
        enabledItems = new CopyOnWriteArrayList<>();
        activeItems = new CopyOnWriteArrayList<>();
        inactiveItems = new CopyOnWriteArrayList<>();
        this.app = app;
        loadTabs();
    }

    /**
     * Tabs are written to the cache by name(), so renaming a constant makes its cached entries
     * read back through fromName as tab_chat, and loadTabs then skips them.
     */
    public enum TabType {
        tab_home,
        tab_chat,
        tab_call,
        tab_hot,            //social
        tab_stranger,
        tab_more,
        tab_video,
        tab_movie,
        tab_music,          //music
        tab_news,           //news
        tab_security,
        tab_tiins,         //tiin
        tab_wap,
        tab_my_viettel,
        tab_selfcare,
        tab_halo_pesa,
        tab_game,
        tab_kore_kliyan,
        tab_vuna_pointi,
        tab_reward;

        /**
         * Any name that valueOf rejects falls back to tab_chat. That covers null
         * (NullPointerException) and unknown text (IllegalArgumentException), and both are caught
         * and logged. For example, "tab_xyz" returns tab_chat.
         */
        public static TabType fromName(String name) {
            TabType value = tab_chat;
            try {
                value = TabType.valueOf(name);

            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
            return value;
        }
    }

    /**
     * Replaces the whole setup with the given list and splits it by state in list order. An item
     * with state 1 goes to active and enabled, 0 goes to inactive and enabled, and -1 is kept only
     * in allItems. The lists must be rebuilt before syncTabsToServer, because the request reads
     * activeItems when it builds its parameters.
     */
    public void saveTabList(CopyOnWriteArrayList<ConfigTabHomeItem> values) {
        allItems = values;
        enabledItems.clear();
        activeItems.clear();
        inactiveItems.clear();
        for (ConfigTabHomeItem item : allItems) {
            if (item.getState() != -1) {
                enabledItems.add(item);
                if (item.getState() == 1) {
                    activeItems.add(item);
                } else if (item.getState() == 0) {
                    inactiveItems.add(item);
                }
            }
        }
        // This serializes the caller's list, which allItems now refers to. If serialization fails
        // it returns "", and the next loadTabs treats that as no cache and rebuilds the defaults.
        String dataSave = serializeTabs(allItems);
        Logger.logVerbose(TAG,"dataSave: " + dataSave);
        // apply() writes in the background. loadTabs reads this same key back.
        app.getSharedPreferences2().edit().putString("PREF_SAVE_LIST_CONFIG_TAB_HOME_V1", dataSave).apply();
        syncTabsToServer();
    }

    /**
     * Runs only after a cache has loaded. It appends built-in tab types that no cached item
     * covers, then server WAP tabs whose ids are not yet present. New items are added with state 0
     * to inactive, enabled and all lists. tab_game is not among the candidates, so a cache without
     * it gets no game item.
     */
    private void addMissingTabs(){
        ConfigTabHomeItem video = new ConfigTabHomeItem(TabType.tab_video, 0);
        ConfigTabHomeItem stranger = new ConfigTabHomeItem(TabType.tab_stranger, 0);
        ConfigTabHomeItem hot = new ConfigTabHomeItem(TabType.tab_hot, 0);
        ConfigTabHomeItem music = new ConfigTabHomeItem(TabType.tab_music, 0);
        ConfigTabHomeItem movie = new ConfigTabHomeItem(TabType.tab_movie, 0);
        ConfigTabHomeItem news = new ConfigTabHomeItem(TabType.tab_news, 0);
        ConfigTabHomeItem tiin = new ConfigTabHomeItem(TabType.tab_tiins, 0);
        ConfigTabHomeItem security = new ConfigTabHomeItem(TabType.tab_security, 0);
        ConfigTabHomeItem selfcare = new ConfigTabHomeItem(TabType.tab_selfcare, 0);
        ConfigTabHomeItem halopesa = new ConfigTabHomeItem(TabType.tab_halo_pesa, 0);

        ArrayList<ConfigTabHomeItem> tabs = new ArrayList<>();
        tabs.add(video);
        tabs.add(stranger);
        tabs.add(hot);
        tabs.add(music);
        tabs.add(movie);
        tabs.add(news);
        tabs.add(security);
        tabs.add(tiin);
        tabs.add(selfcare);
        tabs.add(halopesa);

        // A type counts as present even when its cached item is disabled (-1), so such a type is
        // not added again.
        ArrayList<ConfigTabHomeItem> tabExist = new ArrayList<>();
        for (ConfigTabHomeItem item : allItems) {
            for (ConfigTabHomeItem item1 : tabs) {
                if (item.getHomeTab() == item1.getHomeTab()) {
                    Logger.logVerbose(TAG,"item.getHomeTab(): " + item.getHomeTab());
                    tabExist.add(item1);
                    break;
                }
            }
        }

        if(!tabExist.isEmpty()) {
            tabs.removeAll(tabExist);
        }

        for (ConfigTabHomeItem item : tabs) {
            // A missing type that the server does not enable is left out completely, not even
            // added as a disabled item.
            if(isTabEnabled(item.getHomeTab(), app)) {
                inactiveItems.add(item);
                enabledItems.add(item);
                allItems.add(item);
            }
        }

        // The server's WAP item objects themselves are added to the lists, and they are matched
        // only against existing tab_wap items by id.
        ArrayList<ConfigTabHomeItem> wapServerList = app.getValtelixBusiness().getWapTabs();
        for (ConfigTabHomeItem wapItem : wapServerList) {
            boolean isIn = false;
            for (ConfigTabHomeItem item : allItems) {
                if(item.getHomeTab() == TabType.tab_wap && item.getId().equals(wapItem.getId())) {
                    isIn = true;
                }
            }
            if (!isIn) {
                inactiveItems.add(wapItem);
                enabledItems.add(wapItem);
                allItems.add(wapItem);
                Logger.logVerbose(TAG,"add item: " + wapItem.toString());
            }
        }
    }



    /**
     * Writes each item as an object with "tab", "state" and "idwap". Items that are not disabled
     * come first in list order, and disabled ones follow. For example, [video(1), news(-1),
     * music(0)] is written as video, music, news. A JSON error in the first pass makes the whole
     * result "", while an item that fails in the second pass is just left out.
     */
    public String serializeTabs(CopyOnWriteArrayList<ConfigTabHomeItem> list) {
        JSONArray array = new JSONArray();
        ArrayList<ConfigTabHomeItem> tabNotInlist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ConfigTabHomeItem item = list.get(i);
            if (item.getState() != -1) {
                try {
                    JSONObject object = itemToJson(item);
                    array.put(object);
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                    return "";
                }
            } else {
                tabNotInlist.add(item);
            }
        }

        // tabs disabled by the server are appended after the others
        for (int i = 0;i < tabNotInlist.size(); i++) {
            ConfigTabHomeItem item = tabNotInlist.get(i);
            try {
                JSONObject object = itemToJson(item);
                array.put(object);
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }

        return array.toString();
    }

    /**
     * The tab name and state always go in. A null id leaves "idwap" out, and loadTabs then reads
     * it back as "" through optString.
     */
    private JSONObject itemToJson(ConfigTabHomeItem item) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("tab", item.getHomeTab().name());
        object.put("state", item.getState());
        object.put("idwap", item.getId());
        return object;
    }

    /**
     * Chat, call, more, home and selfcare always count as active, and so do video (Relax) and
     * reward: the tabs of the bar that HomeMainFragment builds. The tabs chosen in activeItems are
     * not on that bar, so they open in their own screen.
     */
    /** The name the tab launcher uses for isTabActive. */
    public boolean isActiveTab(TabType type, String id) {
        // The id is passed along, but isTabActive never reads it, so the answer depends on the
        // type alone.
        return isTabActive(type, id);
    }

    /** The name the tab launcher uses for isTabEnabled. */
    public static boolean isSupported(TabType type, ApplicationController app) {
        // Gives exactly the isTabEnabled answer, including false for tab_vuna_pointi and
        // tab_reward, which fall to its default branch.
        return isTabEnabled(type, app);
    }

    /**
     * A fixed set of seven types. It does not look at activeItems, so tab_news returns false even
     * when the user has made it active.
     */
    public boolean isTabActive(TabType type, String id) {
        return type == TabType.tab_chat || type == TabType.tab_call || type == TabType.tab_more || type == TabType.tab_home || type == TabType.tab_selfcare
                || type == TabType.tab_video || type == TabType.tab_reward;
    }

    /**
     * @param type TabType
     * @return fragment position of the tab on the action bar
     */
    public int getTabPosition(TabType type, String urlWap) {
        // Several types share a position: selfcare and call are both 1, chat and an enabled
        // vuna_pointi are both 2, and more, home and every unlisted type are 0. urlWap is not
        // read. Because selfcare is checked first, it returns 1 before the other checks run.
        if(type == TabType.tab_selfcare) {
            return 1;
        }
        if (type == TabType.tab_chat) {
            return 2;
        }

        if (type == TabType.tab_more) {
            return 0;
        }

        if (type == TabType.tab_call) {
            return 1;
        }

        if(type == TabType.tab_reward) {
           return 4;
        }

        // When the pointi tab is off, tab_vuna_pointi is not on the bar, like any other type below.
        if (type == TabType.tab_vuna_pointi) {
            // The flag is read on every call, so the position of this tab can change while the app
            // runs.
            if(app != null && app.getAccountBusiness().isVunaPointiEnabled()) {
               return 2;
            }
        }

        if (type == TabType.tab_video) {
            return 3;
        }

        // the tabs chosen in activeItems are not on the bar (HomeMainFragment's): home's place
        return 0;
    }

    /**
     * This is not the inverse of getTabPosition. Zero or a negative position gives home, 1 gives
     * chat, and 2 through size+1 index activeItems from position 2. For example, with activeItems
     * [video, news], position 2 is video, 3 is news, and 4 falls back to home.
     */
    public TabType getTabByPosition(int position) {

        // home
        if (position <= 0) {
            return TabType.tab_home;
        }
        // chat
        if (position == 1) {
            return  TabType.tab_chat;
        }

        // The upper bound keeps position - 2 inside activeItems, so an out-of-range position
        // returns home instead of throwing.
        if (position <= activeItems.size() + 1) {
            return activeItems.get(position - 2).getHomeTab();
        }
        return TabType.tab_home;
    }


    /**
     * These getters return the live lists, not copies. saveTabList and an empty-cache loadTabs put
     * new list objects in the fields, so a reference a caller got earlier may stop seeing updates.
     */
    public CopyOnWriteArrayList<ConfigTabHomeItem> getActiveItems() {
        return activeItems;
    }

    public CopyOnWriteArrayList<ConfigTabHomeItem> getAllItems() {
        return allItems;
    }

    public CopyOnWriteArrayList<ConfigTabHomeItem> getInactiveItems() {
        return inactiveItems;
    }


    /**
     * Clears all four lists, then either builds defaults (no cache, or a cached "") or replays the
     * cached JSON. The cached path then appends missing built-in tabs and new WAP tabs.
     */
    public void loadTabs() {
        allItems.clear();
        enabledItems.clear();
        activeItems.clear();
        inactiveItems.clear();
        String tabCache = app.getSharedPreferences2().getString("PREF_SAVE_LIST_CONFIG_TAB_HOME_V1", "");
        if (TextUtils.isEmpty(tabCache)) {
            // New list objects replace the ones just cleared, so lists handed out earlier by the
            // getters stay empty.
            allItems = new CopyOnWriteArrayList<>();
            enabledItems = new CopyOnWriteArrayList<>();
            activeItems = new CopyOnWriteArrayList<>();
            inactiveItems = new CopyOnWriteArrayList<>();

            initDefaultTabs();
        } else {
            try {
                JSONArray jsonArray = new JSONArray(tabCache);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        TabType type = TabType.fromName(jsonObject.optString("tab"));
                        // Chat and more are never kept in the configurable lists. This also drops
                        // any entry whose name fromName could not resolve, since those come back
                        // as tab_chat.
                        if (type != TabType.tab_chat && type != TabType.tab_more) {
                            // A missing state reads as 0, so that entry lands among the hidden
                            // tabs.
                            int state = jsonObject.optInt("state");
                            String idwap = jsonObject.optString("idwap");
                            ConfigTabHomeItem item = new ConfigTabHomeItem(type, state);

                            // WAP entries are rebuilt from the server's current WAP list by id. An
                            // id the server no longer offers is dropped entirely, not kept as
                            // disabled. The cached state is copied onto the server's item object.
                            if (type == TabType.tab_wap) {
                                item = app.getValtelixBusiness().getWapTabById(idwap);
                                if (item == null) {
                                    continue;
                                }
                                item.setState(state);
                                Logger.logVerbose(TAG,"tab wap: " + item.toString());
                            }

                            // The server flag is checked again on every load and overrides the
                            // cached state. State 1 stays active, any other value becomes 0, and a
                            // type the server now disables becomes -1 but stays in allItems. For
                            // example, a cached tab_news with state -1 loads as 0, hidden, once
                            // news is enabled.
                            if (isTabEnabled(type, app)) {
                                if (state == 1) {
                                    activeItems.add(item);
                                } else {
                                    item.setState(0);
                                    inactiveItems.add(item);
                                }
                                enabledItems.add(item);
                            } else {
                                item.setState(-1);
                            }
                            allItems.add(item);
                        }
                    }
                }
                // Only the cached path calls this. The default path adds its WAP tabs through
                // addInactiveWapTabs.
                addMissingTabs();
            } catch (Exception e) {
                Logger.logException(TAG, "init item Tab Home exception:", e);
                CrashReporter.getInstance().report("init item Tab Home exception: " + e.toString());
            }
        }
    }

    /**
     * Posts the shown tabs to the file domain. Both listeners are empty, so the outcome, success
     * or failure, is ignored and nothing here retries. Volley calls getParams when it builds the
     * body, so the data reflects activeItems at send time, not at queue time.
     */
    public void syncTabsToServer() {
        String url = DomainConfig.getInstance(app).getFileDomain()
                + "/ReengBackendBiz/v2/user/setting/onOffTab";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String data = buildDataString();
                Logger.logVerbose(TAG, "data: " + data);
                // The signed text is msisdn + data + token + timestamp joined with no separator,
                // and the token is also the key. The timestamp sent in the parameters is the same
                // value that was signed.
                long timestamp = System.currentTimeMillis();
                String msisdn = app.getAccountBusiness().getMsisdn();
                String token = app.getAccountBusiness().getToken();

                String security = SecurityUtils.sign(app, msisdn + data + token + timestamp, app.getAccountBusiness().getToken());
                params.put("msisdn", app.getAccountBusiness().getMsisdn());
                params.put("data", data);
                params.put("security", security);
                params.put("timestamp", String.valueOf(timestamp));

                return params;
            }
        };
        RequestManager.getInstance(app).addToRequestQueue(stringRequest, TAG, false);
    }

    /**
     * Joins a short code for each active item with "|", or returns "notab" when nothing is active.
     * A type with no case adds nothing but still gets its separator. For example, [video, wap,
     * news] gives "videos||news".
     */
    private String buildDataString() {
        if (activeItems.isEmpty()) {
            return "notab";
        } else {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < activeItems.size(); i++) {
                ConfigTabHomeItem item = activeItems.get(i);
                switch (item.getHomeTab()) {
                    case tab_hot:
                        result.append("social");
                        break;
                    case tab_news:
                        result.append("news");
                        break;
                    case tab_video:
                        result.append("videos");
                        break;
                    case tab_movie:
                        result.append("movies");
                        break;
                    case tab_stranger:
                        result.append("dating");
                        break;
                    case tab_music:
                        result.append("music");
                        break;
                    case tab_security:
                        result.append("security");
                        break;
                    case tab_tiins:
                        result.append("tiin");
                        break;
                    case tab_selfcare:
                        result.append("selfcare");
                        break;
                    case tab_kore_kliyan:
                        result.append("kore");
                        break;
                    case tab_halo_pesa:
                        result.append("halopesa");
                    default:
                        break;
                }
                if (i != activeItems.size() - 1) {
                    result.append("|");
                }
            }
            return result.toString();
        }
    }

    /**
     * Static, so it reads the account flag through ApplicationController.getInstance(), not
     * through a passed app. The movie icon depends on that flag, and any unlisted type, such as
     * tab_wap or tab_game, gets the launcher icon.
     */
    public static int getTabIcon(TabType type) {
        int iconId;
        switch (type) {
            case tab_movie:
                if (ApplicationController.getInstance().getAccountBusiness().isFiveDmaxEnabled()) {
                    iconId = R.drawable.ic_more_5dmax;
                } else {
                    iconId = R.drawable.ic_func_movie_v3;
                }
                break;
            case tab_music:
                iconId = R.drawable.ic_func_music_v3;
                break;
            case tab_news:
                iconId = R.drawable.ic_func_news;
                break;
            case tab_video:
                iconId = R.drawable.ic_func_video_v3;
                break;
            case tab_hot:
                iconId = R.drawable.ic_func_social_v3;
                break;
            case tab_stranger:
                iconId = R.drawable.ic_func_stranger_v3;
                break;
            case tab_security:
                iconId = R.drawable.ic_more_security;
                break;
            case tab_tiins:
                iconId = R.drawable.ic_func_tiin;
                break;
            case tab_selfcare:
                iconId = R.drawable.ic_home_more_selfcare;
                break;
            case tab_halo_pesa:
                iconId = R.drawable.ic_home_more_halopesa;
                break;
            default:
                iconId = R.mipmap.ic_launcher;
                break;
        }

        return iconId;
    }

    /**
     * The app name is the fallback, so unlisted types such as tab_wap, tab_chat or tab_kore_kliyan
     * get it. Like getTabIcon, the movie case reads the account flag through the global
     * ApplicationController.
     */
    public static String getTabName(TabType type, Context context) {
        String tabName;
        Resources res = context.getResources();
        tabName = res.getString(R.string.app_name);
        switch (type) {
            case tab_hot:
                tabName = res.getString(R.string.tab_onmedia);
                break;
            case tab_movie:
                if (ApplicationController.getInstance().getAccountBusiness().isFiveDmaxEnabled()) {
                    tabName = res.getString(R.string.tab_5dmax);
                } else {
                    tabName = res.getString(R.string.tab_movie);
                }
                break;
            case tab_music:
                tabName = res.getString(R.string.tab_music_valtelix);
                break;
            case tab_news:
                tabName = res.getString(R.string.tab_news);
                break;
            case tab_stranger:
                tabName = res.getString(R.string.tab_stranger);
                break;
            case tab_tiins:
                tabName = res.getString(R.string.tab_tiin);
                break;
            case tab_video:
                tabName = res.getString(R.string.tab_video);
                break;
            case tab_selfcare:
                tabName = res.getString(R.string.sc_tab_name);
                break;
            case tab_security:
                tabName = res.getString(R.string.tab_security);
                break;
            case tab_halo_pesa:
                tabName = res.getString(R.string.kore_kore_kliyan);
                break;
            case tab_game:
                tabName = res.getString(R.string.game);
                break;
            default:
                break;
        }
        return tabName;
    }

    /**
     * Same fallback as getTabName. tab_game uses the same string for its description as for its
     * name.
     */
    public static String getTabDescription(TabType type, Context context) {
        String tabDesc;
        Resources res = context.getResources();
        tabDesc = res.getString(R.string.app_name);
        switch (type) {
            case tab_hot:
                tabDesc = res.getString(R.string.tab_social_des);
                break;
            case tab_movie:
                tabDesc = res.getString(R.string.tab_movie_des);
                break;
            case tab_music:
                tabDesc = res.getString(R.string.tab_music_des);
                break;
            case tab_news:
                tabDesc = res.getString(R.string.tab_news_des);
                break;
            case tab_stranger:
                tabDesc = res.getString(R.string.tab_stranger_des);
                break;
            case tab_tiins:
                tabDesc = res.getString(R.string.tab_tiin_des);
                break;
            case tab_video:
                tabDesc = res.getString(R.string.tab_video_des);
                break;
            case tab_selfcare:
                tabDesc = res.getString(R.string.sc_selfcare_des);
                break;
            case tab_security:
                tabDesc = res.getString(R.string.tab_security_des);
                break;
            case tab_halo_pesa:
                tabDesc = res.getString(R.string.sc_kore_des);
                break;
            case tab_game:
                tabDesc = res.getString(R.string.game);
                break;
            default:
                break;
        }
        return tabDesc;
    }

    /**
     * Each handled type gets a fixed numeric id and a FuncType value, with its name and icon taken
     * from the helpers above. Types with no case, such as tab_wap, tab_game or tab_kore_kliyan,
     * return null, so callers must check for it.
     */
    public static ItemMoreHome createMoreHomeItem(Context ctx, ConfigTabHomeItem item) {
        ItemMoreHome itemMoreHome = null;
        switch (item.getHomeTab()) {
            case tab_selfcare:
                itemMoreHome = new ItemMoreHome(26, getTabName(item.getHomeTab(), ctx), getTabIcon(item
                        .getHomeTab()), null);
                itemMoreHome.setFuncName(ApiClient.FuncType.FUNC_SELFCARE.VALUE);
                break;
            case tab_hot:
                itemMoreHome = new ItemMoreHome(14, getTabName(item.getHomeTab(), ctx), getTabIcon(item.getHomeTab()), null);
                itemMoreHome.setFuncName(ApiClient.FuncType.FUNC_SOCIAL.VALUE);

                break;
            case tab_movie:
                itemMoreHome = new ItemMoreHome(16, getTabName(item.getHomeTab(), ctx), getTabIcon(item.getHomeTab()), null);
                itemMoreHome.setFuncName(ApiClient.FuncType.FUNC_MOVIE.VALUE);
                break;
            case tab_stranger:
                itemMoreHome = new ItemMoreHome(13, getTabName(item.getHomeTab(), ctx), getTabIcon(item.getHomeTab()), null);
                itemMoreHome.setFuncName(ApiClient.FuncType.FUNC_STRANGER.VALUE);
                break;
            case tab_music:
                itemMoreHome = new ItemMoreHome(15, getTabName(item.getHomeTab(), ctx), getTabIcon(item.getHomeTab()), null);
                itemMoreHome.setFuncName(ApiClient.FuncType.FUNC_MUSIC.VALUE);
                break;
            case tab_security:
                itemMoreHome = new ItemMoreHome(18, getTabName(item.getHomeTab(), ctx), getTabIcon(item.getHomeTab()), null);
                itemMoreHome.setFuncName(ApiClient.FuncType.FUNC_SECURITY.VALUE);
                break;
            case tab_tiins:
                itemMoreHome = new ItemMoreHome(24, getTabName(item.getHomeTab(), ctx), getTabIcon(item.getHomeTab()), null);
                itemMoreHome.setFuncName(ApiClient.FuncType.FUNC_TIIN.VALUE);
                break;
            case tab_video:
                itemMoreHome = new ItemMoreHome(12, getTabName(item.getHomeTab(), ctx), getTabIcon(item.getHomeTab()), null);
                itemMoreHome.setFuncName(ApiClient.FuncType.FUNC_VIDEO.VALUE);
                break;
            case tab_my_viettel:
                itemMoreHome = new ItemMoreHome(
                        25, getTabName
                        (item.getHomeTab(), ctx), getTabIcon(item.getHomeTab()),
                        null);
                itemMoreHome.setFuncName(ApiClient.FuncType
                        .FUNC_MY_VIETTEL.VALUE);
                break;

            case tab_news:
                itemMoreHome = new ItemMoreHome(17, getTabName(item.getHomeTab(), ctx),
                        getTabIcon(item.getHomeTab()), null);
                itemMoreHome.setFuncName(ApiClient.FuncType.FUNC_NEWS.VALUE);

                break;
            case tab_halo_pesa:
                itemMoreHome = new ItemMoreHome(28,
                        getTabName(item.getHomeTab(), ctx),
                        getTabIcon(item.getHomeTab()), null);
                itemMoreHome.setFuncName(ApiClient.FuncType
                        .FUNC_HALO_PESA.VALUE);
                break;
        }
        return itemMoreHome;
    }

    /**
     * Uses the same numbering as applyDefaultState and findItemByIndex, where 8 is tab_wap. Any
     * index outside 0 to 12 returns null.
     */
    public static TabType tabFromIndex(int index) {
        TabType tab = null;
        switch (index) {
            case 0:
                tab = TabType.tab_hot;
                break;
            case 1:
                tab = TabType.tab_stranger;
                break;
            case 2:
                tab = TabType.tab_video;
                break;
            case 3:
                tab = TabType.tab_movie;
                break;
            case 4:
                tab = TabType.tab_music;
                break;
            case 5:
                tab = TabType.tab_news;
                break;
            case 6:
                tab = TabType.tab_security;
                break;
            case 7:
                tab = TabType.tab_selfcare;
                break;
            case 8:
                tab = TabType.tab_wap;
                break;
            case 9:
                tab = TabType.tab_tiins;
                break;
            case 10:
                tab = TabType.tab_kore_kliyan;
                break;
            case 11:
                tab = TabType.tab_halo_pesa;
                break;
            case 12:
                tab = TabType.tab_game;
                break;

        }
        return tab;
    }



    /**
     * Similar to isTabEnabled but not the same. Security here checks only the server flag, without
     * isSecurityAvailable, and home and tab_my_viettel fall to the default and return false.
     */
    public static boolean isTabVisible(TabType type, ApplicationController app) {
        if(type == TabType.tab_chat || type == TabType.tab_call || type == TabType.tab_more){
            return true;
        }
        switch (type) {
            case tab_wap:
                return true;
            case tab_selfcare:
                return app.getValtelixBusiness().isTabSelfcareEnabled();
            case tab_hot:
                return app.getValtelixBusiness().isTabHotEnabled();
            case tab_movie:
                return app.getValtelixBusiness().isTabMovieEnabled();
            case tab_news:
                return app.getValtelixBusiness().isTabNewsEnabled();
            case tab_stranger:
                return app.getValtelixBusiness().isTabStrangerEnabled();
            case tab_music:
                return app.getValtelixBusiness().isTabMusicEnabled();
            case tab_security:
                return app.getValtelixBusiness().isTabSecurityEnabled();
            case tab_tiins:
                return app.getValtelixBusiness().isTabTiinEnabled();
            case tab_video:
                return app.getValtelixBusiness().isTabVideoEnabled();
            case tab_game:
                return true;
            case tab_halo_pesa:
                return app.getValtelixBusiness().isTabHaloPesaEnabled();
            case tab_kore_kliyan:
                return app.getValtelixBusiness().isTabKoreKliyanEnabled();
            default:
                return false;
        }
    }

    /**
     * Server flag for each type, with security also needing the account to have it available.
     * Chat, call, home, more, wap and game are always true, and any unlisted type, such as
     * tab_vuna_pointi or tab_reward, is false.
     */
    public static boolean isTabEnabled(TabType type, ApplicationController app) {
        switch (type) {
            case tab_hot:
                return app.getValtelixBusiness().isTabHotEnabled();
            case tab_movie:
                return app.getValtelixBusiness().isTabMovieEnabled();
            case tab_news:
                return app.getValtelixBusiness().isTabNewsEnabled();
            case tab_selfcare:
                return app.getValtelixBusiness().isTabSelfcareEnabled();
            case tab_stranger:
                return app.getValtelixBusiness().isTabStrangerEnabled();
            case tab_music:
                return app.getValtelixBusiness().isTabMusicEnabled();
            case tab_security:
                return app.getValtelixBusiness().isTabSecurityEnabled() && app.getAccountBusiness().isSecurityAvailable();
            case tab_tiins:
                return app.getValtelixBusiness().isTabTiinEnabled();
            case tab_video:
                return app.getValtelixBusiness().isTabVideoEnabled();
            case tab_chat:
                return true;
            case tab_call:
                return true;
            case tab_home:
                return true;
            case tab_more:
                return true;
            case tab_wap:
                return true;
            case tab_game:
                return true;
            case tab_halo_pesa:
                return app.getValtelixBusiness().isTabHaloPesaEnabled();
            case tab_kore_kliyan:
                return app.getValtelixBusiness().isTabKoreKliyanEnabled();
            case tab_my_viettel:
                return app.getValtelixBusiness().isTabMelroTorEnabled();
            default:
                return false;
        }
    }

    /**
     * Builds the setup when there is no cache. The states given to the constructors, including the
     * account flag tweaks, hold only when the server default list is null or empty. Otherwise
     * applyDefaultState sets 1 for types named in it and 0 for the rest. For example, with the
     * flag on and no server defaults, video, music and selfcare start at 1, and movie and news at
     * 0.
     */
    private void initDefaultTabs() {
        ConfigTabHomeItem video = new ConfigTabHomeItem(TabType.tab_video, 1);
        applyDefaultState(video);
        ConfigTabHomeItem stranger = new ConfigTabHomeItem(TabType.tab_stranger, 0);
        applyDefaultState(stranger);
        ConfigTabHomeItem hot = new ConfigTabHomeItem(TabType.tab_hot, 0);
        applyDefaultState(hot);
        ConfigTabHomeItem music = new ConfigTabHomeItem(TabType.tab_music, 0);
        if (app.getAccountBusiness().isFiveDmaxEnabled()) {
            music.setState(1);
        }
        applyDefaultState(music);
        ConfigTabHomeItem movie = new ConfigTabHomeItem(TabType.tab_movie, 1);
        if (app.getAccountBusiness().isFiveDmaxEnabled()) {
            movie.setState(0);
        }
        applyDefaultState(movie);
        ConfigTabHomeItem news = new ConfigTabHomeItem(TabType.tab_news, 1);
        if (app.getAccountBusiness().isFiveDmaxEnabled()) {
            news.setState(0);
        }
        applyDefaultState(news);
        ConfigTabHomeItem security = new ConfigTabHomeItem(TabType.tab_security, 0);
        applyDefaultState(security);
        ConfigTabHomeItem tiin = new ConfigTabHomeItem(TabType.tab_tiins, 0);
        applyDefaultState(tiin);
        ConfigTabHomeItem selfcare = new ConfigTabHomeItem(TabType.tab_selfcare, 1);
        applyDefaultState(selfcare);
        ConfigTabHomeItem halopesa = new ConfigTabHomeItem(TabType.tab_halo_pesa, 0);
        applyDefaultState(halopesa);
        ConfigTabHomeItem game = new ConfigTabHomeItem(TabType.tab_game,0);
        applyDefaultState(game);


        //enable tab when server enable
        if (app.getValtelixBusiness().isTabVideoEnabled()) {
            enabledItems.add(video);
        } else {
            video.setState(-1);
        }
        allItems.add(video);

        if (app.getValtelixBusiness().isTabNewsEnabled()) {
            enabledItems.add(news);
        } else {
            news.setState(-1);
        }
        allItems.add(news);

        if (app.getValtelixBusiness().isTabMovieEnabled()) {
            enabledItems.add(movie);
        } else {
            movie.setState(-1);
        }
        allItems.add(movie);

        if (app.getValtelixBusiness().isTabStrangerEnabled()) {
            enabledItems.add(stranger);
        } else {
            stranger.setState(-1);
        }
        allItems.add(stranger);

        if (app.getValtelixBusiness().isTabHotEnabled()) {
            enabledItems.add(hot);
        } else {
            hot.setState(-1);
        }
        allItems.add(hot);

        if (app.getValtelixBusiness().isTabMusicEnabled()) {
            enabledItems.add(music);
        } else {
            music.setState(-1);
        }
        allItems.add(music);


        // Uses the same two conditions as isTabEnabled for security, but reads the account through
        // the global ApplicationController.
        if (app.getValtelixBusiness().isTabSecurityEnabled() && ApplicationController.getInstance().getAccountBusiness().isSecurityAvailable()) {
            enabledItems.add(security);
        } else {
            security.setState(-1);
        }
        allItems.add(security);

        if (app.getValtelixBusiness().isTabTiinEnabled()) {
            enabledItems.add(tiin);
        } else {
            tiin.setState(-1);
        }
        allItems.add(tiin);


        if (app.getValtelixBusiness().isTabSelfcareEnabled()) {
            enabledItems.add(selfcare);
        } else {
            selfcare.setState(-1);
        }
        allItems.add(selfcare);

        if (app.getValtelixBusiness().isTabHaloPesaEnabled()) {
            enabledItems.add(halopesa);
        } else {
            halopesa.setState(-1);
        }
        // Game is enabled without any server check, matching the fixed true that isTabEnabled
        // gives it.
        enabledItems.add(game);
        allItems.add(halopesa);
        allItems.add(game);

        //init ds dich vu active
        for (ConfigTabHomeItem item : enabledItems) {
            if (item.getState() == 1) {
                activeItems.add(item);
            } else if (item.getState() == 0) {
                inactiveItems.add(item);
            }
        }

        // Must run after the split, since it reorders activeItems and inserts active WAP tabs.
        // addInactiveWapTabs then adds every remaining WAP tab as hidden.
        applyTabDefaults();
        addInactiveWapTabs();
    }

    /**
     * For each server default at list position i, moves the matching active item to index i, or to
     * the end if i is past the end. Only items already active are moved. For example, defaults
     * [news, video] with active [video, news, selfcare] end up as [news, video, selfcare]. A WAP
     * default (index 8 with an id) makes that server WAP item active at index i and adds it to the
     * enabled and all lists.
     */
    private void applyTabDefaults() {
        ArrayList<TabHomeDefault> defaultList = app.getValtelixBusiness().getTabHomeDefaults();
        if (defaultList == null || defaultList.isEmpty()) return;
        for (int i = 0; i < defaultList.size(); i++) {
            int defaultTabIndex = defaultList.get(i).getTabIndex();
            if (defaultTabIndex == 8 && !TextUtils.isEmpty(defaultList.get(i).getIdTabWap())) {
                ArrayList<ConfigTabHomeItem> list = app.getValtelixBusiness().getWapTabs();
                for (ConfigTabHomeItem item: list) {
                    if (defaultList.get(i).getIdTabWap().equals(item.getId())) {
                        item.setState(1);
                        // The item is removed first, so it moves instead of appearing twice. Once
                        // removed, adding at i is only valid while i is at most the list size.
                        activeItems.remove(item);
                        if (i > activeItems.size()) {
                            activeItems.add(item);
                        } else {
                            activeItems.add(i, item);
                        }
                        enabledItems.add(item);
                        allItems.add(item);
                    }
                }
            } else {
                ConfigTabHomeItem item = findItemByIndex(defaultTabIndex);
                if (item == null) continue;
                if (activeItems.contains(item)) {
                    activeItems.remove(item);
                    if (i > activeItems.size()) {
                        activeItems.add(item);
                    } else {
                        activeItems.add(i, item);
                    }
                }
            }
        }
    }

    /**
     * Looks only in activeItems, so a default naming a hidden or disabled type finds nothing and
     * is skipped. Index 8 has no case here, because WAP defaults are handled by id in
     * applyTabDefaults.
     */
    private ConfigTabHomeItem findItemByIndex(int index) {
        for (ConfigTabHomeItem item : activeItems) {
            switch (index) {
                case 0:
                    if (item.getHomeTab() == TabType.tab_hot) {
                        return item;
                    }
                    break;
                case 1:
                    if (item.getHomeTab() == TabType.tab_stranger) {
                        return item;
                    }
                    break;
                case 2:
                    if (item.getHomeTab() == TabType.tab_video) {
                        return item;
                    }
                    break;
                case 3:
                    if (item.getHomeTab() == TabType.tab_movie) {
                        return item;
                    }
                    break;
                case 4:
                    if (item.getHomeTab() == TabType.tab_music) {
                        return item;
                    }
                    break;
                case 5:
                    if (item.getHomeTab() == TabType.tab_news) {
                        return item;
                    }
                    break;
                case 6:
                    if (item.getHomeTab() == TabType.tab_security) {
                        return item;
                    }
                    break;
                case 7:
                    if (item.getHomeTab() == TabType.tab_selfcare) {
                        return item;
                    }
                    break;
                case 9:
                    if (item.getHomeTab() == TabType.tab_tiins) {
                        return item;
                    }
                    break;
                case 10:
                    if (item.getHomeTab() == TabType.tab_kore_kliyan) {
                        return item;
                    }
                    break;
                case 11:
                    if (item.getHomeTab() == TabType.tab_halo_pesa) {
                        return item;
                    }
                    break;
                case 12:
                    if (item.getHomeTab() == TabType.tab_game) {
                        return item;
                    }
            }
        }
        return null;
    }

    /**
     * Gives the item state 1 if the server default list names its index, otherwise 0. A WAP item
     * also needs its id to match. When the list is null or empty the state is left alone. Types
     * with no index here, such as tab_security, always get 0 once the list is non-empty.
     */
    private void applyDefaultState(ConfigTabHomeItem item) {
        ArrayList<TabHomeDefault> defaultList = app.getValtelixBusiness().getTabHomeDefaults();
        if (defaultList == null || defaultList.isEmpty()) return;

        int index = -1;
        switch (item.getHomeTab()) {
            case tab_video:
                index = 2;
                break;
            case tab_hot:
                index = 0;
                break;
            case tab_stranger:
                index = 1;
                break;
            case tab_wap:
                index = 8;
                break;
            case tab_selfcare:
                index = 7;
                break;
            case tab_movie:
                index = 3;
                break;
            case tab_music:
                index = 4;
                break;
            case tab_news:
                index = 5;
                break;
            case tab_tiins:
                index = 9;
                break;
            case tab_kore_kliyan:
                index = 10;
                break;
            case tab_halo_pesa:
                index = 11;
                break;
            case tab_game:
                index = 12;
                break;
        }

        if (index != -1) {
            for (int i = 0; i < defaultList.size(); i++) {
                TabHomeDefault tabDefault = defaultList.get(i);
                if (tabDefault.getTabIndex() == index) {
                    if (index == 8) {
                        if (item.getId().equals(tabDefault.getIdTabWap())) {
                            item.setState(1);
                            return;
                        }
                    } else {
                        item.setState(1);
                        return;
                    }
                }
            }
        }
        item.setState(0);
    }

    /**
     * Appends every server WAP tab that is not already active as a tab_wap item with the same id.
     * Each one is set to 0 and added to the enabled, hidden and all lists. A WAP item with an
     * empty id never counts as active, so it is always added here.
     */
    private void addInactiveWapTabs() {
        ArrayList<ConfigTabHomeItem> wapList = app.getValtelixBusiness().getWapTabs();
        if (wapList != null && !wapList.isEmpty()) {
            Logger.logVerbose(TAG, "add all listwap: " + wapList.size());

            ArrayList<ConfigTabHomeItem> tabAdd = new ArrayList<>();

            for (int i = 0; i < wapList.size(); i++) {
                boolean isActive = false;
                ConfigTabHomeItem item = wapList.get(i);

                for (int j = 0; j < activeItems.size(); j++) {
                    if (activeItems.get(j).getHomeTab() == TabType.tab_wap &&
                            !TextUtils.isEmpty(item.getId()) && item.getId().equals(activeItems.get(j).getId())) {
                        isActive = true;
                    }
                }

                if (!isActive) {
                    item.setState(0);
                    Logger.logVerbose(TAG, "wap not active: " + item.toString());
                    tabAdd.add(item);
                }
            }

            if (!tabAdd.isEmpty()) {
                enabledItems.addAll(tabAdd);
                inactiveItems.addAll(tabAdd);
                allItems.addAll(tabAdd);
            }
        }
    }
}
