package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Contacts: the phone book a user uploads (SET_CONTACT, ADD_CONTACT, REMOVE_CONTACT), who of its
 * numbers uses the app (GET_CONTACT, GET_PROFILE_URL), user search (SEARCH_USER_MOCHA), the block
 * list (GET/SET_BLOCKLIST_V5) and invites (invite/v2). Answers of app.backend.ContactApi are
 * encrypted with the caller's token.
 */
final class ContactArea implements Area {

    private static final String API = "/ReengBackendBiz/api/";

    @Override
    public void register(Routes routes, Store store) {
        // ContactApi.setAllContacts: the whole phone book, {code, contacts:[...], timestamps}
        routes.on(API + "setContact", req -> {
            JsonObject me = me(req, store);
            JsonArray sent = array(req.param("contacts"));
            synchronized (store) {
                JsonArray book = book(store, me);
                while (book.size() > 0) {
                    book.remove(0);
                }
                for (JsonElement item : sent) {
                    book.add(item.getAsJsonObject().get("msisdn"));
                }
            }
            return Reply.encrypted(contacts(store, sent, "msisdn"), me.get("token").getAsString());
        });
        // ContactApi.addContacts: numbers added to the phone book
        routes.on(API + "addContact", req -> {
            JsonObject me = me(req, store);
            JsonArray sent = array(req.param("contacts"));
            synchronized (store) {
                JsonArray book = book(store, me);
                for (JsonElement item : sent) {
                    JsonElement number = item.getAsJsonObject().get("msisdn");
                    if (!book.contains(number)) {
                        book.add(number);
                    }
                }
            }
            return Reply.encrypted(contacts(store, sent, "msisdn"), me.get("token").getAsString());
        });
        // ContactApi.removeContacts: [{cmsisdn}] leave the phone book
        routes.on(API + "removeContact", req -> {
            JsonObject me = me(req, store);
            synchronized (store) {
                JsonArray book = book(store, me);
                for (JsonElement item : array(req.param("contacts"))) {
                    book.remove(item.getAsJsonObject().get("cmsisdn"));
                }
            }
            return Reply.encrypted(code(200), me.get("token").getAsString());
        });
        // ContactApi.getContactInfo: [{cmsisdn}] looked up
        routes.on(API + "getContact", req -> {
            JsonObject me = me(req, store);
            return Reply.encrypted(contacts(store, array(req.param("contacts")), "cmsisdn"),
                    me.get("token").getAsString());
        });
        // ContactApi.getContactFromNumber: one number's profile
        routes.on(API + "getProfileUrl", req -> {
            JsonObject me = me(req, store);
            JsonObject user = store.user(req.param("friend"));
            if (user == null) {
                return Reply.encrypted(code(404), me.get("token").getAsString());
            }
            JsonObject reply = code(200);
            JsonArray list = new JsonArray();
            list.add(info(user, req.param("friend")));
            reply.add("contacts", list);
            return Reply.encrypted(reply, me.get("token").getAsString());
        });
        // ContactApi.searchUser: users whose name or number holds the text, 10 a page
        routes.on(API + "searchUserMocha", req -> {
            JsonObject me = me(req, store);
            JsonArray found = new JsonArray();
            for (JsonElement item : Store.search(store.list("users", "users"), req.param("content"), "name", "msisdn")) {
                JsonObject user = item.getAsJsonObject();
                if (user != me) {
                    found.add(info(user, user.get("msisdn").getAsString()));
                }
            }
            JsonObject reply = code(200);
            reply.add("listStrangerSearch", Store.page(found, req.intParam("page", 1), 10, 1));
            reply.addProperty("timestamps", System.currentTimeMillis());
            return Reply.encrypted(reply, me.get("token").getAsString());
        });
        // ContactApi.getBlockList: {code, blockChat:[numbers]}
        routes.on(API + "getBlocklistV5", req -> {
            JsonObject me = me(req, store);
            JsonObject reply = code(200);
            reply.add("blockChat", blocked(store, me));
            return Reply.encrypted(reply, me.get("token").getAsString());
        });
        // ContactApi.setBlockList: blocklist=[{msisdn, status 1 block / 0 unblock}], plain {code}
        routes.on(API + "setBlocklistV5", req -> {
            JsonObject me = me(req, store);
            synchronized (store) {
                JsonArray blocked = blocked(store, me);
                for (JsonElement item : array(req.param("blocklist"))) {
                    JsonObject change = item.getAsJsonObject();
                    JsonElement number = change.get("msisdn");
                    blocked.remove(number);
                    if (change.get("status").getAsInt() == 1) {
                        blocked.add(number);
                    }
                }
            }
            return code(200);
        });
        // MovieApi.inviteFriends: receivers=[numbers]; those who already use the app can't be invited
        routes.on("/ReengBackendBiz/invite/v2/sendInviteSms", req -> {
            JsonObject me = me(req, store);
            JsonArray invalid = new JsonArray();
            int sent = 0;
            synchronized (store) {
                for (JsonElement number : array(req.param("receivers"))) {
                    if (store.user(number.getAsString()) != null) {
                        invalid.add(number);
                        continue;
                    }
                    JsonObject invite = new JsonObject();
                    invite.addProperty("id", store.nextId());
                    invite.add("msisdn", me.get("msisdn"));
                    invite.add("receiver", number);
                    invite.addProperty("referalCode", req.param("referalCode", ""));
                    store.list("contacts", "invites").add(invite);
                    sent++;
                }
            }
            JsonObject reply = code(200);
            if (invalid.size() > 0) {
                reply.add("invalidUser", invalid);
                reply.addProperty("invalidUserDesc", "%s already use the app");
            }
            reply.addProperty("desc", "Invitation sent to " + sent + (sent == 1 ? " friend" : " friends"));
            return reply;
        });
        // CommonApi.getListInvite: the invites the user has sent, limit from offset
        routes.on("/ReengBackendBiz/invite/v2/getListInvite", req -> {
            JsonObject me = me(req, store);
            JsonObject reply = code(200);
            reply.add("data", Store.slice(Store.filter(store.list("contacts", "invites"), "msisdn", me.get("msisdn").getAsString()),
                    req.intParam("offset", 0), req.intParam("limit", 20)));
            return reply;
        });
    }

