/*
 * Serializable record for one media file: its path, metadata from the long constructor, selection
 * state, and a resolution read on demand. Sorting uses only creation time, with the newest first.
 * Equality is object identity, so two instances with the same path are distinct in sets and in
 * list lookups.
 */
package app.image;

import java.io.Serializable;

public class ImageInfo implements Comparable, Serializable {
    private String imagePath;
    private int position;
    private String displayName;
    private String videoContentUri;
    public boolean highlighted;
    private boolean selected = false;
    private long fileSize = 0;
    private int durationInSecond = 0;
    private long dateModified = 0;
    private long dateCreate = 0;
    private boolean mediaStoreItem = false;
    public boolean pinned = false;

    public ImageInfo() {

    }

    public ImageInfo(String imagePath) {
        this.imagePath = imagePath;
    }

    public ImageInfo(String imagePath, String videoContentUri) {
        this.imagePath = imagePath;
        this.videoContentUri = videoContentUri;
    }

    /**
     * Only this constructor sets dateCreate and the media store flag; instances from the other
     * constructors keep dateCreate at 0 and so compare as equal to each other by date.
     */
    public ImageInfo(String imagePath, long fileSize, int durationInSecond, String videoContentUri, long createTime, String displayName) {
        this.imagePath = imagePath;
        this.fileSize = fileSize;
        this.durationInSecond = durationInSecond;
        this.videoContentUri = videoContentUri;
        this.dateCreate = createTime;
        this.displayName = displayName;
        this.mediaStoreItem = true;
    }

    /**
     * Compares the other item's time against this one, reversing natural order: with
     * this.dateCreate 200 and the other's 100, Long(100).compareTo(200) is negative, so this item
     * sorts first and newer items come earlier.
     */
    public int compareByDate(ImageInfo anotherImageInfo) {
        Long aimgCreated = Long.valueOf(anotherImageInfo.dateCreate);
        Long imgCreated = Long.valueOf(dateCreate);
        return aimgCreated.compareTo(imgCreated);
    }

    public int getDuration() {
        return durationInSecond;
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    public int compareTo(Object another) {
        ImageInfo anotherImageInfo = (ImageInfo) another;
        return this.compareByDate(anotherImageInfo);
    }

    public String getImagePath() {
        return this.imagePath;
    }

    @Override
    public boolean equals(Object obj) {
        // Delegating to Object keeps identity equality, consistent with hashCode, which also
        // delegates.
        return super.equals(obj);
    }

    public int getPosition() {
        return this.position;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getVideoContentUri() {
        return videoContentUri;
    }

    public boolean getSelected() {
        return selected;
    }

    public boolean getMediaStoreItem() {
        return this.mediaStoreItem;
    }

    public void setDateModified(long value) {
        this.dateModified = value;
    }

    public void setDuration(int value) {
        this.durationInSecond = value;
    }

    public void setFileSize(long value) {
        this.fileSize = value;
    }

    public void setImagePath(String path) {
        this.imagePath = path;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setMediaStoreItem(boolean mediaStoreItem) {
        this.mediaStoreItem = mediaStoreItem;
    }

    public void setDisplayName(String value) {
        displayName = value;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setVideoContentUri(String value) {
        this.videoContentUri = value;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        // Leaves out position, displayName, dateModified and the media store flag.
        return "ImageInfo{" +
            "imagePath='" + imagePath + '\'' +
            ", selected=" + selected +
            ", fileSize=" + fileSize +
            ", durationInSecond=" + durationInSecond +
            ", videoContentURI='" + videoContentUri + '\'' +
            ", dateCreate=" + dateCreate +
            '}';
    }

    /**
     * Transient, so it is not serialized and is read again from the file after deserialization.
     */
    private transient String resolution;

    /** The video's size as "WIDTHxHEIGHT", read from the file the first time; null if unreadable. */
    public String getResolution() {
        // A null imagePath returns null without any read; a failed read leaves resolution null, so
        // every later call tries the file again.
        if (resolution == null && imagePath != null) {
            android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
            try {
                // setDataSource throws IllegalArgumentException, a RuntimeException, for a missing
                // or unreadable path, and the catch below treats that as having no resolution.
                retriever.setDataSource(imagePath);
                String width = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                // Either key can be null for a file without a video track, such as a still image,
                // so both are required.
                if (width != null && height != null) {
                    resolution = width + "x" + height;
                }
            } catch (RuntimeException e) {
                // not a readable video
            } finally {
                // release has its own try so that an exception while freeing the retriever cannot
                // escape getResolution.
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return resolution;
    }
}
