package stubserver;

import com.google.gson.JsonObject;

/**
 * U-Money (the mobile money account) of data/money.json, per number: whether the number has an
 * account (code 200, or 10116 when it has none yet) and the account's balance; and what the number
 * saved (savings).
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
        // SavingStatisticsFragment (BankScreens.getSavingStatistic): what the number saved on
        // calls, SMS and data, summed from its savings; {code:"200", data: encrypted {data:{...}}}
        routes.on("/ReengBackendBiz/callout/getSavingStatistic", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            if (user == null) {
                JsonObject reply = new JsonObject();
                reply.addProperty("code", "401");
                return reply;
            }
            long callout = 0;
            long smsout = 0;
            long data = 0;
            String from = null;
            String to = null;
            for (com.google.gson.JsonElement element : Store.filter(store.list("money", "savings"), "msisdn", Store.text(user.get("msisdn")))) {
                JsonObject saving = element.getAsJsonObject();
                long amount = saving.get("amount").getAsLong();
                String kind = Store.text(saving.get("kind"));
                if ("callout".equals(kind)) {
                    callout += amount;
                } else if ("smsout".equals(kind)) {
                    smsout += amount;
                } else {
                    data += amount;
                }
                String date = Store.text(saving.get("date"));
                from = from == null || date.compareTo(from) < 0 ? date : from;
                to = to == null || date.compareTo(to) > 0 ? date : to;
            }
            JsonObject statistics = new JsonObject();
            statistics.addProperty("callout_saving", callout > 0 ? money(callout) : "");
            statistics.addProperty("callout_saving_int", callout);
            statistics.addProperty("smsout_saving", smsout > 0 ? money(smsout) : "");
            statistics.addProperty("smsout_saving_int", smsout);
            statistics.addProperty("dataSaving", data > 0 ? money(data) : "");
            statistics.addProperty("dataSavingInt", data);
            statistics.addProperty("total_saving", money(callout + smsout + data));
            statistics.addProperty("total_saving_int", callout + smsout + data);
            statistics.addProperty("range_date", from == null ? "" : from + " - " + to);
            JsonObject model = new JsonObject();
            model.add("saving_statistics", statistics);
            model.add("promotion", new com.google.gson.JsonArray());
            model.addProperty("total_saving_shortcut", money(callout + smsout + data));
            return encrypted(model, user);
        });
        routes.on("/ReengBackendBiz/callout/getSavingDetail", this::savingDetail);
    }

    /**
     * SavingHistoryDetailFragment (BankScreens.getSavingDetail): the number's savings from
     * startDate to endDate (yyyy-MM-dd), summed, and grouped by day, newest first, 10 days a page
     * from page 0; {code:"200", data: encrypted {data:{...}}}
     */
    private Object savingDetail(Req req) {
        JsonObject user = store.user(req.param("msisdn"));
        if (user == null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "401");
            return reply;
        }
        String from = req.param("startDate", "");
        String to = req.param("endDate", "");
        long callout = 0;
        long smsout = 0;
        long total = 0;
        java.util.TreeMap<String, com.google.gson.JsonArray> days = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
        for (com.google.gson.JsonElement element : Store.filter(store.list("money", "savings"), "msisdn", Store.text(user.get("msisdn")))) {
            JsonObject saving = element.getAsJsonObject();
            String date = Store.text(saving.get("date"));
            if (date.compareTo(from) < 0 || date.compareTo(to) > 0) {
                continue;
            }
            long amount = saving.get("amount").getAsLong();
            String kind = Store.text(saving.get("kind"));
            callout += "callout".equals(kind) ? amount : 0;
            smsout += "smsout".equals(kind) ? amount : 0;
            total += amount;
            JsonObject detail = new JsonObject();
            detail.addProperty("price", money(amount));
            detail.addProperty("time_detail", saving.has("time") ? Store.text(saving.get("time")) : "");
            detail.addProperty("duration", saving.has("duration") ? Store.text(saving.get("duration")) : "");
            detail.addProperty("toUser", saving.has("toUser") ? Store.text(saving.get("toUser")) : "");
            detail.addProperty("icon", "");
            days.computeIfAbsent(date, d -> new com.google.gson.JsonArray()).add(detail);
        }
        com.google.gson.JsonArray groups = new com.google.gson.JsonArray();
        for (java.util.Map.Entry<String, com.google.gson.JsonArray> day : days.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("date", day.getKey());
            group.add("details", day.getValue());
            groups.add(group);
        }
        JsonObject model = new JsonObject();
        model.addProperty("total_saving", money(total));
        model.addProperty("total_saving_int", total);
        model.addProperty("callout_saving", callout > 0 ? money(callout) : "");
        model.addProperty("callout_saving_int", callout);
        model.addProperty("smsout_saving", smsout > 0 ? money(smsout) : "");
        model.addProperty("smsout_saving_int", smsout);
        model.addProperty("range_date", from + " - " + to);
        model.add("saving_details", Store.page(groups, req.intParam("page", 0), 10, 0));
        return encrypted(model, user);
    }

    /** code 200 and the model as {data: model}, encrypted with the user's token. */
    private static JsonObject encrypted(JsonObject model, JsonObject user) {
        JsonObject body = new JsonObject();
        body.add("data", model);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "200");
        reply.addProperty("data", Crypto.encrypt(Reply.GSON.toJson(body), Store.text(user.get("token"))));
        return reply;
    }

    private static String money(long amount) {
        return String.format(java.util.Locale.US, "%,d TZS", amount);
    }

    private JsonObject account(Req req) {
        JsonObject user = store.user(req.param("msisdn"));
        return user == null ? null : Store.find(store.list("money", "accounts"), "msisdn", Store.text(user.get("msisdn")));
    }
}
