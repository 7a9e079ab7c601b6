package com.obritec.sdk.error;

/**
 * This exception will contain a specific code for error.
 */
public class CodedException extends RuntimeException {

    /**
     * Reason of error.
     */
    public final int code;
    /**
     * Message of exception.
     */
    public final String message;

    /**
     * The message is kept in a field as well as passed to super, so callers can read code and
     * message together from one object.
     */
    public CodedException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
