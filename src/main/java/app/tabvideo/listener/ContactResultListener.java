/*
 * Callback for a contact lookup, giving contact and non-contact lists or an error message.
 */
package app.tabvideo.listener;

import java.util.ArrayList;

public interface ContactResultListener {

    void onResults(ArrayList contactArrayList, ArrayList nonContactArrayList);

    void onError(String errorMessage);
}
