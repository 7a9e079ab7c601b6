package api;

import java.io.Serializable;

/**
 * Envelope of a loyalty API answer: the result code (200 on success), the server's message and
 * the answer's data, of the type its call names.
 */
public class ApiResponse<T> implements Serializable {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
