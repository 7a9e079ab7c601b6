package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Official accounts and their rooms: the list of official accounts and a search in it (answers
 * encrypted whole with the user's token), the room tabs of the star rooms, following a room,
 * reporting a message of a room, inviting friends into a room, and the user's status. Data in
 * data/rooms.json: officials, tabs (room ids per tab), the numbers following each room, reports,
 * invites, statuses by number; a room's play list is of songs of data/music.json.
 */
final class RoomArea implements Area {

    private static final String API = "/ReengBackendBiz/api/";

    @Override
    public void register(Routes routes, Store store) {
        // OfficialRoomManager.getOfficerAccounts: {code, listOffical:[account]} encrypted with the token
        routes.on(API + "getListOfficerAccount", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            if (user == null) return Reply.status(403, "unknown user");
            JsonObject reply = NewsArea.code(200, "");
            reply.add("listOffical", accounts(store, store.list("rooms", "officials"), user));
            return Reply.encrypted(reply, Store.text(user.get("token")));
        });
        // the accounts whose name or description holds the keyword
        routes.on(API + "searchOfficerAccount", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            if (user == null) return Reply.status(403, "unknown user");
            JsonObject reply = NewsArea.code(200, "");
            reply.add("listOffical", accounts(store, Store.search(store.list("rooms", "officials"),
                    req.param("keyword", ""), "alias", "description"), user));
            return Reply.encrypted(reply, Store.text(user.get("token")));
        });
        // OfficialRoomManager.getRoomTabs: {code, listTab:[{tabId, tabName, listItem:[room]}]}
        routes.on(API + "getStarRoomTab", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            JsonArray tabs = new JsonArray();
            for (JsonElement e : store.list("rooms", "tabs")) {
                JsonObject tab = e.getAsJsonObject();
                JsonArray rooms = new JsonArray();
                for (JsonElement id : tab.getAsJsonArray("rooms")) {
                    JsonObject room = Store.find(store.list("rooms", "officials"), "serviceId", id.getAsString());
                    if (room != null) rooms.add(account(store, room, user));
                }
                JsonObject out = new JsonObject();
                out.addProperty("tabId", tab.get("tabId").getAsInt());
                out.addProperty("tabName", Store.text(tab.get("tabName")));
                out.add("listItem", rooms);
                tabs.add(out);
            }
            JsonObject reply = NewsArea.code(200, "");
            reply.add("listTab", tabs);
            return reply;
        });
        // OfficialRoomManager.followRoomChat (joinState: the state the user's room was in):
        // {code, roomOnline, msgPoster, follow, background, playList}
        routes.on(API + "roomChatFollow", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            JsonObject room = Store.find(store.list("rooms", "officials"), "serviceId", req.param("roomId"));
            if (user == null) return NewsArea.code(403, "unknown user");
            if (room == null) return NewsArea.code(404, "no such room");
            JsonArray followers;
            synchronized (store) {
                followers = followers(store, Store.text(room.get("serviceId")));
                JsonPrimitive number = new JsonPrimitive(Store.text(user.get("msisdn")));
                if (!followers.contains(number)) {
                    followers.add(number);
                }
            }
            JsonObject reply = NewsArea.code(200, "");
            reply.addProperty("roomOnline", followers.size());
            reply.addProperty("msgPoster", Store.text(room.get("welcome")));
            reply.addProperty("follow", followers.contains(new JsonPrimitive(Store.text(user.get("msisdn")))) ? 1 : 0);
            reply.addProperty("background", Store.text(room.get("background")));
            JsonArray playList = new JsonArray();
            if (room.has("playList")) {
                for (JsonElement id : room.getAsJsonArray("playList")) {
                    JsonObject song = Store.find(store.list("music", "songs"), "id", id.getAsString());
                    if (song == null) continue;
                    JsonObject item = MusicArea.song(store, song);
                    item.add("mediaurl", item.get("media_url"));
                    playList.add(item);
                }
            }
            reply.add("playList", playList);
            return reply;
        });
        // a message of a room reported by a user: kept with the reporter's number
        routes.on(API + "reportRoom", req -> {
            if (store.user(req.param("reporter")) == null) return NewsArea.code(403, "unknown user");
            JsonObject report = new JsonObject();
            for (String field : new String[]{"reporter", "reported", "reportType", "content"}) {
                report.addProperty(field, req.param(field, ""));
            }
            synchronized (store) {
                store.list("rooms", "reports").add(report);
            }
            return NewsArea.code(200, "");
        });
        // InviteManager: friends invited into a room
        routes.on(API + "requestInviteRoom", req -> {
            if (store.user(req.param("msisdn")) == null) return NewsArea.code(403, "unknown user");
            if (Store.find(store.list("rooms", "officials"), "serviceId", req.param("roomId")) == null) {
                return NewsArea.code(404, "no such room");
            }
            JsonObject invite = new JsonObject();
            invite.addProperty("msisdn", req.param("msisdn"));
            invite.addProperty("roomId", req.param("roomId"));
            invite.addProperty("friends", req.param("friends", "[]"));
            synchronized (store) {
                store.list("rooms", "invites").add(invite);
            }
            return NewsArea.code(200, "");
        });
        // UserInfoManager.changeStatus: the status kept for the number, sent back as saved
        routes.on(API + "changeStatus", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            if (user == null) return NewsArea.code(403, "unknown user");
            String status = req.param("status", "").trim();
            if (status.length() > 150) return NewsArea.code(400, "status too long");
            synchronized (store) {
                JsonObject statuses = store.file("rooms").has("statuses")
                        ? store.file("rooms").getAsJsonObject("statuses") : new JsonObject();
                statuses.addProperty(Store.text(user.get("msisdn")), status);
                store.file("rooms").add("statuses", statuses);
            }
            JsonObject reply = NewsArea.code(200, "");
            reply.addProperty("status", status);
            return reply;
        });
        // the accounts' avatars and backgrounds rooms.json names
        routes.under("/oa/", req -> VideoArea.picture(req.path()));
    }

    private static JsonArray accounts(Store store, JsonArray officials, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : officials) {
            out.add(account(store, e.getAsJsonObject(), user));
        }
        return out;
    }

    /** An official account as OfficialAccount.bindFromJson reads it, with its follower count. */
    private static JsonObject account(Store store, JsonObject official, JsonObject user) {
        JsonObject out = new JsonObject();
        for (String field : new String[]{"serviceId", "alias", "avatar", "description", "background"}) {
            out.addProperty(field, Store.text(official.get(field)));
        }
        out.addProperty("offical_type", official.get("offical_type").getAsInt());
        out.addProperty("follows", followers(store, Store.text(official.get("serviceId"))).size());
        return out;
    }

    private static JsonArray followers(Store store, String roomId) {
        JsonObject file = store.file("rooms");
        if (!file.has("followers")) file.add("followers", new JsonObject());
        JsonObject all = file.getAsJsonObject("followers");
        if (!all.has(roomId)) all.add(roomId, new JsonArray());
        return all.getAsJsonArray(roomId);
    }
}
