package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Music (KeengWSRestful / ValtelixWSRestful under the video base URL): the music home, songs,
 * albums, playlists, charts and lyrics, each song's stream and lyric file ({data: ...}); and the
 * ringback tones (CRBT_*): the tones on offer, the gifts and the tone each user has set; a song's
 * download (payment/download) and the user's activity log (social/user/log).
 */
final class MusicArea implements Area {

    static final String MEDIA = "http://music-media.example:8081";

    @Override
    public void register(Routes routes, Store store) {
        routes.on("/KeengWSRestful/ws/common/getHomeV5", req -> data(home(store)));
        String common = "/ValtelixWSRestful/ws/common/";
        routes.on(common + "getSong", req -> {
            JsonObject song = Store.find(store.list("music", "songs"), "id", req.param("id", req.param("identify")));
            return song == null ? Reply.status(404, "no such song") : data(song(store, song));
        });
        routes.on(common + "getLyric", req -> {
            JsonObject song = Store.find(store.list("music", "songs"), "id", req.param("id"));
            return song == null ? Reply.status(404, "no such song") : data(String.join("<br/>", lines(song)));
        });
        routes.on(common + "getAlbumInfo", req -> {
            // an album, or the album of the song asked for
            String id = req.param("id", req.param("identify", "").replaceAll("\\D", ""));
            JsonObject album = Store.find(store.list("music", "albums"), "id", id);
            JsonObject song = Store.find(store.list("music", "songs"), "id", id);
            if (album == null && song != null) {
                album = Store.find(store.list("music", "albums"), "id", Store.text(song.get("album_id")));
            }
            return album == null ? Reply.status(404, "no such album") : data(album(store, album));
        });
        routes.on("/KeengWSRestful/ws/common/getPlaylistInfoV1", req -> {
            JsonObject playlist = Store.find(store.list("music", "playlists"), "id", req.param("id", req.param("identify")));
            return playlist == null ? Reply.status(404, "no such playlist") : data(playlist(store, playlist));
        });
        routes.on(common + "getListSongHot", req -> data(page(songs(store, "listen_no"), req)));
        routes.on("/KeengWSRestful/ws/common/getListSongNewV4", req -> data(page(songs(store, "id"), req)));
        // RankChildFragment: the songs of the chart asked for (rank_type), num a page from page 1
        routes.on(common + "getRankDetail", req -> Store.find(store.list("music", "charts"), "type", req.param("rank_type")) == null
                ? data(new JsonArray()) : data(page(songs(store, "listen_no"), req)));
        routes.on("/solr/mbartists/select/", req -> suggestions(store, req));
        // the user's music activity (listens, downloads): kept in the order it came
        routes.on("/ValtelixWSRestful/ws/social/user/log", req -> {
            JsonObject entry = new JsonObject();
            for (String key : new String[] {"msisdn", "action_type", "item_type", "item_id"}) {
                entry.addProperty(key, req.param(key, ""));
            }
            synchronized (store) {
                store.list("music", "log").add(entry);
            }
            return data(0);
        });
        // a song's download (HaloCoinDownloadDialog): the store's songs carry no price, so each is "0" (nothing to pay)
        routes.on("/ValtelixWSRestful/ws/payment/download", req -> {
            JsonObject song = Store.find(store.list("music", "songs"), "id", req.param("item_id"));
            return song == null ? Reply.status(404, "no such song") : data(0);
        });
        // ringback tones (CrbtService): a friend gifts a tone, the user accepts it and it is set
        routes.on("/ReengBackendBiz/api/crbtGift", req -> ringback(store, req, "from", false));
        routes.on("/ReengBackendBiz/api/crbtAccept", req -> ringback(store, req, "to", true));
        routes.under("/music/stream/", req -> VideoArea.stream(req.path(), "audio/mp4"));
        routes.under("/music/img/", req -> VideoArea.picture(req.path()));
        // the search's song images (relative, joined to the image domain plus "/valtelix")
        routes.under("/valtelix/music/img/", req -> VideoArea.picture(req.path()));
        routes.under("/music/lyric/", req -> {
            JsonObject song = Store.find(store.list("music", "songs"), "id", req.rest("/music/lyric/").replace(".lrc", ""));
            return song == null ? Reply.status(404, "no such lyric") : Reply.text(lrc(song));
        });
    }

