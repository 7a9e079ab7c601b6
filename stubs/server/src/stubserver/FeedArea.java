package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The social feed (OnMedia): a signed-in user's feed of their own and their friends' posts, one
 * post by row id or link, its comments and the users who liked or shared it, the actions on posts
 * (post, edit, delete, like, unlike, share, comment: logAppV6; those on a video's link are kept on
 * a post of the link that no feed lists), a video link's preview, the notification counts, the
 * suggested friends, the discovery videos, the upload of a post's images and the relationships
 * (friend status, friend requests and their answers, the friends and pending requests lists).
 * Data in data/feed.json: posts (each with the numbers that liked and shared it and its comments,
 * a comment with the numbers that liked it and its replies), friends by number, discovery; requests
 * as they are made.
 */
final class FeedArea implements Area {

    private static final String PATH = "/onMediaBackendBiz/onmedia/";
    private static final int PAGE = 10;

    @Override
    public void register(Routes routes, Store store) {
        // {code, listContentTimeline:[posts as the asking user sees them], timeserver}
        routes.on(PATH + "getFeed", req -> {
            String me = req.param("msisdn");
            List<JsonObject> mine = new ArrayList<>();
            JsonArray friends = friends(store, me);
            for (JsonElement e : store.list("feed", "posts")) {
                String owner = Store.text(e.getAsJsonObject().get("msisdn"));
                if (Store.localNumber(owner).equals(Store.localNumber(me)) || contains(friends, owner)) {
                    mine.add(e.getAsJsonObject());
                }
            }
            return timeline(store, me, after(newestFirst(mine), req.param("rowId")));
        });
        routes.on(PATH + "getUserTimeline", req -> {
            List<JsonObject> theirs = new ArrayList<>();
            for (JsonElement e : store.list("feed", "posts")) {
                if (Store.localNumber(Store.text(e.getAsJsonObject().get("msisdn"))).equals(Store.localNumber(req.param("msisdnFriend")))) {
                    theirs.add(e.getAsJsonObject());
                }
            }
            return timeline(store, req.param("msisdn"), after(newestFirst(theirs), req.param("rowId")));
        });
        Handler byRowId = req -> {
            JsonObject post = Store.find(store.list("feed", "posts"), "rowId", req.param("rowId"));
            return post == null ? code(404, "no such post") : timeline(store, req.param("msisdn"), List.of(post));
        };
        routes.on(PATH + "getFeedById", byRowId);
        routes.on(PATH + "getNotify", byRowId);
        // BaseApi.getDetailUrl: the post a link stands for
        routes.on(PATH + "getDetailUrl/v2", req -> {
            JsonObject video = VideoArea.byLink(store, req.param("url"));
            JsonObject post = postByUrl(store, req.param("url"));
            if (video != null && ("GetMetadata".equals(req.param("type")) || post == null)) {
                // a link's preview (sharing it on the feed; a link in a chat message, type mocha,
                // that no post stands for): {code, content: the FeedContent as text}
                JsonObject content = new JsonObject();
                content.addProperty("item_type", "video");
                content.add("item_id", video.get("id"));
                content.add("item_name", video.get("name"));
                content.add("description", video.get("description"));
                content.addProperty("url", req.param("url"));
                content.addProperty("content_url", req.param("url"));
                content.addProperty("img_url", VideoArea.MEDIA + "/img/video/" + Store.text(video.get("id")) + ".jpg");
                JsonObject reply = code(200, "");
                reply.addProperty("content", content.toString());
                return reply;
            }
            return post == null ? code(404, "no such post") : timeline(store, req.param("msisdn"), List.of(post));
        });

        // comments of a post (url: its link) and replies of a comment (url: its row id), the page
        // after the one of the row id the app last shows (the first page for none)
        routes.on(PATH + "getListComment", req -> {
            JsonObject post = postByUrl(store, req.param("url"));
            return comments(store, req, post == null ? new JsonArray() : post.getAsJsonArray("comments"));
        });
        routes.on(PATH + "getListReply", req -> comments(store, req, replies(store, req.param("url"))));
        // {code, total, actioners:[users]}: who liked (shared) the post, 20 a page from page 1
        // the image viewer: the post an image (imageId) belongs to, with its counts and likers;
        // {code, content, isLike, isShare, actioners}
        routes.on(PATH + "getImageDetail", req -> {
            for (JsonElement e : store.list("feed", "posts")) {
                JsonObject post = e.getAsJsonObject();
                JsonArray images = post.getAsJsonObject("content").getAsJsonArray("list_img_id");
                if (images == null || Store.find(images, "id", req.param("imageId")) == null) continue;
                JsonObject view = postView(store, post, req.param("msisdn"));
                JsonObject reply = code(200, "");
                reply.add("content", view.get("content"));
                reply.add("isLike", view.get("isLike"));
                reply.add("isShare", view.get("isShare"));
                JsonArray likers = new JsonArray();
                post.getAsJsonArray("likes").forEach(n -> likers.add(userInfo(store, n.getAsString())));
                reply.add("actioners", likers);
                return reply;
            }
            return code(404, "no such image");
        });
        routes.on(PATH + "getListLike", req -> actioners(store, req, "likes"));
        routes.on(PATH + "getListShare", req -> actioners(store, req, "shares"));

        routes.on(PATH + "logAppV6", req -> act(store, req));

        // {code, number: unseen notifications, number_req_friend}
        routes.on(PATH + "getNumberNotify", req -> {
            JsonObject reply = code(200, "");
            JsonObject seen = seen(store, req.param("msisdn"));
            reply.addProperty("number", unseen(store, req.param("msisdn"), seen.has("onmedia") ? seen.get("onmedia").getAsLong() : 0));
            reply.addProperty("number_req_friend", 0);
            return reply;
        });
        routes.on(PATH + "resetNotify", req -> {
            synchronized (store) {
                seen(store, req.param("msisdn")).addProperty(req.param("type", "onmedia"), System.currentTimeMillis());
            }
            return code(200, "");
        });
        // {code, notifies:[{stamp, userInfo, content, msisdn, type, base64RowID}], total}: others'
        // comments and likes on the user's posts, newest first, the page after the one of the row id
        // lastId
        routes.on(PATH + "getListNotify", req -> {
            String me = req.param("msisdn");
            List<JsonObject> notifies = new ArrayList<>();
            for (JsonElement e : store.list("feed", "posts")) {
                JsonObject post = e.getAsJsonObject();
                if (!Store.localNumber(Store.text(post.get("msisdn"))).equals(Store.localNumber(me))) continue;
                for (JsonElement c : post.getAsJsonArray("comments")) {
                    JsonObject comment = c.getAsJsonObject();
                    if (Store.localNumber(Store.text(comment.get("msisdn"))).equals(Store.localNumber(me))) continue;
                    JsonObject n = new JsonObject();
                    n.addProperty("stamp", comment.get("stamp").getAsLong());
                    n.add("userInfo", userInfo(store, Store.text(comment.get("msisdn"))));
                    n.add("content", contentView(store, post, me));
                    n.addProperty("msisdn", Store.text(comment.get("msisdn")));
                    n.addProperty("type", 0);
                    n.addProperty("rowId", Store.text(comment.get("rowId")));
                    n.addProperty("base64RowID", Store.text(comment.get("rowId")));
                    notifies.add(n);
                }
            }
            JsonArray page = new JsonArray();
            after(newestFirst(notifies), req.param("lastId")).forEach(page::add);
            JsonObject reply = code(200, "");
            reply.add("notifies", page);
            reply.addProperty("total", notifies.size());
            reply.addProperty("timeserver", System.currentTimeMillis());
            return reply;
        });
        // {code, title, data:[users who are not yet friends]}
        routes.on(PATH + "getListSuggestFriend", req -> {
            String me = req.param("msisdn");
            JsonArray friends = friends(store, me);
            JsonArray users = new JsonArray();
            for (JsonElement e : store.list("users", "users")) {
                String number = Store.text(e.getAsJsonObject().get("msisdn"));
                if (!Store.localNumber(number).equals(Store.localNumber(me)) && !contains(friends, number)) {
                    users.add(userInfo(store, number));
                }
            }
            JsonObject reply = code(200, "");
            reply.addProperty("title", "People you may know");
            reply.add("data", Store.page(users, req.intParam("page", 1), PAGE, 1));
            return reply;
        });
        // discovery videos: {error_code, data:[{title, thumb, android_path, video_type, melvarex_link}]}
        routes.on(PATH + "getContentDiscovery", req -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("error_code", 200);
            reply.add("data", Store.page(store.list("feed", "discovery"), req.intParam("page", 1), PAGE, 1));
            return reply;
        });
        // an album of uploaded images posted as one post
        routes.on(PATH + "uploadAlbum", req -> {
            JsonObject content = new JsonObject();
            content.addProperty("item_type", "social");
            content.addProperty("item_sub_type", "social_image");
            content.addProperty("content_status", req.param("status", ""));
            JsonArray images = new JsonArray();
            for (String link : req.param("images", "").split(",")) {
                if (link.isEmpty()) continue;
                JsonObject image = new JsonObject();
                image.addProperty("id", link);
                image.addProperty("image_url", link);
                image.addProperty("thumb_url", link);
                image.addProperty("ratio", 1.0);
                images.add(image);
            }
            content.add("list_img_id", images);
            JsonObject post = newPost(store, req.param("msisdn"), "http://onmedia.service.example/post/" + store.nextId(), content);
            JsonObject reply = code(200, "");
            reply.addProperty("base64RowID", Store.text(post.get("rowId")));
            return reply;
        });
        Handler done = req -> code(200, "");
        routes.on(PATH + "reportViolation", done);
        routes.on(PATH + "logClickTabWap", done);
        routes.on(PATH + "logClickLink", done);
        routes.on(PATH + "unFollow", req -> {
            synchronized (store) {
                friends(store, req.param("msisdn")).remove(new com.google.gson.JsonPrimitive(
                        canonical(store, req.param("msisdnFriend"))));
            }
            return code(200, "");
        });
        // relationships: friends (friends, both ways) and friend requests (requests: [{rowId, from,
        // to}]); ContactApi reads {code, data:{friendStatus: 0 none, 1 asked by me, 2 asked by the
        // other, 3 friends, rowIdRequest}} after the action
        routes.on(PATH + "relationship/status", req -> relation(store, req, ""));
        routes.on(PATH + "relationship/sender/requestFriend", req -> relation(store, req, "request"));
        routes.on(PATH + "relationship/sender/cancelRequest", req -> relation(store, req, "cancel"));
        routes.on(PATH + "relationship/receiver/acceptRequest", req -> relation(store, req, "accept"));
        routes.on(PATH + "relationship/receiver/cancelRequest", req -> relation(store, req, "decline"));
        routes.on(PATH + "relationship/cancelFriend", req -> relation(store, req, "unfriend"));
        // StrangerManager.loadSocialFriends: {code, data:[users], page: the next page's token},
        // limit a page from page 1
        routes.on(PATH + "relationship/list/friends", req -> {
            JsonArray users = new JsonArray();
            friends(store, req.param("msisdn")).forEach(n -> users.add(person(store, n.getAsString(), null)));
            return people(users, req);
        });
        routes.on(PATH + "relationship/receiver/pendingRequests", req -> {
            JsonArray users = new JsonArray();
            for (JsonElement e : store.list("feed", "requests")) {
                JsonObject asked = e.getAsJsonObject();
                if (Store.localNumber(Store.text(asked.get("to"))).equals(Store.localNumber(req.param("msisdn")))) {
                    users.add(person(store, Store.text(asked.get("from")), Store.text(asked.get("rowId"))));
                }
            }
            return people(users, req);
        });

