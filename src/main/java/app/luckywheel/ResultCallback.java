/*
 * Callback receiving a status string and an API result string.
 */
package app.luckywheel;

public interface ResultCallback {
    void onResult(String status, String apiResult);
}
