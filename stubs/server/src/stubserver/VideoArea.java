package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Videos and channels (mcvideo onmedia/video/*, mochavideo upload); and the media files the areas
 * of video, movies, short drama and music name: posters and streams. A video's likes, comments and
 * shares by the app's users are those FeedArea keeps for its link. The user is the request's
 * msisdn; answers are {code:200, result, lastIdStr}.
 */
final class VideoArea implements Area {

    static final String MEDIA = "http://content-vip.example";

    @Override
    public void register(Routes routes, Store store) {
        String v = "/onMediaBackendBiz/onmedia/video/";
        routes.on(v + "getCategory", req -> {
            JsonObject out = ok(store.list("video", "categories"));
            out.add("listAds", new JsonArray());
            return out;
        });
        routes.on(v + "getCategoryUpload", req -> ok(Store.filter(store.list("video", "categories"), "contentType", "video")));
        routes.on(v + "getListVideoByCate/v1", req -> page(store, req, videosOf(store, req, "categoryid", req.param("categoryid"))));
        routes.on(v + "getListVideoByChannel/v1", req -> page(store, req, videosOf(store, req, "channelid", req.param("channelid"))));
        routes.on(v + "getListFilmGroupsOfChannel", req -> {
            // a channel's series: the newest video of each film group the channel holds
            JsonArray groups = new JsonArray();
            java.util.Set<String> seen = new java.util.HashSet<>();
            for (JsonElement e : videosOf(store, req, "channelid", req.param("channelId"))) {
                JsonObject group = e.getAsJsonObject().getAsJsonObject("filmGroup");
                if (group != null && seen.add(Store.text(group.get("groupId")))) {
                    groups.add(e);
                }
            }
            return page(store, req, groups);
        });
        // a film category's page: the movie catalogue's films (movie.json), one row per series (its
        // latest episode) and each single film, the newest first, as videos of their film group
        routes.on(v + "getListFilmGroups", req -> {
            JsonObject category = Store.find(store.list("video", "categories"), "categoryid", req.param("categoryId", ""));
            JsonArray out = new JsonArray();
            if (category != null && "film".equals(Store.text(category.get("contentType")))) {
                java.util.Set<String> seen = new java.util.HashSet<>();
                for (JsonElement e : MovieArea.newestFilms(store)) {
                    JsonObject film = e.getAsJsonObject();
                    String group = Store.text(film.get("id_group"));
                    if ("0".equals(group) || seen.add(group)) {
                        out.add(MovieArea.filmAsVideo(film));
                    }
                }
            }
            int offset = req.intParam("offset", 0);
            JsonArray films = Store.slice(out, offset, req.intParam("limit", 20));
            JsonObject reply = ok(films);
            reply.addProperty("lastIdStr", String.valueOf(offset + films.size()));
            return reply;
        });
        routes.on(v + "getListVideoRecommand", req -> page(store, req, newest(store.list("video", "videos"), "total_view")));
        // the newest videos of the channels the user follows (the subscribed channels' list)
        routes.on(v + "getVideoNewPublish", req -> {
            JsonArray out = new JsonArray();
            JsonArray follows = follows(store, user(req));
            for (JsonElement e : newest(store.list("video", "videos"), "publish_time")) {
                if (follows.contains(e.getAsJsonObject().get("channelid"))
                        && DramaArea.longOf(e.getAsJsonObject(), "isPrivate") == 0) {
                    out.add(e);
                }
            }
            return page(store, req, out);
        });
        routes.on(v + "getVideoDetail", req -> {
            JsonObject video = null;
            // the movie module's films are videos of the same service (their link_wap)
            JsonArray all = new JsonArray();
            all.addAll(store.list("video", "videos"));
            all.addAll(store.list("movie", "films"));
            for (JsonElement e : all) {
                if (link(e.getAsJsonObject()).equals(req.param("url")) || Store.text(e.getAsJsonObject().get("id")).equals(req.param("url"))) {
                    video = e.getAsJsonObject();
                }
            }
            if (video == null) {
                return fail(404, "No such video");
            }
            JsonObject out = ok(null);
            out.add("video_detail", video(store, req, video));
            return out;
        });
        // the channels most followed (of the category, for a category page), in data.listHotChannel
        routes.on(v + "listHotChannel", req -> {
            java.util.List<JsonObject> list = new java.util.ArrayList<>();
            for (JsonElement c : store.list("video", "channels")) {
                JsonObject channel = c.getAsJsonObject();
                String category = req.param("categoryid", "");
                boolean inCategory = category.isEmpty() || "1001".equals(category)
                        || videosOf(store, req, "channelid", Store.text(channel.get("id"))).toString().contains("\"categoryid\":\"" + category + "\"");
                if (inCategory && !Store.text(channel.get("name")).isEmpty()) {
                    list.add(channel);
                }
            }
            list.sort(java.util.Comparator.comparingLong((JsonObject c) -> DramaArea.longOf(c, "numfollow")).reversed());
            JsonArray channels = new JsonArray();
            list.forEach(c -> channels.add(channel(store, req, c)));
            JsonObject data = new JsonObject();
            data.add("listHotChannel", Store.slice(channels, req.intParam("offset", 0), req.intParam("limit", 20)));
            JsonObject out = ok(null);
            out.add("data", data);
            out.addProperty("title", "Channels to follow");
            return out;
        });
        routes.on(v + "getChannelUserfollow", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : follows(store, user(req))) {
                JsonObject channel = Store.find(store.list("video", "channels"), "id", id.getAsString());
                if (channel != null) {
                    out.add(channel(store, req, channel));
                }
            }
            JsonObject reply = ok(Store.slice(out, req.intParam("offset", 0), req.intParam("limit", 20)));
            reply.addProperty("lastIdStr", "");
            return reply;
        });
        routes.on(v + "userFollowChanel", req -> {
            JsonObject channel = Store.find(store.list("video", "channels"), "id", req.param("channelid"));
            if (channel == null) {
                return fail(404, "No such channel");
            }
            synchronized (store) {
                JsonArray follows = follows(store, user(req));
                boolean following = follows.contains(channel.get("id"));
                if ("FOLLOW".equals(req.param("status")) && !following) {
                    follows.add(channel.get("id"));
                    channel.addProperty("numfollow", DramaArea.longOf(channel, "numfollow") + 1);
                } else if ("UNFOLLOW".equals(req.param("status")) && following) {
                    follows.remove(channel.get("id"));
                    channel.addProperty("numfollow", Math.max(0, DramaArea.longOf(channel, "numfollow") - 1));
                }
            }
            return ok(null);
        });
        // a video reported by the user: kept with the reason picked (its code and label)
        routes.on(v + "report", req -> {
            JsonObject report = new JsonObject();
            report.addProperty("msisdn", user(req));
            for (String field : new String[]{"videoId", "reportId", "reason"}) {
                report.addProperty(field, req.param(field, ""));
            }
            synchronized (store) {
                store.list("video", "reports").add(report);
            }
            return ok(null);
        });
        routes.on(v + "getInfoChannel", req -> {
            JsonObject channel = Store.find(store.list("video", "channels"), "id", req.param("channelid"));
            if (channel == null) {
                return fail(404, "No such channel");
            }
            JsonObject info = channel(store, req, channel);
            info.add("categoryid", channel.get("id"));
            info.add("categoryname", channel.get("name"));
            info.addProperty("isMyChannel", user(req).equals(Store.text(channel.get("owner"))) ? 1 : 0);
            JsonObject out = ok(null);
            out.add("InfoChannel", info);
            return out;
        });
        routes.on(v + "getChannelOfUser", req -> {
            JsonArray out = new JsonArray();
            JsonObject mine = Store.find(store.list("video", "channels"), "owner", user(req));
            if (mine != null && !user(req).isEmpty()) {
                out.add(channel(store, req, mine));
            }
            return ok(out);
        });
        // the statistics of the user's own channel (the app names no channel): its videos' points over the
        // last 7 and 30 days and in all (channelRevenue, the spinner's periods; totalPoint), its videos' views
        routes.on(v + "getStatOfChannel", req -> {
            JsonObject channel = Store.find(store.list("video", "channels"), "id", req.param("channelid", ""));
            if (channel == null && !user(req).isEmpty()) {
                channel = Store.find(store.list("video", "channels"), "owner", user(req));
            }
            JsonObject stats = new JsonObject();
            JsonArray periods = new JsonArray();
            long now = System.currentTimeMillis();
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.ROOT);
            JsonArray videos = channel == null ? new JsonArray() : videosOf(store, req, "channelid", Store.text(channel.get("id")));
            for (int days : new int[]{7, 30, 0}) {
                // all time: since the channel's first video
                long since = days == 0 ? (videos.size() == 0 ? now : DramaArea.longOf(videos.get(videos.size() - 1).getAsJsonObject(), "publish_time"))
                        : now - days * 86_400_000L;
                long earned = 0;
                for (JsonElement e : videos) {
                    if (DramaArea.longOf(e.getAsJsonObject(), "publish_time") >= since) {
                        earned += DramaArea.longOf(e.getAsJsonObject(), "point");
                    }
                }
                JsonObject period = new JsonObject();
                period.addProperty("title", days == 0 ? "All time" : "Last " + days + " days");
                period.addProperty("spoint", String.valueOf(earned));
                period.addProperty("rangeTime", day.format(new java.util.Date(since)) + " - " + day.format(new java.util.Date(now)));
                periods.add(period);
                if (days == 0) {
                    stats.addProperty("totalPoint", String.valueOf(earned));
                }
            }
            stats.add("channelRevenue", periods);
            stats.add("VideoRevenue", Store.slice(revenue(store, req, channel, ""), req.intParam("offset", 0), req.intParam("limit", 20)));
            JsonObject out = ok(null);
            out.add("InfoChannel", stats);
            return out;
        });
        // the user's own channel's videos (private ones too) whose name holds videoName, with their views
        routes.on(v + "getStatOfVideo", req -> {
            JsonObject mine = user(req).isEmpty() ? null : Store.find(store.list("video", "channels"), "owner", user(req));
            JsonObject info = new JsonObject();
            info.add("VideoRevenue", Store.slice(revenue(store, req, mine, req.param("videoName", "")), req.intParam("offset", 0), req.intParam("limit", 20)));
            JsonObject out = ok(null);
            out.add("InfoChannel", info);
            return out;
        });
        routes.on(v + "createChannel", req -> {
            String msisdn = user(req);
            if (msisdn.isEmpty() || req.param("channelName", "").trim().isEmpty()) {
                return fail(400, "A channel needs a name");
            }
            JsonObject channel;
            synchronized (store) {
                channel = Store.find(store.list("video", "channels"), "owner", msisdn);
                if (channel == null) {
                    channel = new JsonObject();
                    channel.addProperty("id", String.valueOf(store.nextId()));
                    channel.addProperty("owner", msisdn);
                    channel.addProperty("numfollow", 0);
                    channel.addProperty("isOfficial", 0);
                    store.list("video", "channels").add(channel);
                }
                channel.addProperty("name", req.param("channelName").trim());
                channel.addProperty("description", req.param("channelDesc", ""));
                if (!req.param("channelAvatar", "").isEmpty()) {
                    channel.addProperty("avatar", req.param("channelAvatar"));
                }
            }
            JsonArray result = new JsonArray();
            result.add(channel(store, req, channel));
            return ok(result);
        });
        routes.on(v + "createVideoUploadByUser", req -> {
            String msisdn = user(req);
            JsonObject channel = Store.find(store.list("video", "channels"), "owner", msisdn);
            JsonObject file = Store.find(store.list("video", "uploads"), "itemvideo", req.param("itemvideo"));
            if (channel == null || file == null) {
                return fail(400, channel == null ? "Create your channel first" : "No such uploaded file");
            }
            synchronized (store) {
                JsonObject video = new JsonObject();
                video.addProperty("id", String.valueOf(store.nextId()));
                video.addProperty("name", req.param("videoTitle", ""));
                video.addProperty("description", req.param("videoDesc", ""));
                video.addProperty("categoryid", req.param("categoryId", ""));
                video.add("channelid", channel.get("id"));
                video.add("file", file.get("itemvideo"));
                video.addProperty("durationS", 0);
                video.addProperty("publish_time", System.currentTimeMillis());
                video.addProperty("isPrivate", "1".equals(req.param("postOnProfile")) ? 0 : 1);
                store.list("video", "videos").add(video);
            }
            return ok(new JsonArray());
        });
        String upload = "/onMediaBackendBiz/mochavideo/";
        routes.on(upload + "uploadVideo", req -> uploadFile(store, req, "video"));
        routes.on(upload + "uploadLeadImage", req -> uploadFile(store, req, "image"));
        routes.under("/stream/video/", req -> stream(req.path(), "video/mp4"));
        routes.under("/img/video/", req -> picture(req.path()));
        routes.under("/uploads/", req -> {
            JsonObject file = Store.find(store.list("video", "uploads"), "name", req.rest("/uploads/"));
            return file == null ? Reply.status(404, "no such file")
                    : Reply.bytes(java.util.Base64.getDecoder().decode(Store.text(file.get("bytes"))), Store.text(file.get("type")));
        });
    }

    /** A multipart upload ("uploadfile"): kept in the store; the answer names it as the app reads. */
    private static Object uploadFile(Store store, Req req, String kind) {
        byte[] data = req.file("uploadfile");
        if (data == null || data.length == 0 || user(req).isEmpty()) {
            JsonObject out = new JsonObject();
            out.addProperty("errorCode", 1);
            out.addProperty("desc", "No file");
            return out;
        }
        JsonObject file = new JsonObject();
        synchronized (store) {
            String id = String.valueOf(store.nextId());
            String name = id + "-" + req.param("uploadfile.filename", kind);
            file.addProperty("itemvideo", id);
            file.addProperty("name", name);
            file.addProperty("owner", user(req));
            file.addProperty("size", data.length);
            file.addProperty("type", kind.equals("video") ? "video/mp4" : "image/jpeg");
            file.addProperty("bytes", java.util.Base64.getEncoder().encodeToString(data));
            store.list("video", "uploads").add(file);
        }
        JsonObject out = new JsonObject();
        out.addProperty("errorCode", 0);
        out.add("itemvideo", file.get("itemvideo"));
        out.addProperty("lavatar", MEDIA + "/uploads/" + Store.text(file.get("name")));
        out.add("imagelead", file.get("name"));
        out.addProperty("imagelead_link", MEDIA + "/uploads/" + Store.text(file.get("name")));
        return out;
    }

    /** The channel's videos whose name holds the text, as VideoRevenue rows: their views and points. */
    private static JsonArray revenue(Store store, Req req, JsonObject channel, String name) {
        JsonArray revenue = new JsonArray();
        if (channel != null) {
            for (JsonElement e : videosOf(store, req, "channelid", Store.text(channel.get("id")))) {
                JsonObject video = e.getAsJsonObject();
                if (Store.text(video.get("name")).toLowerCase().contains(name.toLowerCase())) {
                    JsonObject row = new JsonObject();
                    row.add("id", video.get("id"));
                    row.add("name", video.get("name"));
                    row.addProperty("viewGr30s", DramaArea.longOf(video, "total_view"));
                    row.addProperty("pointRevenue", DramaArea.longOf(video, "point"));
                    revenue.add(row);
                }
            }
        }
        return revenue;
    }

    private static JsonArray videosOf(Store store, Req req, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : newest(store.list("video", "videos"), "publish_time")) {
            JsonObject video = e.getAsJsonObject();
            boolean visible = DramaArea.longOf(video, "isPrivate") == 0 || ownerOf(store, video).equals(user(req));
            if (visible && Store.text(video.get(field)).equals(value)) {
                out.add(video);
            }
        }
        return out;
    }

    private static String ownerOf(Store store, JsonObject video) {
        JsonObject channel = Store.find(store.list("video", "channels"), "id", Store.text(video.get("channelid")));
        return channel == null ? "" : Store.text(channel.get("owner"));
    }

    private static JsonObject page(Store store, Req req, JsonArray videos) {
        int offset = req.intParam("offset", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.slice(videos, offset, req.intParam("limit", 10))) {
            out.add(video(store, req, e.getAsJsonObject()));
        }
        JsonObject reply = ok(out);
        reply.addProperty("lastIdStr", out.size() == 0 ? "" : String.valueOf(offset + out.size()));
        return reply;
    }

    /** A video as parseVideo reads it: its stream, page link, poster, channel and category. */
    private static JsonObject video(Store store, Req req, JsonObject video) {
        String id = Store.text(video.get("id"));
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("name", Store.text(video.get("name")));
        out.addProperty("description", Store.text(video.get("description")));
        out.addProperty("durationS", DramaArea.longOf(video, "durationS"));
        out.addProperty("aspecRatio", 16.0 / 9);
        out.addProperty("original_path", video.has("file") ? MEDIA + "/uploads/" + Store.text(Store.find(
                store.list("video", "uploads"), "itemvideo", Store.text(video.get("file"))).get("name"))
                : MEDIA + "/stream/video/" + id + ".mp4");
        out.addProperty("link", link(video));
        // the video's other qualities (list_resolution, Resolution's fields): a stream per key
        if (video.has("resolutions")) {
            JsonArray resolutions = new JsonArray();
            for (JsonElement key : video.getAsJsonArray("resolutions")) {
                JsonObject resolution = new JsonObject();
                resolution.addProperty("key", key.getAsString());
                resolution.addProperty("title", key.getAsString());
                resolution.addProperty("videoPath", MEDIA + "/stream/video/" + id + "_" + key.getAsString() + ".mp4");
                resolutions.add(resolution);
            }
            out.add("list_resolution", resolutions);
        }
        out.addProperty("image_path", MEDIA + "/img/video/" + id + ".jpg");
        out.addProperty("total_view", DramaArea.longOf(video, "total_view"));
        // the likes, shares and comments of the app's users, kept by the feed's actions on the video's link (logAppV6)
        JsonObject kept = FeedArea.postByUrl(store, link(video));
        JsonArray likes = kept == null ? new JsonArray() : kept.getAsJsonArray("likes");
        out.addProperty("total_like", DramaArea.longOf(video, "total_like") + likes.size());
        out.addProperty("is_like", !user(req).isEmpty() && FeedArea.contains(likes, user(req)) ? 1 : 0);
        out.addProperty("total_comment", kept == null ? 0 : kept.getAsJsonArray("comments").size());
        out.addProperty("total_share", kept == null ? 0 : kept.getAsJsonArray("shares").size());
        out.addProperty("publish_time", DramaArea.longOf(video, "publish_time"));
        out.addProperty("isPrivate", DramaArea.longOf(video, "isPrivate"));
        if (video.has("filmGroup")) {
            out.addProperty("filmGroup", video.get("filmGroup").toString());
        }
        JsonArray channels = new JsonArray();
        JsonObject channel = Store.find(store.list("video", "channels"), "id", Store.text(video.get("channelid")));
        if (channel != null) {
            channels.add(channel(store, req, channel));
        }
        out.add("channels", channels);
        JsonArray categories = new JsonArray();
        JsonObject category = Store.find(store.list("video", "categories"), "categoryid", Store.text(video.get("categoryid")));
        if (category != null) {
            categories.add(category);
        }
        out.add("categories", categories);
        return out;
    }

    private static JsonObject channel(Store store, Req req, JsonObject channel) {
        JsonObject out = new JsonObject();
        String id = Store.text(channel.get("id"));
        out.addProperty("id", id);
        out.addProperty("name", Store.text(channel.get("name")));
        out.addProperty("description", Store.text(channel.get("description")));
        out.addProperty("url_images", channel.has("avatar") ? MEDIA + "/uploads/" + Store.text(channel.get("avatar"))
                : MEDIA + "/img/video/channel-" + id + ".jpg");
        out.addProperty("url_images_cover", MEDIA + "/img/video/channel-" + id + "-cover.jpg");
        out.addProperty("numfollow", DramaArea.longOf(channel, "numfollow"));
        out.addProperty("isOfficial", DramaArea.longOf(channel, "isOfficial"));
        out.addProperty("is_follow", follows(store, user(req)).contains(channel.get("id")) ? 1 : 0);
        int count = 0;
        for (JsonElement e : store.list("video", "videos")) {
            if (id.equals(Store.text(e.getAsJsonObject().get("channelid")))) {
                count++;
            }
        }
        out.addProperty("numVideo", count);
        return out;
    }

    /** The video whose page link this is, or null. */
    static JsonObject byLink(Store store, String url) {
        for (JsonElement e : store.list("video", "videos")) {
            if (link(e.getAsJsonObject()).equals(url)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String link(JsonObject video) {
        return "http://video.service.example/v/" + Store.text(video.get("id"));
    }

    private static JsonArray follows(Store store, String msisdn) {
        synchronized (store) {
            JsonObject file = store.file("video");
            if (!file.has("follows")) {
                file.add("follows", new JsonObject());
            }
            JsonObject follows = file.getAsJsonObject("follows");
            if (!follows.has(msisdn)) {
                follows.add(msisdn, new JsonArray());
            }
            return follows.getAsJsonArray(msisdn);
        }
    }

    /** The user's number as the store keys it ("" for no number). */
    private static String user(Req req) {
        return Store.localNumber(req.param("msisdn", ""));
    }

    private static JsonArray newest(JsonArray items, String field) {
        java.util.List<JsonElement> list = new java.util.ArrayList<>();
        items.forEach(list::add);
        list.sort(java.util.Comparator.comparingLong((JsonElement e) -> DramaArea.longOf(e.getAsJsonObject(), field)).reversed());
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("desc", "");
        out.add("result", result);
        return out;
    }

    private static JsonObject fail(int code, String desc) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("desc", desc);
        return out;
    }

    /** A poster: a small one-colour PNG, its colour taken from the picture's name. */
    static Reply picture(String name) {
        // Each picture is generated from its name alone, so the same path always gets the same
        // colour and no stored poster is ever read; a real content server returns the image it
        // holds for that path.
        BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        int colour = 0x404040 | (name.hashCode() & 0x7f7f7f);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 9; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Reply.bytes(out.toByteArray(), "image/png");
    }

    /**
     * A stream's file: an MP4 file-type box and a media-data box naming the clip (the player gets
     * a file of the right type from the URL it was handed; there are no frames to decode).
     */
    static Reply stream(String name, String contentType) {
        byte[] label = name.getBytes(StandardCharsets.UTF_8);
        ByteBuffer file = ByteBuffer.allocate(24 + 8 + label.length);
        file.putInt(24).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII))
                .putInt(512).put("isomiso2".getBytes(StandardCharsets.US_ASCII));
        file.putInt(8 + label.length).put("mdat".getBytes(StandardCharsets.US_ASCII)).put(label);
        return Reply.bytes(file.array(), contentType);
    }
}
