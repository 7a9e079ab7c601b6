package com.jalrolix.mocha.helper;

/**
 * Result codes that the log uploader reports with each timed action.
 */
public enum ResultCode {
    SUCCESS("0"),
    ERROR_TIMEOUT("1"),
    ERROR_EXCEPTION("2"),
    UPLOAD_FILE_NOT_FOUND("3"),
    UPLOAD_FILE_FAIL("4"),
    VIDEO_DETAIL_NULL("5");

    private final String code;

    ResultCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return code;
    }
}
