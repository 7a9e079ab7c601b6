package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Guest books of data/guestbook.json: the signed-in number's books (BOOK_GET_LIST_BOOK, by id or
 * all), a book with its pages (BOOK_GET_BOOK_DETAIL), the pages others assigned to it
 * (BOOK_GET_PAGES_ASSIGNED); answers are {code:200, lst_result}. A page edited in the editor is
 * saved (BOOK_SAVE) with its picture uploaded first (BOOK_UPLOAD_IMAGE). The editor's backgrounds
 * (BOOK_GET_BACKGROUND), a book's votes (BOOK_VOTE_GET_DETAIL, BOOK_VOTE) and a page given to a
 * friend to write (BOOK_ASSIGN_PAGE); the songs, sticker collections and templates, and the books by
 * their votes (BOOK_VOTE_GET_LIST).
 */
final class GuestBookArea implements Area {

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.on("/ReengBackendBiz/api/bookGetListBook", req -> {
            // the books of the numbers asked for (the guest book screen asks for its user's own)
            String wanted = req.param("idMemories", "");
            JsonArray books = new JsonArray();
            for (String number : (wanted.isEmpty() ? msisdn(req) : wanted).split(",")) {
                JsonObject owner = store.user(number.trim());
                for (JsonElement element : owner == null ? new JsonArray()
                        : Store.filter(store.list("guestbook", "books"), "msisdn", Store.text(owner.get("msisdn")))) {
                    JsonObject book = element.getAsJsonObject();
                    JsonObject item = book.deepCopy();
                    item.remove("pages");
                    item.remove("msisdn");
                    books.add(item);
                }
            }
            return answer(books);
        });
        routes.on("/ReengBackendBiz/api/bookGetBookDetail", req -> {
            JsonObject book = Store.find(Store.filter(store.list("guestbook", "books"), "msisdn", msisdn(req)), "title", req.param("idMemory"));
            if (book == null) {
                JsonObject reply = new JsonObject();
                reply.addProperty("code", 404);
                return reply;
            }
            JsonObject item = book.deepCopy();
            item.add("children", item.remove("pages"));
            item.remove("msisdn");
            return answer(item);
        });
        // pages of others' books that were assigned to this number to write
        routes.on("/ReengBackendBiz/api/bookGetPagesAssigned", req -> {
            String me = msisdn(req);
            JsonArray pages = new JsonArray();
            for (JsonElement element : store.list("guestbook", "books")) {
                JsonObject book = element.getAsJsonObject();
                for (JsonElement page : book.getAsJsonArray("pages")) {
                    if (me.equals(Store.text(page.getAsJsonObject().get("assigned")))) {
                        JsonObject item = page.getAsJsonObject().deepCopy();
                        item.add("id_memory", book.get("title"));
                        item.add("owner", book.get("ownerName"));
                        pages.add(item);
                    }
                }
            }
            return answer(pages);
        });
        // GuestBookManager.uploadFile: a page's picture (multipart uploadfile); {errorCode:0, link}
        routes.on("/ReengBackendBiz/api/bookUploadImage", req -> {
            byte[] image = req.file("uploadfile");
            JsonObject reply = new JsonObject();
            if (msisdn(req).isEmpty() || image == null || image.length == 0) {
                reply.addProperty("errorCode", 1);
                return reply;
            }
            String link = "/guestbook/" + store.nextId() + ".jpg";
            synchronized (store) {
                JsonObject picture = new JsonObject();
                picture.addProperty("msisdn", msisdn(req));
                picture.addProperty("link", link);
                picture.addProperty("size", image.length);
                picture.addProperty("bytes", java.util.Base64.getEncoder().encodeToString(image));
                store.list("guestbook", "images").add(picture);
            }
            reply.addProperty("errorCode", 0);
            reply.addProperty("link", link);
            return reply;
        });
        // GuestBookManager.savePage (type 1): json_string is the book with the one edited page as
        // its child; the page of that position in the user's book id_memory takes its content
        routes.on("/ReengBackendBiz/api/bookSave", req -> {
            JsonObject book = Store.find(Store.filter(store.list("guestbook", "books"), "msisdn", msisdn(req)), "title", req.param("id_memory"));
            if (book == null) {
                return reply(404, "No such guest book");
            }
            JsonObject sent = JsonParser.parseString(req.param("json_string", "{}")).getAsJsonObject();
            if ("2".equals(req.param("type"))) {
                // GuestBookManager.saveBookInfo: the book's name, class, private flag and song
                synchronized (store) {
                    for (String field : new String[]{"ownerName", "description", "count", "extra"}) {
                        book.add(field, sent.get(field));
                    }
                }
                return reply(200, "Your book is saved");
            }
            if (!"1".equals(req.param("type"))) {
                return reply(400, "Unknown save type");
            }
            JsonObject edited = sent.getAsJsonArray("children").get(0).getAsJsonObject();
            synchronized (store) {
                for (JsonElement element : book.getAsJsonArray("pages")) {
                    JsonObject page = element.getAsJsonObject();
                    if (page.get("position").getAsInt() == edited.get("position").getAsInt()) {
                        for (String field : new String[]{"children", "bounds", "iconUrl", "caption"}) {
                            if (edited.has(field)) {
                                page.add(field, edited.get(field));
                            }
                        }
                        return reply(200, "Your page is saved");
                    }
                }
            }
            return reply(404, "No such page");
        });
        // the editor's page backgrounds: {code:200, lst_bg:[{label, width, height}]}, label the picture's path
        routes.on("/ReengBackendBiz/api/bookGetBackground", req -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.add("lst_bg", store.list("guestbook", "backgrounds"));
            return reply;
        });
        // a book's votes as the preview shows them: data {vote_total, is_vote} of the asking number
        routes.on("/ReengBackendBiz/api/bookVoteGetDetail", req -> {
            JsonObject book = Store.find(store.list("guestbook", "books"), "title", req.param("idMemory"));
            if (book == null) {
                return reply(404, "No such guest book");
            }
            JsonArray votes = votes(book);
            JsonObject data = new JsonObject();
            data.addProperty("vote_total", votes.size());
            data.addProperty("is_vote", votes.contains(new com.google.gson.JsonPrimitive(msisdn(req))) ? 1 : 0);
            JsonObject reply = reply(200, "");
            reply.add("data", data);
            return reply;
        });
        // GuestBookManager.voteBook: the number votes once for the book id_memory
        routes.on("/ReengBackendBiz/api/bookVote", req -> {
            JsonObject book = Store.find(store.list("guestbook", "books"), "title", req.param("id_memory"));
            String me = msisdn(req);
            if (book == null || me.isEmpty()) {
                return reply(404, "No such guest book");
            }
            synchronized (store) {
                JsonArray votes = votes(book);
                if (votes.contains(new com.google.gson.JsonPrimitive(me))) {
                    return reply(409, "You voted already");
                }
                votes.add(me);
            }
            return reply(200, "Voted");
        });
        // GuestBookManager.requestAssignPage: the page id_page (its depth) of the user's book id_memory
        // is given to the number assigned to write; it then lists it among its assigned pages
        routes.on("/ReengBackendBiz/api/bookAssignPage", req -> {
            JsonObject book = Store.find(Store.filter(store.list("guestbook", "books"), "msisdn", msisdn(req)), "title", req.param("id_memory"));
            JsonObject friend = store.user(req.param("assigned"));
            if (book == null || friend == null) {
                return reply(404, book == null ? "No such guest book" : "No such user");
            }
            JsonObject page = Store.find(book.getAsJsonArray("pages"), "depth", req.param("id_page"));
            if (page == null) {
                return reply(404, "No such page");
            }
            synchronized (store) {
                page.add("label", friend.get("msisdn"));
                page.add("assigned", friend.get("msisdn"));
            }
            return reply(200, "Page assigned");
        });
        // the songs a book can play (BOOK_GET_MUSIC), the editor's sticker collections (BOOK_GET_STICKERS)
        // and the templates a new book starts from (BOOK_GET_TEMPLATES), as the store lists them
        for (String[] list : new String[][]{{"bookGetMusic", "lst_song", "songs"},
                {"bookGetStickers", "lst_sticker", "stickers"}, {"bookGetTemplates", "lst_template", "templates"}}) {
            routes.on("/ReengBackendBiz/api/" + list[0], req -> {
                JsonObject reply = reply(200, "");
                reply.add(list[1], store.list("guestbook", list[2]));
                return reply;
            });
        }
        // BOOK_VOTE_GET_LIST: the books by their votes, most first, ten a page (page from 1); the store
        // keeps no time of a vote, so this week's list (type 0) and the all-time one (type 1) agree
        routes.on("/ReengBackendBiz/api/bookVoteGetList", req -> {
            java.util.List<JsonObject> ranked = new java.util.ArrayList<>();
            for (JsonElement element : store.list("guestbook", "books")) {
                JsonObject book = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("title", book.get("title"));
                item.add("ownerName", book.get("ownerName"));
                item.add("url", book.get("url"));
                item.addProperty("count", votes(book).size());
                ranked.add(item);
            }
            ranked.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
            JsonArray all = new JsonArray();
            ranked.forEach(all::add);
            JsonObject reply = reply(200, "");
            reply.add("lstVote", Store.page(all, req.intParam("page", 1), 10, 1));
            return reply;
        });
        // the pages' uploaded pictures, as they were sent, and the pictures the lists above name as plain pictures
        routes.under("/guestbook/", req -> {
            JsonObject picture = Store.find(store.list("guestbook", "images"), "link", req.path().replaceAll("/{2,}", "/"));
            String named = "\"" + req.path().replaceAll("/{2,}", "/").substring(1) + "\"";
            if (picture == null && java.util.stream.Stream.of("backgrounds", "songs", "stickers", "templates")
                    .anyMatch(list -> store.list("guestbook", list).toString().contains(named))) {
                return VideoArea.picture(req.path());
            }
            return picture == null ? Reply.status(404, "no such picture")
                    : Reply.bytes(java.util.Base64.getDecoder().decode(Store.text(picture.get("bytes"))), "image/jpeg");
        });
    }

    private static JsonObject reply(int code, String desc) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("desc", desc);
        return reply;
    }

    private static JsonObject answer(JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.add("lst_result", result);
        return reply;
    }

    private static JsonArray votes(JsonObject book) {
        if (!book.has("votes")) {
            book.add("votes", new JsonArray());
        }
        return book.getAsJsonArray("votes");
    }

    private String msisdn(Req req) {
        JsonObject user = store.user(req.param("msisdn"));
        return user == null ? "" : Store.text(user.get("msisdn"));
    }
}
