package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Self-care: the Self-care tab (getTabHome), the account's balance and data, bundles and
 * services (list, register, cancel), usage history, data plus, and airtime top-up with card
 * codes. Answers carry errorCode "0" on success; data of data/selfcare.json, per number.
 */
final class SelfCareArea implements Area {

    private static final String BIZ = "/ReengBackendBiz";

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        // SelfCareHomeFragment / SelfCareHomeFragment2: {code:200, data:[section], listAccount}
        routes.on(BIZ + "/home/other/getTabHome", this::tabHome);
        routes.on(BIZ + "/selfcareVtz/getSubAccInfor", req -> {
            JsonObject account = account(req);
            if (account == null) {
                return fail("Unknown subscriber");
            }
            JsonObject info = new JsonObject();
            info.addProperty("name", Store.text(account.get("name")));
            info.add("mainAcc", account.get("mainAcc"));
            info.add("proAcc", account.get("proAcc"));
            info.add("dataPkgName", account.get("dataPkgName"));
            info.add("dataVolume", account.get("dataVolume"));
            return ok("wsResponse", info);
        });
        routes.on(BIZ + "/selfcareVtz/getInforMsisdn", req -> {
            JsonObject account = account(req);
            if (account == null) {
                return fail("Unknown subscriber");
            }
            JsonObject info = new JsonObject();
            info.addProperty("subId", Long.parseLong(Store.localNumber(Store.text(account.get("msisdn")))));
            info.addProperty("subType", 1);
            info.addProperty("language", req.param("languageCode", "en"));
            info.addProperty("avatar_url", "");
            info.addProperty("name", Store.text(account.get("name")));
            // the services the number may use (top-up, loyalty, saving, change of number...)
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> service : account.getAsJsonObject("services").entrySet()) {
                info.add(service.getKey(), service.getValue());
            }
            return ok("wsResponse", info);
        });
        // SCAccountDetailInfoFragment / SelfCareHomeFragment2: the account's balances as titled values
        routes.on(BIZ + "/selfcareVtz/getAccDetail/v2", req -> {
            JsonObject account = account(req);
            if (account == null) {
                return fail("Unknown subscriber");
            }
            JsonArray values = new JsonArray();
            values.add(value("MAIN_ACC", Store.text(account.get("mainAcc")) + " TZS"));
            values.add(value("PROMO_ACC", Store.text(account.get("proAcc")) + " TZS"));
            values.add(value("DATA", Store.text(account.get("dataVolume")) + " MB"));
            values.add(value("SHORT_DATA", Store.text(account.get("shortData"))));
            JsonObject main = new JsonObject();
            main.addProperty("title", Store.text(account.get("name")));
            main.add("values", values);
            JsonArray data = new JsonArray();
            data.add(main);
            return ok("data", data);
        });
        // bundles grouped (getListBundle), all services with their state (getListVas), the
        // registered ones (listBundleRegistered, wsGetCurrentUsedServices)
        routes.on(BIZ + "/selfcareVtz/getListBundle", req -> {
            String msisdn = msisdn(req);
            JsonArray groups = new JsonArray();
            for (JsonElement element : store.list("selfcare", "groups")) {
                JsonObject group = element.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.add("idPackage", group.get("idPackage"));
                out.add("titlePackage", group.get("titlePackage"));
                JsonArray list = new JsonArray();
                for (JsonElement code : group.getAsJsonArray("codes")) {
                    list.add(service(code.getAsString(), msisdn));
                }
                out.add("listBundle", list);
                groups.add(out);
            }
            return ok("data", groups);
        });
        routes.on(BIZ + "/selfcareVtz/getListVas", req -> ok("data", services(msisdn(req), false)));
        routes.on(BIZ + "/selfcareVtz/listBundleRegistered", req -> ok("data", services(msisdn(req), true)));
        // the account page's used services, as packages
        routes.on(BIZ + "/selfcare/accounts/wsGetCurrentUsedServices", req -> {
            JsonArray packages = new JsonArray();
            for (JsonElement element : services(msisdn(req), true)) {
                JsonObject service = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("code", service.get("code"));
                item.add("name", service.get("titles"));
                item.add("shortDes", service.get("content"));
                item.add("fullDes", service.get("content"));
                item.addProperty("iconUrl", "");
                item.addProperty("regState", 1);
                item.addProperty("state", 1);
                packages.add(item);
            }
            return ok("data", packages);
        });
        // registering (or cancelling with the cancel note) a service: the price comes off the balance
        routes.on(BIZ + "/selfcareVtz/registerVAS", req -> {
            JsonObject service = Store.find(store.list("selfcare", "services"), "code", req.param("command"));
            if (service == null) {
                return fail("Unknown service");
            }
            if (Store.text(service.get("noteCancel")).equals(req.param("content"))) {
                return cancel(req, service);
            }
            return subscribe(req, service);
        });
        routes.on(BIZ + "/selfcareVtz/registerAirTime", req -> {
            JsonObject service = Store.find(store.list("selfcare", "services"), "code", req.param("command"));
            return service == null ? fail("Unknown service") : subscribe(req, service);
        });
        // usage history, newest first, paged by pageNum / pageSize, of the post type asked (0 call, 1 SMS, 2 data)
        routes.on(BIZ + "/selfcareVtz/getPostageDetailInfo", req -> {
            JsonArray mine = Store.filter(store.list("selfcare", "usage"), "msisdn", msisdn(req));
            int postType = req.intParam("postType", 0);
            JsonArray rows = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject row = mine.get(i).getAsJsonObject();
                if (row.get("postType").getAsInt() == postType) {
                    rows.add(row);
                }
            }
            JsonArray page = Store.page(rows, req.intParam("pageNum", 1), req.intParam("pageSize", 10), 1);
            for (JsonElement row : page) {
                row.getAsJsonObject().addProperty("total", rows.size());
            }
            return ok("wsResponse", page);
        });
        // data plus: the volumes that can be added to a data package, and buying one
        routes.on(BIZ + "/selfcare/accounts/wsGetDataVolumeLevelToBuy", req -> {
            JsonObject service = Store.find(store.list("selfcare", "services"), "code", req.param("packageCode"));
            if (service == null) {
                return fail("Unknown package");
            }
            JsonArray levels = new JsonArray();
            int price = service.get("price").getAsInt();
            int volume = service.get("volume").getAsInt();
            for (int times = 1; times <= 3; times++) {
                JsonObject level = new JsonObject();
                level.addProperty("volume", (long) volume * times / 2);
                level.addProperty("price", (long) price * times / 2);
                levels.add(level);
            }
            return ok("wsResponse", levels);
        });
        routes.on(BIZ + "/selfcare/accounts/wsDoBuyData", req -> {
            JsonObject account = account(req);
            long price = (long) Double.parseDouble(req.param("price", "0"));
            long volume = (long) Double.parseDouble(req.param("volume", "0"));
            if (account == null || price <= 0) {
                return fail("Unknown package");
            }
            synchronized (store) {
                if (account.get("mainAcc").getAsDouble() < price) {
                    return fail("Your balance is not enough");
                }
                account.addProperty("mainAcc", account.get("mainAcc").getAsDouble() - price);
                account.addProperty("dataVolume", account.get("dataVolume").getAsDouble() + volume);
            }
            return ok("userMsg", "You added " + volume + " MB");
        });
        // RalreLixActivity (data challenge): the commission earned by inviting numbers to buy data
        routes.on(BIZ + "/myviettel/xhbh/v1/total/commission", req -> {
            long total = 0;
            for (JsonElement element : Store.filter(store.list("selfcare", "invitations"), "msisdn", msisdn(req))) {
                total += element.getAsJsonObject().get("commission").getAsLong();
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("errorCode", 0);
            reply.addProperty("totalCommision", String.valueOf(total));
            return reply;
        });
        routes.on(BIZ + "/myviettel/xhbh/v1/register", req -> {
            JsonObject reply = new JsonObject();
            String msisdn = msisdn(req);
            synchronized (store) {
                JsonArray joined = store.list("selfcare", "challengers");
                if (!joined.contains(new com.google.gson.JsonPrimitive(msisdn))) {
                    joined.add(msisdn);
                }
            }
            reply.addProperty("errorCode", 0);
            reply.addProperty("message", "You take part in the data challenge");
            return reply;
        });
        routes.on(BIZ + "/myviettel/xhbh/v1/detail/commission", req -> invitations(req, 1));
        routes.on(BIZ + "/myviettel/xhbh/v1/history", req -> invitations(req, req.intParam("status", -1)));
        // inviting a number (msisdn_b, a subscriber): the data packages it may be invited to buy
        routes.on(BIZ + "/myviettel/xhbh/v1/data/package", req -> {
            String invitee = canonical(req.param("msisdn_b"));
            if (Store.find(store.list("selfcare", "accounts"), "msisdn", invitee) == null) {
                return fail("The number " + req.param("msisdn_b", "") + " is not a subscriber");
            }
            JsonArray packages = new JsonArray();
            for (JsonElement element : store.list("selfcare", "services")) {
                JsonObject service = element.getAsJsonObject();
                if (service.get("volume").getAsInt() > 0) {
                    JsonObject item = new JsonObject();
                    item.addProperty("invitee", invitee.replace("+", ""));
                    item.add("packageName", service.get("titles"));
                    item.add("price", service.get("price"));
                    packages.add(item);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("errorCode", 0);
            reply.addProperty("message", "");
            reply.add("dataPackages", packages);
            return reply;
        });
        // the numbers one may invite: subscribers matching the keyword, not the asker
        routes.on(BIZ + "/myviettel/xhbh/v1/list/msisdn", req -> {
            String keyword = req.param("listMsisdn", req.param("list_msisdn", "")).replaceAll("\\D", "");
            JsonArray numbers = new JsonArray();
            for (JsonElement element : store.list("selfcare", "accounts")) {
                String number = Store.text(element.getAsJsonObject().get("msisdn"));
                if (!number.equals(msisdn(req)) && number.replaceAll("\\D", "").contains(keyword)) {
                    numbers.add(number.replace("+", ""));
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("errorCode", 0);
            reply.addProperty("message", "");
            reply.add("listIsdn", numbers);
            return reply;
        });
        // MelroTorFragment (My account): the account with the data package it holds, then its
        // sections' offers by type (DATAPLUS: the data bundles one may add)
        routes.on(BIZ + "/melrotor/checkKTTK", req -> {
            JsonObject account = account(req);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", account == null ? 404 : 200);
            reply.addProperty("desc", account == null ? "Unknown subscriber" : "");
            if (account != null) {
                JsonObject info = new JsonObject();
                info.add("name", account.get("name"));
                info.add("phone", account.get("msisdn"));
                JsonArray packages = new JsonArray();
                if (!Store.text(account.get("dataPkgName")).isEmpty()) {
                    JsonObject pkg = new JsonObject();
                    pkg.add("name", account.get("dataPkgName"));
                    pkg.add("dataVolume", account.get("dataVolume"));
                    pkg.add("expireDate", account.get("dataExpire"));
                    packages.add(pkg);
                }
                info.add("packages", packages);
                reply.add("data", info);
            }
            return reply;
        });
        routes.on(BIZ + "/melrotor/getDataByType", req -> {
            JsonArray data = new JsonArray();
            JsonObject offers = Store.find(store.list("selfcare", "offers"), "type", req.param("type", ""));
            if (offers != null) {
                for (JsonElement code : offers.getAsJsonArray("codes")) {
                    data.add(service(code.getAsString(), msisdn(req)));
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.add("data", data);
            return reply;
        });
        // TopUpActivity: a captcha for the number (an image of its code), then the card top-up
        routes.on(BIZ + "/melrotor/getCaptcha", req -> {
            String msisdn = msisdn(req);
            String code = String.valueOf(100000 + (int) (store.nextId() * 7919 % 900000));
            JsonObject captcha = new JsonObject();
            captcha.addProperty("msisdn", msisdn);
            captcha.addProperty("code", code);
            captcha.addProperty("id", String.valueOf(store.nextId()));
            synchronized (store) {
                JsonArray captchas = store.list("selfcare", "captchas");
                JsonObject old = Store.find(captchas, "msisdn", msisdn);
                if (old != null) {
                    captchas.remove(old);
                }
                captchas.add(captcha);
            }
            JsonObject data = new JsonObject();
            data.addProperty("captcha", "http://" + req.host() + BIZ + "/melrotor/captcha/" + Store.text(captcha.get("id")) + ".png");
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.add("data", data);
            return reply;
        });
        routes.under(BIZ + "/melrotor/captcha/", req -> {
            String id = req.rest(BIZ + "/melrotor/captcha/").replace(".png", "");
            JsonObject captcha = Store.find(store.list("selfcare", "captchas"), "id", id);
            return captcha == null ? Reply.status(404, "no such captcha") : Reply.bytes(image(Store.text(captcha.get("code"))), "image/png");
        });
        routes.on(BIZ + "/melrotor/topUp", req -> {
            String msisdn = msisdn(req);
            JsonObject result;
            synchronized (store) {
                JsonObject captcha = Store.find(store.list("selfcare", "captchas"), "msisdn", msisdn);
                if (captcha == null || !Store.text(captcha.get("code")).equals(req.param("captcha", "").trim())) {
                    result = fail("The captcha code is not correct");
                } else {
                    // a captcha answers one submission
                    store.list("selfcare", "captchas").remove(captcha);
                    result = topUp(req.param("pincode"), req.param("receiver", msisdn));
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("errorCode", "0".equals(Store.text(result.get("errorCode"))) ? 0 : 1);
            reply.addProperty("message", Store.text(result.get("userMsg")));
            return reply;
        });
        // top-up with a card code, for one's own or another number: a code counts once
        routes.on(BIZ + "/selfcare/accounts/wsTopUp", req -> {
            JsonObject result = topUp(req.param("serial"), req.param("desIsdn"));
            // RechargeFragment reads errorCode 200 as success
            if ("0".equals(Store.text(result.get("errorCode")))) {
                result.addProperty("errorCode", 200);
            }
            return result;
        });
    }

    private Object tabHome(Req req) {
        String tab = req.param("tabName", "SELFCARE");
        String msisdn = msisdn(req);
        JsonArray data = new JsonArray();
        for (JsonElement element : store.list("selfcare", "home")) {
            JsonObject section = element.getAsJsonObject();
            if (!tab.equalsIgnoreCase(Store.text(section.get("tab")))) {
                continue;
            }
            JsonObject out = section.deepCopy();
            out.remove("tab");
            if (out.has("codes")) {
                JsonArray vas = new JsonArray();
                for (JsonElement code : out.getAsJsonArray("codes")) {
                    vas.add(service(code.getAsString(), msisdn));
                }
                out.remove("codes");
                out.add("data", vas);
            }
            data.add(out);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("desc", "");
        reply.add("data", data);
        // the loyalty header of the tab: the member's rank and points (data/loyalty.json)
        reply.add("listAccount", Store.filter(store.list("loyalty", "members"), "msisdn", msisdn));
        return reply;
    }

    /**
     * The asker's invitations in the period (of one status, unless -1 or 3, the history's first
     * choice, which lists them all), paged by limit/offset.
     */
    private JsonObject invitations(Req req, int status) {
        long from = Long.parseLong(req.param("startDate", "0"));
        // the end date names a day (the history sends its midnight), which counts whole
        long to = Long.parseLong(req.param("endDate", String.valueOf(Long.MAX_VALUE - 86_400_000L))) + 86_399_999L;
        JsonArray rows = new JsonArray();
        long commissions = 0;
        for (JsonElement element : Store.filter(store.list("selfcare", "invitations"), "msisdn", msisdn(req))) {
            // an invitation is dated so many days back from today
            JsonObject row = element.getAsJsonObject().deepCopy();
            long time = System.currentTimeMillis() - row.get("daysAgo").getAsLong() * 86_400_000L;
            row.addProperty("time", time);
            if (time >= from && time <= to && (status < 0 || status == 3 || row.get("status").getAsInt() == status)) {
                rows.add(row);
                commissions += row.get("commission").getAsLong();
            }
        }
        int limit = req.intParam("limit", rows.size());
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", 0);
        reply.addProperty("message", "");
        reply.addProperty("totalRecords", rows.size());
        reply.addProperty("totalCommisions", commissions);
        reply.add("invitations", Store.slice(rows, req.intParam("offset", 0), Math.max(limit, 1)));
        return reply;
    }

    /** Credits the card's value to the receiver's balance once; a used or unknown code is refused. */
    JsonObject topUp(String code, String receiver) {
        synchronized (store) {
            JsonObject target = Store.find(store.list("selfcare", "accounts"), "msisdn", canonical(receiver));
            if (target == null) {
                return fail("The number " + receiver + " is not a subscriber");
            }
            JsonObject card = Store.find(store.list("selfcare", "cards"), "code", code == null ? null : code.trim());
            if (card == null) {
                return fail("The card code is not valid");
            }
            if (card.get("used").getAsBoolean()) {
                return fail("The card has already been used");
            }
            card.addProperty("used", true);
            card.addProperty("usedBy", Store.text(target.get("msisdn")));
            double balance = target.get("mainAcc").getAsDouble() + card.get("value").getAsDouble();
            target.addProperty("mainAcc", balance);
            JsonObject reply = ok("userMsg", "Top up of " + card.get("value").getAsInt() + " TZS done");
            reply.addProperty("balance", balance);
            return reply;
        }
    }

    /** A small PNG showing the captcha's code. */
    private static byte[] image(String code) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(java.awt.Color.DARK_GRAY);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 22));
        g.drawString(code, 12, 28);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private Object subscribe(Req req, JsonObject service) {
        String msisdn = msisdn(req);
        synchronized (store) {
            JsonObject account = Store.find(store.list("selfcare", "accounts"), "msisdn", msisdn);
            if (account == null) {
                return fail("Unknown subscriber");
            }
            if (registered(msisdn, Store.text(service.get("code")))) {
                return fail("You are already registered to " + Store.text(service.get("titles")));
            }
            int price = service.get("price").getAsInt();
            if (account.get("mainAcc").getAsDouble() < price) {
                return fail("Your balance is not enough to register " + Store.text(service.get("titles")));
            }
            account.addProperty("mainAcc", account.get("mainAcc").getAsDouble() - price);
            if (service.get("volume").getAsInt() > 0) {
                account.addProperty("dataPkgName", Store.text(service.get("titles")));
                account.addProperty("dataVolume", account.get("dataVolume").getAsDouble() + service.get("volume").getAsInt());
            }
            JsonObject row = new JsonObject();
            row.addProperty("msisdn", msisdn);
            row.addProperty("code", Store.text(service.get("code")));
            store.list("selfcare", "registered").add(row);
        }
        return ok("userMsg", "You registered " + Store.text(service.get("titles")));
    }

    private Object cancel(Req req, JsonObject service) {
        String msisdn = msisdn(req);
        synchronized (store) {
            JsonArray rows = store.list("selfcare", "registered");
            for (int i = 0; i < rows.size(); i++) {
                JsonObject row = rows.get(i).getAsJsonObject();
                if (msisdn.equals(Store.text(row.get("msisdn"))) && Store.text(service.get("code")).equals(Store.text(row.get("code")))) {
                    rows.remove(i);
                    return ok("userMsg", "You cancelled " + Store.text(service.get("titles")));
                }
            }
        }
        return fail("You are not registered to " + Store.text(service.get("titles")));
    }

    /** All services with status 1 where the number has them (or only those, when registeredOnly). */
    private JsonArray services(String msisdn, boolean registeredOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement element : store.list("selfcare", "services")) {
            JsonObject service = service(Store.text(element.getAsJsonObject().get("code")), msisdn);
            if (!registeredOnly || service.get("status").getAsInt() == 1) {
                out.add(service);
            }
        }
        return out;
    }

    private JsonObject service(String code, String msisdn) {
        JsonObject service = Store.find(store.list("selfcare", "services"), "code", code).deepCopy();
        service.addProperty("status", registered(msisdn, code) ? 1 : 0);
        return service;
    }

    private boolean registered(String msisdn, String code) {
        for (JsonElement element : Store.filter(store.list("selfcare", "registered"), "msisdn", msisdn)) {
            if (code.equals(Store.text(element.getAsJsonObject().get("code")))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject value(String title, String value) {
        JsonObject out = new JsonObject();
        out.addProperty("title", title);
        out.addProperty("value", value);
        out.addProperty("exp", "");
        return out;
    }

    private JsonObject account(Req req) {
        return Store.find(store.list("selfcare", "accounts"), "msisdn", msisdn(req));
    }

    /** The asking number as users.json writes it (from msisdn, or the token). */
    private String msisdn(Req req) {
        String number = canonical(req.param("msisdn"));
        if (number == null) {
            JsonObject user = store.userByToken(req.param("token", req.bearer()));
            number = user == null ? null : Store.text(user.get("msisdn"));
        }
        return number == null ? "" : number;
    }

    /** The number in users.json's form (+255...), or the number itself when no user has it. */
    String canonical(String number) {
        if (number == null || number.isEmpty()) {
            return null;
        }
        JsonObject user = store.user(number);
        return user == null ? number : Store.text(user.get("msisdn"));
    }

    static JsonObject ok(String key, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", "0");
        reply.addProperty("userMsg", "");
        reply.add(key, value);
        return reply;
    }

    static JsonObject ok(String key, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", "0");
        reply.addProperty(key, message);
        return reply;
    }

    static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", "1");
        reply.addProperty("userMsg", message);
        reply.addProperty("message", message);
        return reply;
    }
}
