/*
 * Holds one movie, fixed at construction, together with four text values that start null and
 * change only through their setters; nothing here parses, checks or converts them.
 */
package core.media.kit.model.movie;

import com.jalrolix.mocha.model.tabMovie.Movie;

import java.io.Serializable;

/**
 * A watch report for one movie: its duration, where playback stopped, and how long was played
 * and spent buffering (seconds, as text).
 */
public class MovieInfo implements Serializable {
    /**
     * Final, so a report always stays tied to the movie it was created for, while the other values
     * can be set in any order.
     */
    private final Movie movie;
    /**
     * Each of these four is stored exactly as given, so callers decide the text format.
     */
    private String duration;
    private String currentTime;
    private String playedTime;
    private String bufferTime;

    public MovieInfo(Movie movie) {
        this.movie = movie;
    }

    public Movie getMovie() {
        return movie;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getPlayedTime() {
        return playedTime;
    }

    public void setPlayedTime(String playedTime) {
        this.playedTime = playedTime;
    }

    public String getBufferTime() {
        return bufferTime;
    }

    public void setBufferTime(String bufferTime) {
        this.bufferTime = bufferTime;
    }
}
