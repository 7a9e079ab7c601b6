package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * News: the hot news of the social feed's server (onmedia/getNewsHot*), the news tab's server
 * (Tinngan.svc: categories, home, category pages, most read, an article and its related ones) and
 * the Tiin server (tiinapi/mocha: home, categories, lists, an article). Data in data/news.json.
 */
final class NewsArea implements Area {

    @Override
    public void register(Routes routes, Store store) {
        // WSOnMedia.getNewsHotList: {code, data:[hot news without body]}, pages of 10 from page 1
        routes.on("/onMediaBackendBiz/onmedia/getNewsHot", req -> {
            JsonArray page = Store.page(store.list("news", "hot"), req.intParam("page", 1), 10, 1);
            return ok(withoutBody(page, "Body"));
        });
        // WSOnMedia.getNewsHotDetail: {code, data: the item with its Body blocks}
        routes.on("/onMediaBackendBiz/onmedia/getNewsHotDetail", req -> {
            JsonObject item = Store.find(store.list("news", "hot"), "ID", req.param("id"));
            return item == null ? code(404, "no such news") : ok(item);
        });
        // WSOnMedia.getNewsHotRelate: the other hot news of the same category
        routes.on("/onMediaBackendBiz/onmedia/getNewsHotRelate", req -> {
            JsonArray related = new JsonArray();
            for (JsonElement e : Store.filter(store.list("news", "hot"), "Cid", req.param("cid"))) {
                if (!Store.text(e.getAsJsonObject().get("ID")).equals(req.param("id"))) related.add(e);
            }
            return ok(withoutBody(related, "Body"));
        });

        // NewsApiClient (Tinngan.svc): values in the path; answers {data:[news items]}
        routes.under("/Tinngan.svc/", req -> {
            String[] parts = req.rest("/Tinngan.svc/").split("/");
            JsonArray articles = store.list("news", "articles");
            switch (parts[0]) {
                case "getCategory":
                    return data(store.list("news", "categories"));
                case "getNewsHomeV5":
                    // the newest article of each category
                    JsonArray home = new JsonArray();
                    for (JsonElement c : store.list("news", "categories")) {
                        JsonArray ofCategory = newestFirst(Store.filter(articles, "cid", Store.text(c.getAsJsonObject().get("id"))));
                        if (ofCategory.size() > 0) home.add(listItem(ofCategory.get(0)));
                    }
                    return data(home);
                case "getCateList": {
                    // {cid}/{page}/{size}/{time}; category 0 is the latest of all categories
                    String cid = part(parts, 1, "0");
                    JsonArray list = "0".equals(cid) ? articles : Store.filter(articles, "cid", cid);
                    return data(listItems(Store.page(newestFirst(list), intPart(parts, 2, 1), intPart(parts, 3, 20), 1)));
                }
                case "getMostView": {
                    String cid = part(parts, 1, "0");
                    JsonArray list = "0".equals(cid) ? articles : Store.filter(articles, "cid", cid);
                    return data(listItems(Store.page(sorted(list, "views"), intPart(parts, 2, 1), intPart(parts, 3, 20), 1)));
                }
                case "getContent": {
                    // {pid}/{cid}/{id}: the article with its body
                    JsonObject article = Store.find(articles, "id", part(parts, 3, ""));
                    if (article == null) return Reply.status(404, "no such article");
                    JsonArray one = new JsonArray();
                    one.add(article);
                    return data(one);
                }
                case "getListRelateReadNews":
                case "getListCateRelate": {
                    // {pid}/{id}/{page}/{time}: the other articles of the article's category
                    JsonObject article = Store.find(articles, "id", part(parts, 2, ""));
                    JsonArray related = new JsonArray();
                    if (article != null) {
                        for (JsonElement e : newestFirst(Store.filter(articles, "cid", Store.text(article.get("cid"))))) {
                            if (e != article) related.add(e);
                        }
                    }
                    return data(listItems(Store.page(related, intPart(parts, 3, 1), 10, 1)));
                }
                default:
                    return Reply.status(404, "no such path: " + req.path());
            }
        });
        registerTiin(routes, store);
        // the articles' pictures news.json names
        routes.under("/news/", req -> VideoArea.picture(req.path()));
        routes.under("/tiin/", req -> VideoArea.picture(req.path()));
    }