        // MediaUploader.uploadSocialImages: one image a request; {errorCode:0, link, thumb, desc, ratio}
        routes.on("/ReengBackendBiz/api/uploadImageSocialOnmedia", req -> {
            byte[] file = req.files().isEmpty() ? null : req.files().values().iterator().next();
            if (file == null || file.length == 0) {
                JsonObject reply = new JsonObject();
                reply.addProperty("errorCode", 402);
                reply.addProperty("desc", "no image");
                return reply;
            }
            long id = store.nextId();
            // relative to the image domain, as the feed's image rows join it
            String link = "onmedia/" + id + ".jpg";
            synchronized (store) {
                JsonObject image = new JsonObject();
                image.addProperty("link", link);
                image.addProperty("size", file.length);
                image.addProperty("msisdn", req.param("msisdn", ""));
                image.addProperty("bytes", Base64.getEncoder().encodeToString(file));
                store.list("feed", "uploads").add(image);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("errorCode", 0);
            reply.addProperty("link", link);
            reply.addProperty("thumb", link);
            reply.addProperty("desc", String.valueOf(id));
            reply.addProperty("ratio", 1.0);
            return reply;
        });
        // the images on the image domain: an uploaded one as it was sent, feed.json's as a picture
        routes.under("/onmedia/", req -> {
            JsonObject image = Store.find(store.list("feed", "uploads"), "link", req.path().substring(1));
            return image == null ? VideoArea.picture(req.path()) : Reply.bytes(Base64.getDecoder().decode(Store.text(image.get("bytes"))), "image/jpeg");
        });
        // the discovery items' posters and clips
        routes.under("/discovery/", req -> req.path().endsWith(".mp4") ? VideoArea.stream(req.path(), "video/mp4") : VideoArea.picture(req.path()));
    }

