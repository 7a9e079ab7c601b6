/*
 * Immutable snapshot of received audio and video byte counts for one stream, tagged with a
 * timestamp and a sequence number.
 */
package app.callhistory2;

public class CallStats {
    private long bytesReceivedAudio;
    private long bytesReceivedVideo;
    private int streamId;
    private long timestamp;
    private long sequence;

    /**
     * Argument order differs from field order: the byte counts come first, then timestamp and
     * sequence, then streamId.
     */
    public CallStats(long bytesReceivedAudio, long bytesReceivedVideo, long timestamp, long sequence, int streamId) {
        this.bytesReceivedAudio = bytesReceivedAudio;
        this.bytesReceivedVideo = bytesReceivedVideo;

        this.streamId = streamId;

        this.timestamp = timestamp;
        this.sequence = sequence;
    }

    /**
     * Colon-separated in the order timestamp, sequence, audio bytes, video bytes, streamId; for
     * example, 1000, 5, 2048, 0 and 1 give "1000:5:2048:0:1".
     */
    public String toSummaryString() {
        return timestamp + ":"
                + sequence + ":"
                + bytesReceivedAudio + ":"
                + bytesReceivedVideo + ":"
                + streamId;
    }

    /**
     * Shows only the two byte counts and leaves out timestamp, sequence and streamId.
     */
    @Override
    public String toString() {
        return
                "bytesReceivedAudio: " + bytesReceivedAudio +
                        " bytesReceivedVideo: " + bytesReceivedVideo
                ;
    }
}
