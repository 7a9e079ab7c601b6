package com.jalrolix.mocha.module.backup_restore;

import java.io.Serializable;

/**
 * The account's last message backup as the server describes it (read from its JSON with Gson
 * before the restore step): where the file can be downloaded, its id, size and time.
 */
public class BackupInfo implements Serializable {
    private String urlPath;
    private String idFile;
    private long size;
    private long time;

    public String getUrlPath() {
        return urlPath;
    }

    public String getIdFile() {
        return idFile;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }
}
