package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * Games of data/games.json: the games list (GET_LIST_GAME), the operator's apps of its App tab
 * (getAppInfo), the game live now (getGameLive: its id and stream) and the shake game (GAME_SHAKE), a few turns a day per
 * number, each drawing the next prize; a data prize reaches the number's self-care account. The
 * shake answer is encrypted with the user's token.
 */
final class GameArea implements Area {

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.on("/ReengBackendBiz/api/getListGame", req -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.add("lstGame", store.list("games", "games"));
            return reply;
        });
        routes.on("/ReengBackendBiz/api/getGameLive", req -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.add("data", store.file("games").get("live"));
            return reply;
        });
        // GameListFragment (the games list's App tab): {data:[{name, sapo, icon, link, package, bundle_id}]},
        // the app leaves out its own package
        routes.on("/AppWSRestful/ws/common/getAppInfo", req -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.add("data", store.list("games", "apps"));
            return reply;
        });
        routes.under("/AppWSRestful/img/", req -> VideoArea.picture(req.path()));
        routes.on("/ReengBackendBiz/api/gameShake", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            if (user == null) {
                return Reply.status(401, "unknown user");
            }
            String msisdn = Store.text(user.get("msisdn"));
            JsonObject reply = new JsonObject();
            synchronized (store) {
                JsonArray shakes = store.list("games", "shakes");
                int total = Store.filter(shakes, "msisdn", msisdn).size();
                int today = 0;
                for (JsonElement shake : Store.filter(shakes, "msisdn", msisdn)) {
                    if (LocalDate.now().toString().equals(Store.text(shake.getAsJsonObject().get("date")))) {
                        today++;
                    }
                }
                if (today >= store.file("games").get("turnsPerDay").getAsInt()) {
                    reply.addProperty("code", 201);
                    reply.addProperty("desc", "You have no turns left today");
                } else {
                    JsonArray prizes = store.list("games", "prizes");
                    JsonObject prize = prizes.get(total % prizes.size()).getAsJsonObject();
                    JsonObject shake = new JsonObject();
                    shake.addProperty("msisdn", msisdn);
                    shake.addProperty("date", LocalDate.now().toString());
                    shake.add("prize", prize.get("id"));
                    shakes.add(shake);
                    JsonObject account = Store.find(store.list("selfcare", "accounts"), "msisdn", msisdn);
                    if (account != null && prize.get("dataMb").getAsInt() > 0) {
                        account.addProperty("dataVolume", account.get("dataVolume").getAsDouble() + prize.get("dataMb").getAsInt());
                    }
                    JsonObject data = new JsonObject();
                    data.add("id", prize.get("id"));
                    data.add("desc", prize.get("desc"));
                    reply.addProperty("code", 200);
                    reply.add("data", data);
                }
            }
            return Reply.encrypted(reply, Store.text(user.get("token")));
        });
    }
}
