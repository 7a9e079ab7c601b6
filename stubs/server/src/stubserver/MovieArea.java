package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Movies (module.movie, the film screens): the catalogue's categories and home rows
 * (/serviceapi/keeng/api/getCategoryV3, getHomeV3), a category's films, a film's detail with its
 * stream, its series' episodes and related films, and the user's watch log
 * (/serviceapi/valtelix/api/*). Answers are {code:200, result}; the user is the request's msisdn.
 * The video tab's film categories list the same films (VideoArea's getListFilmGroups, filmAsVideo).
 */
final class MovieArea implements Area {

    @Override
    public void register(Routes routes, Store store) {
        String keeng = "/serviceapi/keeng/api/";
        String api = "/serviceapi/valtelix/api/";
        routes.on(keeng + "getCategoryV3", req -> {
            String parent = req.param("categoryid", "0");
            return ok("0".equals(parent) ? store.list("movie", "categories") : new JsonArray());
        });
        // one row per category (or the asked category's row): its films, the newest first
        routes.on(keeng + "getHomeV3", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement c : store.list("movie", "categories")) {
                JsonObject category = c.getAsJsonObject();
                String id = Store.text(category.get("categoryid"));
                if (!req.param("categoryid", "").isEmpty() && !req.param("categoryid").equals(id)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("title", category.get("categoryname"));
                row.addProperty("type", 2);
                row.addProperty("category_id", id);
                row.add("movies", films(store, filmsOf(store, "categoryid", id)));
                rows.add(row);
            }
            return ok(rows);
        });
        routes.on(api + "getListFilmOfCategory", req -> ok(films(store, Store.slice(filmsOf(store, "categoryid", req.param("categoryid", "")),
                req.intParam("offset", 0), req.intParam("limit", 20)))));
        routes.on(api + "getDetailFilm", req -> {
            JsonObject film = Store.find(store.list("movie", "films"), "id", req.param("filmid", ""));
            JsonArray result = new JsonArray();
            if (film != null) {
                result.add(film(store, film));
            }
            return ok(result);
        });
        // the film's series, in episode order
        routes.on(api + "getFilmOfGroup", req -> {
            JsonArray episodes = new JsonArray();
            String group = req.param("id_group", "");
            if (!group.isEmpty() && !"0".equals(group)) {
                java.util.List<JsonObject> list = new java.util.ArrayList<>();
                Store.filter(store.list("movie", "films"), "id_group", group).forEach(e -> list.add(e.getAsJsonObject()));
                list.sort(java.util.Comparator.comparingLong(f -> DramaArea.longOf(f, "chapter")));
                list.forEach(episodes::add);
            }
            return ok(films(store, episodes));
        });
        // the other films of the film's category, outside its own series
        routes.on(api + "getFilmRelated", req -> {
            JsonObject film = Store.find(store.list("movie", "films"), "id", req.param("filmid", ""));
            JsonArray related = new JsonArray();
            if (film != null) {
                for (JsonElement e : filmsOf(store, "categoryid", Store.text(film.get("categoryid")))) {
                    JsonObject other = e.getAsJsonObject();
                    boolean sameSeries = !"0".equals(Store.text(film.get("id_group")))
                            && Store.text(film.get("id_group")).equals(Store.text(other.get("id_group")));
                    if (!other.get("id").equals(film.get("id")) && !sameSeries) {
                        related.add(other);
                    }
                }
            }
            return ok(films(store, Store.slice(related, 0, req.intParam("limit", 20))));
        });
        // the films the user watched, the last watched first, each with where it stopped
        routes.on(api + "getListLogWatched", req -> {
            JsonObject mine = store.file("movie").getAsJsonObject("watched").getAsJsonObject(Store.localNumber(req.param("msisdn", "")));
            java.util.List<JsonObject> list = new java.util.ArrayList<>();
            if (mine != null) {
                for (String id : mine.keySet()) {
                    JsonObject film = Store.find(store.list("movie", "films"), "id", id);
                    if (film != null) {
                        JsonObject out = film(store, film);
                        out.addProperty("time_seek", mine.getAsJsonObject(id).get("current_time").getAsString());
                        // the length of the play that time_seek is in (MovieWatched's duration), not the film's
                        out.addProperty("duration", mine.getAsJsonObject(id).get("duration").getAsString());
                        out.add("watched_at", mine.getAsJsonObject(id).get("at"));
                        list.add(out);
                    }
                }
            }
            list.sort(java.util.Comparator.comparingLong((JsonObject f) -> f.get("watched_at").getAsLong()).reversed());
            JsonArray result = new JsonArray();
            list.forEach(result::add);
            return ok(Store.slice(result, req.intParam("offset", 0), req.intParam("limit", 20)));
        });
        routes.on(api + "insertLogWatched", req -> {
            String user = Store.localNumber(req.param("msisdn", ""));
            synchronized (store) {
                JsonObject watched = store.file("movie").getAsJsonObject("watched");
                if (!watched.has(user)) {
                    watched.add(user, new JsonObject());
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("current_time", req.param("current_time", "0"));
                entry.addProperty("duration", req.param("duration", "0"));
                entry.addProperty("at", System.currentTimeMillis());
                watched.getAsJsonObject(user).add(req.param("id_film", ""), entry);
            }
            return ok(new JsonArray());
        });
        routes.under("/stream/movie/", req -> VideoArea.stream(req.path(), "video/mp4"));
        routes.under("/img/movie/", req -> VideoArea.picture(req.path()));
    }

    private static JsonArray filmsOf(Store store, String field, String value) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        Store.filter(store.list("movie", "films"), field, value).forEach(e -> list.add(e.getAsJsonObject()));
        list.sort(java.util.Comparator.comparing((JsonObject f) -> Store.text(f.get("created_at"))).reversed());
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** The catalogue's films, the newest first. */
    static JsonArray newestFilms(Store store) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        store.list("movie", "films").forEach(e -> list.add(e.getAsJsonObject()));
        list.sort(java.util.Comparator.comparing((JsonObject f) -> Store.text(f.get("created_at"))).reversed());
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** A film as the video screens read a video (VideoApiImpl.parseVideo): its stream, poster and series. */
    static JsonObject filmAsVideo(JsonObject film) {
        String id = Store.text(film.get("id"));
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("name", Store.text(film.get("name")));
        out.addProperty("description", Store.text(film.get("description")));
        out.addProperty("original_path", VideoArea.MEDIA + "/stream/movie/" + id + ".mp4");
        out.addProperty("image_path", VideoArea.MEDIA + "/img/movie/" + id + ".jpg");
        out.addProperty("aspecRatio", 16.0 / 9);
        if (film.has("chapter")) {
            out.addProperty("chapter", Store.text(film.get("chapter")));
        }
        String group = Store.text(film.get("id_group"));
        if (!"0".equals(group)) {
            JsonObject filmGroup = new JsonObject();
            filmGroup.addProperty("groupId", group);
            out.addProperty("filmGroup", filmGroup.toString());
        }
        out.add("channels", new JsonArray());
        out.add("categories", new JsonArray());
        return out;
    }

    private static JsonArray films(Store store, JsonArray films) {
        JsonArray out = new JsonArray();
        films.forEach(f -> out.add(film(store, f.getAsJsonObject())));
        return out;
    }

    /** A film as the app's Movie reads it: poster, series, category and stream. */
    private static JsonObject film(Store store, JsonObject film) {
        JsonObject out = film.deepCopy();
        String id = Store.text(film.get("id"));
        out.addProperty("image_path", VideoArea.MEDIA + "/img/movie/" + id + ".jpg");
        out.addProperty("poster_path", VideoArea.MEDIA + "/img/movie/poster-" + id + ".jpg");
        boolean series = !"0".equals(Store.text(film.get("id_group")));
        out.addProperty("isFilmGroups", series ? 1 : 0);
        out.addProperty("link_wap", VideoArea.link(film));
        // its category as the film's info reads it (categories[0].categoryname)
        JsonArray categories = new JsonArray();
        JsonObject category = Store.find(store.list("movie", "categories"), "categoryid", Store.text(film.get("categoryid")));
        if (category != null) {
            categories.add(category);
        }
        out.add("categories", categories);
        JsonArray paths = new JsonArray();
        JsonObject path = new JsonObject();
        path.addProperty("video_path", VideoArea.MEDIA + "/stream/movie/" + id + ".mp4");
        paths.add(path);
        out.add("original_path", paths);
        return out;
    }

    private static JsonObject ok(JsonArray result) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.add("result", result);
        return out;
    }
}
