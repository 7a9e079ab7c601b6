package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * Home: the popup banners, the home tab's banners and sections (data/home.json) and the user's
 * choice of home tabs.
 */
final class HomeArea implements Area {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final ZoneId ZONE = ZoneId.of("Africa/Dar_es_Salaam");

    @Override
    public void register(Routes routes, Store store) {
        // BannerPopupHelper / SelfCareApi.loadBannersAfterLogin: {code, desc, data:[banner]}, the
        // banners whose on/off window holds now, with the window and screen as the app reads them
        routes.on("/ReengBackendBiz/halotel/home/popup/v3", req -> {
            long now = System.currentTimeMillis();
            JsonArray data = new JsonArray();
            for (JsonElement item : store.list("home", "popups")) {
                JsonObject popup = item.getAsJsonObject().deepCopy();
                long on = millis(popup.get("on_time").getAsString());
                long off = millis(popup.get("off_time").getAsString());
                if (on > now || off < now) {
                    continue;
                }
                popup.addProperty("onTimeLong", on);
                popup.addProperty("offTimeLong", off);
                JsonObject screen = new JsonObject();
                screen.addProperty("id", popup.remove("screen").getAsInt());
                popup.add("dataAppScreen", screen);
                data.add(popup);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.addProperty("desc", "");
            reply.add("data", data);
            return reply;
        });

        // TabHomeApi.getHome: {data:{lst_banner:[Content], lst_data:[DataHome with data:[ItemMoreHome]]}}.
        // A signed-in user (number and signature check out) also gets the sections marked signedIn;
        // names are given in the asked language.
        routes.on("/onMediaBackendBiz/onmedia/getTabHome/v2", req -> {
            String msisdn = req.param("msisdn", "");
            JsonObject user = store.user(msisdn);
            if (user != null) {
                String token = user.get("token").getAsString();
                String raw = msisdn + req.param("domain", "") + req.param("clientType", "") + req.param("revision", "")
                        + req.param("countryCode", "") + req.param("languageCode", "") + req.param("vip", "")
                        + token + req.param("timestamp", "");
                if (!Crypto.sign(raw, token).equals(req.param("security", ""))) {
                    JsonObject refused = new JsonObject();
                    refused.addProperty("code", 401);
                    refused.addProperty("desc", "Invalid security");
                    return refused;
                }
            }
            boolean signedIn = user != null && "1".equals(req.param("loginStatus"));
            boolean swahili = "sw".equalsIgnoreCase(req.param("languageCode", ""));
            JsonArray banners = new JsonArray();
            for (JsonElement banner : store.list("home", "banners")) {
                banners.add(localized(banner.getAsJsonObject(), swahili));
            }
            JsonArray sections = new JsonArray();
            for (JsonElement item : store.list("home", "sections")) {
                JsonObject section = item.getAsJsonObject();
                if (section.has("signedIn") && section.get("signedIn").getAsBoolean() && !signedIn) {
                    continue;
                }
                JsonObject out = localized(section, swahili);
                out.remove("signedIn");
                JsonArray items = new JsonArray();
                if (section.has("data")) {
                    for (JsonElement entry : section.getAsJsonArray("data")) {
                        items.add(localized(entry.getAsJsonObject(), swahili));
                    }
                }
                out.add("data", items);
                sections.add(out);
            }
            JsonObject data = new JsonObject();
            data.add("lst_banner", banners);
            data.add("lst_data", sections);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.add("data", data);
            return reply;
        });

        // the pictures home.json names (popups, banners, section icons): plain one-colour images
        for (String folder : new String[]{"/popup/", "/banner/", "/icon/"}) {
            routes.under(folder, req -> VideoArea.picture(req.path()));
        }

        // HomeTabManager.syncTabsToServer: the user's shown tabs ("notab" or names joined by "|"),
        // kept per number; the app reads no answer
        routes.on("/ReengBackendBiz/v2/user/setting/onOffTab", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            JsonObject reply = new JsonObject();
            String data = req.param("data", "notab");
            if (user == null || !Crypto.sign(req.param("msisdn") + data + user.get("token").getAsString()
                    + req.param("timestamp", ""), user.get("token").getAsString()).equals(req.param("security", ""))) {
                reply.addProperty("code", 401);
                reply.addProperty("desc", "Invalid security");
                return reply;
            }
            synchronized (store) {
                JsonArray settings = store.list("home", "tabSettings");
                JsonObject setting = Store.find(settings, "msisdn", user.get("msisdn").getAsString());
                if (setting == null) {
                    setting = new JsonObject();
                    setting.addProperty("msisdn", user.get("msisdn").getAsString());
                    settings.add(setting);
                }
                JsonArray tabs = new JsonArray();
                if (!"notab".equals(data)) {
                    for (String tab : data.split("\\|")) {
                        tabs.add(tab);
                    }
                }
                setting.add("tabs", tabs);
            }
            reply.addProperty("code", 200);
            reply.addProperty("desc", "");
            return reply;
        });
    }

    /** A copy whose name is the Swahili one (nameSw) when that language is asked and there is one. */
    private static JsonObject localized(JsonObject item, boolean swahili) {
        JsonObject out = item.deepCopy();
        if (swahili && out.has("nameSw")) {
            out.add("name", out.get("nameSw"));
        }
        return out;
    }

    private static long millis(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZONE).toInstant().toEpochMilli();
    }
}
