package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;

/**
 * Profile: the avatar upload (AVATAR_UPLOAD), the album's pictures (IMAGE_PROFILE_UPLOAD_URL),
 * profile edits (SET_USER_INFO, until the sign-in area serves it), and the privacy switches kept
 * per user (SET_PERMISSION, SET_REMINDER, SETTING_RECEIVE_SMSOUT, AUTO_SMS_OUT) in data/profile.json.
 */
final class ProfileArea implements Area {

    private static final String API = "/ReengBackendBiz/api/";

    @Override
    public void register(Routes routes, Store store) {
        // MediaUploader.uploadAvatar: multipart msisdn, timestamp, security, uploadfile;
        // {code, lavatar} (the key of the new avatar, which avatar links carry)
        routes.on(API + "avatarUpload", req -> {
            JsonObject me = ContactArea.me(req, store);
            byte[] image = req.file("uploadfile");
            if (image == null || image.length == 0) {
                JsonObject reply = ContactArea.code(400);
                reply.addProperty("desc", "no image");
                return reply;
            }
            String key = String.valueOf(store.nextId());
            synchronized (store) {
                me.addProperty("avatar", key);
                JsonObject avatar = new JsonObject();
                avatar.add("msisdn", me.get("msisdn"));
                avatar.addProperty("lavatar", key);
                avatar.addProperty("size", image.length);
                avatar.addProperty("name", req.param("uploadfile.filename", ""));
                avatar.addProperty("data", Base64.getEncoder().encodeToString(image));
                store.list("profile", "avatars").add(avatar);
            }
            JsonObject reply = ContactArea.code(200);
            reply.addProperty("lavatar", key);
            return reply;
        });
        // MediaUploader.uploadProfileImages: one album picture a request (multipart msisdn, ratio,
        // uploadfile); {errorCode:200, desc: its id, link: where it is served}
        routes.on(API + "imageProfileUploadUrl", req -> {
            JsonObject me = ContactArea.me(req, store);
            byte[] image = req.file("uploadfile");
            JsonObject reply = new JsonObject();
            if (image == null || image.length == 0) {
                reply.addProperty("errorCode", 402);
                reply.addProperty("desc", "no image");
                return reply;
            }
            String id = String.valueOf(store.nextId());
            synchronized (store) {
                JsonObject picture = new JsonObject();
                picture.add("msisdn", me.get("msisdn"));
                picture.addProperty("id", id);
                picture.addProperty("size", image.length);
                picture.addProperty("ratio", req.param("ratio", ""));
                picture.addProperty("data", Base64.getEncoder().encodeToString(image));
                store.list("profile", "album").add(picture);
            }
            reply.addProperty("errorCode", 200);
            reply.addProperty("desc", id);
            reply.addProperty("link", "http://" + req.host() + "/album/" + id);
            return reply;
        });
        routes.under("/album/", req -> {
            JsonObject picture = Store.find(store.list("profile", "album"), "id", req.rest("/album/"));
            return picture == null ? Reply.status(404, "no such picture")
                    : Reply.bytes(Base64.getDecoder().decode(picture.get("data").getAsString()), "image/jpeg");
        });
        // AvatarBusiness.buildAvatarUrl: the picture of avatar key t (original or thumbnail)
        Handler picture = req -> {
            JsonObject avatar = Store.find(store.list("profile", "avatars"), "lavatar", req.param("t"));
            if (avatar == null || !avatar.has("data")) {
                return Reply.status(404, "no such avatar: " + req.param("t"));
            }
            return Reply.bytes(Base64.getDecoder().decode(avatar.get("data").getAsString()), "image/jpeg");
        };
        routes.on("/api/thumbnail/download", picture);
        routes.on("/api/thumbnail/download-orginal", picture);
        // UserInfoManager.setUserInfo: msisdn, info {name, birthdayStr, gender, ...};
        // the user's profile, encrypted with the token
        routes.on(API + "setUserInfo", req -> {
            JsonObject me = ContactArea.me(req, store);
            JsonObject info = JsonParser.parseString(req.param("info", "{}")).getAsJsonObject();
            synchronized (store) {
                if (info.has("name") && !info.get("name").isJsonNull()) {
                    me.add("name", info.get("name"));
                }
                if (info.has("birthdayStr") && !info.get("birthdayStr").isJsonNull()) {
                    me.add("birthday", info.get("birthdayStr"));
                }
                if (info.has("gender")) {
                    me.add("gender", info.get("gender"));
                }
            }
            JsonObject reply = ContactArea.code(200);
            reply.add("name", me.get("name"));
            reply.add("birthdayStr", me.get("birthday"));
            reply.add("gender", me.get("gender"));
            return Reply.encrypted(reply, me.get("token").getAsString());
        });
        // UserInfoManager.setPermission: ?msisdn&security&timestamp&permission
        routes.on(API + "setPermission", req -> setting(store, req, "permission", req.param("permission")));
        // UserInfoManager.setRemindFriendBirthday: msisdn, birthdayReminder; {errorCode}
        routes.on(API + "setReminder", req -> {
            JsonObject me = ContactArea.me(req, store);
            synchronized (store) {
                settings(store, me).addProperty("birthday_reminder", req.param("birthdayReminder", "1"));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("errorCode", 200);
            return reply;
        });
        // UserInfoManager.setReceiveSmsOut / setAutoSmsOut: ?msisdn&value&timestamp&security
        routes.on(API + "settingReceiveSmsout", req -> setting(store, req, "allowReceiveSms", req.param("value")));
        routes.on(API + "autoSmsOut", req -> setting(store, req, "autoConvertSms", req.param("value")));
    }

    private static JsonObject setting(Store store, Req req, String key, String value) {
        JsonObject me = ContactArea.me(req, store);
        if (value == null || value.isEmpty()) {
            return ContactArea.code(400);
        }
        synchronized (store) {
            settings(store, me).addProperty(key, value);
        }
        return ContactArea.code(200);
    }

    /** The user's switches in data/profile.json's "settings", keyed by msisdn. */
    static JsonObject settings(Store store, JsonObject me) {
        synchronized (store) {
            JsonObject file = store.file("profile");
            if (!file.has("settings")) {
                file.add("settings", new JsonObject());
            }
            JsonObject all = file.getAsJsonObject("settings");
            String msisdn = me.get("msisdn").getAsString();
            if (!all.has(msisdn)) {
                all.add(msisdn, new JsonObject());
            }
            return all.getAsJsonObject(msisdn);
        }
    }
}
