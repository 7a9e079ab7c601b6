package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Start: the lucky-box turns that the home tab asks for (data/start.json), its packages, missions, spins, ranks and
 * rules, and the tracking posts
 * the app sends as it starts and as tabs are chosen, which are kept in the store.
 */
final class StartArea implements Area {

    private final Random random = new Random();

    @Override
    public void register(Routes routes, Store store) {
        // CommonApi.getTurn: {code:200, data:<{turn, score:{point, expire}, highlight:[...]} encrypted
        // with the token>} for a signed-in user whose signature checks out; anyone else is refused
        routes.on("/ReengBackendBiz/gamelb/get-turn", req -> {
            String msisdn = req.param("msisdn", "");
            JsonObject user = store.user(msisdn);
            JsonObject reply = new JsonObject();
            if (user == null) {
                reply.addProperty("code", 401);
                reply.addProperty("desc", "Sign in to open the lucky box");
                return reply;
            }
            String token = user.get("token").getAsString();
            String raw = msisdn + req.param("clientType", "") + req.param("revision", "") + token + req.param("timestamp", "");
            if (!Crypto.sign(raw, token).equals(req.param("security", ""))) {
                reply.addProperty("code", 401);
                reply.addProperty("desc", "Invalid security");
                return reply;
            }
            JsonObject turns = Store.find(store.list("start", "turns"), "msisdn", user.get("msisdn").getAsString());
            JsonObject turn = new JsonObject();
            turn.addProperty("turn", turns == null ? 0 : turns.get("turn").getAsInt());
            JsonObject score = new JsonObject();
            score.addProperty("point", turns == null ? 0 : turns.get("point").getAsInt());
            score.addProperty("expire", turns == null ? "" : turns.get("expire").getAsString());
            turn.add("score", score);
            // the latest prizes won, newest first: "<first name> won <prize>"
            JsonArray highlight = new JsonArray();
            JsonArray wins = store.list("start", "wins");
            for (int i = wins.size() - 1; i >= 0 && highlight.size() < 5; i--) {
                JsonObject win = wins.get(i).getAsJsonObject();
                JsonObject winner = store.user(win.get("msisdn").getAsString());
                String name = winner == null ? "A player" : winner.get("name").getAsString().split(" ")[0];
                highlight.add(name + " won " + win.get("prize").getAsString());
            }
            turn.add("highlight", highlight);
            reply.addProperty("code", 200);
            reply.addProperty("data", Crypto.encrypt(Reply.GSON.toJson(turn), token));
            return reply;
        });

        // CommonApi.getListPack (the lucky-box packages screen): {code:200, data:[{code, title, turn, data}]}
        // for a signed-in user whose signature checks out
        routes.on("/ReengBackendBiz/gamelb/list-pack", req -> {
            JsonObject user = store.user(req.param("msisdn", ""));
            JsonObject reply = new JsonObject();
            String raw = req.param("msisdn", "") + req.param("clientType", "") + req.param("revision", "")
                    + req.param("languageCode", "") + (user == null ? "" : user.get("token").getAsString()) + req.param("timestamp", "");
            if (user == null || !Crypto.sign(raw, user.get("token").getAsString()).equals(req.param("security", ""))) {
                reply.addProperty("code", 401);
                reply.addProperty("desc", "Sign in to see the packages");
                return reply;
            }
            reply.addProperty("code", 200);
            reply.add("data", store.list("start", "packs"));
            return reply;
        });

        // CommonApi.getListQuest: {code:200, data:[{id, code, icon, title, button, turn, lbPoint, data, moreType,
        // deepLink, isDone}]}, the missions of start.json with whether this user has done each
        routes.on("/ReengBackendBiz/gamelb/list-quest", req -> {
            JsonObject user = signed(req, store, "msisdn", "clientType", "revision", "languageCode");
            if (user == null) {
                return refused("Sign in to see the missions");
            }
            JsonArray quests = new JsonArray();
            synchronized (store) {
                for (JsonElement item : store.list("start", "quests")) {
                    JsonObject quest = item.getAsJsonObject().deepCopy();
                    quest.addProperty("isDone", done(store, user, quest.get("code").getAsString()) != null);
                    quests.add(quest);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.add("data", quests);
            return reply;
        });

        // CommonApi.clickQuest: the mission (code) is kept as done by this user, once; a mission giving turns adds them; one done
        // by buying a package (purchase) is neither kept nor adds turns, as this stand-in sells nothing
        routes.on("/ReengBackendBiz/gamelb/click-quest", req -> {
            JsonObject user = signed(req, store, "msisdn", "clientType", "revision", "languageCode", "data");
            if (user == null) {
                return refused("Sign in to do the mission");
            }
            JsonObject reply = new JsonObject();
            synchronized (store) {
                JsonObject quest = Store.find(store.list("start", "quests"), "code", req.param("code", ""));
                if (quest == null || done(store, user, quest.get("code").getAsString()) != null) {
                    reply.addProperty("code", quest == null ? 404 : 409);
                    reply.addProperty("desc", quest == null ? "No such mission" : "Mission already done");
                    return reply;
                }
                if (!quest.has("purchase")) {
                    JsonObject record = new JsonObject();
                    record.addProperty("msisdn", user.get("msisdn").getAsString());
                    record.addProperty("code", quest.get("code").getAsString());
                    store.list("start", "questsDone").add(record);
                    JsonObject turns = turns(store, user);
                    turns.addProperty("turn", turns.get("turn").getAsInt() + (quest.has("turn") ? quest.get("turn").getAsInt() : 0));
                }
            }
            reply.addProperty("code", 200);
            reply.addProperty("desc", "");
            return reply;
        });

        // CommonApi.spin: uses one of the user's turns and wins one of start.json's prizes, kept in wins;
        // {code:200, data:<{data:{title}, score:{point, expire}} encrypted with the token>}; no turn left: refused
        routes.on("/ReengBackendBiz/gamelb/spin-v3", req -> {
            JsonObject user = signed(req, store, "msisdn", "clientType", "revision", "languageCode", "name");
            if (user == null) {
                return refused("Sign in to open the lucky box");
            }
            JsonObject spin = new JsonObject();
            synchronized (store) {
                JsonObject turns = turns(store, user);
                JsonArray prizes = store.list("start", "prizes");
                if (turns.get("turn").getAsInt() <= 0 || prizes.size() == 0) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("code", 403);
                    reply.addProperty("desc", "No turns left");
                    return reply;
                }
                turns.addProperty("turn", turns.get("turn").getAsInt() - 1);
                JsonObject prize = prizes.get(random.nextInt(prizes.size())).getAsJsonObject();
                JsonObject win = new JsonObject();
                win.addProperty("msisdn", user.get("msisdn").getAsString());
                win.addProperty("prize", prize.get("title").getAsString());
                win.addProperty("time", System.currentTimeMillis());
                store.list("start", "wins").add(win);
                JsonObject title = new JsonObject();
                title.addProperty("title", prize.get("title").getAsString());
                spin.add("data", title);
                JsonObject score = new JsonObject();
                score.addProperty("point", turns.get("point").getAsInt());
                score.addProperty("expire", turns.get("expire").getAsString());
                spin.add("score", score);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.addProperty("data", Crypto.encrypt(Reply.GSON.toJson(spin), user.get("token").getAsString()));
            return reply;
        });

        // CommonApi.getRank (sends only the device uuid): {code:200, data:{daily, weekly, monthly}}, each
        // {list_rank:[{rank, username, msisdn, score, avatar}]}: the players by the prizes won in the last day, week, month
        routes.on("/ReengBackendBiz/gamelb/rank", req -> {
            JsonObject ranks = new JsonObject();
            synchronized (store) {
                String[] periods = {"daily", "weekly", "monthly"};
                int[] days = {1, 7, 30};
                for (int p = 0; p < periods.length; p++) {
                    long since = System.currentTimeMillis() - days[p] * 86_400_000L;
                    Map<String, Integer> won = new LinkedHashMap<>();
                    for (JsonElement item : store.list("start", "wins")) {
                        JsonObject win = item.getAsJsonObject();
                        if (win.has("time") && win.get("time").getAsLong() >= since) {
                            won.merge(win.get("msisdn").getAsString(), 1, Integer::sum);
                        }
                    }
                    JsonArray list = new JsonArray();
                    won.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(entry -> {
                        JsonObject player = store.user(entry.getKey());
                        JsonObject row = new JsonObject();
                        row.addProperty("rank", list.size() + 1);
                        row.addProperty("username", player == null ? "" : player.get("name").getAsString());
                        row.addProperty("msisdn", entry.getKey());
                        row.addProperty("score", String.valueOf(entry.getValue()));
                        row.addProperty("avatar", player == null ? "" : player.get("avatar").getAsString());
                        list.add(row);
                    });
                    JsonObject period = new JsonObject();
                    period.add("list_rank", list);
                    ranks.add(periods[p], period);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.add("data", ranks);
            return reply;
        });

        // CommonApi.getRules: {code:200, data:<the rules of start.json, html>} for a signed-in, signed request
        routes.on("/ReengBackendBiz/gamelb/rules", req -> {
            if (signed(req, store, "msisdn") == null) {
                return refused("Sign in to read the rules");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.add("data", store.file("start").get("rules"));
            return reply;
        });

        // ApiClient.trackEvent (the remote config's tracking_url): the posted event is kept;
        // BaseResponse {code, message, timestamp}
        routes.on("/shortdrama/tracking/log-event", req -> {
            JsonObject event = new JsonObject();
            for (String field : new String[]{"action_key", "action_value", "user_id", "language", "timestamp"}) {
                event.addProperty(field, req.param(field, ""));
            }
            JsonObject reply = new JsonObject();
            if (event.get("action_key").getAsString().isEmpty()) {
                reply.addProperty("code", 400);
                reply.addProperty("message", "action_key is missing");
                return reply;
            }
            synchronized (store) {
                store.list("start", "events").add(event);
            }
            reply.addProperty("code", 200);
            reply.addProperty("message", "success");
            reply.addProperty("timestamp", System.currentTimeMillis());
            return reply;
        });

        // WSOnMedia.logClick: a tap on a home item or tab, counted per item; {code, desc}
        routes.on("/onMediaBackendBiz/onmedia/logClick", req -> {
            String item = req.param("item", "");
            JsonObject reply = new JsonObject();
            if (item.isEmpty()) {
                reply.addProperty("code", 400);
                reply.addProperty("desc", "item is missing");
                return reply;
            }
            synchronized (store) {
                JsonArray clicks = store.list("start", "clicks");
                JsonObject count = Store.find(clicks, "item", item);
                if (count == null) {
                    count = new JsonObject();
                    count.addProperty("item", item);
                    count.addProperty("count", 0);
                    clicks.add(count);
                }
                count.addProperty("count", count.get("count").getAsInt() + 1);
            }
            reply.addProperty("code", 200);
            reply.addProperty("desc", "");
            return reply;
        });
    }

    /** The signed-in user whose signature over the params named (then the token, then the timestamp) checks out, or null. */
    static JsonObject signed(Req req, Store store, String... params) {
        JsonObject user = store.user(req.param("msisdn", ""));
        if (user == null) {
            return null;
        }
        StringBuilder raw = new StringBuilder();
        for (String param : params) {
            raw.append(req.param(param, ""));
        }
        String token = user.get("token").getAsString();
        raw.append(token).append(req.param("timestamp", ""));
        return Crypto.sign(raw.toString(), token).equals(req.param("security", "")) ? user : null;
    }

    private static JsonObject refused(String desc) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 401);
        reply.addProperty("desc", desc);
        return reply;
    }

    /** The user's record of the mission done, or null. */
    private static JsonObject done(Store store, JsonObject user, String code) {
        return Store.find(Store.filter(store.list("start", "questsDone"), "msisdn", user.get("msisdn").getAsString()), "code", code);
    }

    /** The user's lucky-box turns, made (none, no points) when the user has none yet. */
    private static JsonObject turns(Store store, JsonObject user) {
        String msisdn = user.get("msisdn").getAsString();
        JsonObject turns = Store.find(store.list("start", "turns"), "msisdn", msisdn);
        if (turns == null) {
            turns = new JsonObject();
            turns.addProperty("msisdn", msisdn);
            turns.addProperty("turn", 0);
            turns.addProperty("point", 0);
            turns.addProperty("expire", "");
            store.list("start", "turns").add(turns);
        }
        return turns;
    }
}
