package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Start: the lucky-box turns that the home tab asks for (data/start.json), its packages, and the tracking posts
 * the app sends as it starts and as tabs are chosen, which are kept in the store.
 */
final class StartArea implements Area {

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
}
