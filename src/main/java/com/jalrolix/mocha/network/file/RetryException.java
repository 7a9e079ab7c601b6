/*
 * Checked exception signalling that the maximum number of retries was exceeded.
 */
package com.jalrolix.mocha.network.file;

public class RetryException extends Exception {
    public RetryException() {
        super("Maximum retry exceeded");
    }
}
