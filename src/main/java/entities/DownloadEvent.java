/*
 * Room entity for a song download. Room maps each private field to a column through its getter and
 * setter, and title, imageUrl, localPath and download_state are renamed columns. The setters for
 * the non-null text fields and for the state turn null into "" or PENDING, so those columns get no
 * null from them. createdAt and updatedAt both start at construction time, and updatedAt changes
 * only when setUpdatedAt is called.
 */
package entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.jalrolix.mocha.module.valtelix.model.DownloadState;

/**
 * One downloaded (or downloading) song, a row of the "songs" table: its id, title, image, the
 * URL it is downloaded from and the URL it streams from, the local file once complete, its size,
 * the download state and when the row was created and last changed. Null text is stored empty.
 */
@Entity(tableName = "songs")
public class DownloadEvent {

    /**
     * The text id is the primary key, so SongDao's REPLACE insert overwrites any row with the same
     * id. It defaults to "".
     */
    @PrimaryKey
    @NonNull
    private String id = "";

    @ColumnInfo(name = "title")
    @NonNull
    private String name = "";

    @ColumnInfo(name = "imageUrl")
    @NonNull
    private String image = "";

    @NonNull
    private String downloadUrl = "";

    @NonNull
    private String mediaUrl = "";

    @ColumnInfo(name = "localPath")
    private String filePath;

    /**
     * Boxed, so unlike the timestamps it can stay null.
     */
    private Long fileSize;

    @ColumnInfo(name = "download_state")
    @NonNull
    private DownloadState state = DownloadState.PENDING;

    private long createdAt = System.currentTimeMillis();

    /**
     * Initialised from createdAt, which Java sets first, so a new object has equal times. SongDao
     * lists songs by this value, newest first.
     */
    private long updatedAt = createdAt;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id == null ? "" : id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    @NonNull
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image == null ? "" : image;
    }

    @NonNull
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl == null ? "" : downloadUrl;
    }

    @NonNull
    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl == null ? "" : mediaUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    @NonNull
    public DownloadState getState() {
        return state;
    }

    /**
     * A null state falls back to PENDING instead of failing.
     */
    public void setState(DownloadState state) {
        this.state = state == null ? DownloadState.PENDING : state;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
