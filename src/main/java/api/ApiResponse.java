package api;

import java.io.Serializable;

/**
 * Envelope of a loyalty API answer: the result code (200 on success) and the server's message.
 */
public class ApiResponse implements Serializable {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
