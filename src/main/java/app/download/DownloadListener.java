/*
 * Callback that receives a download's id, its DownloadState and a progress value.
 */
package app.download;

import com.jalrolix.mocha.module.valtelix.model.DownloadState;

public interface DownloadListener {
    void onDownloadState(String id, DownloadState state, long progress);
}
