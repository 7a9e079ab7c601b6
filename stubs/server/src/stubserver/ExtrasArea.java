/*
 * Registers request handlers that answer from, and change, the JSON lists the Store holds under
 * "extras": sticker collections, polls, call-out accounts, agency sessions, virtual numbers, their
 * codes and call logs. Changes to those lists happen inside blocks synchronized on the store. Poll
 * changes are also pushed to the group through chat.toGroup. Call-out and virtual-number replies
 * are encrypted with the caller's token. The code-checked steps are two calls in a fixed order:
 * createSession or createOtp stores a session with its six-digit code, and tranferMoney,
 * changePass or buyVirtualNumberByOTPCode must then present that session's id and code, after
 * which the session is removed.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Chat extras: the sticker store (its collections, a collection's zip, the sticker images), polls
 * of group threads (create, read, vote, add options, pin / close), the call-out account with its
 * virtual number, balance, packages and money transfers (an agency account sends call-out money to
 * another number with its password and a code sent to its phone), the virtual numbers on offer and buying
 * one with a code sent to the phone, and the call logs the app posts. Data: data/extras.json.
 * A new poll, a vote, added options and a pin / close are told to the group's other members over
 * the chat port.
 */
final class ExtrasArea implements Area {
    private final ChatServer chat;

    ExtrasArea(ChatServer chat) {
        this.chat = chat;
    }

    @Override
    public void register(Routes routes, Store store) {
        registerStickers(routes, store);
        registerPolls(routes, store);
        registerCallout(routes, store);
        registerVirtualNumbers(routes, store);
        // BackendReporter.reportCallState / reportCallQuality: kept, answered {code:200}
        routes.on("/ReengBackendBiz/api/loggerCall", req -> logCall(store, "call", req));
        routes.on("/ReengBackendBiz/api/loggerCallQuality", req -> logCall(store, "quality", req));
        // CommonApi.uploadCallReport: the call's WebRTC stats, kept; the app only logs the answer
        routes.on("/ReengBackendBiz/call_logger/webrtc_dump", req -> logCall(store, "webrtc", req));
    }

    // ---- stickers ----

    private void registerStickers(Routes routes, Store store) {
        // StickerManager.fetchAllStickers: {code, stickerCollection:[...], storeInfo}
        routes.on("/ReengBackendBiz/api/getAllSticker", req -> {
            JsonObject reply = new JsonObject();
            if (store.user(req.param("msisdn")) == null) {
                reply.addProperty("code", 401);
                return reply;
            }
            JsonArray collections = new JsonArray();
            for (JsonElement item : store.list("extras", "stickerCollections")) {
                collections.add(collectionInfo(item.getAsJsonObject()));
            }
            JsonObject storeInfo = store.file("extras").getAsJsonObject("stickerStore").deepCopy();
            storeInfo.addProperty("storeNumber", collections.size());
            reply.addProperty("code", 200);
            reply.add("stickerCollection", collections);
            reply.add("storeInfo", storeInfo);
            return reply;
        });
        // StickerDownloadTask: the collection as a zip of info.json and its images
        routes.on("/ReengBackendBiz/api/downloadStickerCollection", req -> {
            JsonObject collection = Store.find(store.list("extras", "stickerCollections"), "collectionId", req.param("collectionId"));
            if (collection == null || store.user(req.param("msisdn")) == null) {
                return Reply.status(404, "no such collection");
            }
            return Reply.bytes(collectionZip(collection), "application/zip");
        });
        // StickerFileHelper.getStickerImagePath and the collection avatars: /sticker/{id}/{name}.png
        routes.under("/sticker/", req -> {
            String[] parts = req.rest("/sticker/").replace(".png", "").split("/");
            JsonObject collection = parts.length == 2
                    ? Store.find(store.list("extras", "stickerCollections"), "collectionId", parts[0]) : null;
            if (collection == null || !(parts[1].equals("avatar") || parts[1].equals("preview")
                    || stickerIds(collection).contains(parts[1]))) {
                return Reply.status(404, "no such sticker");
            }
            return Reply.bytes(stickerImage(collection.get("collectionId").getAsInt(), parts[1]), "image/png");
        });
    }

