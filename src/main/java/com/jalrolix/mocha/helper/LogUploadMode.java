/*
 * Enum of three log upload mode constants, with no fields or behavior.
 */
package com.jalrolix.mocha.helper;

public enum LogUploadMode{
    LogStreaming,
    log5s,
    log30s;
}