    /**
     * A tone gifted (by "from" to "to") or accepted (by "to", which sets it as the user's ringback
     * tone); the song's tone code must be one on offer. The answer is encrypted with the token of
     * the user who asks.
     */
    private static Object ringback(Store store, Req req, String asker, boolean accept) {
        JsonObject user = store.user(req.param(asker, ""));
        if (user == null) {
            return Reply.status(401, "unknown user");
        }
        JsonObject answer = new JsonObject();
        JsonObject song;
        try {
            song = com.google.gson.JsonParser.parseString(req.param("songinfo", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            song = new JsonObject();
        }
        JsonObject tone = Store.find(store.list("music", "ringtones"), "code", Store.text(song.get("crbt_code")));
        if (tone == null) {
            answer.addProperty("code", 404);
            answer.addProperty("desc", "This song has no ringback tone");
            return Reply.encrypted(answer, Store.text(user.get("token")));
        }
        synchronized (store) {
            JsonObject file = store.file("music");
            String key = accept ? "ringback" : "ringback_gifts";
            if (!file.has(key)) {
                file.add(key, new JsonObject());
            }
            JsonObject record = new JsonObject();
            record.add("code", tone.get("code"));
            record.add("songid", tone.get("id"));
            record.addProperty("from", Store.localNumber(req.param("from", "")));
            record.addProperty("session", req.param("session", ""));
            record.addProperty("at", System.currentTimeMillis());
            file.getAsJsonObject(key).add(Store.localNumber(req.param("to", "")), record);
        }
        answer.addProperty("code", 200);
        answer.addProperty("desc", accept ? "Your ringback tone is set" : "Your gift is on its way");
        return Reply.encrypted(answer, Store.text(user.get("token")));
    }

    /**
     * The songs whose name or singer holds the keyword (q), best match first (the name over the
     * singer), then the most listened; as solr answers a query grouped by type
     * (SearchArea.grouped).
     */
    private static JsonObject suggestions(Store store, Req req) {
        String keyword = req.param("q", "").trim().toLowerCase(java.util.Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("music", "songs")) {
            JsonObject song = e.getAsJsonObject();
            boolean byName = Store.text(song.get("name")).toLowerCase(java.util.Locale.ROOT).contains(keyword);
            if (!keyword.isEmpty() && (byName || singer(store, song).toLowerCase(java.util.Locale.ROOT).contains(keyword))) {
                JsonObject doc = new JsonObject();
                doc.add("id", song.get("id"));
                // Solr computes each match's relevance score itself; this stub instead gives a
                // fixed score of 2 when the name holds the keyword and 1 when only the singer
                // does, so songs that tie on score are ordered by listen_no alone.
                doc.addProperty("score", byName ? 2f : 1f);
                doc.addProperty("listen_no", DramaArea.longOf(song, "listen_no"));
                doc.addProperty("type", "song");
                doc.addProperty("full_name", Store.text(song.get("name")));
                doc.addProperty("full_singer", singer(store, song));
                doc.addProperty("image", "/music/img/song-" + Store.text(song.get("id")) + ".jpg");
                found.add(doc);
            }
        }
        found.sort(Comparator.comparingDouble((JsonObject d) -> d.get("score").getAsDouble())
                .thenComparingLong(d -> d.get("listen_no").getAsLong()).reversed());
        JsonArray docs = new JsonArray();
        found.forEach(docs::add);
        return SearchArea.grouped(docs, req);
    }

    /** The home's sections: the chart, the hot songs, the albums and the playlists. */
    private static JsonArray home(Store store) {
        JsonArray out = new JsonArray();
        JsonObject chart = new JsonObject();
        chart.addProperty("type", 9);
        chart.addProperty("title", "Charts");
        chart.add("bxh", charts(store));
        out.add(chart);
        JsonObject hot = new JsonObject();
        hot.addProperty("type", 11);
        hot.addProperty("title", "Hot songs");
        hot.add("song_hot", songs(store, "listen_no"));
        out.add(hot);
        JsonObject albums = new JsonObject();
        albums.addProperty("type", 7);
        albums.addProperty("title", "New albums");
        JsonArray list = new JsonArray();
        for (JsonElement album : store.list("music", "albums")) {
            list.add(album(store, album.getAsJsonObject()));
        }
        albums.add("album_hot", list);
        out.add(albums);
        JsonObject playlists = new JsonObject();
        playlists.addProperty("type", 6);
        playlists.addProperty("title", "Playlists");
        JsonArray lists = new JsonArray();
        for (JsonElement playlist : store.list("music", "playlists")) {
            lists.add(playlist(store, playlist.getAsJsonObject()));
        }
        playlists.add("play_hot", lists);
        out.add(playlists);
        return out;
    }

    /** The charts: the songs most listened to first. */
    private static JsonArray charts(Store store) {
        JsonArray out = new JsonArray();
        for (JsonElement c : store.list("music", "charts")) {
            JsonObject chart = c.getAsJsonObject().deepCopy();
            chart.add("listSong", songs(store, "listen_no"));
            out.add(chart);
        }
        return out;
    }

    private static JsonArray songs(Store store, String order) {
        List<JsonObject> list = new ArrayList<>();
        store.list("music", "songs").forEach(e -> list.add(e.getAsJsonObject()));
        list.sort(Comparator.comparingLong((JsonObject s) -> DramaArea.longOf(s, order)).reversed());
        JsonArray out = new JsonArray();
        list.forEach(s -> out.add(song(store, s)));
        return out;
    }

    /** A song as the app reads it (AllModel): its stream, lyric file, singer and album. */
    static JsonObject song(Store store, JsonObject song) {
        String id = Store.text(song.get("id"));
        JsonObject out = new JsonObject();
        out.add("id", song.get("id"));
        out.addProperty("identify", "song-" + id);
        out.addProperty("name", Store.text(song.get("name")));
        out.addProperty("singer", singer(store, song));
        out.add("singer_id", song.get("singer_id"));
        out.add("album_id", song.get("album_id"));
        out.addProperty("item_type", 1);
        out.addProperty("image", MEDIA + "/music/img/song-" + id + ".jpg");
        out.addProperty("image310", MEDIA + "/music/img/song-" + id + "-310.jpg");
        out.addProperty("media_url", MEDIA + "/music/stream/" + id + ".m4a");
        out.addProperty("download_url", MEDIA + "/music/stream/" + id + ".m4a");
        out.addProperty("lyric_path", MEDIA + "/music/lyric/" + id + ".lrc");
        out.addProperty("url", "http://music.service.example/song/" + id);
        out.addProperty("listen_no", DramaArea.longOf(song, "listen_no"));
        // its ringback tone, as MediaModel reads it (ringbacktone_code, crbt_price)
        JsonObject tone = Store.find(store.list("music", "ringtones"), "id", id);
        if (tone != null) {
            out.addProperty("ringbacktone_code", Store.text(tone.get("code")));
            out.addProperty("crbt_price", Store.text(tone.get("price")));
        }
        return out;
    }

    private static JsonObject album(Store store, JsonObject album) {
        String id = Store.text(album.get("id"));
        JsonObject out = new JsonObject();
        out.add("id", album.get("id"));
        out.addProperty("identify", "album-" + id);
        out.addProperty("name", Store.text(album.get("name")));
        out.addProperty("singer", singer(store, album));
        out.addProperty("item_type", 2);
        out.addProperty("image", MEDIA + "/music/img/album-" + id + ".jpg");
        out.addProperty("url", "http://music.service.example/album/" + id);
        JsonArray songs = new JsonArray();
        for (JsonElement s : Store.filter(store.list("music", "songs"), "album_id", id)) {
            songs.add(song(store, s.getAsJsonObject()));
        }
        out.add("list_item", songs);
        out.addProperty("total_media", songs.size());
        return out;
    }

    private static JsonObject playlist(Store store, JsonObject playlist) {
        JsonObject out = new JsonObject();
        out.add("id", playlist.get("id"));
        out.addProperty("identify", "playlist-" + Store.text(playlist.get("id")));
        out.addProperty("name", Store.text(playlist.get("name")));
        out.addProperty("type", 20);
        out.addProperty("url", "http://music.service.example/playlist/" + Store.text(playlist.get("id")));
        JsonArray items = new JsonArray();
        for (JsonElement id : playlist.getAsJsonArray("songs")) {
            JsonObject song = Store.find(store.list("music", "songs"), "id", id.getAsString());
            if (song != null) {
                items.add(song(store, song));
            }
        }
        out.add("list_item", items);
        out.addProperty("total_media", items.size());
        return out;
    }

    private static String singer(Store store, JsonObject item) {
        JsonObject singer = Store.find(store.list("music", "singers"), "id", Store.text(item.get("singer_id")));
        return singer == null ? "" : Store.text(singer.get("name"));
    }

    private static List<String> lines(JsonObject song) {
        List<String> out = new ArrayList<>();
        song.getAsJsonArray("lyric").forEach(l -> out.add(l.getAsString()));
        return out;
    }

    /** The song's lyric as a timed LRC file: its lines spread evenly over the song. */
    private static String lrc(JsonObject song) {
        List<String> lines = lines(song);
        long step = DramaArea.longOf(song, "duration") * 1000 / Math.max(1, lines.size());
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            long at = i * step;
            out.append(String.format("[%02d:%02d.%02d]%s%n", at / 60_000, at / 1000 % 60, at % 1000 / 10, lines.get(i)));
        }
        return out.toString();
    }

    private static JsonArray page(JsonArray items, Req req) {
        int size = req.intParam("num", 20);
        return Store.slice(items, (Math.max(1, req.intParam("page", 1)) - 1) * size, size);
    }

    private static JsonObject data(Object value) {
        JsonObject out = new JsonObject();
        if (value instanceof JsonElement) {
            out.add("data", (JsonElement) value);
        } else {
            out.addProperty("data", String.valueOf(value));
        }
        return out;
    }
}
