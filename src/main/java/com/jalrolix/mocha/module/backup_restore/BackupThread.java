package com.jalrolix.mocha.module.backup_restore;

/**
 * A conversation read back from a backup file (the importer's name for BackupThreadInfo).
 */
public class BackupThread extends BackupThreadInfo {
}