    /** logAppV6: what the user did with a post. */
    private static Object act(Store store, Req req) {
        String me = req.param("msisdn");
        String action = req.param("action", "");
        JsonObject reply = code(200, "");
        synchronized (store) {
            if ("POST".equals(action)) {
                JsonObject content = req.param("feedContent") == null ? new JsonObject()
                        : JsonParser.parseString(req.param("feedContent")).getAsJsonObject();
                JsonObject post = newPost(store, me, req.param("url"), content);
                reply.addProperty("base64RowID", Store.text(post.get("rowId")));
                return reply;
            }
            JsonObject post = postByUrl(store, req.param("url"));
            if (post == null) {
                post = Store.find(store.list("feed", "posts"), "rowId", req.param("rowId"));
            }
            if (post == null && VideoArea.byLink(store, req.param("url")) != null) {
                // a video's first like, share or comment: kept on a post of its link that no one's feed lists
                post = newPost(store, "", req.param("url"), req.param("feedContent") == null ? new JsonObject()
                        : JsonParser.parseString(req.param("feedContent")).getAsJsonObject());
            }
            if (post == null) {
                return code(404, "no such post");
            }
            String who = canonical(store, me);
            JsonArray likes = post.getAsJsonArray("likes");
            if (("LIKE".equals(action) || "UNLIKE".equals(action)) && !req.param("rowIdCmt", "").isEmpty()) {
                // a comment's or a reply's like: rowId names it, rowIdCmt the comment (or the one replied to)
                JsonObject comment = Store.find(post.getAsJsonArray("comments"), "rowId", req.param("rowId"));
                if (comment == null) comment = Store.find(replies(store, req.param("rowIdCmt")), "rowId", req.param("rowId"));
                if (comment == null) return code(404, "no such comment");
                likes = comment.getAsJsonArray("likes");
            }
            switch (action) {
                case "LIKE":
                    if (!contains(likes, who)) likes.add(who);
                    break;
                case "UNLIKE":
                    likes.remove(new com.google.gson.JsonPrimitive(who));
                    break;
                case "SHARE":
                    post.getAsJsonArray("shares").add(who);
                    break;
                case "COMMENT": {
                    JsonObject comment = new JsonObject();
                    String rowId = rowId(store);
                    comment.addProperty("rowId", rowId);
                    comment.addProperty("msisdn", who);
                    comment.addProperty("status", req.param("content", ""));
                    comment.addProperty("stamp", System.currentTimeMillis());
                    comment.add("likes", new JsonArray());
                    // a reply (rowIdCmt: the comment replied to) is kept under its comment
                    JsonObject parent = Store.find(post.getAsJsonArray("comments"), "rowId", req.param("rowIdCmt"));
                    (parent == null ? post.getAsJsonArray("comments") : replies(store, req.param("rowIdCmt"))).add(comment);
                    reply.addProperty("base64RowID", rowId);
                    if (req.param("feedContent") != null) {
                        JsonObject sent = JsonParser.parseString(req.param("feedContent")).getAsJsonObject();
                        if (sent.has("id_cmt_local")) reply.add("id_cmt_local", sent.get("id_cmt_local"));
                    }
                    break;
                }
                case "EDIT":
                case "DELETE":
                    if (!Store.localNumber(Store.text(post.get("msisdn"))).equals(Store.localNumber(me))) {
                        return code(403, "not your post");
                    }
                    if ("DELETE".equals(action)) {
                        store.list("feed", "posts").remove(post);
                    } else if (req.param("feedContent") != null) {
                        JsonObject sent = JsonParser.parseString(req.param("feedContent")).getAsJsonObject();
                        post.getAsJsonObject("content").add("content_status", sent.get("content_status"));
                    }
                    break;
                default:
                    return code(400, "unknown action " + action);
            }
        }
        return reply;
    }

