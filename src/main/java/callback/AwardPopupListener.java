package callback;

import com.jalrolix.mocha.model.DataAwardPopup;

/**
 * Shows an award popup that the server sent.
 */
public interface AwardPopupListener {
    void onShowAwardPopup(DataAwardPopup popup);
}
