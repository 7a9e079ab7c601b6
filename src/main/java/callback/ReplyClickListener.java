package callback;

/**
 * Sending from the reply / keyboard bar.
 */
public interface ReplyClickListener {
    void onSendKeyboardClick();

    void onSendContent(String latitude, String longitude, String snippet);
}
