package stubserver;

import com.google.gson.JsonObject;

/**
 * U-Money (the mobile money account) of data/money.json, per number: whether the number has an
 * account (code 200, or 10116 when it has none yet) and the account's balance.
 */
final class MoneyArea implements Area {

    private static final String BIZ = "/ReengBackendBiz/umoney";

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.on(BIZ + "/info", req -> {
            JsonObject account = account(req);
            JsonObject reply = new JsonObject();
            if (account == null) {
                reply.addProperty("code", 10116);
                reply.addProperty("desc", "You have no U-Money account yet");
            } else {
                reply.addProperty("code", 200);
                reply.addProperty("desc", "");
                reply.add("name", account.get("name"));
            }
            return reply;
        });
        // TabUmoneyActivity / UmoneyHomeFragment: the account's number and balance
        Handler balance = req -> {
            JsonObject account = account(req);
            if (account == null) {
                JsonObject reply = new JsonObject();
                reply.addProperty("code", 10116);
                return reply;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.addProperty("phoneNumber", Store.text(account.get("msisdn")));
            reply.addProperty("balance", Store.text(account.get("balance")));
            return reply;
        };
        routes.on(BIZ + "/bccs/info", balance);
        routes.on(BIZ + "/balance", balance);
    }

    private JsonObject account(Req req) {
        JsonObject user = store.user(req.param("msisdn"));
        return user == null ? null : Store.find(store.list("money", "accounts"), "msisdn", Store.text(user.get("msisdn")));
    }
}
