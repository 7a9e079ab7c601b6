package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Loyalty points of data/loyalty.json, per number: the member (rank, points), promotions,
 * redeeming points for a telecom gift (points go down, the gift reaches the account of
 * data/selfcare.json, the history keeps it) and the point history.
 */
final class LoyaltyArea implements Area {

    private static final String BIZ = "/ReengBackendBiz/loyalty";

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        // SCTelecomExchangeActivity / SCLuckyCodeActivity: banners and the gifts' descriptions
        routes.on(BIZ + "/getInfoPromotion", req -> {
            JsonObject reply = SelfCareArea.ok("lstBanner", store.list("loyalty", "banners"));
            reply.add("descGift", store.list("loyalty", "gifts"));
            return reply;
        });
        routes.on(BIZ + "/getCustomerInfo", req -> {
            JsonObject reply = SelfCareArea.ok("listAccount", Store.filter(store.list("loyalty", "members"), "msisdn", msisdn(req)));
            reply.add("listBanner", store.list("loyalty", "banners"));
            return reply;
        });
        // TelecomExchangeFragment: points for airtime, data, a voice/SMS combo or lucky codes
        routes.on(BIZ + "/redeemPoint", req -> {
            String msisdn = msisdn(req);
            String type = req.param("datatype", "AIRTIME");
            long points = (long) Double.parseDouble(req.param("pointAmount", "0"));
            JsonObject rate = Store.find(store.list("loyalty", "rates"), "transferType", type);
            JsonObject reply;
            synchronized (store) {
                JsonObject member = Store.find(store.list("loyalty", "members"), "msisdn", msisdn);
                if (member == null || rate == null || points <= 0 || points % rate.get("points").getAsLong() != 0) {
                    return refused("The points cannot be redeemed");
                }
                long before = Long.parseLong(Store.text(member.get("totalUsePoint")));
                if (points > before) {
                    return refused("You do not have enough points");
                }
                long units = points / rate.get("points").getAsLong();
                String gift = units + " " + Store.text(rate.get("unit"));
                member.addProperty("totalUsePoint", String.valueOf(before - points));
                credit(msisdn, type, units);
                JsonObject row = new JsonObject();
                row.addProperty("msisdn", msisdn);
                row.addProperty("hisId", 9001 + store.list("loyalty", "history").size());
                row.add("transferType", rate.get("code"));
                row.addProperty("transferTypeName", type.charAt(0) + type.substring(1).toLowerCase());
                row.addProperty("productName", gift);
                row.addProperty("amount", points);
                row.addProperty("beforeTransferPoint", before);
                row.addProperty("afterTransferPoint", before - points);
                row.addProperty("createDate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                row.addProperty("pointId", 1000001);
                row.addProperty("pointName", "Loyalty points");
                row.addProperty("status", 1);
                store.list("loyalty", "history").add(row);
                reply = SelfCareArea.ok("userMsg", "You received " + gift);
                reply.addProperty("contenSms", "You redeemed " + points + " points for " + gift);
            }
            return reply;
        });
        // SCHistoryTransactionActivity: newest first, paged by offset / limit, of one type when asked
        routes.on(BIZ + "/getPointTransferHistory", req -> {
            JsonArray mine = Store.filter(store.list("loyalty", "history"), "msisdn", msisdn(req));
            String type = req.param("type", "");
            JsonArray rows = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject row = mine.get(i).getAsJsonObject();
                if (type.isEmpty() || type.equals(Store.text(row.get("transferType")))) {
                    rows.add(row);
                }
            }
            return SelfCareArea.ok("listPointTransferHistory", Store.slice(rows, req.intParam("offset", 0), req.intParam("limit", 20)));
        });
    }

    /** The gift reaches the number's self-care account (airtime, data) or its lucky codes. */
    private void credit(String msisdn, String type, long units) {
        JsonObject account = Store.find(store.list("selfcare", "accounts"), "msisdn", msisdn);
        if ("AIRTIME".equals(type) && account != null) {
            account.addProperty("mainAcc", account.get("mainAcc").getAsDouble() + units);
        } else if ("DATA".equals(type) && account != null) {
            account.addProperty("dataVolume", account.get("dataVolume").getAsDouble() + units);
        } else if ("LUCKYCODE".equals(type)) {
            for (long i = 0; i < units; i++) {
                JsonObject code = new JsonObject();
                code.addProperty("msisdn", msisdn);
                code.addProperty("code", "LC" + store.nextId());
                store.list("loyalty", "luckyCodes").add(code);
            }
        }
    }

    /** A refusal as TelecomExchangeFragment reads it: status 6 shows the failure dialog. */
    private static JsonObject refused(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", "6");
        reply.addProperty("userMsg", message);
        return reply;
    }

    private String msisdn(Req req) {
        JsonObject user = store.user(req.param("msisdn"));
        return user == null ? Store.text(null) : Store.text(user.get("msisdn"));
    }
}