    private static JsonObject newPost(Store store, String msisdn, String url, JsonObject content) {
        JsonObject post = new JsonObject();
        synchronized (store) {
            post.addProperty("rowId", rowId(store));
            post.addProperty("msisdn", canonical(store, msisdn));
            post.addProperty("stamp", System.currentTimeMillis());
            // a new post gets a link of its own unless the app sent one (the app sends its client type)
            content.addProperty("url", url != null && url.startsWith("http") ? url
                    : "http://onmedia.service.example/post/" + store.nextId());
            post.add("content", content);
            post.add("likes", new JsonArray());
            post.add("shares", new JsonArray());
            post.add("comments", new JsonArray());
            store.list("feed", "posts").add(post);
        }
        return post;
    }

    private static String rowId(Store store) {
        return Base64.getEncoder().encodeToString(("row-" + store.nextId()).getBytes());
    }

    private static JsonObject timeline(Store store, String me, List<JsonObject> posts) {
        JsonObject reply = code(200, "");
        JsonArray list = new JsonArray();
        for (JsonObject post : posts) {
            list.add(postView(store, post, me));
        }
        reply.add("listContentTimeline", list);
        reply.addProperty("timeserver", System.currentTimeMillis());
        return reply;
    }

    /** A post as FeedModelOnMedia reads it, with the counts and the asking user's like. */
    private static JsonObject postView(Store store, JsonObject post, String me) {
        JsonObject view = new JsonObject();
        view.addProperty("base64RowID", Store.text(post.get("rowId")));
        view.add("userInfo", userInfo(store, Store.text(post.get("msisdn"))));
        view.add("content", contentView(store, post, me));
        view.addProperty("stamp", post.get("stamp").getAsLong());
        view.addProperty("current_time", System.currentTimeMillis());
        view.addProperty("isLike", contains(post.getAsJsonArray("likes"), canonical(store, me)) ? 1 : 0);
        view.addProperty("isShare", contains(post.getAsJsonArray("shares"), canonical(store, me)) ? 1 : 0);
        view.addProperty("action_type", "POST");
        return view;
    }

