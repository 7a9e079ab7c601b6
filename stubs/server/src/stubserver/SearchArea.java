package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Global search (SearchApi): videos and channels of the video service, movies and music in their
 * solr indexes, and Tiin articles, each matched by keyword against data/search.json, and the news
 * service's articles (data/news.json), paged as asked.
 */
final class SearchArea implements Area {

    @Override
    public void register(Routes routes, Store store) {
        // searchVideos: ?q&limit&offset; {code, result:[video], lastIdStr}
        routes.on("/onMediaBackendBiz/onmedia/video/search/v1", req -> {
            JsonArray found = Store.search(store.list("search", "videos"), req.param("q"), "name", "description");
            JsonArray page = Store.slice(found, req.intParam("offset", 0), req.intParam("limit", 20));
            JsonObject reply = ContactArea.code(200);
            reply.add("result", page);
            reply.addProperty("lastIdStr", page.size() == 0 ? "" : Store.text(page.get(page.size() - 1).getAsJsonObject().get("id")));
            return reply;
        });
        // searchChannels: ?q&limit&offset; {code, listChannel:[channel]}
        routes.on("/onMediaBackendBiz/onmedia/video/searchChannel", req -> {
            JsonArray found = Store.search(store.list("search", "channels"), req.param("q"), "name", "description");
            JsonObject reply = ContactArea.code(200);
            reply.add("listChannel", Store.slice(found, req.intParam("offset", 0), req.intParam("limit", 20)));
            return reply;
        });
        // searchMovies: solr ?q&start&rows; {response:{numFound, docs}}
        routes.on("/solr/phimkeeng/select", req -> solr(docs(Store.search(store.list("search", "movies"), req.param("q"),
                "name", "description"), req.param("q"), "name"), req));
        // searchMusic (fq=type:song|video, start, rows) and searchMusicSuggest (group=true:
        // grouped by type, group.limit per type)
        routes.on("/solr/media/select", req -> {
            String types = req.param("fq", "").replace("type:", "").replace("(", "").replace(")", "");
            JsonArray found = new JsonArray();
            for (var item : Store.search(store.list("search", "music"), req.param("q"), "full_name", "full_singer")) {
                String type = item.getAsJsonObject().get("type").getAsString();
                if (types.isEmpty() || types.contains(type)) {
                    found.add(item);
                }
            }
            if (!"true".equals(req.param("group"))) {
                return solr(docs(found, req.param("q"), "full_name"), req);
            }
            JsonObject reply = grouped(found, req);
            for (var group : reply.getAsJsonObject("grouped").getAsJsonObject("type").getAsJsonArray("groups")) {
                JsonObject doclist = group.getAsJsonObject().getAsJsonObject("doclist");
                doclist.add("docs", docs(doclist.getAsJsonArray("docs"), req.param("q"), "full_name"));
            }
            return reply;
        });
        // searchTiin: ?keywords&page&num (page counts from 1, as the search screen asks and the Tiin
        // server's other lists count); {data:[article]}
        routes.on("/tiinapi/mocha/search", req -> {
            JsonArray found = Store.search(store.list("search", "tiin"), req.param("keywords"), "Title", "Shapo");
            JsonObject reply = new JsonObject();
            reply.add("data", Store.page(found, req.intParam("page", 1), req.intParam("num", 20), 1));
            return reply;
        });
        // searchNews: /Tinngan.svc/getSearch/{page}/{limit}/{query} (page counts from 1, as the search
        // screen and the news service's other lists); {data:[article]}, the news service's articles
        // (data/news.json) as its lists carry them
        routes.under("/Tinngan.svc/getSearch/", req -> {
            String[] parts = req.rest("/Tinngan.svc/getSearch/").split("/", 3);
            if (parts.length < 3) {
                return Reply.status(400, "page/limit/query expected");
            }
            JsonArray found = Store.search(store.list("news", "articles"), parts[2], "title", "sapo");
            JsonObject reply = new JsonObject();
            reply.add("data", NewsArea.withoutBody(Store.page(found, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), 1), "body"));
            return reply;
        });
    }

    /**
     * Solr's answer to a query grouped by type (group=true): each type found, song then video, with
     * how many it has and its first group.limit docs:
     * {grouped:{type:{matches, groups:[{groupValue, doclist:{numFound, start, docs}}]}}}.
     */
    static JsonObject grouped(JsonArray found, Req req) {
        JsonArray groups = new JsonArray();
        for (String type : new String[] {"song", "video"}) {
            JsonArray docs = Store.filter(found, "type", type);
            if (docs.size() == 0) {
                continue;
            }
            JsonObject doclist = new JsonObject();
            doclist.addProperty("numFound", docs.size());
            doclist.addProperty("start", 0);
            doclist.add("docs", Store.slice(docs, 0, req.intParam("group.limit", 10)));
            JsonObject group = new JsonObject();
            group.addProperty("groupValue", type);
            group.add("doclist", doclist);
            groups.add(group);
        }
        JsonObject byType = new JsonObject();
        byType.addProperty("matches", found.size());
        byType.add("groups", groups);
        JsonObject grouped = new JsonObject();
        grouped.add("type", byType);
        JsonObject reply = new JsonObject();
        reply.add("grouped", grouped);
        return reply;
    }

    /**
     * The hits as solr gives them (fl=*,score): each with its score, 2 when its name holds the
     * keyword, else 1; a media doc's type as the number SearchModel reads (1 song, 3 video), where
     * the request's fq and the groups name it.
     */
    private static JsonArray docs(JsonArray found, String keyword, String nameField) {
        JsonArray out = new JsonArray();
        for (var item : found) {
            JsonObject doc = item.getAsJsonObject().deepCopy();
            doc.addProperty("score", Store.search(found, keyword, nameField).contains(item) ? 2f : 1f);
            if (doc.has("type")) {
                doc.addProperty("type", "video".equals(Store.text(doc.get("type"))) ? 3 : 1);
            }
            out.add(doc);
        }
        return out;
    }

    private static JsonObject solr(JsonArray found, Req req) {
        JsonObject response = new JsonObject();
        response.addProperty("numFound", found.size());
        response.add("docs", Store.slice(found, req.intParam("start", 0), req.intParam("rows", 20)));
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        return reply;
    }
}
