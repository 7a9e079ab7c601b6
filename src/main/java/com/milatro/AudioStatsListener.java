/*
 * Callback that receives audio statistics for a stream.
 */
package com.milatro;

public interface AudioStatsListener {
    void onAudioStats(MilatroStream.MilatroAudioStats stats);
}
