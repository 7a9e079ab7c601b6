package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Random;

/**
 * Stand-in for the payment gateway that the app's payment SDK (com.obritec.sdk, app.payment.ApiClient)
 * calls, and the app backend's lucky-money paths. The gateway takes one form POST, postData, whose
 * "cmd" names the call, and answers {response:{response_code,status,message}, data}. It answers
 * for the money accounts of data/money.json (the account's own balance, PIN and money source):
 * account checks, the merchant's settings, lucky-money fees, the money source, the one-time code
 * (kept in "gatewayOtps") and the gift itself, which takes the amount and fee from the balance and
 * is kept in "gifts" with its receivers (those the app logged for its order, lixiLogBplusFail).
 * Each receiver opens it once (lixiOpen) and gets an equal share on its balance. A number with no
 * account registers one: a one-time code (OTP_REGISTER), then REGISTER with it.
 */
final class PaymentArea implements Area {

    private final Random random = new Random();
    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.on("/PaymentAPI/webresources/postData", req -> {
            synchronized (store) {
                return gateway(req);
            }
        });
        // BplusManager.logTransferFailure: the gift's order and receivers, logged before the
        // gateway call (error -1) and again when it fails
        routes.on("/ReengBackendBiz/api/lixiLogBplusFail", req -> {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"msisdn", "requestid", "order_id", "receiver", "amount", "error_code", "msg_code"}) {
                row.addProperty(field, req.param(field, ""));
            }
            synchronized (store) {
                store.list("money", "giftLogs").add(row);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "200");
            return reply;
        });
        // BplusManager.openLixi: a receiver of the gift opens it once and gets its share
        routes.on("/ReengBackendBiz/api/lixiOpen", req -> {
            synchronized (store) {
                return open(req);
            }
        });
    }

    private Object gateway(Req req) {
        String cmd = req.param("cmd", "");
        switch (cmd) {
            case "LOAD_CONFIG": {
                JsonObject merchant = Store.find(store.list("money", "merchants"), "merchant_code", req.param("merchant_code"));
                return merchant == null ? answer("01", "Unknown merchant", null) : answer("00", "", merchant);
            }
            case "QUERY_BANKPLUS_ACCOUNT":
            case "QUERY_ACCOUNT":
                return answer("00", "", account(req.param("sender_msisdn")));
            case "GET_FEE_LIXI": {
                JsonArray fees = new JsonArray();
                for (JsonElement element : JsonParser.parseString(req.param("listBank", "[]")).getAsJsonArray()) {
                    JsonObject fee = element.getAsJsonObject().deepCopy();
                    JsonObject rule = Store.find(store.list("money", "giftFees"), "bankCode", Store.text(fee.get("bankCode")));
                    fee.addProperty("status", rule == null ? 0 : 1);
                    if (rule != null) {
                        fee.add("transFee", rule.get("transFee"));
                        fee.add("minAmount", rule.get("minAmount"));
                        fee.add("maxAmount", rule.get("maxAmount"));
                    }
                    fees.add(fee);
                }
                JsonObject data = new JsonObject();
                data.add("lstFee", fees);
                return answer("00", "", data);
            }
            case "SETUP_CURRENT_MONEYSOURCE_VTBANK": {
                JsonObject account = owner(req.param("sender_msisdn"));
                String refused = refusal(account, req.param("pin"), 0);
                if (refused != null) {
                    return answer("01", refused, null);
                }
                account.addProperty("moneySource", req.param("moneySource", ""));
                return answer("00", "", new JsonObject());
            }
            case "OTP_MAKE_LIXI": {
                JsonObject account = owner(req.param("sender_msisdn"));
                long amount = Long.parseLong(req.param("trans_amount", "0"));
                String refused = refusal(account, req.param("pin"), amount + fee(req.param("bankcode")));
                if (refused != null) {
                    return answer("01", refused, null);
                }
                JsonObject otp = new JsonObject();
                otp.addProperty("otp_trans_id", String.valueOf(store.nextId()));
                otp.addProperty("originalRequestId", "LX" + store.nextId());
                otp.addProperty("code", String.format("%06d", random.nextInt(1_000_000)));
                otp.addProperty("msisdn", Store.text(account.get("msisdn")));
                otp.addProperty("order_id", req.param("order_id", ""));
                otp.addProperty("amount", amount);
                otp.addProperty("bankcode", req.param("bankcode", ""));
                store.list("money", "gatewayOtps").add(otp);
                JsonObject data = new JsonObject();
                data.add("otp_trans_id", otp.get("otp_trans_id"));
                data.add("originalRequestId", otp.get("originalRequestId"));
                data.addProperty("transFee", fee(req.param("bankcode")));
                data.add("accountBenName", account.get("name"));
                return answer("00", "", data);
            }
            case "MAKE_LIXI": {
                JsonObject otp = Store.find(store.list("money", "gatewayOtps"), "otp_trans_id", req.param("otp_trans_id"));
                JsonObject account = owner(req.param("sender_msisdn"));
                if (otp == null || account == null || !Store.text(otp.get("msisdn")).equals(Store.text(account.get("msisdn")))
                        || !Store.text(otp.get("code")).equals(req.param("otp", ""))) {
                    return answer("OTP", "The code is wrong", null);
                }
                long amount = otp.get("amount").getAsLong();
                long fee = fee(Store.text(otp.get("bankcode")));
                String refused = refusal(account, req.param("pin"), amount + fee);
                if (refused != null) {
                    return answer("01", refused, null);
                }
                store.list("money", "gatewayOtps").remove(otp);
                account.addProperty("balance", account.get("balance").getAsLong() - amount - fee);
                JsonObject gift = new JsonObject();
                gift.add("originalRequestId", otp.get("originalRequestId"));
                gift.add("order_id", otp.get("order_id"));
                gift.add("msisdn", account.get("msisdn"));
                gift.addProperty("amount", amount);
                JsonObject log = Store.find(store.list("money", "giftLogs"), "order_id", Store.text(otp.get("order_id")));
                JsonArray receivers = new JsonArray();
                for (String number : log == null ? new String[0] : Store.text(log.get("receiver")).split(",")) {
                    receivers.add(number);
                }
                gift.add("receivers", receivers);
                gift.add("opened", new JsonArray());
                store.list("money", "gifts").add(gift);
                JsonObject data = new JsonObject();
                data.add("originalRequestId", otp.get("originalRequestId"));
                data.addProperty("transFee", fee);
                data.addProperty("payment_trans_status", 1);
                return answer("00", "", data);
            }
            case "OTP_REGISTER": {
                // RegisterDialog: the form's number asks for a one-time code (the SMS's, kept in "gatewayOtps")
                JsonObject user = store.user(req.param("sender_msisdn"));
                if (user == null || owner(req.param("sender_msisdn")) != null) {
                    return answer("01", user == null ? "Unknown number" : "This number has a money account already", null);
                }
                JsonObject otp = new JsonObject();
                otp.addProperty("otp_trans_id", String.valueOf(store.nextId()));
                otp.addProperty("code", String.format("%06d", random.nextInt(1_000_000)));
                otp.add("msisdn", user.get("msisdn"));
                store.list("money", "gatewayOtps").add(otp);
                JsonObject data = new JsonObject();
                data.add("otp_trans_id", otp.get("otp_trans_id"));
                return answer("00", "", data);
            }
            case "REGISTER": {
                // the code checked, the number gets its money account with the form's name, ID and PIN
                JsonObject otp = Store.find(store.list("money", "gatewayOtps"), "otp_trans_id", req.param("otp_trans_id"));
                JsonObject user = store.user(req.param("sender_msisdn"));
                if (otp == null || user == null || !Store.text(otp.get("msisdn")).equals(Store.text(user.get("msisdn")))
                        || !Store.text(otp.get("code")).equals(req.param("otp", ""))) {
                    return answer("OTP", "The code is wrong", null);
                }
                if (owner(req.param("sender_msisdn")) != null) {
                    return answer("01", "This number has a money account already", null);
                }
                store.list("money", "gatewayOtps").remove(otp);
                String local = Store.localNumber(Store.text(user.get("msisdn")));
                JsonObject account = new JsonObject();
                account.add("msisdn", user.get("msisdn"));
                account.addProperty("name", req.param("customer_name", ""));
                account.addProperty("balance", 0);
                account.addProperty("accountNumber", "9704" + local.substring(Math.max(0, local.length() - 6)));
                account.addProperty("pin", req.param("pin", ""));
                account.addProperty("identifier", req.param("identifier", ""));
                account.addProperty("bankcode", req.param("bankcode", ""));
                store.list("money", "accounts").add(account);
                return answer("00", "", null);
            }
            default:
                return answer("99", "Unknown command " + cmd, null);
        }
    }

    private JsonObject open(Req req) {
        JsonObject reply = new JsonObject();
        JsonObject user = store.user(req.param("msisdn"));
        JsonObject gift = Store.find(store.list("money", "gifts"), "originalRequestId", req.param("requestid"));
        JsonArray receivers = gift == null ? new JsonArray() : gift.getAsJsonArray("receivers");
        boolean receiver = false;
        for (JsonElement number : receivers) {
            receiver |= user != null && Store.localNumber(number.getAsString()).equals(Store.localNumber(Store.text(user.get("msisdn"))));
        }
        if (!receiver) {
            reply.addProperty("code", "404");
            reply.addProperty("desc", "This lucky money is not for you");
            return reply;
        }
        JsonArray opened = gift.getAsJsonArray("opened");
        if (opened.contains(user.get("msisdn"))) {
            reply.addProperty("code", "409");
            reply.addProperty("desc", "You opened this lucky money already");
            return reply;
        }
        opened.add(user.get("msisdn"));
        long share = gift.get("amount").getAsLong() / receivers.size();
        JsonObject account = owner(Store.text(user.get("msisdn")));
        if (account != null) {
            account.addProperty("balance", account.get("balance").getAsLong() + share);
        }
        reply.addProperty("code", "200");
        reply.addProperty("desc", "");
        reply.addProperty("amount", share);
        return reply;
    }

    /** Why the account can't pay the amount with this PIN, or null when it can. */
    private static String refusal(JsonObject account, String pin, long amount) {
        if (account == null) {
            return "You have no money account";
        }
        if (!Store.text(account.get("pin")).equals(pin)) {
            return "The PIN is wrong";
        }
        if (account.get("balance").getAsLong() < amount) {
            return "Your balance is too low";
        }
        return null;
    }

    private long fee(String bankCode) {
        JsonObject rule = Store.find(store.list("money", "giftFees"), "bankCode", bankCode);
        return rule == null ? 0 : rule.get("transFee").getAsLong();
    }

    private JsonObject owner(String msisdn) {
        JsonObject user = store.user(msisdn);
        return user == null ? null : Store.find(store.list("money", "accounts"), "msisdn", Store.text(user.get("msisdn")));
    }

    /** The gateway's account answer: whether the number has an account, and its money source. */
    private JsonObject account(String msisdn) {
        JsonObject account = owner(msisdn);
        JsonObject data = new JsonObject();
        data.addProperty("sender_msisdn", msisdn);
        data.addProperty("response_code", account == null ? "01" : "00");
        data.addProperty("is_bankplus", account == null ? 0 : 1);
        data.addProperty("require_otp", 0);
        if (account != null) {
            JsonObject bank = new JsonObject();
            bank.addProperty("bankcode", "VTT");
            bank.addProperty("active_status", "1");
            bank.addProperty("identifier", Store.text(account.get("accountNumber")));
            bank.addProperty("customer_name", Store.text(account.get("name")));
            bank.addProperty("pin_status", "1");
            bank.addProperty("pack", Store.text(account.get("pack")));
            JsonArray banks = new JsonArray();
            banks.add(bank);
            data.add("account_info", banks);
            data.addProperty("vtbank_info", "VTT-" + Store.text(account.get("accountNumber")));
            data.addProperty("BANK_SUPPORT_LIXI", "VTT");
            data.addProperty("VTT_SRC_SUPPORT_LIXI", "VTT");
            data.addProperty("lst_bank_supported", "VTT");
            data.addProperty("listVttPackNotSupportGift", "");
        }
        return data;
    }

    private static JsonObject answer(String code, String message, JsonElement data) {
        JsonObject response = new JsonObject();
        response.addProperty("response_code", code);
        response.addProperty("status", 200);
        response.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }
}
