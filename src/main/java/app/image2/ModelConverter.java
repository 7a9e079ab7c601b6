/*
 * Static converters between the music list model AllModel and the media, video, movie, playlist
 * and topic models, plus list helpers. assignImages and filterByType prepare lists in place. They
 * stamp a source code on each entry and give songs without an image path a cover from their own
 * image list, rotating through it while consecutive songs share a singer id. Search conversions
 * tag results with source 2, media conversions with 1, and each converter builds a new object by
 * copying fields.
 */
package app.image2;

import android.text.TextUtils;

import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.PlayListModel;
import com.jalrolix.mocha.module.valtelix.model.SearchModel;
import com.jalrolix.mocha.module.valtelix.model.Topic;
import com.jalrolix.mocha.module.valtelix.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Conversions between the media, video, movie, playlist and search models. */
public abstract class ModelConverter {

    /**
     * Stamps the source on every entry and, for songs from the same singer, cycles through that singer's
     * image list so adjacent songs by the same singer show different cover images.
     */
    public static void assignImages(List<AllModel> models, int source) {
        if (models == null || models.isEmpty()) {
            return;
        }
        // currentSinger and position carry across iterations; position is the index last used for
        // the previous song, and -1 means none.
        long currentSinger = 0;
        int position = -1;
        for (int i = 0; i < models.size(); i++) {
            // Null entries are skipped and leave the rotation state untouched.
            if (models.get(i) == null) {
                continue;
            }
            models.get(i).setSource(source);
            if (models.get(i).getType() == 1) {
                if (TextUtils.isEmpty(models.get(i).getImagePath())) {
                    List<String> listImage = models.get(i).getListImage();
                    // getListImage is dereferenced directly, so a null list throws
                    // NullPointerException.
                    if (!listImage.isEmpty()) {
                        // Example: three consecutive songs by singer 7, each with two images and
                        // no image path, get indices 0, 1, 0, and a song by another singer
                        // restarts at 0. currentSinger starts at 0, so a first song with singer id
                        // 0 also steps from -1 to 0.
                        if (currentSinger == models.get(i).getSinger_id()) {
                            position++;
                            // The wrap is checked against this song's own list, so a shorter list
                            // still yields a valid index.
                            if (position >= listImage.size()) {
                                position = 0;
                            }
                        } else {
                            position = 0;
                        }
                        models.get(i).setImage(listImage.get(position));
                        models.get(i).setImage310(listImage.get(position));
                    } else {
                        // An empty image list breaks the rotation, so the next song by the same
                        // singer starts again at index 0.
                        position = -1;
                    }
                } else {
                    // A song that already has an image path also breaks the rotation.
                    position = -1;
                }
                currentSinger = models.get(i).getSinger_id();
            } else {
                // A non-song entry resets both values, so songs on either side of it are not
                // treated as consecutive.
                currentSinger = 0;
                position = -1;
            }
        }
    }

    /** Keep only entries of {@code type} and stamp their source; songs (type 1) also get their images assigned. */
    public static void filterByType(List<AllModel> models, int source, int type) {
        if (models == null || models.isEmpty()) {
            return;
        }
        // Walking backward lets remove(i) drop entries without shifting the indices still to be
        // visited; nulls and other types are removed.
        for (int i = models.size() - 1; i >= 0; i--) {
            if (models.get(i) != null && models.get(i).getType() == type) {
                models.get(i).setSource(source);
            } else {
                models.remove(i);
            }
        }
        // After filtering, every entry is non-null and of the requested type, so this pass repeats
        // the assignImages rotation without the null and type checks.
        if (type == 1) {
            long currentSinger = 0;
            int position = -1;
            for (int i = 0; i < models.size(); i++) {
                AllModel e = models.get(i);
                if (TextUtils.isEmpty(e.getImagePath())) {
                    List<String> listImage = e.getListImage();
                    if (!listImage.isEmpty()) {
                        if (currentSinger == e.getSinger_id()) {
                            position++;
                            if (position >= listImage.size()) {
                                position = 0;
                            }
                        } else {
                            position = 0;
                        }
                        e.setImage(listImage.get(position));
                        e.setImage310(listImage.get(position));
                    } else {
                        position = -1;
                    }
                } else {
                    position = -1;
                }
                currentSinger = e.getSinger_id();
            }
        }
    }

    // ---- AllModel <-> MediaModel ----

    public static MediaModel toMediaModel(AllModel m) {
        // Type and fromSource are fixed at 1 whatever the input, and the numeric id becomes its
        // decimal string.
        MediaModel mediaModel = new MediaModel();
        mediaModel.setMedia_url(m.getMediaUrl());
        mediaModel.setType(1);
        mediaModel.setImage(m.getImage());
        mediaModel.setId(m.getId() + "");
        mediaModel.setSinger(m.getSinger());
        mediaModel.setName(m.getName());
        mediaModel.setUrl(m.getUrl());
        mediaModel.setDownloadUrl(m.getDownloadUrl());
        mediaModel.setListened(m.getListened());
        mediaModel.setLyricUrl(m.getLyricUrl());
        mediaModel.setLyric(m.getLyric());
        mediaModel.setImage310(m.getImage310());
        mediaModel.setMonopoly(m.getDocQuyen());
        mediaModel.setFromSource(1);
        mediaModel.setIdentify(m.getIdentify());
        mediaModel.setState(m.getState());
        mediaModel.setFromDownload(m.isFromDownload());
        mediaModel.setTotalDownload(m.getTotalDownload());
        mediaModel.setLike(m.isLiked());
        mediaModel.setTotalLike(m.getTotal_like());
        return mediaModel;
    }