    private static JsonObject contentView(Store store, JsonObject post, String me) {
        JsonObject content = post.getAsJsonObject("content").deepCopy();
        content.addProperty("like", post.getAsJsonArray("likes").size());
        content.addProperty("share", post.getAsJsonArray("shares").size());
        content.addProperty("comment", post.getAsJsonArray("comments").size());
        content.addProperty("stamp", post.get("stamp").getAsLong());
        content.add("userInfo", userInfo(store, Store.text(post.get("msisdn"))));
        return content;
    }

    /** {code, listComment:[the page of the comments after the one of the row id rowId], timeserver} */
    private static JsonObject comments(Store store, Req req, JsonArray thread) {
        List<JsonObject> all = new ArrayList<>();
        thread.forEach(c -> all.add(c.getAsJsonObject()));
        JsonArray list = new JsonArray();
        for (JsonObject c : after(all, req.param("rowId"))) {
            list.add(commentView(store, c, req.param("msisdn")));
        }
        JsonObject reply = code(200, "");
        reply.add("listComment", list);
        reply.addProperty("timeserver", System.currentTimeMillis());
        return reply;
    }

    /** The replies kept under the comment of the row id (none for no such comment). */
    private static JsonArray replies(Store store, String rowId) {
        for (JsonElement e : store.list("feed", "posts")) {
            JsonObject comment = Store.find(e.getAsJsonObject().getAsJsonArray("comments"), "rowId", rowId);
            if (comment == null) continue;
            if (!comment.has("replies")) comment.add("replies", new JsonArray());
            return comment.getAsJsonArray("replies");
        }
        return new JsonArray();
    }

