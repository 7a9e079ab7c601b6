/*
 * Converts a shared Content record into the channel, movie and video models, or into a JSON string
 * that describes it as a home-tab item. Each method reads getters of the given Content and fills a
 * newly created object. The methods are static and independent, so no state is shared and no call
 * order is needed.
 */
package app.content;

import app.image2.DateTimeUtils;
import app.image2.ModelConverter;

import com.jalrolix.mocha.common.api.ApiClient;
import com.jalrolix.mocha.model.Content;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;

import org.json.JSONObject;

public abstract class ContentMapper extends ModelConverter {

    /**
     * Copies only id, name and url; the channel image stays unset here, unlike the nested channel
     * built in toVideo.
     */
    public static Channel toChannel(Content content) {
        Channel result  = new Channel();
        result.setId(content.getId());
        result.setName(content.getName());
        result.setUrl(content.getUrl());
        return result;
    }

    /**
     * The tab type is fixed to home and the content type comes from the caller. On any exception
     * the stack trace is printed and an empty string is returned, so callers must treat "" as
     * failure.
     */
    public static String toTabJson(Content content, ApiClient.ContentType contentType) {
        try {
            JSONObject json = new JSONObject();
            json.put("tab_type", ApiClient.TabType.TAB_HOME.VALUE);
            json.put("content_type", contentType.VALUE);
            json.put("content_id", content.getId());
            json.put("position", content.getPosition());
            json.put("link", content.getUrl());
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Movie toMovie(Content content) {
        Movie result  = new Movie();
        result.setId(content.getId());
        result.setName(content.getName());
        result.setLinkWap(content.getUrl());
        // The single content image fills both the poster path and the image path.
        result.setPosterPath(content.getImage());
        result.setImagePath(content.getImage());
        return result;
    }

    public static Video toVideo(Content content) {
        Video result = new Video();
        result.setId(content.getId());
        result.setTitle(content.getName());
        result.setLink(content.getUrl());
        result.setImagePath(content.getImage());
        result.setPublishTime(content.getPublishedTime());
        result.setTotalView(content.getTotalViews());
        int duration = content.getDurationInt();
        // A positive numeric duration, such as 125 seconds, is formatted by
        // DateTimeUtils.formatSeconds; zero or a negative value falls back to the duration string
        // already on Content.
        if (duration > 0) {
            String durationStr = DateTimeUtils.formatSeconds(duration);
            result.setDuration(durationStr);
        } else {
            result.setDuration(content.getDuration());
        }

        Channel channel = new Channel();
        channel.setId(String.valueOf(content.getChannelId()));
        channel.setUrlImage(content.getChannelAvatar());
        channel.setName(content.getChannelName());
        result.setChannel(channel);
        return result;
    }
}