    private static JsonObject collectionInfo(JsonObject collection) {
        JsonObject info = new JsonObject();
        for (String key : new String[] {"collectionId", "collectionName", "type", "general", "prefix", "order",
                "modifyDate", "modifyItem"}) {
            info.add(key, collection.get(key));
        }
        int id = collection.get("collectionId").getAsInt();
        info.addProperty("numberSticker", collection.getAsJsonArray("stickers").size());
        info.addProperty("collectionAvatar", "/sticker/" + id + "/avatar.png");
        info.addProperty("collectionPreview", "/sticker/" + id + "/preview.png");
        return info;
    }

    private static java.util.List<String> stickerIds(JsonObject collection) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (JsonElement id : collection.getAsJsonArray("stickers")) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    /** info.json as StickerManager.loadStickerInfoFile reads it, and one image per sticker. */
    private static byte[] collectionZip(JsonObject collection) throws IOException {
        int id = collection.get("collectionId").getAsInt();
        JsonObject info = collectionInfo(collection);
        JsonArray stickers = new JsonArray();
        for (String stickerId : stickerIds(collection)) {
            JsonObject sticker = new JsonObject();
            sticker.addProperty("stickerId", Integer.parseInt(stickerId));
            sticker.addProperty("collectionId", id);
            sticker.addProperty("type", "image");
            sticker.addProperty("image", "/sticker/" + id + "/" + stickerId + ".png");
            stickers.add(sticker);
        }
        info.add("stickers", stickers);
        JsonObject file = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(info);
        file.add("stickerCollection", list);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("info.json"));
            zip.write(file.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            for (String stickerId : stickerIds(collection)) {
                zip.putNextEntry(new ZipEntry(stickerId + ".png"));
                zip.write(stickerImage(id, stickerId));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** A plain placeholder: one filled circle on white, its colour taken from the ids. */
    private static byte[] stickerImage(int collectionId, String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.getHSBColor(((collectionId * 7 + name.hashCode()) & 0xff) / 255f, 0.6f, 0.8f));
        g.fillOval(8, 8, 80, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- polls ----

    private void registerPolls(Routes routes, Store store) {
        // PollManager.createPoll
        routes.on("/ReengBackendBiz/poll/create/v2", req -> {
            String msisdn = req.param("msisdn");
            if (store.user(msisdn) == null || req.param("groupId", "").isEmpty()) {
                return code(401, "not signed in");
            }
            JsonArray titles = JsonParser.parseString(req.param("options", "[]")).getAsJsonArray();
            String expireAt = req.param("expireAt", "");
            if (titles.size() < 2) {
                return code(400, "a poll needs two options");
            }
            if (!expireAt.isEmpty() && Long.parseLong(expireAt) <= System.currentTimeMillis()) {
                return code(418, "the closing time has passed");
            }
            JsonObject poll = new JsonObject();
            synchronized (store) {
                poll.addProperty("id", "poll-" + store.nextId());
                poll.addProperty("groupId", req.param("groupId"));
                poll.addProperty("title", req.param("title", ""));
                poll.addProperty("creator", msisdn);
                poll.addProperty("choice", req.intParam("choice", 1));
                poll.addProperty("anonymous", req.intParam("anonymous", 0));
                poll.addProperty("enableAddVote", req.intParam("enableAddVote", 0));
                poll.addProperty("createdAt", System.currentTimeMillis());
                poll.addProperty("expireAt", expireAt.isEmpty() ? 0 : Long.parseLong(expireAt));
                poll.addProperty("pin", req.intParam("pin", 0));
                poll.addProperty("close", 0);
                JsonArray options = new JsonArray();
                for (JsonElement title : titles) {
                    options.add(option(store, title.getAsString()));
                }
                poll.add("options", options);
                store.list("extras", "polls").add(poll);
            }
            chat.toGroup(req.param("groupId"), msisdn, "poll_create", poll.get("id").getAsString(), req.param("title", ""));
            return pollReply(poll, msisdn);
        });
        // PollManager.fetchPoll
        routes.on("/ReengBackendBiz/poll/find/byId/v2", req -> {
            JsonObject poll = Store.find(store.list("extras", "polls"), "id", req.param("pollId"));
            return poll == null ? code(404, "no such poll") : pollReply(poll, req.param("msisdn"));
        });
        // PollManager.votePoll: the voter leaves the old options and joins the new ones
        routes.on("/ReengBackendBiz/poll/vote/v2", req -> {
            String msisdn = req.param("msisdn");
            JsonObject poll = Store.find(store.list("extras", "polls"), "id", req.param("pollId"));
            if (poll == null || store.user(msisdn) == null) {
                return code(404, "no such poll");
            }
            if (closed(poll)) {
                return code(418, "the poll is closed");
            }
            JsonArray chosen = JsonParser.parseString(req.param("optionNewIds", "[]")).getAsJsonArray();
            if (chosen.size() > poll.get("choice").getAsInt()) {
                return code(400, "too many options chosen");
            }
            synchronized (store) {
                for (JsonElement item : poll.getAsJsonArray("options")) {
                    JsonObject option = item.getAsJsonObject();
                    JsonArray voters = option.getAsJsonArray("voters");
                    voters.remove(new com.google.gson.JsonPrimitive(msisdn));
                    if (chosen.contains(option.get("id")) || chosen.contains(new com.google.gson.JsonPrimitive(option.get("id").getAsString()))) {
                        voters.add(msisdn);
                    }
                }
            }
            chat.toGroup(poll.get("groupId").getAsString(), msisdn, "poll_action", poll.get("id").getAsString(), poll.get("title").getAsString());
            return pollReply(poll, msisdn);
        });
        // PollManager.addMoreOptions: newOptions are titles; as the poll's detail shows its add row,
        // the creator adds to any open poll, the others where enableAddVote is 1. The answer holds
        // only the added options (PollManager.mergeVoteOptions appends them to the kept poll).
        routes.on("/ReengBackendBiz/poll/addMore/V2", req -> {
            String msisdn = req.param("msisdn");
            JsonObject poll = Store.find(store.list("extras", "polls"), "id", req.param("pollId"));
            if (poll == null) {
                return code(404, "no such poll");
            }
            if (closed(poll)) {
                return code(418, "the poll is closed");
            }
            if (poll.get("enableAddVote").getAsInt() != 1 && !poll.get("creator").getAsString().equals(msisdn)) {
                return code(403, "options cannot be added to this poll");
            }
            JsonArray added = new JsonArray();
            synchronized (store) {
                for (JsonElement title : JsonParser.parseString(req.param("newOptions", "[]")).getAsJsonArray()) {
                    added.add(option(store, title.getAsString()));
                }
                poll.getAsJsonArray("options").addAll(added);
            }
            chat.toGroup(poll.get("groupId").getAsString(), msisdn, "poll_action", poll.get("id").getAsString(), poll.get("title").getAsString());
            JsonObject reply = pollReply(poll, msisdn);
            JsonArray options = reply.getAsJsonObject("data").getAsJsonArray("options");
            for (int i = options.size() - added.size() - 1; i >= 0; i--) {
                options.remove(i);
            }
            return reply;
        });
        // PollManager.setPollStatus: 1 pin, 0 unpin, 2 to the top, 3 close
        routes.on("/ReengBackendBiz/poll/setStatusPoll/v1", req -> {
            JsonObject poll = Store.find(store.list("extras", "polls"), "id", req.param("pollId"));
            if (poll == null) {
                return code(404, "no such poll");
            }
            int status = req.intParam("statusType", -1);
            if (status == 3 && !poll.get("creator").getAsString().equals(req.param("msisdn"))) {
                return code(403, "only the creator closes a poll");
            }
            synchronized (store) {
                if (status == 0 || status == 1) {
                    poll.addProperty("pin", status);
                } else if (status == 3) {
                    poll.addProperty("close", 1);
                } else if (status == 2) {
                    poll.addProperty("createdAt", System.currentTimeMillis());
                }
            }
            chat.toGroup(poll.get("groupId").getAsString(), req.param("msisdn"), "poll_action", poll.get("id").getAsString(), poll.get("title").getAsString());
            return pollReply(poll, req.param("msisdn"));
        });
    }

    private static JsonObject option(Store store, String title) {
        JsonObject option = new JsonObject();
        option.addProperty("id", String.valueOf(store.nextId()));
        option.addProperty("title", title);
        option.add("voters", new JsonArray());
        return option;
    }

    private static boolean closed(JsonObject poll) {
        long expireAt = poll.get("expireAt").getAsLong();
        return poll.get("close").getAsInt() == 1 || expireAt > 0 && expireAt <= System.currentTimeMillis();
    }

    /**
     * {code, data:poll} as PollManager.parsePoll reads it: each option with its vote count
     * ("result") and, unless the poll is anonymous, its voters; "selected" holds the asker's own
     * choices.
     */
    private static JsonObject pollReply(JsonObject poll, String asker) {
        JsonObject data = poll.deepCopy();
        data.remove("groupId");
        JsonArray selected = new JsonArray();
        boolean anonymous = poll.get("anonymous").getAsInt() == 1;
        for (JsonElement item : data.getAsJsonArray("options")) {
            JsonObject option = item.getAsJsonObject();
            JsonArray voters = option.getAsJsonArray("voters");
            option.addProperty("result", voters.size());
            if (asker != null && voters.contains(new com.google.gson.JsonPrimitive(asker))) {
                JsonObject choice = new JsonObject();
                choice.addProperty("optionId", option.get("id").getAsString());
                selected.add(choice);
            }
            if (anonymous) {
                option.add("voters", new JsonArray());
            }
        }
        data.add("selected", selected);
        JsonObject reply = code(200, "");
        reply.add("data", data);
        return reply;
    }

    // ---- call-out account, virtual number and packages ----

    private void registerCallout(Routes routes, Store store) {
        // BankScreens.getInfoAvno: {code:"200", data: encrypted {code, desc, data:{...}}}
        routes.on("/ReengBackendBiz/api/calloutGetInfo", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            if (user == null) {
                return code(401, "not signed in");
            }
            JsonObject account = calloutAccount(store, user);
            JsonObject data = new JsonObject();
            data.addProperty("virtualNumber", account.get("virtualNumber").getAsString());
            data.addProperty("balance", account.get("balance").getAsString());
            data.addProperty("balance_callout", account.get("minutes").getAsString());
            data.addProperty("active", account.get("active").getAsInt());
            data.addProperty("topup", 1);
            // an agency account (one with a transfer password) may send call-out money
            data.addProperty("is_tranfer", account.has("password") ? 1 : 0);
            JsonArray packages = new JsonArray();
            for (JsonElement item : store.list("extras", "calloutPackages")) {
                JsonObject pkg = item.getAsJsonObject().deepCopy();
                pkg.addProperty("in_use", account.getAsJsonArray("packages").contains(pkg.get("id")) ? 1 : 0);
                packages.add(pkg);
            }
            data.add("package", packages);
            JsonObject inner = code(200, "");
            inner.add("data", data);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "200");
            reply.addProperty("data", Crypto.encrypt(inner.toString(), user.get("token").getAsString()));
            return reply;
        });
        // BankScreens.getHistoryAgency: the account's transfers of call-out money, a page of 20,
        // encrypted with the token
        routes.on("/ReengBackendBiz/callout/getHistory", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            if (user == null) {
                return code(401, "not signed in");
            }
            JsonObject reply = code(200, "");
            reply.add("lst_his", Store.page(calloutAccount(store, user).getAsJsonArray("transfers"),
                    req.intParam("page", 1), 20, 1));
            return Reply.encrypted(reply, user.get("token").getAsString());
        });
        // BankScreens.createSessionAgency: checks the agency password, the receiver and the
        // balance, and keeps a session whose code is sent to the agent's phone; encrypted
        // {code, desc, ssid}
        routes.on("/ReengBackendBiz/callout/createSession", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            if (user == null) {
                return code(401, "not signed in");
            }
            String token = user.get("token").getAsString();
            JsonObject account = calloutAccount(store, user);
            JsonObject friend = store.user(req.param("friend"));
            BigDecimal amount = amount(req.param("amount", ""));
            if ("reset_pass".equals(req.param("type")) && account.has("password")) {
                // ChangePassFragment: the new password waits in the session for the code
                if (req.param("password", "").trim().isEmpty()) {
                    return Reply.encrypted(code(400, "The new password is empty"), token);
                }
                synchronized (store) {
                    JsonObject session = new JsonObject();
                    session.addProperty("ssid", "agency-" + store.nextId());
                    session.addProperty("msisdn", user.get("msisdn").getAsString());
                    session.addProperty("newPassword", req.param("password"));
                    session.addProperty("otp", String.format("%06d", store.nextId() % 1000000));
                    store.list("extras", "agencySessions").add(session);
                    JsonObject reply = code(200, "");
                    reply.addProperty("ssid", session.get("ssid").getAsString());
                    return Reply.encrypted(reply, token);
                }
            }
            if (!account.has("password") || !account.get("password").getAsString().equals(req.param("password"))) {
                return Reply.encrypted(code(403, "The agency password is wrong"), token);
            }
            if (friend == null || friend == user) {
                return Reply.encrypted(code(404, "The number " + req.param("friend", "") + " has no call-out account"), token);
            }
            if (amount.signum() <= 0) {
                return Reply.encrypted(code(400, "The amount is not valid"), token);
            }
            synchronized (store) {
                if (amount.compareTo(amount(account.get("balance").getAsString())) > 0) {
                    return Reply.encrypted(code(402, "Your balance of " + account.get("balance").getAsString()
                            + " is not enough to send " + money(amount)), token);
                }
                JsonObject session = new JsonObject();
                session.addProperty("ssid", "agency-" + store.nextId());
                session.addProperty("msisdn", user.get("msisdn").getAsString());
                session.addProperty("friend", friend.get("msisdn").getAsString());
                session.addProperty("amount", amount.toPlainString());
                session.addProperty("note", req.param("note", ""));
                session.addProperty("otp", String.format("%06d", store.nextId() % 1000000));
                store.list("extras", "agencySessions").add(session);
                JsonObject reply = code(200, "");
                reply.addProperty("ssid", session.get("ssid").getAsString());
                return Reply.encrypted(reply, token);
            }
        });
        // BankScreens.transferMoneyAgency: with the session's code, moves the amount from the
        // agent's call-out balance to the receiver's and adds it to the agent's history;
        // encrypted {code, desc}
        routes.on("/ReengBackendBiz/callout/tranferMoney", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            if (user == null) {
                return code(401, "not signed in");
            }
            String token = user.get("token").getAsString();
            synchronized (store) {
                JsonObject session = agencySession(store, user, req, "friend");
                if (session == null) {
                    return Reply.encrypted(code(404, "The transfer has expired"), token);
                }
                if (!session.get("otp").getAsString().equals(req.param("otp"))) {
                    return Reply.encrypted(code(400, "The code is wrong"), token);
                }
                JsonObject account = calloutAccount(store, user);
                JsonObject friend = store.user(session.get("friend").getAsString());
                JsonObject receiver = calloutAccount(store, friend);
                BigDecimal amount = new BigDecimal(session.get("amount").getAsString());
                BigDecimal balance = amount(account.get("balance").getAsString());
                if (amount.compareTo(balance) > 0) {
                    return Reply.encrypted(code(402, "Your balance of " + account.get("balance").getAsString()
                            + " is not enough to send " + money(amount)), token);
                }
                store.list("extras", "agencySessions").remove(session);
                account.addProperty("balance", money(balance.subtract(amount)));
                receiver.addProperty("balance", money(amount(receiver.get("balance").getAsString()).add(amount)));
                JsonObject entry = new JsonObject();
                entry.addProperty("id", "t" + store.nextId());
                entry.addProperty("name", friend.get("name").getAsString());
                entry.addProperty("msisdn", friend.get("msisdn").getAsString());
                entry.addProperty("amount", number(amount));
                entry.addProperty("unit", "TZS");
                entry.addProperty("last_avatar", "");
                entry.addProperty("created_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                JsonArray transfers = account.getAsJsonArray("transfers");
                JsonArray history = new JsonArray();
                history.add(entry);
                history.addAll(transfers);
                account.add("transfers", history);
                return Reply.encrypted(code(200, "You sent " + money(amount) + " to " + friend.get("name").getAsString()), token);
            }
        });
        // BankScreens.changeOrResetPassAgency: with the code of a reset_pass session, the agency
        // password becomes the one the session holds; encrypted {code, desc}
        routes.on("/ReengBackendBiz/callout/changePass", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            if (user == null) {
                return code(401, "not signed in");
            }
            String token = user.get("token").getAsString();
            synchronized (store) {
                JsonObject session = agencySession(store, user, req, "newPassword");
                if (session == null) {
                    return Reply.encrypted(code(404, "The request has expired"), token);
                }
                if (!session.get("otp").getAsString().equals(req.param("otp"))) {
                    return Reply.encrypted(code(400, "The code is wrong"), token);
                }
                store.list("extras", "agencySessions").remove(session);
                calloutAccount(store, user).addProperty("password", session.get("newPassword").getAsString());
                return Reply.encrypted(code(200, "Your agency password is changed"), token);
            }
        });
    }

    /** The user's open agency session named by the request's ssid, of the kind that holds the field. */
    private static JsonObject agencySession(Store store, JsonObject user, Req req, String field) {
        JsonObject session = Store.find(store.list("extras", "agencySessions"), "ssid", req.param("ssid"));
        return session == null || !session.has(field)
                || !session.get("msisdn").getAsString().equals(user.get("msisdn").getAsString()) ? null : session;
    }

    /** An amount as the app sends it or a balance as the store keeps it ("4,500 TZS"). */
    private static BigDecimal amount(String text) {
        String digits = text.replaceAll("[^0-9.]", "");
        return digits.isEmpty() ? BigDecimal.ZERO : new BigDecimal(digits);
    }

    private static String number(BigDecimal amount) {
        return new DecimalFormat("#,##0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }

    private static String money(BigDecimal amount) {
        return number(amount) + " TZS";
    }

    // ---- virtual numbers on offer, and buying one ----

    private void registerVirtualNumbers(Routes routes, Store store) {
        // BankScreens.getSuggestAvno: encrypted {code, listSuggestion}, a page of 10
        routes.on("/ReengBackendBiz/api/avnoSuggest", req -> numbers(store, req, "listSuggestion", ""));
        // BankScreens.searchAvnoNumber: the numbers holding the digits asked for
        routes.on("/ReengBackendBiz/api/avnoSearch", req -> numbers(store, req, "listSearch", req.param("virtual_number", "")));
        // BankScreens.createOtp: a code for buying that number, sent to the user's phone
        routes.on("/ReengBackendBiz/avno/createOtp", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            JsonObject number = Store.find(store.list("extras", "avnoNumbers"), "virtualNumber", req.param("packageIdOrVirtualNumber"));
            JsonObject reply = new JsonObject();
            if (user == null || number == null) {
                reply.addProperty("result", 404);
                reply.addProperty("error_msg", "The number is not on offer");
                return reply;
            }
            JsonObject otp = new JsonObject();
            synchronized (store) {
                otp.addProperty("session_id", "avno-" + store.nextId());
                otp.addProperty("msisdn", user.get("msisdn").getAsString());
                otp.addProperty("virtualNumber", number.get("virtualNumber").getAsString());
                otp.addProperty("code", String.format("%06d", store.nextId() % 1000000));
                store.list("extras", "avnoOtps").add(otp);
            }
            reply.addProperty("result", 200);
            reply.addProperty("error_msg", "");
            reply.addProperty("session_id", otp.get("session_id").getAsString());
            return reply;
        });
        // BankScreens.registerAvnoNumber: {code:200, data: encrypted {code, desc}}; a wrong code
        // is refused
        routes.on("/ReengBackendBiz/avno/buyVirtualNumberByOTPCode", req -> {
            JsonObject user = store.user(req.param("msisdn"));
            if (user == null) {
                return code(401, "not signed in");
            }
            JsonObject otp = Store.find(store.list("extras", "avnoOtps"), "session_id", req.param("session_id"));
            JsonObject inner;
            synchronized (store) {
                JsonObject number = Store.find(store.list("extras", "avnoNumbers"), "virtualNumber", req.param("virtual_number"));
                if (otp == null || number == null || !otp.get("virtualNumber").getAsString().equals(req.param("virtual_number"))
                        || !otp.get("msisdn").getAsString().equals(user.get("msisdn").getAsString())) {
                    inner = code(404, "The number is not on offer");
                } else if (!otp.get("code").getAsString().equals(req.param("otp"))) {
                    inner = code(400, "The code is wrong");
                } else {
                    store.list("extras", "avnoNumbers").remove(number);
                    store.list("extras", "avnoOtps").remove(otp);
                    calloutAccount(store, user).addProperty("virtualNumber", number.get("virtualNumber").getAsString());
                    inner = code(200, "The number " + number.get("virtualNumber").getAsString() + " is yours");
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.addProperty("data", Crypto.encrypt(inner.toString(), user.get("token").getAsString()));
            return reply;
        });
    }

    private static Object numbers(Store store, Req req, String key, String digits) {
        JsonObject user = store.user(req.param("msisdn"));
        if (user == null) {
            return code(401, "not signed in");
        }
        JsonArray found = new JsonArray();
        for (JsonElement item : store.list("extras", "avnoNumbers")) {
            if (item.getAsJsonObject().get("virtualNumber").getAsString().replaceAll("\\D", "").contains(digits)) {
                found.add(item);
            }
        }
        JsonObject reply = code(200, "");
        reply.add(key, Store.page(found, req.intParam("page", 1), 10, 1));
        return Reply.encrypted(reply, user.get("token").getAsString());
    }

    /** The user's call-out account of extras.json; a new user gets an empty one. */
    private static JsonObject calloutAccount(Store store, JsonObject user) {
        synchronized (store) {
            JsonArray accounts = store.list("extras", "calloutAccounts");
            JsonObject account = Store.find(accounts, "msisdn", user.get("msisdn").getAsString());
            if (account == null) {
                account = new JsonObject();
                account.addProperty("msisdn", user.get("msisdn").getAsString());
                account.addProperty("virtualNumber", "");
                account.addProperty("balance", "0 TZS");
                account.addProperty("minutes", "0");
                account.addProperty("active", 0);
                account.add("packages", new JsonArray());
                account.add("transfers", new JsonArray());
                accounts.add(account);
            }
            return account;
        }
    }

    private static JsonObject logCall(Store store, String kind, Req req) {
        JsonObject entry = new JsonObject();
        entry.addProperty("kind", kind);
        req.params().forEach(entry::addProperty);
        synchronized (store) {
            store.list("extras", "callLogs").add(entry);
        }
        return code(200, "");
    }

    private static JsonObject code(int code, String desc) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("desc", desc);
        return reply;
    }
}