    /** Tiin (TiinApi, tiinapi/mocha): articles under "data", in the Tiin server's field names. */
    private static void registerTiin(Routes routes, Store store) {
        String path = "/tiinapi/mocha/";
        // the home: one section ("Home", shown as a list of cards) per category, its newest articles
        routes.on(path + "homepagev2", req -> {
            JsonArray sections = new JsonArray();
            int position = 0;
            for (JsonElement c : store.list("news", "tiinCategories")) {
                JsonObject category = c.getAsJsonObject();
                JsonArray articles = tiinItems(Store.slice(newestTiin(Store.filter(store.list("news", "tiinArticles"), "Cid",
                        Store.text(category.get("id")))), 0, 5));
                if (articles.size() == 0) continue;
                JsonObject section = new JsonObject();
                section.addProperty("Type", "Home");
                section.addProperty("Header", Store.text(category.get("name")));
                section.addProperty("Position", position++);
                section.addProperty("CategoryID", category.get("id").getAsInt());
                section.addProperty("CategoryName", Store.text(category.get("name")));
                section.addProperty("TypeDisplay", 0);
                section.add("data", articles);
                sections.add(section);
            }
            return data(sections);
        });
        // an article's siblings (the others of its category), or for no article the categories
        routes.on(path + "siblings", req -> {
            JsonArray articles = store.list("news", "tiinArticles");
            JsonObject article = Store.find(articles, "ID", req.param("id"));
            if (article == null) {
                return data(store.list("news", "tiinCategories"));
            }
            return data(tiinItems(Store.page(others(newestTiin(Store.filter(articles, "Cid", Store.text(article.get("Cid")))), article),
                    req.intParam("page", 1), req.intParam("num", 10), 1)));
        });
        // the newest articles (cid 0: of all categories)
        routes.on(path + "latestNews", req -> {
            String cid = req.param("cid", "0");
            JsonArray articles = store.list("news", "tiinArticles");
            JsonArray list = "0".equals(cid) ? articles : Store.filter(articles, "Cid", cid);
            return data(tiinItems(Store.page(newestTiin(list), req.intParam("page", 1), req.intParam("num", 10), 1)));
        });
        routes.on(path + "category", req -> data(tiinItems(Store.page(newestTiin(Store.filter(store.list("news", "tiinArticles"), "Cid",
                req.param("id"))), req.intParam("page", 1), req.intParam("num", 10), 1))));
        routes.on(path + "mostview", req -> {
            String cid = req.param("cid", "0");
            JsonArray articles = store.list("news", "tiinArticles");
            JsonArray list = "0".equals(cid) ? articles : Store.filter(articles, "Cid", cid);
            return data(tiinItems(Store.page(sorted(list, "Reads"), req.intParam("page", 1), req.intParam("num", 10), 1)));
        });
        // one article with its body
        routes.on(path + "article", req -> {
            JsonObject article = Store.find(store.list("news", "tiinArticles"), "ID", req.param("id"));
            if (article == null) return Reply.status(404, "no such article");
            JsonObject reply = new JsonObject();
            reply.add("data", article);
            return reply;
        });
        // the articles related to one: the most read of its category
        routes.on(path + "related", req -> {
            JsonArray articles = store.list("news", "tiinArticles");
            JsonObject article = Store.find(articles, "ID", req.param("id"));
            if (article == null) return data(new JsonArray());
            return data(tiinItems(Store.slice(others(sorted(Store.filter(articles, "Cid", Store.text(article.get("Cid"))), "Reads"), article), 0, 10)));
        });
    }

    private static JsonArray newestTiin(JsonArray list) {
        return sorted(list, "DatePub");
    }

    private static JsonArray others(JsonArray list, JsonObject article) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (e != article) out.add(e);
        }
        return out;
    }

    /** Tiin articles as lists carry them: without their body. */
    private static JsonArray tiinItems(JsonArray articles) {
        return withoutBody(articles, "Body");
    }

    private static JsonObject data(JsonArray items) {
        JsonObject reply = new JsonObject();
        reply.add("data", items);
        return reply;
    }

    /** An article as lists carry it: without its body. */
    private static JsonObject listItem(JsonElement article) {
        JsonObject copy = article.getAsJsonObject().deepCopy();
        copy.remove("body");
        return copy;
    }

    private static JsonArray listItems(JsonArray articles) {
        JsonArray out = new JsonArray();
        for (JsonElement e : articles) out.add(listItem(e));
        return out;
    }

    private static JsonArray newestFirst(JsonArray list) {
        return sorted(list, "timeStamp");
    }

    /** The items by the number field, highest first. */
    private static JsonArray sorted(JsonArray list, String field) {
        java.util.List<JsonElement> items = new java.util.ArrayList<>();
        list.forEach(items::add);
        items.sort((a, b) -> Long.compare(number(b, field), number(a, field)));
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    private static long number(JsonElement item, String field) {
        JsonElement value = item.getAsJsonObject().get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    private static String part(String[] parts, int index, String fallback) {
        return parts.length > index && !parts[index].isEmpty() ? parts[index] : fallback;
    }

    private static int intPart(String[] parts, int index, int fallback) {
        try {
            return Integer.parseInt(part(parts, index, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Copies of the items without their body (lists carry titles only). */
    static JsonArray withoutBody(JsonArray items, String bodyField) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject copy = e.getAsJsonObject().deepCopy();
            copy.remove(bodyField);
            out.add(copy);
        }
        return out;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject reply = code(200, "");
        reply.add("data", data);
        return reply;
    }

    static JsonObject code(int code, String desc) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("desc", desc);
        return reply;
    }
}