    /** The signed-in caller, from the request's msisdn (or token). */
    static JsonObject me(Req req, Store store) {
        JsonObject user = store.user(req.param("msisdn"));
        if (user == null) {
            user = store.userByToken(req.param("token", req.bearer()));
        }
        if (user == null) {
            throw new IllegalArgumentException("no such user: " + req.param("msisdn"));
        }
        return user;
    }

    static JsonObject code(int code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        return reply;
    }

    /** The numbers as the app sent them, each with what the app knows of it: a user or not. */
    private static JsonObject contacts(Store store, JsonArray sent, String field) {
        JsonArray list = new JsonArray();
        for (JsonElement item : sent) {
            String number = item.getAsJsonObject().get(field).getAsString();
            JsonObject user = store.user(number);
            if (user != null) {
                list.add(info(user, number));
            } else {
                JsonObject other = new JsonObject();
                other.addProperty("msisdn", number);
                other.addProperty("isMocha", 0);
                other.addProperty("state", 0);
                list.add(other);
            }
        }
        JsonObject reply = code(200);
        reply.add("contacts", list);
        reply.addProperty("timestamps", System.currentTimeMillis());
        return reply;
    }

    /** A user as Contact.parseFromJson reads one, under the number the app knows. */
    static JsonObject info(JsonObject user, String number) {
        JsonObject info = new JsonObject();
        info.addProperty("msisdn", number);
        info.add("name", user.get("name"));
        info.add("lastAvatar", user.get("avatar"));
        info.add("status", user.get("status"));
        info.add("gender", user.get("gender"));
        info.add("birthday", user.get("birthday"));
        info.addProperty("isMocha", 1);
        info.addProperty("state", 1);
        return info;
    }

    private static JsonArray book(Store store, JsonObject me) {
        return perUser(store, "books", me);
    }

    private static JsonArray blocked(Store store, JsonObject me) {
        return perUser(store, "blocked", me);
    }

    /** The user's own list under data/contacts.json's key (keyed by msisdn), made when absent. */
    private static JsonArray perUser(Store store, String key, JsonObject me) {
        synchronized (store) {
            JsonObject file = store.file("contacts");
            if (!file.has(key)) {
                file.add(key, new JsonObject());
            }
            JsonObject lists = file.getAsJsonObject(key);
            String msisdn = me.get("msisdn").getAsString();
            if (!lists.has(msisdn)) {
                lists.add(msisdn, new JsonArray());
            }
            return lists.getAsJsonArray(msisdn);
        }
    }

    private static JsonArray array(String json) {
        if (json == null || json.isEmpty()) {
            return new JsonArray();
        }
        return JsonParser.parseString(json).getAsJsonArray();
    }
}
