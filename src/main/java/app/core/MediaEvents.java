package app.core;

import android.view.View;
import android.widget.EditText;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatThread;

/**
 * Follows the chat screen's current thread, typing indicator and input box for the media
 * suggestions shown while typing. It is bound again on every redraw of the thread and released
 * when the screen goes away.
 */
public class MediaEvents {
    private final ApplicationController app;
    private BaseSlidingFragmentActivity activity;
    private ChatThread thread;
    private View typingView;
    private EditText inputText;
    private SuggestionListener listener;

    public MediaEvents(ApplicationController app) {
        this.app = app;
    }

    public void bind(BaseSlidingFragmentActivity activity, ChatThread thread, View typingView,
                     EditText inputText, SuggestionListener listener) {
        this.activity = activity;
        this.thread = thread;
        this.typingView = typingView;
        this.inputText = inputText;
        this.listener = listener;
    }

    /** Drops every reference to the screen. */
    public void release() {
        activity = null;
        thread = null;
        typingView = null;
        inputText = null;
        listener = null;
    }

    /** What the chat screen does for the media suggestions. */
    public interface SuggestionListener {
        void onInputSent();

        void onEditImage(String filePath);

        void showMediaSheet();

        void onNoOp2();
    }
}
