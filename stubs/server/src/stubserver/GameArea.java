package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;

/**
 * Games of data/games.json: the games list (GET_LIST_GAME), the operator's apps of its App tab
 * (getAppInfo), the game live now (getGameLive: its id and stream) and the shake game (GAME_SHAKE), a few turns a day per
 * number, each drawing the next prize; a data prize reaches the number's self-care account; the IQ
 * quiz's matches (iq: when each starts, its questions, players' answers, players and winners). The shake and IQ answers are
 * encrypted with the user's token.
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
        // IqGameApi.subGame (ViettelIQActivity.handleGameInfo): the game's last match, by the clock: 201 (not yet, desc),
        // 200 (playing) or 206 (over); the caller joins its players
        routes.on("/ReengBackendBiz/game/vtiq/sub/v1", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            JsonObject match = iqMatch(req.param("gameId"));
            if (user == null || match == null) {
                return Reply.status(404, "no such game");
            }
            JsonObject reply = new JsonObject();
            synchronized (store) {
                long start = match.get("startTime").getAsLong(), now = System.currentTimeMillis();
                long end = start + match.get("numQuestion").getAsLong() * (match.get("displayTime").getAsLong() + match.get("answerTime").getAsLong()) * 1000;
                reply.addProperty("code", now < start ? 201 : now < end ? 200 : 206);
                for (String field : new String[] {"matchId", "numQuestion", "displayTime", "answerTime", "startTime"}) {
                    reply.add(field, match.get(field));
                }
                reply.addProperty("hearts", hearts(match, Store.text(user.get("msisdn"))));
                // the question asked now (the first, before the start): one per answerTime + displayTime, from startTime
                long slot = (match.get("displayTime").getAsLong() + match.get("answerTime").getAsLong()) * 1000;
                int index = (int) (Math.max(0, now - start) / slot);
                if (now < end) {
                    JsonObject question = match.getAsJsonArray("questions").get(index).getAsJsonObject().deepCopy();
                    question.remove("right");
                    reply.add("currentQuestion", question);
                }
                reply.addProperty("serverTime", now);
                reply.addProperty("desc", "The next game starts at " + Instant.ofEpochMilli(start));
                JsonArray players = match.getAsJsonArray("players");
                if (!players.contains(user.get("msisdn"))) {
                    players.add(user.get("msisdn"));
                }
            }
            return Reply.encrypted(reply, Store.text(user.get("token")));
        });
        // IqGameApi.getReport (WinViettelIQFragment.showWinners): the match's winners with their names, its players and prizes
        routes.on("/ReengBackendBiz/game/vtiq/getReport", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            JsonObject match = Store.find(store.list("games", "iq"), "matchId", req.param("matchId"));
            if (user == null || match == null) {
                return Reply.status(404, "no such match");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            JsonArray winners = new JsonArray();
            for (JsonElement won : match.getAsJsonArray("winners")) {
                JsonObject winner = won.getAsJsonObject().deepCopy();
                JsonObject who = store.user(Store.text(winner.get("msisdn")));
                winner.add("name", who == null ? winner.get("msisdn") : who.get("name"));
                winner.add("avatar", who == null ? null : who.get("avatar"));
                winners.add(winner);
            }
            reply.add("listWinner", winners);
            reply.addProperty("totalSub", match.getAsJsonArray("players").size());
            for (String field : new String[] {"titlePrize", "prizeValue", "nextTime"}) {
                reply.add(field, match.get(field));
            }
            return Reply.encrypted(reply, Store.text(user.get("token")));
        });
        // IqGameApi.getSubWaiting (the waiting screen, FlashViettelIQFragment): how many have joined the game's last match
        routes.on("/ReengBackendBiz/game/vtiq/getSub", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            JsonObject match = iqMatch(req.param("gameId"));
            if (user == null || match == null) {
                return Reply.status(404, "no such game");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.addProperty("numPlayer", match.getAsJsonArray("players").size());
            return Reply.encrypted(reply, Store.text(user.get("token")));
        });
        // IqGameApi.submitAnswer (QuestionViettelIQFragment.showAnswerResult): the answer kept and checked against the question's
        // right one; how many chose each answer, the number's right answers and hearts left (one spent per wrong answer)
        routes.on("/ReengBackendBiz/game/vtiq/answer", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            JsonObject match = Store.find(store.list("games", "iq"), "matchId", req.param("matchId"));
            JsonObject question = match == null ? null : Store.find(match.getAsJsonArray("questions"), "id", req.param("questionId"));
            if (user == null || question == null) {
                return Reply.status(404, "no such question");
            }
            String msisdn = Store.text(user.get("msisdn"));
            JsonObject reply = new JsonObject();
            synchronized (store) {
                JsonArray answers = match.getAsJsonArray("answers");
                JsonObject answer = new JsonObject();
                answer.addProperty("msisdn", msisdn);
                answer.add("questionId", question.get("id"));
                answer.addProperty("answerId", req.param("answerId"));
                answer.addProperty("right", Store.text(question.get("right")).equals(req.param("answerId")));
                answers.add(answer);
                JsonArray counts = new JsonArray();
                for (JsonElement choice : question.getAsJsonArray("answers")) {
                    counts.add(Store.filter(Store.filter(answers, "questionId", Store.text(question.get("id"))), "answerId", Store.text(choice.getAsJsonObject().get("id"))).size());
                }
                reply.addProperty("code", 200);
                reply.add("right", answer.get("right"));
                reply.add("rightAnswer", question.get("right"));
                reply.add("counts", counts);
                reply.addProperty("numRight", Store.filter(Store.filter(answers, "msisdn", msisdn), "right", "true").size());
                reply.addProperty("hearts", hearts(match, msisdn));
            }
            return Reply.encrypted(reply, Store.text(user.get("token")));
        });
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

    /** The hearts a number has left in an IQ match: one spent per wrong answer. */
    private static int hearts(JsonObject match, String msisdn) {
        return Math.max(0, match.get("hearts").getAsInt() - Store.filter(Store.filter(match.getAsJsonArray("answers"), "msisdn", msisdn), "right", "false").size());
    }

    /** The last match of an IQ game. */
    private JsonObject iqMatch(String gameId) {
        JsonArray matches = Store.filter(store.list("games", "iq"), "gameId", gameId);
        return matches.size() == 0 ? null : matches.get(matches.size() - 1).getAsJsonObject();
    }
}
