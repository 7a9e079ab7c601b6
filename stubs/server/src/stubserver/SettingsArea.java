package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.Base64;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Settings and tools: QR codes scanned in the app (SCAN_QR_CODE), the security center
 * (mobilesecurity: the user's SMS firewall and spam lists, the messages they stopped, advice),
 * feedback with its screenshots, and the message backup (uploaded, then read back as a file;
 * backup/getInfo, which the sign-in chain reads, finds it in the chat area's "backups" list).
 */
final class SettingsArea implements Area {

    private static final String API = "/ReengBackendBiz/api/";

    @Override
    public void register(Routes routes, Store store) {
        // QRCodeActivity.requestScanQrCode: msisdn, qrCode; encrypted {code, type, desc, userInfo}:
        // type 3 a user (…/user?id=<number>), 2 a deep link (…/api?…deeplink=<link>), 1 a message
        routes.on(API + "scanQrCode", req -> {
            JsonObject me = ContactArea.me(req, store);
            String code = req.param("qrCode", "");
            JsonObject reply = ContactArea.code(200);
            String link = query(code, "deeplink");
            JsonObject user = store.user(query(code, "id"));
            if (code.contains("/user") && user != null) {
                reply.addProperty("type", 3);
                JsonObject info = new JsonObject();
                info.add("msisdn", user.get("msisdn"));
                info.add("name", user.get("name"));
                info.add("lavatar", user.get("avatar"));
                info.add("birthdayStr", user.get("birthday"));
                info.add("status", user.get("status"));
                reply.add("userInfo", info);
            } else if (code.contains("/api") && link != null) {
                reply.addProperty("type", 2);
                reply.addProperty("desc", link);
            } else {
                reply.addProperty("type", 1);
                reply.addProperty("desc", "This code belongs to no user of the app");
            }
            return Reply.encrypted(reply, me.get("token").getAsString());
        });
        security(routes, store);
        feedbackAndBackup(routes, store);
    }

    private static void feedbackAndBackup(Routes routes, Store store) {
        // FeedbackAndBackupApi.fetchWithTag: multipart msisdn, file; {code: the image's code}
        routes.on("/ReengBackendBiz/feedback/uploadImage", req -> {
            JsonObject me = ContactArea.me(req, store);
            byte[] image = req.file("file");
            if (image == null || image.length == 0) {
                return Reply.status(400, "no image");
            }
            String code = "fb-" + store.nextId();
            JsonObject stored = new JsonObject();
            stored.addProperty("code", code);
            stored.add("msisdn", me.get("msisdn"));
            stored.addProperty("size", image.length);
            synchronized (store) {
                store.list("settings", "feedbackImages").add(stored);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", code);
            return reply;
        });
        // FeedbackAndBackupApi.sendList: msisdn, content, images (codes, comma separated)
        routes.on("/ReengBackendBiz/feedback/send", req -> {
            JsonObject me = ContactArea.me(req, store);
            if (req.param("content", "").trim().isEmpty()) {
                return ContactArea.code(400);
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("id", store.nextId());
            feedback.add("msisdn", me.get("msisdn"));
            feedback.addProperty("content", req.param("content"));
            JsonArray images = new JsonArray();
            for (String code : req.param("images", "").split(",")) {
                if (Store.find(store.list("settings", "feedbackImages"), "code", code) != null) {
                    images.add(code);
                }
            }
            feedback.add("images", images);
            synchronized (store) {
                store.list("settings", "feedbacks").add(feedback);
            }
            return ContactArea.code(200);
        });
        // FeedbackAndBackupApi.uploadBackup: multipart msisdn, type, file (the encrypted backup);
        // the user's last backup becomes {msisdn, urlPath, idFile, size, time}
        routes.on("/ReengBackendBiz/backup/upload", req -> {
            JsonObject me = ContactArea.me(req, store);
            byte[] file = req.file("file");
            if (file == null || file.length == 0) {
                return Reply.status(400, "no backup file");
            }
            String id = String.valueOf(store.nextId());
            JsonObject backup = new JsonObject();
            backup.add("msisdn", me.get("msisdn"));
            backup.addProperty("idFile", id);
            backup.addProperty("urlPath", "ReengBackendBiz/backup/file/" + id);
            backup.addProperty("size", file.length);
            backup.addProperty("time", System.currentTimeMillis());
            backup.addProperty("type", req.intParam("type", 0));
            synchronized (store) {
                JsonArray backups = store.list("chat", "backups");
                JsonObject old = Store.find(backups, "msisdn", me.get("msisdn").getAsString());
                if (old != null) {
                    backups.remove(old);
                }
                backups.add(backup);
                store.list("settings", "backupFiles").add(fileEntry(id, file));
            }
            JsonObject reply = ContactArea.code(200);
            reply.addProperty("idFile", id);
            return reply;
        });
        // DbImporter's download of a backup's urlPath
        routes.under("/ReengBackendBiz/backup/file/", req -> {
            JsonObject file = Store.find(store.list("settings", "backupFiles"), "idFile", req.rest("/ReengBackendBiz/backup/file/"));
            if (file == null) {
                return Reply.status(404, "no such backup");
            }
            return Reply.bytes(Base64.getDecoder().decode(file.get("data").getAsString()), "application/octet-stream");
        });
    }

    private static JsonObject fileEntry(String id, byte[] data) {
        JsonObject entry = new JsonObject();
        entry.addProperty("idFile", id);
        entry.addProperty("data", Base64.getEncoder().encodeToString(data));
        return entry;
    }

    private static void security(Routes routes, Store store) {
        String base = "/ReengBackendBiz/mobilesecurity/";
        // SecurityHttpApi.fetchConfig: {code, data:{sms_firewall_mode, ..._whitelist, ..._blacklist}}
        routes.on(base + "getconfig", req -> {
            JsonObject reply = ContactArea.code(200);
            reply.add("data", securityOf(store, ContactArea.me(req, store)));
            return reply;
        });
        // fetchLog: the messages stopped for the user, {code, data:[{src, dest, content, time, is_spam, is_firewall}]}
        routes.on(base + "getlog", req -> {
            JsonObject me = ContactArea.me(req, store);
            JsonObject reply = ContactArea.code(200);
            reply.add("data", Store.filter(store.list("settings", "securityLogs"), "dest", me.get("msisdn").getAsString()));
            return reply;
        });
        // fetchNews: {code, lst_news:[{title, short_content, content, image}]}
        routes.on(base + "getNews", req -> {
            JsonObject reply = ContactArea.code(200);
            reply.add("lst_news", store.list("settings", "securityNews"));
            return reply;
        });
        // setFirewallMode: mode; the list setters: whitelist / blacklist as "[a, b]"
        routes.on(base + "fw", req -> setSecurity(store, req, "sms_firewall_mode", null));
        routes.on(base + "fwwhitelist", req -> setSecurity(store, req, "sms_firewall_whitelist", req.param("whitelist")));
        routes.on(base + "spwhitelist", req -> setSecurity(store, req, "sms_spam_whitelist", req.param("whitelist")));
        routes.on(base + "spblacklist", req -> setSecurity(store, req, "sms_spam_blacklist", req.param("blacklist")));
    }

    private static JsonObject setSecurity(Store store, Req req, String key, String list) {
        JsonObject me = ContactArea.me(req, store);
        synchronized (store) {
            JsonObject security = securityOf(store, me);
            if (list == null) {
                security.addProperty(key, req.param("mode", "0"));
            } else {
                JsonArray numbers = new JsonArray();
                String inner = list.trim().replaceAll("^\\[|\\]$", "");
                for (String number : inner.split(",")) {
                    if (!number.trim().isEmpty()) {
                        numbers.add(number.trim());
                    }
                }
                security.add(key, numbers);
            }
        }
        return ContactArea.code(200);
    }

    /** The user's security settings in data/settings.json, made (all off, lists empty) when absent. */
    private static JsonObject securityOf(Store store, JsonObject me) {
        synchronized (store) {
            JsonObject file = store.file("settings");
            if (!file.has("security")) {
                file.add("security", new JsonObject());
            }
            JsonObject all = file.getAsJsonObject("security");
            String msisdn = me.get("msisdn").getAsString();
            if (!all.has(msisdn)) {
                JsonObject fresh = new JsonObject();
                fresh.addProperty("sms_firewall_mode", "0");
                fresh.add("sms_firewall_whitelist", new JsonArray());
                fresh.add("sms_spam_whitelist", new JsonArray());
                fresh.add("sms_spam_blacklist", new JsonArray());
                all.add(msisdn, fresh);
            }
            return all.getAsJsonObject(msisdn);
        }
    }

    /** A query value of a scanned link, or null. */
    private static String query(String link, String name) {
        try {
            String query = URI.create(link.startsWith("http") ? link : "http://" + link).getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith(name + "=")) {
                        return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (IllegalArgumentException notALink) {
            // no value
        }
        return null;
    }
}
