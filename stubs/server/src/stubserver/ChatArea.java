package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Sign-in and chat: the OTP request (its code is kept for the number; the chat port's
 * registration checks it), the OTP answer's domains (domain_msg names this machine's chat port),
 * the signed-in user's profile (GET_USER_INFO / SET_USER_INFO), the backup check, guest sessions,
 * the user's groups (GET_LIST_GROUP, from the chat port's groups) and the chat media files
 * (FILE_UPLOAD_URL keeps the upload, FILE_DOWNLOAD_URL serves it).
 */
final class ChatArea implements Area {

    private final Random random = new Random();
    private final ChatServer chat;

    ChatArea(ChatServer chat) {
        this.chat = chat;
    }

    @Override
    public void register(Routes routes, Store store) {
        // RegisterFragment / LoginFragment / ChangeNumberActivity: {code, desc, subscription_package:[domains]}
        routes.on("/ReengBackendBiz/api/genOtpInternational", req -> {
            String number = req.param("username", "");
            JsonObject reply = new JsonObject();
            String local = Store.localNumber(number);
            if (local.length() < 9) {
                reply.addProperty("code", 403);
                reply.addProperty("desc", "The number " + number + " is not a mobile number.");
                return reply;
            }
            // The code is only kept in the chat store, where the chat port's registration compares
            // it; nothing here sends it to the number, although the reply's desc says a code was
            // sent.
            String code = String.format("%06d", random.nextInt(1_000_000));
            synchronized (store) {
                JsonArray otps = store.list("chat", "otps");
                JsonObject old = Store.find(otps, "key", local);
                if (old != null) otps.remove(old);
                JsonObject otp = new JsonObject();
                otp.addProperty("key", local);
                otp.addProperty("msisdn", number);
                otp.addProperty("code", code);
                otps.add(otp);
            }
            reply.addProperty("code", 200);
            reply.addProperty("desc", "A code was sent to " + number);
            reply.addProperty("ssl", 0);
            reply.addProperty("sml", 0);
            JsonObject domains = new JsonObject();
            // Whatever number asks, the chat domain is always this machine's loopback chat port,
            // the one ChatServer opened on a free port.
            domains.addProperty("domain_msg", "127.0.0.1:" + chat.port());
            JsonArray packages = new JsonArray();
            packages.add(domains);
            reply.add("subscription_package", packages);
            return reply;
        });

        // UserInfoManager.getUserInfo: GET ?msisdn&timestamp&security, answered encrypted with the token
        routes.on("/ReengBackendBiz/api/getUserInfo", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            if (user == null) {
                return Reply.status(404, "no such user");
            }
            JsonObject reply = profile(user, 200);
            // with the switches ProfileArea keeps for the user (autoConvertSms, allowReceiveSms,
            // birthday_reminder), which the app sets from this answer
            JsonObject switches = store.file("profile").getAsJsonObject("settings");
            if (switches != null && switches.has(Store.text(user.get("msisdn")))) {
                switches.getAsJsonObject(Store.text(user.get("msisdn"))).entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
            }
            return Reply.encrypted(reply, Store.text(user.get("token")));
        });
        // UserInfoManager.setUserInfo: POST msisdn, info (the profile JSON), answered encrypted
        routes.on("/ReengBackendBiz/api/setUserInfo", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            if (user == null) {
                return Reply.status(404, "no such user");
            }
            JsonObject info = com.google.gson.JsonParser.parseString(req.param("info", "{}")).getAsJsonObject();
            synchronized (store) {
                if (info.has("name")) user.addProperty("name", Store.text(info.get("name")));
                if (info.has("birthdayStr")) user.addProperty("birthday", Store.text(info.get("birthdayStr")));
                if (info.has("gender")) user.addProperty("gender", info.get("gender").getAsInt());
            }
            return Reply.encrypted(profile(user, 200), Store.text(user.get("token")));
        });
        // FeedbackAndBackupApi.fetchAll: the user's last backup, {} when there is none
        routes.on("/ReengBackendBiz/backup/getInfo", req -> {
            JsonObject backup = Store.find(store.list("chat", "backups"), "msisdn", req.param("msisdn"));
            return backup == null ? new JsonObject() : backup;
        });
        // AccountApiImpl.requestGuestLogin: clientKey, deviceId -> {code, msisdn}: a guest number for the device
        routes.on("/ReengBackendBiz/user/guestLogin", req -> {
            JsonObject reply = new JsonObject();
            String device = req.param("deviceId", "");
            if (req.param("clientKey", "").isEmpty()) {
                reply.addProperty("code", 400);
                reply.addProperty("desc", "The app's client key is needed");
                return reply;
            }
            JsonObject guest;
            synchronized (store) {
                JsonArray guests = store.list("chat", "guests");
                // a device that tells its id keeps its guest number
                guest = device.isEmpty() ? null : Store.find(guests, "deviceId", device);
                if (guest == null) {
                    guest = new JsonObject();
                    guest.addProperty("deviceId", device);
                    guest.addProperty("msisdn", "guest" + store.nextId());
                    guests.add(guest);
                }
            }
            reply.addProperty("code", 200);
            reply.addProperty("msisdn", guest.get("msisdn").getAsString());
            return reply;
        });
        // GroupListFetcher: the groups the user is a member of, encrypted {code, lst_result}
        routes.on("/ReengBackendBiz/api/getListGroup", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            if (user == null) {
                return Reply.status(404, "no such user");
            }
            JsonArray result = new JsonArray();
            for (com.google.gson.JsonElement item : store.list("chat", "groups")) {
                JsonObject group = item.getAsJsonObject();
                JsonArray users = new JsonArray();
                boolean member = false;
                for (com.google.gson.JsonElement number : group.getAsJsonArray("members")) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("msisdn", number.getAsString());
                    users.add(entry);
                    member |= Store.localNumber(number.getAsString()).equals(Store.localNumber(req.param("msisdn")));
                }
                if (!member) continue;
                JsonObject out = new JsonObject();
                out.addProperty("id", Store.text(group.get("id")));
                out.addProperty("name", Store.text(group.get("name")));
                out.addProperty("avatar", Store.text(group.get("avatar")));
                out.addProperty("last_active", Store.text(group.get("created")));
                out.add("lst_user", users);
                result.add(out);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "200");
            reply.add("lst_result", result);
            return Reply.encrypted(reply, Store.text(user.get("token")));
        });
        // MediaUploader.uploadChatImage: multipart uploadfile + msisdn, type, token -> {errorCode, desc, link, thumb}
        routes.on("/ReengBackendBiz/api/fileUploadUrl", req -> {
            JsonObject reply = new JsonObject();
            JsonObject user = store.userByToken(req.param("token"));
            byte[] file = req.file("uploadfile");
            if (user == null || file == null) {
                reply.addProperty("errorCode", user == null ? 401 : 400);
                return reply;
            }
            String id = "f" + store.nextId();
            synchronized (store) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", id);
                entry.addProperty("msisdn", Store.text(user.get("msisdn")));
                entry.addProperty("type", req.param("type", "file"));
                entry.addProperty("data", java.util.Base64.getEncoder().encodeToString(file));
                store.list("chat", "files").add(entry);
            }
            // relative to the file domain: the app downloads from its domain plus this link
            String link = "/ReengBackendBiz/api/fileDownloadUrl?id=" + id;
            reply.addProperty("errorCode", 0);
            reply.addProperty("desc", id);
            reply.addProperty("link", link);
            reply.addProperty("thumb", link);
            return reply;
        });
        // the uploaded chat files, by id
        routes.on("/ReengBackendBiz/api/fileDownloadUrl", req -> {
            JsonObject entry = Store.find(store.list("chat", "files"), "id", req.param("id"));
            if (entry == null) {
                return Reply.status(404, "no such file");
            }
            return Reply.bytes(java.util.Base64.getDecoder().decode(entry.get("data").getAsString()), "application/octet-stream");
        });
    }

    /** The profile as UserInfo.updateFromJson reads it. */
    private static JsonObject profile(JsonObject user, int code) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msisdn", Store.text(user.get("msisdn")));
        out.addProperty("name", Store.text(user.get("name")));
        out.addProperty("gender", user.has("gender") ? user.get("gender").getAsInt() : 0);
        out.addProperty("birthdayStr", Store.text(user.get("birthday")));
        out.addProperty("status", Store.text(user.get("status")));
        out.addProperty("lastAvatar", Store.text(user.get("avatar")));
        return out;
    }
}
