/*
 * Static helper that takes a chat callback together with award popup data.
 */
package app.callback2;

import com.jalrolix.mocha.model.DataAwardPopup;

public abstract class AwardPopupHelper {

    public static void showAwardPopup(ChatCallback chatCallback, DataAwardPopup data) {
    }
}
