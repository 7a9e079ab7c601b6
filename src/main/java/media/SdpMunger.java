package media;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rewrites a session description so that the chosen codec is offered first on its media line.
 */
public final class SdpMunger {
    private SdpMunger() {
    }

    /**
     * Moves the payload types of the codec to the front of the audio (or video) "m=" line. The
     * description comes back unchanged when it has no such line or does not name the codec.
     */
    public static String preferCodec(String sdp, String codec, boolean isAudio) {
        if (TextUtils.isEmpty(sdp) || TextUtils.isEmpty(codec)) {
            return sdp;
        }
        String[] lines = sdp.split("\r\n");
        String mediaPrefix = isAudio ? "m=audio " : "m=video ";
        int mLineIndex = -1;
        List<String> codecPayloads = new ArrayList<>();
        Pattern rtpmap = Pattern.compile("^a=rtpmap:(\\d+) " + Pattern.quote(codec) + "(/\\d+)+[\r]?$",
                Pattern.CASE_INSENSITIVE);
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith(mediaPrefix)) {
                mLineIndex = i;
                continue;
            }
            Matcher matcher = rtpmap.matcher(lines[i]);
            if (matcher.matches()) {
                codecPayloads.add(matcher.group(1));
            }
        }
        if (mLineIndex == -1 || codecPayloads.isEmpty()) {
            return sdp;
        }
        // "m=<media> <port> <proto> <payload types...>"
        String[] parts = lines[mLineIndex].split(" ");
        if (parts.length <= 3) {
            return sdp;
        }
        List<String> newLine = new ArrayList<>();
        newLine.add(parts[0]);
        newLine.add(parts[1]);
        newLine.add(parts[2]);
        newLine.addAll(codecPayloads);
        for (int i = 3; i < parts.length; i++) {
            if (!codecPayloads.contains(parts[i])) {
                newLine.add(parts[i]);
            }
        }
        lines[mLineIndex] = TextUtils.join(" ", newLine);
        return TextUtils.join("\r\n", lines) + (sdp.endsWith("\r\n") ? "\r\n" : "");
    }
}
