package callback;

/** The result of a virtual-number (AVNO) package request: a success message or an error. */
public interface AvnoResultCallback {
    void onSuccess(String message);

    void onError(int errorCode, String message);
}
