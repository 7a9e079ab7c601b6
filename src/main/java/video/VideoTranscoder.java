package video;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Writes a picked video into an MP4 file at the output path before it is sent, on a thread of its
 * own, as soon as it is made. No codec is bundled, so the audio and video tracks are copied as
 * they are (the resolution stays the source's); the input path may have its spaces escaped with
 * a backslash, as for a command line.
 */
public class VideoTranscoder {
    private static final String TAG = "VideoTranscoder";

    private final String inputPath;
    private final String outputPath;
    private final int durationSeconds;
    private final int fileSize;
    private final String resolution;

    public VideoTranscoder(String inputPath, String outputPath, int durationSeconds, int fileSize,
                           String resolution) {
        this.inputPath = inputPath == null ? null : inputPath.replace("\\ ", " ");
        this.outputPath = outputPath;
        this.durationSeconds = durationSeconds;
        this.fileSize = fileSize;
        this.resolution = resolution;
        if (this.inputPath != null && outputPath != null && !outputPath.isEmpty()) {
            new Thread(this::copyTracks, TAG).start();
        }
    }

    private void copyTracks() {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(inputPath);
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] outTracks = new int[trackCount];
            int bufferSize = 1 << 20;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                outTracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) break;
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(outTracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
            Log.d(TAG, "written " + outputPath + " (" + durationSeconds + " s, " + fileSize
                    + " bytes, " + resolution + ")");
        } catch (Exception e) {
            Log.e(TAG, "cannot write " + outputPath, e);
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
