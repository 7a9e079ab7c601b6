package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Loyalty points of data/loyalty.json, per number: the member (rank, points), the ranks, promotions,
 * redeeming points for a telecom gift (points go down, the gift reaches the account of
 * data/selfcare.json, the history keeps it) and the point history; the https loyalty client's home,
 * lucky code and about pages; the points screen (accumulate: ways to earn, gift cards, history).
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
                if (points > Long.parseLong(Store.text(member.get("totalUsePoint")))) {
                    return refused("You do not have enough points");
                }
                String gift = redeem(member, rate, points);
                reply = SelfCareArea.ok("userMsg", "You received " + gift);
                reply.addProperty("contenSms", "You redeemed " + points + " points for " + gift);
            }
            return reply;
        });
        // SCLoyaltyAccountInfoFragment: the ranks and their benefits, for a known number
        routes.on(BIZ + "/getRankDefineInfo", req -> msisdn(req).isEmpty() ? SelfCareArea.fail("Unknown number")
                : SelfCareArea.ok("listRankDefine", store.list("loyalty", "ranks")));
        upoint(routes);
        accumulate(routes);
        // LoyaltyService (HomeKoreKliyanFragment): the member and the gifts
        routes.on(BIZ + "/getHome", req -> {
            JsonObject member = Store.find(store.list("loyalty", "members"), "msisdn", msisdn(req));
            if (member == null) {
                return answer(201, "You are not a loyalty member");
            }
            JsonObject data = new JsonObject();
            data.add("member", member);
            data.add("gifts", store.list("loyalty", "gifts"));
            JsonObject reply = answer(200, "");
            reply.add("data", data);
            return reply;
        });
        // LoyaltyService.getHistory / getCampaigns (the member page): the member, its rank
        Handler memberInfo = req -> {
            JsonObject found = Store.find(store.list("loyalty", "members"), "msisdn", msisdn(req));
            if (found == null) {
                return answer(201, "You are not a loyalty member");
            }
            JsonObject reply = answer(200, "");
            reply.add("data", found);
            return reply;
        };
        routes.on(BIZ + "/getPersonalInfomation", memberInfo);
        routes.on(BIZ + "/getAccountRankInfo", memberInfo);
        // LoyaltyService.getScore (the lucky code button): the newest lucky code the member
        // redeemed points for
        // LoyaltyService.getVouchers (the about screen, AboutFragment): its pages, {title, url} each
        routes.on(BIZ + "/getAbout", req -> {
            JsonObject reply = answer(200, "");
            reply.add("data", store.list("loyalty", "about"));
            return reply;
        });
        routes.on(BIZ + "/luckyCode", req -> {
            JsonArray codes = Store.filter(store.list("loyalty", "luckyCodes"), "msisdn", msisdn(req));
            if (codes.isEmpty()) {
                return answer(201, "You have no lucky code yet: redeem points for one");
            }
            JsonObject reply = answer(200, "");
            reply.add("lotteryCode", codes.get(codes.size() - 1).getAsJsonObject().get("code"));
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
        // LoyaltyService.getAccountInfo (the loyalty module's points page): the member's points
        // that expire, with their date (ISO)
        routes.on(BIZ + "/getAccountPointInfo", req -> {
            JsonObject member = Store.find(store.list("loyalty", "members"), "msisdn", msisdn(req));
            if (member == null) {
                return answer(201, "You are not a loyalty member");
            }
            JsonArray batches = new JsonArray();
            String expires = Store.text(member.get("pointExpireDate"));
            if (!expires.isEmpty()) {
                JsonObject batch = new JsonObject();
                batch.addProperty("pointValue", Double.parseDouble(Store.text(member.get("totalUsePointExp"))));
                batch.addProperty("pointExpireDate", expires + "T00:00:00.000+0000");
                batches.add(batch);
            }
            JsonObject reply = answer(200, "");
            reply.add("data", batches);
            return reply;
        });
        // LoyaltyService.getHistoryPage (the loyalty module's history): the member's history,
        // newest first, paged by offset / limit, as the https client's {code, message, data}
        routes.on(BIZ + "/getPointTransferHistoryV2", req -> {
            JsonArray mine = Store.filter(store.list("loyalty", "history"), "msisdn", msisdn(req));
            JsonArray rows = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                rows.add(mine.get(i));
            }
            JsonObject reply = answer(200, "");
            reply.add("data", Store.slice(rows, req.intParam("offset", 0), req.intParam("limit", 20)));
            return reply;
        });
    }

    /** The member's points less the given, the rate's gift credited and kept in the history; the gift's name. */
    private String redeem(JsonObject member, JsonObject rate, long points) {
        String msisdn = Store.text(member.get("msisdn"));
        String type = Store.text(rate.get("transferType"));
        long before = Long.parseLong(Store.text(member.get("totalUsePoint")));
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
        return gift;
    }

    /**
     * The points screen (SpointManager, signed as StartArea reads it): the member's points, the ways to
     * earn them, the gifts they buy (a card's points for the gift of its transferType's rate) and the
     * member's point history; a card exchanged takes the points as redeemPoint does.
     */
    private void accumulate(Routes routes) {
        routes.on("/ReengBackendBiz/accumulate/getListAccumulate/v5", req -> {
            JsonObject user = StartArea.signed(req, store, "msisdn", "clientType", "revision", "languageCode");
            JsonObject member = user == null ? null : Store.find(store.list("loyalty", "members"), "msisdn", Store.text(user.get("msisdn")));
            if (member == null) {
                return answer(401, "You are not a loyalty member");
            }
            JsonArray history = new JsonArray();
            JsonArray mine = Store.filter(store.list("loyalty", "history"), "msisdn", Store.text(member.get("msisdn")));
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject row = mine.get(i).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("title", row.get("productName"));
                item.add("createdDate", row.get("createDate"));
                item.addProperty("point", "-" + Store.text(row.get("amount")));
                item.add("note", row.get("pointName"));
                history.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("point", member.get("totalUsePoint"));
            data.add("listTask", store.list("loyalty", "tasks"));
            data.add("listGifChange", store.list("loyalty", "giftGroups"));
            data.add("listHis", history);
            JsonObject reply = answer(200, "");
            reply.add("data", data);
            return reply;
        });
        routes.on("/ReengBackendBiz/api/accumulateConvert", req -> {
            JsonObject user = StartArea.signed(req, store, "msisdn", "id", "clientType", "revision");
            JsonObject card = null;
            for (com.google.gson.JsonElement group : store.list("loyalty", "giftGroups")) {
                card = card != null ? card : Store.find(group.getAsJsonObject().getAsJsonArray("lst_gif_card"), "id", req.param("id", ""));
            }
            JsonObject reply = new JsonObject();
            synchronized (store) {
                JsonObject member = user == null ? null : Store.find(store.list("loyalty", "members"), "msisdn", Store.text(user.get("msisdn")));
                long points = card == null ? 0 : card.get("point").getAsLong();
                if (member == null || card == null) {
                    reply.addProperty("code", 400);
                } else if (points > Long.parseLong(Store.text(member.get("totalUsePoint")))) {
                    reply.addProperty("code", 201);
                    reply.addProperty("desc", "You do not have enough points");
                } else {
                    String gift = redeem(member, Store.find(store.list("loyalty", "rates"), "transferType", Store.text(card.get("transferType"))), points);
                    reply.addProperty("code", 200);
                    reply.addProperty("desc", "You received " + gift);
                    reply.add("point", member.get("totalUsePoint"));
                }
            }
            return reply;
        });
    }

    /** U-points: the balance, and giving points to another user behind a one-time code. */
    private void upoint(Routes routes) {
        routes.on("/ReengBackendBiz/upoint/getUPointInfo", req -> {
            JsonObject mine = Store.find(store.list("loyalty", "upoints"), "msisdn", msisdn(req));
            if (mine == null) {
                return SelfCareArea.fail("No U-point account");
            }
            JsonObject reply = SelfCareArea.ok("data", mine);
            reply.addProperty("errorCode", "200");
            reply.addProperty("desc", "");
            return reply;
        });
        // ConfirmUpointFragment: a transfer waits for the code sent to the giver (code 200 + ssId)
        routes.on("/ReengBackendBiz/upoint/transferUPoint", req -> {
            String from = msisdn(req);
            JsonObject giver = Store.find(store.list("loyalty", "upoints"), "msisdn", from);
            JsonObject receiver = Store.find(store.list("loyalty", "upoints"), "msisdn", user(req.param("toMsisdn")) == null ? null : Store.text(user(req.param("toMsisdn")).get("msisdn")));
            long amount = (long) Double.parseDouble(req.param("upoint", "0"));
            JsonObject reply = new JsonObject();
            if (giver == null || receiver == null || amount < 1) {
                reply.addProperty("code", 400);
            } else if (amount > Long.parseLong(Store.text(giver.get("upoint")))) {
                reply.addProperty("code", 403);
            } else {
                JsonObject transfer = new JsonObject();
                transfer.addProperty("ssId", String.valueOf(store.nextId()));
                transfer.addProperty("from", from);
                transfer.add("to", receiver.get("msisdn"));
                transfer.addProperty("amount", amount);
                transfer.addProperty("message", req.param("message", ""));
                transfer.addProperty("otp", String.valueOf(1000 + store.nextId() % 9000));
                transfer.addProperty("tries", 0);
                synchronized (store) {
                    store.list("loyalty", "upointTransfers").add(transfer);
                }
                reply.addProperty("code", 200);
                reply.add("ssId", transfer.get("ssId"));
            }
            return reply;
        });
        routes.on("/ReengBackendBiz/upoint/validateTransfer", req -> {
            JsonObject reply = new JsonObject();
            synchronized (store) {
                JsonObject transfer = Store.find(store.list("loyalty", "upointTransfers"), "ssId", req.param("ssid"));
                if (transfer == null || !Store.text(transfer.get("from")).equals(msisdn(req))) {
                    reply.addProperty("code", 404);
                    return reply;
                }
                if (!Store.text(transfer.get("otp")).equals(req.param("otp", "").trim())) {
                    transfer.addProperty("tries", transfer.get("tries").getAsInt() + 1);
                    reply.addProperty("code", 401);
                    return reply;
                }
                JsonObject giver = Store.find(store.list("loyalty", "upoints"), "msisdn", Store.text(transfer.get("from")));
                JsonObject receiver = Store.find(store.list("loyalty", "upoints"), "msisdn", Store.text(transfer.get("to")));
                long amount = transfer.get("amount").getAsLong();
                long left = Long.parseLong(Store.text(giver.get("upoint"))) - amount;
                if (left < 0) {
                    reply.addProperty("code", 403);
                    return reply;
                }
                giver.addProperty("upoint", String.valueOf(left));
                receiver.addProperty("upoint", String.valueOf(Long.parseLong(Store.text(receiver.get("upoint"))) + amount));
                store.list("loyalty", "upointTransfers").remove(transfer);
                reply.addProperty("code", 200);
                reply.addProperty("currentUpoint", String.valueOf(left));
                reply.addProperty("transDate", java.time.LocalDate.now().toString());
            }
            return reply;
        });
    }

    private JsonObject user(String number) {
        return store.user(number);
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

    /** An answer of the https loyalty client ({code, message}). */
    private static JsonObject answer(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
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
