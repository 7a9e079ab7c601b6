package stubserver;

import com.google.gson.JsonObject;

/** Home: the popup banners and the home tab's lists. */
final class HomeArea implements Area {

    @Override
    public void register(Routes routes, Store store) {
        // BannerPopupHelper / SelfCareApi.getPopupBanner: {code, desc, data:[banner]}
        routes.on("/ReengBackendBiz/halotel/home/popup/v3", req -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.addProperty("desc", "");
            reply.add("data", store.list("home", "popups"));
            return reply;
        });
    }
}
