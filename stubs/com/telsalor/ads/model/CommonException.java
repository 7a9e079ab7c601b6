// Stand-in for the ads library com.telsalor.ads, which no registry here serves: the error its ad
// callbacks report, a message with an optional numeric code (-1 when there is none).
package com.telsalor.ads.model;

public class CommonException extends Exception {
    private final int code;

    public CommonException(String message) {
        this(-1, message);
    }

    public CommonException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
