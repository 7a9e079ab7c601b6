package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Guest books of data/guestbook.json: the signed-in number's books (BOOK_GET_LIST_BOOK, by id or
 * all), a book with its pages (BOOK_GET_BOOK_DETAIL), the pages others assigned to it
 * (BOOK_GET_PAGES_ASSIGNED); answers are {code:200, lst_result}.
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
    }

    private static JsonObject answer(JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.add("lst_result", result);
        return reply;
    }

    private String msisdn(Req req) {
        JsonObject user = store.user(req.param("msisdn"));
        return user == null ? "" : Store.text(user.get("msisdn"));
    }
}