    /** The comment or reply of the row id (null for none). */
    private static JsonObject comment(Store store, String rowId) {
        for (JsonElement e : store.list("feed", "posts")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("comments")) {
                JsonObject comment = c.getAsJsonObject();
                if (Store.text(comment.get("rowId")).equals(rowId)) return comment;
                JsonObject reply = comment.has("replies") ? Store.find(comment.getAsJsonArray("replies"), "rowId", rowId) : null;
                if (reply != null) return reply;
            }
        }
        return null;
    }

    /** A comment as FeedAction reads it (number_comment: its replies). */
    private static JsonObject commentView(Store store, JsonObject comment, String me) {
        JsonObject view = new JsonObject();
        view.addProperty("base64RowID", Store.text(comment.get("rowId")));
        view.addProperty("status", Store.text(comment.get("status")));
        view.addProperty("stamp", comment.get("stamp").getAsLong());
        view.addProperty("current_time", System.currentTimeMillis());
        view.add("userInfo", userInfo(store, Store.text(comment.get("msisdn"))));
        JsonArray likes = comment.has("likes") ? comment.getAsJsonArray("likes") : new JsonArray();
        view.addProperty("number_like", likes.size());
        view.addProperty("is_like", contains(likes, canonical(store, me)) ? 1 : 0);
        view.addProperty("number_comment", comment.has("replies") ? comment.getAsJsonArray("replies").size() : 0);
        return view;
    }

    private static Object actioners(Store store, Req req, String field) {
        JsonObject post = postByUrl(store, req.param("url"));
        // a comment's (or a reply's) likers: url is its row id
        if (post == null && "likes".equals(field)) post = comment(store, req.param("url"));
        JsonArray users = new JsonArray();
        if (post != null) {
            for (JsonElement number : post.getAsJsonArray(field)) {
                users.add(userInfo(store, number.getAsString()));
            }
        }
        JsonObject reply = code(200, "");
        reply.addProperty("total", users.size());
        reply.add("actioners", Store.page(users, req.intParam("page", 1), 20, 1));
        reply.addProperty("isLike", post != null && contains(post.getAsJsonArray("likes"), canonical(store, req.param("msisdn"))) ? 1 : 0);
        reply.addProperty("timeserver", System.currentTimeMillis());
        return reply;
    }

    /** The relationship of msisdn to otherMsisdn after the action ("" only asks). */
    private static Object relation(Store store, Req req, String action) {
        String me = canonical(store, req.param("msisdn"));
        String other = canonical(store, req.param("otherMsisdn"));
        JsonObject data = new JsonObject();
        synchronized (store) {
            JsonArray requests = store.list("feed", "requests");
            JsonObject mine = request(requests, me, other);
            JsonObject theirs = request(requests, other, me);
            boolean friends = contains(friends(store, me), other);
            if ("request".equals(action) && mine == null && theirs == null && !friends) {
                mine = new JsonObject();
                mine.addProperty("rowId", rowId(store));
                mine.addProperty("from", me);
                mine.addProperty("to", other);
                requests.add(mine);
            } else if ("cancel".equals(action) && mine != null) {
                requests.remove(mine);
                mine = null;
            } else if (("accept".equals(action) || "decline".equals(action)) && theirs != null) {
                requests.remove(theirs);
                theirs = null;
                if ("accept".equals(action) && !friends) {
                    friends(store, me).add(other);
                    friends(store, other).add(me);
                    friends = true;
                }
            } else if ("unfriend".equals(action) && friends) {
                friends(store, me).remove(new com.google.gson.JsonPrimitive(other));
                friends(store, other).remove(new com.google.gson.JsonPrimitive(me));
                friends = false;
            }
            data.addProperty("friendStatus", friends ? 3 : mine != null ? 1 : theirs != null ? 2 : 0);
            if (!friends && (mine != null || theirs != null)) {
                data.addProperty("rowIdRequest", Store.text((mine != null ? mine : theirs).get("rowId")));
            }
        }
        JsonObject reply = code(200, "");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject request(JsonArray requests, String from, String to) {
        for (JsonElement e : requests) {
            JsonObject asked = e.getAsJsonObject();
            if (Store.localNumber(Store.text(asked.get("from"))).equals(Store.localNumber(from))
                    && Store.localNumber(Store.text(asked.get("to"))).equals(Store.localNumber(to))) {
                return asked;
            }
        }
        return null;
    }

    /** A user as SocialFriendInfo reads one (with the request's row id for a pending request). */
    private static JsonObject person(Store store, String msisdn, String rowIdRequest) {
        JsonObject person = userInfo(store, msisdn);
        person.addProperty("isMochaUser", store.user(msisdn) == null ? 0 : 1);
        if (rowIdRequest != null) person.addProperty("rowIdRequest", rowIdRequest);
        return person;
    }

    private static JsonObject people(JsonArray users, Req req) {
        int page = req.intParam("page", 1);
        JsonObject reply = code(200, "");
        reply.add("data", Store.page(users, page, req.intParam("limit", 20), 1));
        reply.addProperty("page", String.valueOf(page + 1));
        return reply;
    }

    /** A user of users.json as the feed shows one: msisdn, name, avatar, status. */
    private static JsonObject userInfo(Store store, String msisdn) {
        JsonObject user = store.user(msisdn);
        JsonObject info = new JsonObject();
        info.addProperty("msisdn", user == null ? msisdn : Store.text(user.get("msisdn")));
        info.addProperty("name", user == null ? msisdn : Store.text(user.get("name")));
        info.addProperty("avatar", user == null ? "" : Store.text(user.get("avatar")));
        info.addProperty("status", user == null ? "" : Store.text(user.get("status")));
        info.addProperty("user_type", 0);
        return info;
    }

    /** The number as users.json writes it (or as given, for numbers it does not hold). */
    private static String canonical(Store store, String msisdn) {
        JsonObject user = store.user(msisdn);
        return user == null ? String.valueOf(msisdn) : Store.text(user.get("msisdn"));
    }

    private static JsonArray friends(Store store, String msisdn) {
        JsonObject file = store.file("feed");
        if (!file.has("friends")) file.add("friends", new JsonObject());
        JsonObject all = file.getAsJsonObject("friends");
        String key = canonical(store, msisdn);
        if (!all.has(key)) all.add(key, new JsonArray());
        return all.getAsJsonArray(key);
    }

    private static JsonObject seen(Store store, String msisdn) {
        JsonObject file = store.file("feed");
        if (!file.has("seen")) file.add("seen", new JsonObject());
        JsonObject all = file.getAsJsonObject("seen");
        String key = canonical(store, msisdn);
        if (!all.has(key)) all.add(key, new JsonObject());
        return all.getAsJsonObject(key);
    }

    /** Others' comments on the user's posts since the time the user last looked. */
    private static int unseen(Store store, String msisdn, long since) {
        int count = 0;
        for (JsonElement e : store.list("feed", "posts")) {
            JsonObject post = e.getAsJsonObject();
            if (!Store.localNumber(Store.text(post.get("msisdn"))).equals(Store.localNumber(msisdn))) continue;
            for (JsonElement c : post.getAsJsonArray("comments")) {
                JsonObject comment = c.getAsJsonObject();
                if (comment.get("stamp").getAsLong() > since
                        && !Store.localNumber(Store.text(comment.get("msisdn"))).equals(Store.localNumber(msisdn))) {
                    count++;
                }
            }
        }
        return count;
    }

    static JsonObject postByUrl(Store store, String url) {
        if (url == null || url.isEmpty()) return null;
        for (JsonElement e : store.list("feed", "posts")) {
            JsonObject post = e.getAsJsonObject();
            if (url.equals(Store.text(post.getAsJsonObject("content").get("url")))) return post;
        }
        return null;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> posts) {
        posts.sort((a, b) -> Long.compare(b.get("stamp").getAsLong(), a.get("stamp").getAsLong()));
        return posts;
    }

    /** The page of posts that follows the one with the row id (the first page for none). */
    private static List<JsonObject> after(List<JsonObject> posts, String rowId) {
        int from = 0;
        if (rowId != null && !rowId.isEmpty()) {
            for (int i = 0; i < posts.size(); i++) {
                if (rowId.equals(Store.text(posts.get(i).get("rowId")))) from = i + 1;
            }
        }
        return posts.subList(Math.min(from, posts.size()), Math.min(from + PAGE, posts.size()));
    }

    static boolean contains(JsonArray numbers, String msisdn) {
        for (JsonElement e : numbers) {
            if (Store.localNumber(e.getAsString()).equals(Store.localNumber(msisdn))) return true;
        }
        return false;
    }

    private static JsonObject code(int code, String desc) {
        return NewsArea.code(code, desc);
    }
}
