package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Strangers and listen together (the music-room server): the rooms strangers opened to listen
 * together (a song) or talk together (a confide), opening and taking down one's own room, joining
 * a stranger's room (ACCEPT_STRANGER_VALTELIX), the user's own profile there (GET_PROFILE_V2) and
 * the people near the user (getLisStrangerAround, encrypted with the user's token). Data in data/rooms.json: strangerRooms,
 * nearby (the users' last places).
 */
final class StrangerArea implements Area {

    private static final String ROOM = "/ReengBackendBiz/musicRoom/";
    private static final int PAGE = 10;
    /** A room's state: waiting for a stranger to join, or joined. */
    private static final int WAITING = 5;
    private static final int PAIRED = 10;

    @Override
    public void register(Routes routes, Store store) {
        // {code, listStranger:[rooms of the type, newest first, older than lastTime], listRoom:[]}
        routes.on(ROOM + "getListStrangerMusic", req -> {
            if (store.user(req.param("msisdn")) == null) return NewsArea.code(403, "unknown user");
            String type = req.param("type", "music");
            long lastTime = Long.parseLong(req.param("lastTime", "0"));
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonElement e : store.list("rooms", "strangerRooms")) {
                JsonObject room = e.getAsJsonObject();
                long created = Long.parseLong(Store.text(room.get("createdDate")));
                if (type.equals(Store.text(room.get("type"))) && (lastTime == 0 || created < lastTime)) {
                    rooms.add(room);
                }
            }
            rooms.sort((a, b) -> Long.compare(Long.parseLong(Store.text(b.get("createdDate"))),
                    Long.parseLong(Store.text(a.get("createdDate")))));
            JsonArray list = new JsonArray();
            rooms.stream().limit(PAGE).forEach(list::add);
            JsonObject reply = NewsArea.code(200, "");
            reply.add("listStranger", list);
            reply.add("listRoom", new JsonArray());
            return reply;
        });
        // a listen-together room with the poster's song; the poster's earlier room closes
        routes.on(ROOM + "postStrangerMusic", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            if (user == null) return NewsArea.code(403, "unknown user");
            JsonObject song = JsonParser.parseString(req.param("songInfo", "{}")).getAsJsonObject();
            if (Store.text(song.get("mediaurl")).isEmpty()) return NewsArea.code(400, "no song");
            JsonObject room = open(store, user, "music", req);
            room.add("songInfo", song);
            return withRoom(room);
        });
        // a talk-together room with the poster's confide
        routes.on(ROOM + "postStrangerConfide", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            if (user == null) return NewsArea.code(403, "unknown user");
            String status = req.param("status", "").trim();
            if (status.isEmpty()) return NewsArea.code(400, "empty confide");
            JsonObject room = open(store, user, "confide", req);
            room.addProperty("status", status);
            return withRoom(room);
        });
        routes.on(ROOM + "deleteStranger", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            if (user == null) return NewsArea.code(403, "unknown user");
            synchronized (store) {
                close(store, Store.text(user.get("msisdn")));
            }
            return NewsArea.code(200, "");
        });
        // the poster's own room opened again: its acceptor leaves it
        routes.on(ROOM + "reinviteStranger", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            JsonObject room = Store.find(store.list("rooms", "strangerRooms"), "sessionId", req.param("sessionId"));
            if (user == null || room == null || !poster(room).equals(Store.text(user.get("msisdn")))) {
                return NewsArea.code(404, "no such room of yours");
            }
            synchronized (store) {
                room.remove("acceptorInfo");
                room.addProperty("state", WAITING);
            }
            return NewsArea.code(200, "");
        });
        routes.on(ROOM + "acceptCode", req -> store.user(req.param("msisdn")) == null
                ? NewsArea.code(403, "unknown user") : NewsArea.code(200, ""));
        // StrangerManager.requestAcceptStranger (from, from_name, to): joins the room "to" opened;
        // {errorCode}
        routes.on("/ReengBackendBiz/api/acceptStrangerValtelix", req -> {
            JsonObject from = store.user(req.param("from"));
            JsonObject to = store.user(req.param("to"));
            JsonObject reply = new JsonObject();
            JsonObject room = to == null ? null : roomOf(store, Store.text(to.get("msisdn")));
            if (from == null || room == null) {
                reply.addProperty("errorCode", 404);
                return reply;
            }
            if (room.has("acceptorInfo")) {
                reply.addProperty("errorCode", 409);
                reply.addProperty("desc", "someone joined this room already");
                return reply;
            }
            synchronized (store) {
                JsonObject acceptor = card(from);
                acceptor.addProperty("name", req.param("from_name", Store.text(from.get("name"))));
                room.add("acceptorInfo", acceptor);
                room.addProperty("state", PAIRED);
            }
            reply.addProperty("errorCode", 200);
            return reply;
        });
        // ValtelixProfileBusiness.requestValtelixProfile (msisdn: its hash, timestamp, security):
        // {code, data: the user's profile as UserInfo reads it}, encrypted with the user's token
        routes.on("/ReengBackendBiz/api/getProfileV2", req -> {
            for (JsonElement e : store.list("users", "users")) {
                JsonObject user = e.getAsJsonObject();
                if (!Crypto.hash(Store.text(user.get("msisdn"))).equals(req.param("msisdn"))) continue;
                JsonObject info = card(user);
                info.addProperty("id", Long.parseLong(Store.localNumber(Store.text(user.get("msisdn")))));
                info.addProperty("avatar", Store.text(user.get("avatar")));
                info.addProperty("birthday", Store.text(user.get("birthday")));
                info.addProperty("sessionToken", Store.text(user.get("token")));
                JsonObject reply = NewsArea.code(200, "");
                reply.add("data", info);
                return Reply.encrypted(reply, Store.text(user.get("token")));
            }
            return Reply.status(403, "unknown user");
        });
        // ValtelixApi.getTopSongs (num, page), the songs to listen together to: {data:[songs as
        // the music area gives them, most listened first]}
        routes.on(ROOM + "mocha/getSongMocha", req -> {
            List<JsonObject> list = new ArrayList<>();
            store.list("music", "songs").forEach(e -> list.add(e.getAsJsonObject()));
            list.sort(java.util.Comparator.comparingLong((JsonObject s) -> DramaArea.longOf(s, "listen_no")).reversed());
            JsonArray songs = new JsonArray();
            list.forEach(s -> songs.add(MusicArea.song(store, s)));
            int num = req.intParam("num", 30);
            JsonObject reply = new JsonObject();
            reply.add("data", Store.slice(songs, (Math.max(1, req.intParam("page", 1)) - 1) * num, num));
            return reply;
        });
        // StrangerAroundLoader: {code, listStrangerAround:[{msisdn, name, strDistance, ...}]}, the
        // other users by distance from the asking user, encrypted with the user's token
        routes.on(ROOM + "getLisStrangerAround/v3", req -> {
            JsonObject me = store.user(req.param("posterMsisdn"));
            if (me == null) return Reply.status(403, "unknown user");
            double lat = Double.parseDouble(req.param("latitude", "0"));
            double lon = Double.parseDouble(req.param("longitude", "0"));
            String gender = req.param("filterGender", "-1");
            List<JsonObject> around = new ArrayList<>();
            for (JsonElement e : store.list("rooms", "nearby")) {
                JsonObject place = e.getAsJsonObject();
                JsonObject user = store.user(Store.text(place.get("msisdn")));
                if (user == null || user == me) continue;
                if (!"-1".equals(gender) && !gender.equals(Store.text(user.get("gender")))) continue;
                JsonObject stranger = card(user);
                double km = distanceKm(lat, lon, place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
                stranger.addProperty("strDistance", String.format(java.util.Locale.ROOT, "%.1f km", km));
                stranger.addProperty("geoHash", Store.text(place.get("geoHash")));
                stranger.addProperty("km", km);
                around.add(stranger);
            }
            around.sort((a, b) -> Double.compare(a.get("km").getAsDouble(), b.get("km").getAsDouble()));
            JsonArray list = new JsonArray();
            int page = req.intParam("page", 0);
            around.stream().skip((long) page * PAGE).limit(PAGE).forEach(s -> {
                s.remove("km");
                list.add(s);
            });
            JsonObject reply = NewsArea.code(200, "");
            reply.add("listStrangerAround", list);
            return Reply.encrypted(reply, Store.text(me.get("token")));
        });
        // the pictures of the rooms' songs rooms.json names
        routes.under("/song/", req -> VideoArea.picture(req.path()));
    }

    private static JsonObject open(Store store, JsonObject user, String type, Req req) {
        JsonObject room = new JsonObject();
        synchronized (store) {
            close(store, Store.text(user.get("msisdn")));
            room.addProperty("sessionId", "room-" + store.nextId());
            room.addProperty("type", type);
            room.addProperty("createdDate", String.valueOf(System.currentTimeMillis()));
            room.addProperty("state", WAITING);
            room.add("posterInfo", card(user));
            store.list("rooms", "strangerRooms").add(room);
        }
        return room;
    }

    private static void close(Store store, String msisdn) {
        JsonArray rooms = store.list("rooms", "strangerRooms");
        for (int i = rooms.size() - 1; i >= 0; i--) {
            if (poster(rooms.get(i).getAsJsonObject()).equals(msisdn)) rooms.remove(i);
        }
    }

    private static JsonObject roomOf(Store store, String msisdn) {
        for (JsonElement e : store.list("rooms", "strangerRooms")) {
            if (poster(e.getAsJsonObject()).equals(msisdn)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String poster(JsonObject room) {
        return Store.text(room.getAsJsonObject("posterInfo").get("msisdn"));
    }

    private static JsonObject withRoom(JsonObject room) {
        JsonObject reply = NewsArea.code(200, "");
        reply.addProperty("sessionId", Store.text(room.get("sessionId")));
        reply.add("room", room);
        return reply;
    }

    /** A user as the stranger lists show one (msisdn, name, lastChangeAvatar, birthdayStr, gender, status). */
    private static JsonObject card(JsonObject user) {
        JsonObject card = new JsonObject();
        card.addProperty("msisdn", Store.text(user.get("msisdn")));
        card.addProperty("name", Store.text(user.get("name")));
        card.addProperty("lastChangeAvatar", Store.text(user.get("avatar")));
        card.addProperty("birthdayStr", Store.text(user.get("birthday")));
        card.addProperty("gender", user.has("gender") ? user.get("gender").getAsInt() : 0);
        card.addProperty("status", Store.text(user.get("status")));
        return card;
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
