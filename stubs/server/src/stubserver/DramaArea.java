package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Short drama and the halo movies (shortdrama/video/*), the short-drama session
 * (shortdrama/login/*: loginOpenid, refresh-token) and the short-drama payment gateway
 * (shortdrama/payment/* but list-task and claim-reward): films and their episodes, each user's my
 * list, watch history, coins, VIP and purchases. A purchase starts unpaid; only a test marks it
 * paid ({@link #markPaid}, the gateway's word), which credits it.
 * Answers are {code, message, result, timestamp}; code 0 or 200 is success.
 */
public final class DramaArea implements Area {

    static final String MEDIA = "http://media.shortdrama.example";
    static final String SITE = "http://shortdrama.service.example";

    @Override
    public void register(Routes routes, Store store) {
        String v = "/shortdrama/video/";
        routes.on(v + "get-home/v3", req -> ok(home(store, req, "films", "home_tabs")));
        routes.on(v + "get-home/v4/youtube", req -> ok(haloTab(store, req)));
        routes.on(v + "get-config-tab/youtube", req -> ok(store.list("drama", "halo_tabs")));
        routes.on(v + "get-update-app-info", req -> ok(updateInfo(store, req)));
        routes.on(v + "reg-device", req -> {
            synchronized (store) {
                account(store, req).addProperty("reg_id", req.param("reg_id", ""));
            }
            return ok("");
        });
        routes.on(v + "upload-kqi", req -> kqi(store, req));
        routes.on(v + "logview", req -> ok(logView(store, req)));
        for (String catalog : new String[]{"", "/youtube"}) {
            String films = catalog.isEmpty() ? "films" : "halo_films";
            routes.on(v + "get-list-film-by-cate" + catalog, req -> ok(infos(store, req,
                    page(byCategoryOrRow(store, films, req.param("cate_id")), req))));
            routes.on(v + "get-list-film-recommend" + catalog, req -> ok(infos(store, req,
                    page(sorted(store, films, "view_count"), req))));
            routes.on(v + "get-list-film-by-condition" + catalog, req -> ok(infos(store, req,
                    page(sorted(store, films, "2".equals(req.param("cond_id")) ? "view_count" : "released"), req))));
            routes.on(v + "search" + catalog, req -> ok(infos(store, req,
                    page(Store.search(store.list("drama", films), req.param("q", ""), "film_name", "film_desc"), req))));
            routes.on(v + "suggestion-search" + catalog, req -> ok(suggestion(store, req, films)));
            routes.on(v + "get-my-list" + catalog, req -> ok(page(myList(store, req, "my_list"), req)));
            routes.on(v + "get-my-history" + catalog, req -> ok(page(myList(store, req, "history"), req)));
            routes.on(v + "user-action" + catalog, req -> ok(userAction(store, req)));
            routes.on(v + "user-action-rmd/v2" + catalog, req -> ok(userAction(store, req)));
        }
        routes.on(v + "ranking/youtube", req -> ok(ranking(store)));
        routes.on(v + "get-list-film-for-you", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement film : page(store.list("drama", "films"), req)) {
                out.add(detail(store, req, film.getAsJsonObject()));
            }
            return ok(out);
        });
        routes.on(v + "get-film-detail", req -> {
            JsonObject film = film(store, req.param("film_id"));
            return film == null ? fail(404, "No such film") : ok(detail(store, req, film));
        });
        routes.on(v + "get-list-film-relate", req -> {
            JsonObject film = film(store, req.param("film_id"));
            JsonArray out = new JsonArray();
            if (film != null) {
                for (JsonElement other : store.list("drama", catalogOf(store, film))) {
                    if (other != film && shareCategory(film, other.getAsJsonObject())) {
                        out.add(detail(store, req, other.getAsJsonObject()));
                    }
                }
            }
            return ok(out);
        });
        routes.on(v + "continue-watching", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement entry : history(store, req)) {
                JsonObject film = film(store, Store.text(entry.getAsJsonObject().get("film_id")));
                if (film != null) {
                    out.add(detail(store, req, film));
                }
            }
            return ok(page(out, req));
        });
        routes.on(v + "unlock-next", req -> unlock(store, req));
        // the ad tasks that unlock an episode; none is offered while no ad network serves
        routes.on(v + "unlock-ads-info/v2", req -> ok(store.list("drama", "ad_tasks")));

        String l = "/shortdrama/login/";
        routes.on(l + "loginOpenid", req -> login(store, req));
        routes.on(l + "refresh-token", req -> refresh(store, req));

        String p = "/shortdrama/payment/";
        routes.on(p + "get-balance-v2", req -> ok(balance(store, req)));
        routes.on(p + "list-product", req -> ok(products(store)));
        routes.on(p + "initiate-transaction", req -> initiate(store, req));
        routes.on(p + "verify-transaction-v2", req -> verify(store, req));
        routes.on(p + "payment-history", req -> {
            JsonArray paid = new JsonArray();
            for (JsonElement t : account(store, req).getAsJsonArray("transactions")) {
                if ("PAID".equals(Store.text(t.getAsJsonObject().get("state")))) {
                    paid.add(t);
                }
            }
            return ok(page(newestFirst(paid, "purchase_date"), req));
        });
        routes.on(p + "consumption-history", req ->
                ok(page(newestFirst(account(store, req).getAsJsonArray("consumption"), "consumed_date"), req)));
        routes.on(p + "reward-history", req -> ok(page(list(account(store, req), "rewards"), req)));

        // the media the answers name: posters and episode streams, and the halo film pages
        routes.under("/img/drama/", req -> VideoArea.picture(req.path()));
        routes.under("/stream/drama/", req -> VideoArea.stream(req.path(), "video/mp4"));
        routes.under("/halo/film/", req -> haloPage(store, req));
    }

    // ---- the session ----

    /**
     * loginOpenid: data = client|social token|device|Android|version|language|ip|secret, with the
     * account client's key. A phone login's token is the host account's (users.json), a device
     * login's the device's id; each login gives the user a new refresh token. The answer
     * is {code:0, message, data: the user as a JSON string}.
     */
    private static Object login(Store store, Req req) {
        String[] fields = fields(store, req, "account");
        String type = req.param("login_type", "");
        JsonObject holder = null;
        synchronized (store) {
            if (fields.length > 2 && "phone".equals(type)) {
                holder = store.userByToken(fields[1]);
            } else if (fields.length > 2 && "9".equals(type) && !fields[1].isEmpty()) {
                holder = account(store, req);
                holder.addProperty("device_id", fields[1]);
            }
            JsonObject out = new JsonObject();
            if (holder == null) {
                out.addProperty("code", 401);
                out.addProperty("message", "Sign-in failed");
                return out;
            }
            holder.addProperty("login_type", type);
            out.addProperty("code", 0);
            out.addProperty("message", "success");
            out.addProperty("data", session(holder).toString());
            return out;
        }
    }

    /**
     * refresh-token: data = client|refresh token|ip|secret, with the short-drama client's key; the
     * user of that refresh token with a new one, or code 401 for an unknown one.
     */
    private static Object refresh(Store store, Req req) {
        String[] fields = fields(store, req, "base");
        String token = fields.length > 1 ? fields[1] : "";
        synchronized (store) {
            JsonObject holder = null;
            for (JsonElement user : store.list("users", "users")) {
                if (!token.isEmpty() && token.equals(Store.text(user.getAsJsonObject().get("refresh_token")))) {
                    holder = user.getAsJsonObject();
                }
            }
            for (java.util.Map.Entry<String, JsonElement> e : accounts(store).entrySet()) {
                if (!token.isEmpty() && token.equals(Store.text(e.getValue().getAsJsonObject().get("refresh_token")))) {
                    holder = e.getValue().getAsJsonObject();
                }
            }
            return holder == null ? fail(401, "Session expired") : ok(session(holder));
        }
    }

    /**
     * A new refresh token kept on the holder (a user or a device's account), and its access token:
     * a user's is the account's own token, a device's one made for it; the user answered.
     */
    private static JsonObject session(JsonObject holder) {
        if (!holder.has("msisdn") && !holder.has("access_token")) {
            holder.addProperty("access_token", "at-" + java.util.UUID.randomUUID());
        }
        holder.addProperty("refresh_token", "rt-" + java.util.UUID.randomUUID());
        JsonObject user = new JsonObject();
        boolean phone = holder.has("msisdn");
        user.addProperty("id", phone ? Store.localNumber(Store.text(holder.get("msisdn"))) : "device:" + Store.text(holder.get("device_id")));
        user.addProperty("msisdn", phone ? Store.text(holder.get("msisdn")) : "");
        user.addProperty("name", phone ? Store.text(holder.get("name")) : "");
        user.addProperty("avatar", phone ? Store.text(holder.get("avatar")) : "");
        user.add("access_token", holder.get(phone ? "token" : "access_token"));
        user.add("refresh_token", holder.get("refresh_token"));
        user.add("login_type", holder.get("login_type"));
        user.addProperty("timestamp", System.currentTimeMillis());
        return user;
    }

    // ---- the payment gateway ----

    /**
     * The payment gateway's word that a started purchase is paid (a test's own call; no request of
     * the app can do this): the coins or the VIP days are credited to the buyer.
     */
    public static void markPaid(Store store, String transactionId) {
        synchronized (store) {
            for (java.util.Map.Entry<String, JsonElement> e : accounts(store).entrySet()) {
                JsonObject account = e.getValue().getAsJsonObject();
                JsonObject transaction = Store.find(account.getAsJsonArray("transactions"), "transaction_id", transactionId);
                if (transaction != null && "PENDING".equals(Store.text(transaction.get("state")))) {
                    credit(store, account, transaction);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no pending purchase " + transactionId);
    }

    private static void credit(Store store, JsonObject account, JsonObject transaction) {
        JsonObject product = Store.find(store.list("drama", "products"), "product_id", Store.text(transaction.get("product_id")));
        if (product != null && longOf(product, "product_type") == 2) {
            long start = Math.max(System.currentTimeMillis(), longOf(account, "vip_expired"));
            account.addProperty("vip_product", Store.text(product.get("product_id")));
            account.addProperty("vip_expired", start + longOf(product, "days") * 86_400_000L);
            transaction.addProperty("expired_date", longOf(account, "vip_expired"));
        } else {
            account.addProperty("coin_main", longOf(account, "coin_main") + longOf(transaction, "coin"));
            account.addProperty("coin_bonus", longOf(account, "coin_bonus") + longOf(transaction, "coin_bonus"));
        }
        transaction.addProperty("state", "PAID");
        transaction.addProperty("purchase_date", System.currentTimeMillis());
    }

    /** initiate-transaction: data = client|user|3|product|voucher|device|...; a pending purchase. */
    private static Object initiate(Store store, Req req) {
        String[] fields = fields(store, req, "payment");
        JsonObject product = fields.length > 3 ? Store.find(store.list("drama", "products"), "product_id", fields[3]) : null;
        if (product == null) {
            return fail(9001, "Unknown package");
        }
        JsonObject transaction = new JsonObject();
        synchronized (store) {
            JsonObject account = account(store, req);
            transaction.addProperty("transaction_id", "TX" + store.nextId());
            transaction.addProperty("user_id", fields[1]);
            transaction.addProperty("product_id", Store.text(product.get("product_id")));
            transaction.addProperty("product_name", Store.text(product.get("product_name")));
            transaction.add("price", product.get("price"));
            transaction.addProperty("currency", Store.text(product.get("currency")));
            transaction.addProperty("coin", longOf(product, "coin"));
            transaction.addProperty("coin_bonus", longOf(product, "coin_bonus"));
            transaction.addProperty("purchase_date", System.currentTimeMillis());
            transaction.addProperty("state", "PENDING");
            account.getAsJsonArray("transactions").add(transaction);
        }
        return ok(transaction);
    }

    /**
     * verify-transaction-v2: data = client|user|transaction|error|product|token|price|currency|...;
     * the answer is the balance, with code 9012 while the purchase is not paid.
     */
    private static Object verify(Store store, Req req) {
        String[] fields = fields(store, req, "payment");
        String transactionId = fields.length > 2 ? fields[2] : "";
        synchronized (store) {
            JsonObject transaction = Store.find(account(store, req).getAsJsonArray("transactions"), "transaction_id", transactionId);
            if (transaction == null) {
                return reply(9002, "Unknown transaction", balance(store, req));
            }
            if (!"PAID".equals(Store.text(transaction.get("state")))) {
                return reply(9012, "The payment has not been received", balance(store, req));
            }
            return ok(balance(store, req));
        }
    }

    private static JsonObject balance(Store store, Req req) {
        JsonObject account = account(store, req);
        JsonObject out = new JsonObject();
        long main = longOf(account, "coin_main");
        long bonus = longOf(account, "coin_bonus");
        long reward = longOf(account, "coin_reward");
        out.addProperty("coin_main", main);
        out.addProperty("coin_bonus", bonus);
        out.addProperty("coin_reward", reward);
        out.addProperty("coin_total", main + bonus + reward);
        out.addProperty("can_show_ads", 0);
        out.addProperty("user_id", userId(store, req));
        JsonArray subs = new JsonArray();
        if (longOf(account, "vip_expired") > System.currentTimeMillis()) {
            JsonObject product = Store.find(store.list("drama", "products"), "product_id", Store.text(account.get("vip_product")));
            JsonObject vip = product == null ? new JsonObject() : product.deepCopy();
            vip.addProperty("user_id", userId(store, req));
            vip.addProperty("expired_date", longOf(account, "vip_expired"));
            subs.add(vip);
            out.add("vip_info", vip);
            out.addProperty("nearest_expiry_date", longOf(account, "vip_expired"));
        }
        out.add("list_sub", subs);
        return out;
    }

    private static JsonObject products(Store store) {
        JsonObject out = new JsonObject();
        JsonArray inApp = new JsonArray();
        JsonArray subs = new JsonArray();
        for (JsonElement p : store.list("drama", "products")) {
            (longOf(p.getAsJsonObject(), "product_type") == 2 ? subs : inApp).add(p);
        }
        out.add("inapp", inApp);
        out.add("sub", subs);
        out.add("sub_coin", new JsonArray());
        out.addProperty("tips", "Coins unlock episodes; VIP unlocks them all.");
        out.addProperty("rules", "Coins are added once the payment is received.");
        return out;
    }

    // ---- episodes: unlocking and watching ----

    /** unlock-next: spends the episode's coins (bonus coins first) and answers the episode. */
    private static Object unlock(Store store, Req req) {
        JsonObject film = film(store, req.param("film_id"));
        int index = req.intParam("next_chapter", 0);
        if (film == null || index < 1 || index > film.getAsJsonArray("chapters").size()) {
            return fail(404, "No such episode");
        }
        JsonObject chapter = film.getAsJsonArray("chapters").get(index - 1).getAsJsonObject();
        synchronized (store) {
            JsonObject account = account(store, req);
            long cost = longOf(chapter, "coin");
            if (locked(account, chapter)) {
                long bonus = longOf(account, "coin_bonus") + longOf(account, "coin_reward");
                long main = longOf(account, "coin_main");
                if (bonus + main < cost) {
                    return fail(-780, "Not enough coins to unlock this episode");
                }
                long fromBonus = Math.min(bonus, cost);
                long reward = longOf(account, "coin_reward");
                long fromReward = Math.min(reward, fromBonus);
                account.addProperty("coin_reward", reward - fromReward);
                account.addProperty("coin_bonus", longOf(account, "coin_bonus") - (fromBonus - fromReward));
                account.addProperty("coin_main", main - (cost - fromBonus));
                account.getAsJsonArray("unlocked").add(chapter.get("video_id"));
                JsonObject spent = new JsonObject();
                spent.add("film_id", film.get("film_id"));
                spent.add("video_id", chapter.get("video_id"));
                spent.addProperty("user_id", userId(store, req));
                spent.addProperty("consumed_date", System.currentTimeMillis());
                spent.addProperty("title", Store.text(film.get("film_name")));
                spent.addProperty("description", Store.text(chapter.get("video_name")));
                spent.addProperty("coin_consumed", String.valueOf(cost));
                spent.addProperty("thumbnail", MEDIA + "/img/drama/" + Store.text(film.get("film_id")) + ".jpg");
                account.getAsJsonArray("consumption").add(spent);
            }
            JsonObject out = new JsonObject();
            JsonArray chapters = new JsonArray();
            chapters.add(chapter(film, chapter, index, account));
            out.add("chapters", chapters);
            out.addProperty("coin_remain", longOf(account, "coin_main") + longOf(account, "coin_bonus") + longOf(account, "coin_reward"));
            return ok(out);
        }
    }

    /** upload-kqi: the app's KQI log file (multipart "upload_file") is kept with the account; the answer names it. */
    private static JsonObject kqi(Store store, Req req) {
        byte[] data = req.file("upload_file");
        if (data == null || data.length == 0) {
            return fail(400, "No file");
        }
        synchronized (store) {
            String name = store.nextId() + "-" + req.param("upload_file.filename", "logKQI");
            JsonObject log = new JsonObject();
            log.addProperty("name", name);
            log.addProperty("text", new String(data, StandardCharsets.UTF_8));
            list(account(store, req), "kqi_logs").add(log);
            return ok(name);
        }
    }

    /** logview: a play of an episode goes to the front of the user's watch history. */
    private static String logView(Store store, Req req) {
        JsonObject film = film(store, req.param("film_id"));
        if (film == null) {
            return "";
        }
        synchronized (store) {
            JsonArray history = account(store, req).getAsJsonArray("history");
            JsonObject old = Store.find(history, "film_id", Store.text(film.get("film_id")));
            if (old != null) {
                history.remove(old);
            }
            JsonObject entry = new JsonObject();
            entry.add("film_id", film.get("film_id"));
            entry.addProperty("video_id", req.param("video_id", ""));
            entry.addProperty("time_watched", Math.max(0, req.intParam("duration", 0)) * 1000L);
            entry.addProperty("at", System.currentTimeMillis());
            history.add(entry);
            film.addProperty("view_count", longOf(film, "view_count") + 1);
        }
        return "";
    }

    /** user-action: SAVE / UNSAVE the my list, LIKE / UNLIKE, DELETE_HISTORY / DELETE_MYLIST, SHARE. */
    private static String userAction(Store store, Req req) {
        List<String[]> actions = new ArrayList<>();
        String batch = req.param("action");
        if (batch != null && batch.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(batch).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                actions.add(new String[]{Store.text(a.get("action_type")), Store.text(a.get("film_id"))});
            }
        } else {
            actions.add(new String[]{req.param("action_type", ""), req.param("film_id", "")});
        }
        synchronized (store) {
            JsonObject account = account(store, req);
            for (String[] action : actions) {
                JsonObject film = film(store, action[1]);
                if (film == null) {
                    continue;
                }
                JsonElement id = film.get("film_id");
                JsonArray myList = account.getAsJsonArray("my_list");
                JsonArray likes = list(account, "likes");
                switch (action[0]) {
                    case "SAVE":
                        if (!myList.contains(id)) {
                            myList.add(id);
                            film.addProperty("total_save", longOf(film, "total_save") + 1);
                        }
                        break;
                    case "UNSAVE":
                    case "DELETE_MYLIST":
                        if (myList.remove(id)) {
                            film.addProperty("total_save", Math.max(0, longOf(film, "total_save") - 1));
                        }
                        break;
                    case "LIKE":
                        if (!likes.contains(id)) {
                            likes.add(id);
                            film.addProperty("total_like", longOf(film, "total_like") + 1);
                        }
                        break;
                    case "UNLIKE":
                        if (likes.remove(id)) {
                            film.addProperty("total_like", Math.max(0, longOf(film, "total_like") - 1));
                        }
                        break;
                    case "DELETE_HISTORY":
                        JsonObject entry = Store.find(account.getAsJsonArray("history"), "film_id", id.getAsString());
                        if (entry != null) {
                            account.getAsJsonArray("history").remove(entry);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return "";
    }

    // ---- lists ----

    private static JsonArray home(Store store, Req req, String films, String tabsKey) {
        JsonArray out = new JsonArray();
        for (JsonElement t : store.list("drama", tabsKey)) {
            JsonObject tab = t.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("tab_id", tab.get("tab_id"));
            row.addProperty("title", Store.text(tab.get("title")));
            row.add("type", tab.get("type"));
            if (longOf(tab, "type") == 3) {
                JsonArray watching = new JsonArray();
                for (JsonElement entry : history(store, req)) {
                    JsonObject film = film(store, Store.text(entry.getAsJsonObject().get("film_id")));
                    if (film != null) {
                        watching.add(detail(store, req, film));
                    }
                }
                row.add("items_watch", watching);
            } else if (tab.has("films")) {
                JsonArray picked = new JsonArray();
                for (JsonElement id : tab.getAsJsonArray("films")) {
                    JsonObject film = film(store, id.getAsString());
                    if (film != null) {
                        picked.add(film);
                    }
                }
                row.add("items", infos(store, req, picked));
            } else {
                row.add("items", infos(store, req, sorted(store, films, Store.text(tab.get("order")))));
            }
            out.add(row);
        }
        return out;
    }

    /** get-home/v4/youtube: the films of one halo tab (its category, or all for tab 0). */
    private static JsonArray haloTab(Store store, Req req) {
        JsonObject tab = Store.find(store.list("drama", "halo_tabs"), "id", req.param("tab_id"));
        JsonArray films = tab == null || longOf(tab, "cate_id") == 0 ? store.list("drama", "halo_films")
                : byCategory(store, "halo_films", Store.text(tab.get("cate_id")));
        JsonObject row = new JsonObject();
        row.addProperty("tab_id", tab == null ? 0 : longOf(tab, "id"));
        row.addProperty("title", tab == null ? "" : Store.text(tab.get("title")));
        row.addProperty("type", 1);
        row.add("items", infos(store, req, films));
        JsonArray out = new JsonArray();
        out.add(row);
        return out;
    }

    /** ranking/youtube: the users who watched most halo films, most first. */
    private static JsonArray ranking(Store store) {
        List<JsonObject> users = new ArrayList<>();
        for (java.util.Map.Entry<String, JsonElement> e : accounts(store).entrySet()) {
            long views = 0;
            for (JsonElement h : e.getValue().getAsJsonObject().getAsJsonArray("history")) {
                JsonObject film = Store.find(store.list("drama", "halo_films"), "film_id", Store.text(h.getAsJsonObject().get("film_id")));
                if (film != null) {
                    views += Math.max(1, longOf(h.getAsJsonObject(), "views"));
                }
            }
            if (views > 0 && !e.getKey().startsWith("device:")) {
                JsonObject user = new JsonObject();
                user.addProperty("user_id", e.getKey());
                user.addProperty("view_count", views);
                users.add(user);
            }
        }
        users.sort(Comparator.comparingLong((JsonObject u) -> u.get("view_count").getAsLong()).reversed());
        JsonArray items = new JsonArray();
        users.forEach(items::add);
        JsonObject model = new JsonObject();
        model.addProperty("info", "Most films watched");
        model.addProperty("type", 1);
        model.add("items", items);
        JsonArray out = new JsonArray();
        out.add(model);
        return out;
    }

    private static JsonObject suggestion(Store store, Req req, String films) {
        JsonObject out = new JsonObject();
        JsonArray explore = new JsonArray();
        for (JsonElement c : store.list("drama", "categories")) {
            JsonObject e = new JsonObject();
            e.add("id", c.getAsJsonObject().get("id"));
            e.addProperty("name", Store.text(c.getAsJsonObject().get("cate_name")));
            explore.add(e);
        }
        out.add("explore", explore);
        out.add("trending_now", infos(store, req, page(sorted(store, films, "view_count"), req)));
        return out;
    }

    private static JsonArray myList(Store store, Req req, String key) {
        JsonArray out = new JsonArray();
        JsonObject account = account(store, req);
        JsonArray entries = key.equals("history") ? history(store, req) : account.getAsJsonArray(key);
        for (JsonElement entry : entries) {
            String id = entry.isJsonObject() ? Store.text(entry.getAsJsonObject().get("film_id")) : entry.getAsString();
            JsonObject film = film(store, id);
            if (film != null) {
                JsonObject item = new JsonObject();
                item.add("film_info", info(store, req, film));
                item.add("start", start(film, account));
                out.add(item);
            }
        }
        return out;
    }

    /** The user's watch history, the last watched first. */
    private static JsonArray history(Store store, Req req) {
        return newestFirst(account(store, req).getAsJsonArray("history"), "at");
    }

    // ---- films and episodes as the app reads them ----

    private static JsonObject detail(Store store, Req req, JsonObject film) {
        JsonObject account = account(store, req);
        JsonObject out = new JsonObject();
        out.add("film_info", info(store, req, film));
        JsonArray chapters = new JsonArray();
        JsonArray list = film.getAsJsonArray("chapters");
        for (int i = 0; i < list.size(); i++) {
            chapters.add(chapter(film, list.get(i).getAsJsonObject(), i + 1, account));
        }
        out.add("chapters", chapters);
        out.add("start", start(film, account));
        out.addProperty("url_detail", Store.text(film.get("url_detail")));
        out.addProperty("is_sub", longOf(account, "vip_expired") > System.currentTimeMillis());
        out.addProperty("must_reload_balance", false);
        return out;
    }

    private static JsonArray infos(Store store, Req req, JsonArray films) {
        JsonArray out = new JsonArray();
        for (JsonElement film : films) {
            out.add(info(store, req, film.getAsJsonObject()));
        }
        return out;
    }

    private static JsonObject info(Store store, Req req, JsonObject film) {
        JsonObject account = account(store, req);
        String id = Store.text(film.get("film_id"));
        JsonObject out = new JsonObject();
        out.add("film_id", film.get("film_id"));
        out.addProperty("film_name", Store.text(film.get("film_name")));
        out.addProperty("film_desc", Store.text(film.get("film_desc")));
        out.addProperty("film_image", MEDIA + "/img/drama/" + id + ".jpg");
        out.addProperty("film_image_large", MEDIA + "/img/drama/" + id + "-large.jpg");
        out.addProperty("language", Store.text(film.get("language")));
        out.addProperty("view_count", longOf(film, "view_count"));
        out.addProperty("total_like", longOf(film, "total_like"));
        out.addProperty("total_save", longOf(film, "total_save"));
        out.addProperty("total_chapter", film.getAsJsonArray("chapters").size());
        out.addProperty("is_save", account.getAsJsonArray("my_list").contains(film.get("film_id")) ? 1 : 0);
        out.addProperty("is_like", list(account, "likes").contains(film.get("film_id")) ? 1 : 0);
        out.addProperty("link_share", SITE + "/share/film/" + id);
        out.addProperty("url_detail", Store.text(film.get("url_detail")));
        JsonArray cats = new JsonArray();
        for (JsonElement c : film.getAsJsonArray("cats")) {
            JsonObject category = Store.find(store.list("drama", "categories"), "id", c.getAsString());
            if (category != null) {
                cats.add(category);
            }
        }
        out.add("list_cat", cats);
        return out;
    }

    /** An episode for this user: locked until bought (or VIP), its stream only once it may play. */
    private static JsonObject chapter(JsonObject film, JsonObject chapter, int index, JsonObject account) {
        JsonObject out = new JsonObject();
        out.add("video_id", chapter.get("video_id"));
        out.addProperty("video_name", Store.text(chapter.get("video_name")));
        out.addProperty("video_image", MEDIA + "/img/drama/" + Store.text(film.get("film_id")) + "-" + index + ".jpg");
        out.addProperty("index", index);
        out.addProperty("duration", longOf(chapter, "duration"));
        out.addProperty("coin", longOf(chapter, "coin"));
        boolean locked = locked(account, chapter);
        out.addProperty("is_lock", locked);
        out.addProperty("mp4", locked ? "" : MEDIA + "/stream/drama/" + Store.text(film.get("film_id")) + "/"
                + Store.text(chapter.get("video_id")) + ".mp4");
        JsonObject watched = Store.find(account.getAsJsonArray("history"), "video_id", Store.text(chapter.get("video_id")));
        out.addProperty("time_watched", watched == null ? 0 : longOf(watched, "time_watched"));
        return out;
    }

    /** Where the user goes on: the last watched episode of the film, else the first. */
    private static JsonObject start(JsonObject film, JsonObject account) {
        JsonArray chapters = film.getAsJsonArray("chapters");
        JsonObject watched = Store.find(account.getAsJsonArray("history"), "film_id", Store.text(film.get("film_id")));
        for (int i = 0; watched != null && i < chapters.size(); i++) {
            JsonObject c = chapters.get(i).getAsJsonObject();
            if (Store.text(c.get("video_id")).equals(Store.text(watched.get("video_id")))) {
                return chapter(film, c, i + 1, account);
            }
        }
        return chapter(film, chapters.get(0).getAsJsonObject(), 1, account);
    }

    private static boolean locked(JsonObject account, JsonObject chapter) {
        return longOf(chapter, "coin") > 0 && !account.getAsJsonArray("unlocked").contains(chapter.get("video_id"))
                && longOf(account, "vip_expired") <= System.currentTimeMillis();
    }

    private static JsonObject film(Store store, String id) {
        JsonObject film = Store.find(store.list("drama", "films"), "film_id", id);
        return film != null ? film : Store.find(store.list("drama", "halo_films"), "film_id", id);
    }

    private static String catalogOf(Store store, JsonObject film) {
        return store.list("drama", "films").contains(film) ? "films" : "halo_films";
    }

    private static boolean shareCategory(JsonObject a, JsonObject b) {
        for (JsonElement c : a.getAsJsonArray("cats")) {
            if (b.getAsJsonArray("cats").contains(c)) {
                return true;
            }
        }
        return false;
    }

    /** The films of a category, or of a home row or halo tab (its "more" page names its id). */
    private static JsonArray byCategoryOrRow(Store store, String films, String id) {
        JsonObject tab = films.equals("halo_films") ? Store.find(store.list("drama", "halo_tabs"), "id", id) : null;
        if (tab != null) {
            return longOf(tab, "cate_id") == 0 ? store.list("drama", films) : byCategory(store, films, Store.text(tab.get("cate_id")));
        }
        JsonObject row = Store.find(store.list("drama", "home_tabs"), "tab_id", id);
        if (row == null) {
            return byCategory(store, films, id);
        }
        if (!row.has("films")) {
            return sorted(store, films, Store.text(row.get("order")));
        }
        JsonArray picked = new JsonArray();
        for (JsonElement f : row.getAsJsonArray("films")) {
            JsonObject film = film(store, f.getAsString());
            if (film != null) {
                picked.add(film);
            }
        }
        return picked;
    }

    private static JsonArray byCategory(Store store, String films, String cateId) {
        JsonArray out = new JsonArray();
        for (JsonElement f : store.list("drama", films)) {
            for (JsonElement c : f.getAsJsonObject().getAsJsonArray("cats")) {
                if (c.getAsString().equals(cateId)) {
                    out.add(f);
                    break;
                }
            }
        }
        return out;
    }

    private static JsonArray sorted(Store store, String films, String field) {
        List<JsonElement> list = new ArrayList<>();
        store.list("drama", films).forEach(list::add);
        list.sort(Comparator.comparingLong((JsonElement f) -> longOf(f.getAsJsonObject(), field)).reversed());
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static JsonArray newestFirst(JsonArray items, String field) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        list.sort(Comparator.comparingLong((JsonElement e) -> longOf(e.getAsJsonObject(), field)).reversed());
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static JsonArray page(JsonArray items, Req req) {
        return Store.slice(items, req.intParam("offset", 0), req.intParam("limit", 20));
    }

    private static Object haloPage(Store store, Req req) {
        JsonObject film = film(store, req.rest("/halo/film/"));
        if (film == null) {
            return Reply.status(404, "no such film");
        }
        String id = Store.text(film.get("film_id"));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Store.text(film.get("film_name"))
                + "</title></head><body style=\"background:#000;color:#fff\"><h1>" + Store.text(film.get("film_name"))
                + "</h1><p>" + Store.text(film.get("film_desc")) + "</p><video controls autoplay src=\"" + MEDIA
                + "/stream/drama/" + id + "/" + id + ".mp4\"></video></body></html>";
        return Reply.bytes(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static JsonObject updateInfo(Store store, Req req) {
        JsonObject app = store.file("drama").getAsJsonObject("app");
        long latest = app == null ? 0 : longOf(app, "revision");
        JsonObject out = new JsonObject();
        boolean newer = latest > req.intParam("revision", 0);
        out.addProperty("is_show", newer ? 1 : 0);
        out.addProperty("is_force_update", 0);
        out.addProperty("title", newer ? "A new version is ready" : "");
        out.addProperty("message", "");
        return out;
    }

    // ---- accounts ----

    private static JsonObject accounts(Store store) {
        JsonObject file = store.file("drama");
        synchronized (store) {
            if (!file.has("accounts")) {
                file.add("accounts", new JsonObject());
            }
            return file.getAsJsonObject("accounts");
        }
    }

    /** The signed-in user's record (by the bearer token), or the guest device's. */
    static JsonObject account(Store store, Req req) {
        String key = accountKey(store, req);
        synchronized (store) {
            JsonObject accounts = accounts(store);
            if (!accounts.has(key)) {
                JsonObject account = new JsonObject();
                for (String n : new String[]{"coin_main", "coin_bonus", "coin_reward"}) {
                    account.addProperty(n, 0);
                }
                accounts.add(key, account);
            }
            // every list here, under the lock (the data's accounts lack some): a list made while
            // another request reads the account (get-home's likes) let that read find no list
            JsonObject account = accounts.getAsJsonObject(key);
            for (String n : new String[]{"my_list", "history", "unlocked", "transactions", "consumption", "likes",
                    "kqi_logs", "rewards"}) {
                list(account, n);
            }
            return account;
        }
    }

    private static String accountKey(Store store, Req req) {
        JsonObject user = store.userByToken(req.bearer());
        return user != null ? Store.localNumber(Store.text(user.get("msisdn"))) : "device:" + req.param("device_id", "");
    }

    private static String userId(Store store, Req req) {
        return accountKey(store, req);
    }

    /** The fields of the request's 3DES "data" (key: the client's secret, its first 24 bytes). */
    private static String[] fields(Store store, Req req, String client) {
        String data = req.param("data", "");
        if (data.contains("%")) {
            data = URLDecoder.decode(data, StandardCharsets.UTF_8);
        }
        try {
            byte[] key = Arrays.copyOf(Store.text(store.file("drama").getAsJsonObject("keys").get(client))
                    .getBytes(StandardCharsets.UTF_8), 24);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8).split("\\|", -1);
        } catch (Exception e) {
            return new String[0];
        }
    }

    private static JsonArray list(JsonObject account, String key) {
        if (!account.has(key)) {
            account.add(key, new JsonArray());
        }
        return account.getAsJsonArray(key);
    }

    static long longOf(JsonObject object, String field) {
        try {
            return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsLong() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- envelopes ----

    static JsonObject ok(Object result) {
        return reply(200, "success", result);
    }

    static JsonObject fail(int code, String message) {
        return reply(code, message, null);
    }

    static JsonObject reply(int code, String message, Object result) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        out.addProperty("desc", message);
        out.add("result", result == null ? null : result instanceof JsonElement ? (JsonElement) result
                : new com.google.gson.JsonPrimitive(String.valueOf(result)));
        out.addProperty("timestamp", System.currentTimeMillis());
        return out;
    }
}
