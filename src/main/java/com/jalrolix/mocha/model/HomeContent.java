/*
 * Models one home-screen box parsed from JSON: its id, type, title, deeplink and up to four
 * content lists (flash hot, play hot, channel hot and games). After parsing, callers run the
 * public checkEmpty, which walks the first three lists in turn. It stamps each Content with this
 * box's id, type and title, the list it came from and a display position, so Content's isBox* and
 * flag checks work. The list getters create empty lists on demand, while isEmpty reads the raw
 * fields, so null and empty lists both count as empty.
 */
package com.jalrolix.mocha.model;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeContent implements Serializable {
    /**
     * Content's isBox* checks compare parentType with these same constants, so changing a value
     * changes results in both classes.
     */
    public static final String TYPE_MOVIE = "film", TYPE_MUSIC = "music", TYPE_COMIC = "comic", TYPE_NEWS = "news", TYPE_TIIN = "tiin",  TYPE_VIDEO = "video", TYPE_BANNER = "banner", TYPE_GAME = "tiin";

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("title")
    private String title; // Box's name
    @SerializedName("description")
    private String description;
    @SerializedName("deeplink")
    private String deeplink;
    @SerializedName("flash_hot")
    private ArrayList<Content> listFlashHot;
    @SerializedName("play_hot")
    private ArrayList<Content> listPlayHot;
    @SerializedName("channel_hot")
    private ArrayList<Content> listChannelHot;
    /**
     * isGame depends only on whether lst_game was present in the JSON (non-null), not on whether
     * it holds items.
     */
    @SerializedName("lst_game")
    private ArrayList<Content> listGame;

    public HomeContent() {
    }

    public String getId() {
        return id;
    }

    /**
     * Prepares one list for display. The public checkEmpty calls it once per list, with exactly
     * one of the three flags set.
     */
    private void checkEmpty(ArrayList<Content> listContent, boolean isFlashHot, boolean isPlayHot, boolean isChannelHot) {
        // A box whose type is none of video, news, film, music, comic or tiin, banner included,
        // has this list emptied and nothing stamped.
        if (!isVideo() && !isNews() && !isMovie() && !isMusic() && !isComic() && !isTiin() && listContent != null) {
            listContent.clear();
            return;
        }
        if (ListUtils.isNotEmpty(listContent)) {
            // Channel-hot lists are kept only in video boxes; after this clear the loop below has
            // nothing to visit.
            if (isChannelHot && !isVideo()) {
                listContent.clear();
            }
            // Walks backwards so removing a null does not shift indexes still to be visited. For
            // example, with [a, null, b], b at index 2 is stamped first, then index 1 is removed,
            // then a is stamped.
            for (int i = listContent.size() - 1; i >= 0; i--) {
                if (listContent.get(i) == null) {
                    listContent.remove(i);
                } else {
                    listContent.get(i).setParentId(id);
                    listContent.get(i).setParentType(type);
                    listContent.get(i).setParentName(title);
                    listContent.get(i).setFlashHot(isFlashHot);
                    listContent.get(i).setPlayHot(isPlayHot);
                    listContent.get(i).setChannelHot(isChannelHot);

                    // Position codes are: video 4, 5 and 6 for flash, play and channel hot; film 7
                    // and 8; music 9 and 10; news 11 and 12; tiin 13 and 14; comic 15 and 16. A
                    // play-hot item in a music box therefore gets 10.
                    if (isVideo()) {
                        if (isFlashHot) {
                            listContent.get(i).setPosition(4);
                        } else if (isPlayHot) {
                            listContent.get(i).setPosition(5);
                        } else if (isChannelHot) {
                            listContent.get(i).setPosition(6);
                        }
                    } else if (isMusic()) {
                        if (isFlashHot) {
                            listContent.get(i).setPosition(9);
                        } else if (isPlayHot) {
                            listContent.get(i).setPosition(10);
                        }
                    } else if (isMovie()) {
                        if (isFlashHot) {
                            listContent.get(i).setPosition(7);
                        } else if (isPlayHot) {
                            listContent.get(i).setPosition(8);
                        }
                    } else if (isNews()) {
                        if (isFlashHot) {
                            listContent.get(i).setPosition(11);
                        } else if (isPlayHot) {
                            listContent.get(i).setPosition(12);
                        }
                    } else if (isTiin()) {
                        if (isFlashHot) {
                            listContent.get(i).setPosition(13);
                        } else if (isPlayHot) {
                            listContent.get(i).setPosition(14);
                        }
                    } else if (isComic()) {
                        if (isFlashHot) {
                            listContent.get(i).setPosition(15);
                        } else if (isPlayHot) {
                            listContent.get(i).setPosition(16);
                        }
                    }
                }
            }
        }
    }

    public String getDeeplink() {
        return deeplink;
    }

    public boolean isGame() {
        return listGame != null;
    }

    public ArrayList<Content> getListGame() {
        return listGame;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Creates and stores an empty list when the field is null; the other two list getters do the
     * same. isEmpty gives the same answer before and after.
     */
    public ArrayList<Content> getListFlashHot() {
        if (listFlashHot == null) {
            listFlashHot = new ArrayList<>();
        }
        return listFlashHot;
    }

    public ArrayList<Content> getListPlayHot() {
        if (listPlayHot == null) {
            listPlayHot = new ArrayList<>();
        }
        return listPlayHot;
    }

    public ArrayList<Content> getListChannelHot() {
        if (listChannelHot == null) {
            listChannelHot = new ArrayList<>();
        }
        return listChannelHot;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setListGame(ArrayList<Content> listGame) {
        this.listGame = listGame;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isVideo() {
        return TYPE_VIDEO.equals(type);
    }

    public boolean isMovie() {
        return TYPE_MOVIE.equals(type);
    }

    public boolean isMusic() {
        return TYPE_MUSIC.equals(type);
    }

    public boolean isNews() {
        return TYPE_NEWS.equals(type);
    }

    public boolean isComic() {
        return TYPE_COMIC.equals(type);
    }

    public boolean isTiin() {
        return TYPE_TIIN.equals(type);
    }

    /**
     * Reads the fields directly, so a list never parsed (null) counts as empty without being
     * created. A box is empty only when all four lists are null or empty.
     */
    public boolean isEmpty() {
        return ListUtils.isEmpty(listFlashHot) && ListUtils.isEmpty(listPlayHot) && ListUtils.isEmpty(listChannelHot) && ListUtils.isEmpty(listGame);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }


    @Override
    public String toString() {
        return "HomeContent{" +
                "type='" + type + '\'' +
                        ", title='" + title + '\'' +
                        ", description='" + description + '\'' +
                        ", listFlashHot=" + listFlashHot +
                        ", listPlayHot=" + listPlayHot +
                        ", listChannelHot=" + listChannelHot +
                '}';
    }


    /**
     * Must run after parsing and before items are used, because until then each Content has no
     * parent type, flags or position. It leaves listGame untouched, and running it again repeats
     * the same stamping.
     */
    public void checkEmpty() {
        checkEmpty(listFlashHot, true, false, false);
        checkEmpty(listPlayHot, false, true, false);
        checkEmpty(listChannelHot, false, false, true);
    }
}
