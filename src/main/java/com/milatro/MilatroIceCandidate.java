/*
 * Holds one ICE candidate as its media id, media line index and SDP line, read from call data JSON
 * and compared field by field.
 */
package com.milatro;

import android.text.TextUtils;

import org.json.JSONObject;

public class MilatroIceCandidate {
    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    public MilatroIceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }

    public static MilatroIceCandidate parseFromCallData(JSONObject jsonObject) {
        // optString and optInt turn missing fields into an empty string and 0 instead of throwing.
        String sdpMid = jsonObject.optString("sdpMid");
        int sdpMLineIndex = jsonObject.optInt("sdpMLineIndex");
        String sdp = jsonObject.optString("sdp");

        return new MilatroIceCandidate(sdpMid, sdpMLineIndex, sdp);
    }

    public String getSdpMid() {
        return sdpMid;
    }

    public int getSdpMLineIndex() {
        return sdpMLineIndex;
    }

    public String getSdp() {
        return sdp;
    }

    /**
     * Returns true only when both are non-null, the first has non-empty sdp and sdpMid, and all
     * three fields match; so two candidates with empty sdpMid never compare equal.
     */
    public static boolean compare(MilatroIceCandidate s1, MilatroIceCandidate s2) {
        boolean result = false;
        if (s1 != null && s2 != null) {
            String sdp1 = s1.sdp;
            String sdp2 = s2.sdp;
            String sdpMid1 = s1.sdpMid;
            String sdpMid2 = s2.sdpMid;
            if (!TextUtils.isEmpty(sdp1) && !TextUtils.isEmpty(sdpMid1) && sdp1.equals(sdp2) && sdpMid1.equals(sdpMid2) && s1.sdpMLineIndex == s2.sdpMLineIndex) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return sdpMid + ":" + sdpMLineIndex + ":" + sdp;
    }
}