    public static Video toVideo(AllModel m) {
        // The link comes from url and originalPath from mediaUrl; every video is marked
        // non-private.
        Video video = new Video();
        video.setLink(m.getUrl());
        video.setTitle(m.getName());
        video.setImagePath(m.getImage());
        video.setOriginalPath(m.getMediaUrl());
        video.setId(m.getId() + "");
        video.setTotalLike(m.getTotal_like());
        video.setTotalComment(m.getTotalComment());
        video.setTotalShare(m.getTotal_share());
        video.setIsPrivate(0);
        return video;
    }

    public static AllModel toAllModel(MediaModel m) {
        AllModel model = new AllModel();
        model.setMediaUrl(m.getMedia_url());
        model.setType(1);
        model.setImage(m.getImage());
        // Long.parseLong throws NumberFormatException when the media id is null or not numeric.
        model.setId(Long.parseLong(m.getId()));
        model.setSinger(m.getSinger());
        model.setName(m.getName());
        model.setUrl(m.getUrl());
        model.setListened(m.getListened());
        model.setLyricUrl(m.getLyricUrl());
        model.setLyric(m.getLyric());
        model.setImage310(m.getImage310());
        model.setSource(1);
        model.setIdentify(m.getIdentify());
        model.setDownloadUrl(m.getDownloadUrl());
        model.setState(m.getState());
        // The boolean like flag is stored as 1 or 0.
        model.setIsLike(m.isLike() ? 1 : 0);
        model.setTotal_like(m.getTotalLike());
        return model;
    }

    // ---- SearchModel -> AllModel / Movie / PlayListModel / Topic ----

    public static AllModel searchToAllModel(SearchModel data, String appImagePath) {
        AllModel model = new AllModel();
        // A null SearchModel yields an empty model rather than null; searchToMovie, toPlayList,
        // searchToPlayList and searchToTopic do the same.
        if (data != null) {
            model.setId(data.getIdInt());
            model.setName(data.getFullName());
            model.setSinger(data.getFullSinger());
            model.setType(data.getType());
            // The image value is appended to appImagePath by plain concatenation, with no
            // separator added.
            model.setImage(appImagePath + data.getImage());
            model.setListened(data.getListened());
            model.setDownloadUrl(data.getDownloadUrl());
            model.setSource(2);
        }
        return model;
    }

    public static Movie searchToMovie(SearchModel data) {
        Movie movie = new Movie();
        if (data != null) {
            movie.setId(data.getId());
            movie.setName(data.getName());
            // The movie keeps the image path as given, without the appImagePath prefix the music
            // conversions use.
            movie.setImagePath(data.getImage());
            movie.setPosterPath(data.getPosterPath());
            movie.setTypeFilm(data.getTypeFilm());
            movie.setType(data.getType());
            movie.setDescription(data.getDescription());
        }
        return movie;
    }

    public static PlayListModel toPlayList(AllModel data) {
        PlayListModel playListModel = new PlayListModel();
        if (data != null) {
            playListModel.setId(data.getId());
            playListModel.setName(data.getName());
            playListModel.setType(data.getType());
            playListModel.setUrl(data.getUrl());
            playListModel.setUser(data.getUserInfo());
            playListModel.setFavorite(data.isFavorite());
        }
        return playListModel;
    }

    public static PlayListModel searchToPlayList(SearchModel data) {
        PlayListModel playListModel = new PlayListModel();
        if (data != null) {
            playListModel.setId(data.getIdInt());
            playListModel.setName(data.getFullName());
            // The raw image string is kept as the cover and is also split on ';' into the avatar
            // list.
            playListModel.setCover(data.getImage());
            playListModel.setType(data.getType());
            playListModel.setUser(new UserInfo(data.getFullSinger()));
            playListModel.setListenNo(data.getListened());
            String listImage = data.getImage();
            if (!TextUtils.isEmpty(listImage)) {
                String[] arr = listImage.split(";");
                // split drops trailing empty strings, so a value of ";" yields no parts and no
                // avatar list is set. Arrays.asList returns a fixed-size list backed by the array.
                if (arr.length > 0) {
                    playListModel.setListAvatar(Arrays.asList(arr));
                }
            }
            playListModel.setSource(2);
        }
        return playListModel;
    }

    public static Topic searchToTopic(SearchModel data, String appImagePath) {
        Topic topic = new Topic();
        if (data != null) {
            topic.setName(data.getFullName());
            topic.setSingerId(data.getIdInt());
            // The search id becomes the singer id, and the image field is read directly and
            // prefixed with appImagePath.
            topic.setImage(appImagePath + data.image);
            topic.setType(data.getType());
            topic.setSource(2);
        }
        return topic;
    }

    /** Take up to 20 items starting at pos, wrapping around. */
    public static List<AllModel> sublistWrapped(int pos, List<AllModel> list) {
        // Example: pos 18 in a 25-item list takes items 18 to 24 (seven items), then wraps to
        // items 0 to 12 for 20 in total. A list shorter than 20 returns every item once, rotated
        // to start at pos; a pos past the end returns the list from index 0.
        List<AllModel> result = new ArrayList<>();
        int count = 0;
        for (int i = pos; i < list.size() && count < 20; i++, count++) {
            result.add(list.get(i));
        }
        // The wrap-around pass stops before pos, so no item is taken twice.
        if (count < 20) {
            for (int i = 0; i < pos && i < list.size() && count < 20; i++, count++) {
                result.add(list.get(i));
            }
        }
        return result;
    }
}
