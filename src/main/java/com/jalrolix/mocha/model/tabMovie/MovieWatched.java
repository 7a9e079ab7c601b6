/*
 * Describes one entry of a user's watch history as Gson reads it, with every numeric value kept as
 * a string. The *Int getters parse those strings when called and return 0 when a value is missing
 * or not an integer. convertToMovie and the Movie constructor move data between this type and
 * Movie, but each copies only some of the fields. Playback position data such as timeSeek and
 * duration is copied in neither direction, so it is lost on a round trip through Movie.
 */
package com.jalrolix.mocha.model.tabMovie;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Phim da xem
 * id contentId, name, idGroup, idPart,  imgPath: img content, posterPath: img content
 * createdAt: thoi gian xem, duration: duration content, time_seek: hien gio da xem
 *
 */
public class MovieWatched implements Serializable {
    /**
     * Gson reads the id from either "id" or "id_phim", whichever the JSON has, and always writes
     * it back as "id".
     */
    @SerializedName(value = "id", alternate = {"id_phim"})
    private String id; // id content
    @SerializedName("name")
    private String name;
    @SerializedName("id_group")
    private String idGroup; // id_group content
    /**
     * Fields without a SerializedName, such as typeFilm and totalTimePlay, are matched by Gson
     * under their Java field names.
     */
    private String typeFilm;

    @SerializedName("image_path")
    private String imagePath;
    @SerializedName("poster_path")
    private String posterPath;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("id_part")
    private String idPart;
    @SerializedName("duration")
    private String duration;
    @SerializedName("time_seek")
    private String timeSeek; // thoi gian da xem
    private String totalTimePlay; // tong thoi gian xem
    @SerializedName("link_wap")
    private String link;
    @SerializedName("current_film")
    private String currentEpisode;
    @SerializedName("total")
    private String totalEpisodes;
    @SerializedName("is_subtitle")
    private String isSubtitle;
    @SerializedName("is_narrative")
    private String isNarrative;
    @SerializedName("throughput")
    private String throughput;

    /**
     * Convert MovieWatch to Movie
     */
    public static Movie convertToMovie(MovieWatched movieWatched) {
        if (movieWatched != null) {
            Movie temp = new Movie();
            temp.setId(movieWatched.getId());
            temp.setIdGroup(movieWatched.getIdGroup());
            temp.setName(movieWatched.getName());
            temp.setPosterPath(movieWatched.getPosterPath());
            temp.setImagePath(movieWatched.getImagePath());
            temp.setCurrentEpisode(movieWatched.getCurrentEpisodeInt());
            temp.setTotalEpisodes(movieWatched.getTotalEpisodesInt());
            temp.setLinkWap(movieWatched.getLink());
            temp.setSubtitle(movieWatched.getSubtitle());
            temp.setNarrative(movieWatched.getNarrative());
            temp.setConvertFromMovieWatched(true);
            return temp;
        }
        return null;
    }

    public MovieWatched(){

    }

    /**
     * A null movie leaves every field null. Episode numbers are stored with String.valueOf, so
     * episode 5 is stored as "5" and the *Int getters parse it back to 5. The subtitle and
     * narrative values are not copied.
     */
    public MovieWatched(Movie movie) {
        if (movie != null) {
            this.name = movie.getName();
            this.id = movie.getId();
            this.idGroup = movie.getIdGroup();
            this.typeFilm = movie.getTypeFilm();
            this.imagePath = movie.getImagePath();
            this.posterPath = movie.getPosterPath();
            this.currentEpisode = String.valueOf(movie.getCurrentEpisode());
            this.totalEpisodes = String.valueOf(movie.getTotalEpisodes());
            this.link = movie.getLinkWap();
        }
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrentEpisode() {
        return currentEpisode;
    }

    /**
     * Integer.parseInt throws on null, blank, non-digit or out-of-range text such as "2.5" or
     * "3000000000", and the catch turns each of these into 0. A returned 0 therefore cannot be
     * told apart from a real zero.
     */
    public int getCurrentEpisodeInt() {
        try {
            return Integer.parseInt(currentEpisode);
        } catch (Exception ex) {
            return 0;
        }
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Same parse-or-0 rule as getCurrentEpisodeInt, so a duration of "90" gives 90 and a missing
     * one gives 0.
     */
    public int getDurationInt() {
        try {
            return Integer.parseInt(duration);
        } catch (Exception ex) {
            return 0;
        }
    }

    public String getId() {
        return id;
    }

    public String getIdGroup() {
        return idGroup;
    }

    public int getIdGroupInt() {
        try {
            return Integer.parseInt(idGroup);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Like the other *Int getters, this returns 0 for a missing or non-numeric id, so an id of "0"
     * and an unreadable id look the same.
     */
    public int getIdInt() {
        try {
            return Integer.parseInt(id);
        } catch (Exception ex) {
            return 0;
        }
    }

    public String getIdPart() {
        return idPart;
    }

    public int getIdPartInt() {
        try {
            return Integer.parseInt(idPart);
        } catch (Exception ex) {
            return 0;
        }
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the raw isNarrative string; no conversion to a boolean happens here.
     */
    public String getNarrative() {
        return isNarrative;
    }

    public String getPosterPath() {
        return posterPath;
    }

    /**
     * Returns the raw isSubtitle string, which convertToMovie passes on to Movie.setSubtitle
     * unchanged.
     */
    public String getSubtitle() {
        return isSubtitle;
    }

    public String getThroughput() {
        return throughput;
    }

    public String getTimeSeek() {
        return timeSeek;
    }

    /**
     * The watched position parsed to an int; 0 when there is no position or it cannot be read,
     * which looks the same as starting from the beginning.
     */
    public int getTimeSeekInt() {
        try {
            return Integer.parseInt(timeSeek);
        } catch (Exception ex) {
            return 0;
        }
    }

    public String getTotalEpisodes() {
        return totalEpisodes;
    }

    public int getTotalEpisodesInt() {
        try {
            return Integer.parseInt(totalEpisodes);
        } catch (Exception ex) {
            return 0;
        }
    }

    public String getTotalTimePlay() {
        return totalTimePlay;
    }

    public String getTypeFilm() {
        return typeFilm;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrentEpisode(String currentEpisode) {
        this.currentEpisode = currentEpisode;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdGroup(String idGroup) {
        this.idGroup = idGroup;
    }

    public void setIdPart(String idPart) {
        this.idPart = idPart;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes the isNarrative field, whose Gson key is "is_narrative".
     */
    public void setNarrative(String narrative) {
        isNarrative = narrative;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public void setSubtitle(String subtitle) {
        isSubtitle = subtitle;
    }

    public void setThroughput(String throughput) {
        this.throughput = throughput;
    }

    public void setTimeSeek(String timeSeek) {
        this.timeSeek = timeSeek;
    }

    public void setTotalEpisodes(String totalEpisodes) {
        this.totalEpisodes = totalEpisodes;
    }

    public void setTotalTimePlay(String totalTimePlay) {
        this.totalTimePlay = totalTimePlay;
    }

    public void setTypeFilm(String typeFilm) {
        this.typeFilm = typeFilm;
    }

}
