/*
 * Works out, in pixels, how far down the screen the top chat bar sits so that a keyboard-sized
 * area stays free below it. It keeps one value for portrait, one for landscape phones and one for
 * landscape tablets. The constructor reads the current orientation and fills all three from saved
 * preferences or from screen size and display density. onOrientationChanged refreshes the value
 * for the new orientation, getTopChatBarHeight returns the one matching the stored orientation,
 * and setTopChatBarHeight lets a user-chosen height replace it.
 */
package com.jalrolix.mocha.ui;

import android.app.Activity;
import android.content.res.Configuration;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.DeviceHelper2;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.util.Logger;

public class CusKeyboardController {
    private static final String TAG = "t";

    private ApplicationController app;
    private int barHeight;
    private int portraitOffset;
    private int landscapeTapletOffset;
    private int landscapeOffset;

    /**
     * Stays -1 until the constructor stores an android Configuration orientation; every later
     * method compares against this stored value.
     */
    private int orientation = -1;
    private boolean isTablet = false;

    /**
     * Starts in dp; computePortraitOffset overwrites it with 24 dp in pixels when density is
     * positive, otherwise it stays 20.
     */
    private int bottomMargin = 20; //dp
    private int extraHeight;

    public CusKeyboardController(ApplicationController application, BaseSlidingFragmentActivity activity) {
        this.app = application;
        // The activity's configuration is preferred; the application's is used when the activity
        // or its resources are unavailable.
        if (activity != null && activity.getResources() != null && activity.getResources().getConfiguration() != null) {
            orientation = activity.getResources().getConfiguration().orientation;
        } else {
            orientation = app.getResources().getConfiguration().orientation;
        }
        isTablet = DeviceHelper2.isTablet(app);

        // Must run before either computeLandscapeOffset call, because it sets barHeight and
        // bottomMargin, which the landscape formula subtracts.
        portraitOffset = computePortraitOffset();
        int tabletOffset = KeyboardUtils2.getInt(app, "pref_taplet_langscape_keyboard_offset_height", 0);
        if (tabletOffset > 0) {
            landscapeTapletOffset = tabletOffset;
        } else {
            landscapeTapletOffset = computeLandscapeOffset();
        }
        // A phone's landscape value is always computed here; no saved value is read for it.
        landscapeOffset = computeLandscapeOffset();
    }

    /**
     * Turns the 233 dp keyboard, 44 dp bar and 44 dp extra gap into pixels, setting barHeight,
     * extraHeight and bottomMargin as a side effect. A saved value above 50 wins; otherwise the
     * result is the long screen side minus the three heights, e.g. density 2 and a 1920 px long
     * side give 1920 - 466 - 88 - 88 = 1278.
     */
    private int computePortraitOffset() {
        int keyboard = 233;
        double density = app.getDisplayDensity();
        barHeight = 44;
        extraHeight = 44; //dp

        // With density 0 or less the figures stay in raw dp units and bottomMargin keeps its
        // earlier value.
        if (density > 0) {
            keyboard = (int) (keyboard * density);
            barHeight = (int) (barHeight * density);
            extraHeight = (int) (extraHeight * density);
            bottomMargin = (int) (density * 24.0);
        }

        int offset = KeyboardUtils2.getInt(app, "pref_keyboard_offset_height", 0);
        if (offset > 50) {
            return offset;
        }
        return app.getScreenLongSide() - keyboard - barHeight - extraHeight;
    }

    /**
     * Half the short side minus the bar and bottom margin: density 2 and a 1080 px short side give
     * 540 - 88 - 48 = 404.
     */
    private int computeLandscapeOffset() {
        return app.getScreenShortSide() / 2 - barHeight - bottomMargin;
    }

    /**
     * onChangeOrientation
     */
    public void onOrientationChanged(Activity activity, int currentOrientation, boolean fromUser) {
        // A repeated call for the same orientation changes nothing, so heights set by
        // setTopChatBarHeight survive it.
        if (orientation == currentOrientation) {
            return;
        }
        orientation = currentOrientation;
        Logger.logDebug(TAG, "ChangeOrientation: " + currentOrientation);
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            int offset = KeyboardUtils2.getInt(activity, "pref_keyboard_offset_height", 0);
            Logger.logDebug(TAG, "ChangeOrientation:P " + offset);
            // Any positive saved value is taken here, while computePortraitOffset takes one only
            // above 50; computing also refreshes the pixel sizes the landscape formula uses.
            if (offset > 0) {
                portraitOffset = offset;
            } else {
                portraitOffset = computePortraitOffset();
            }
            Logger.logDebug(TAG, "ChangeOrientation mTopChatBarPortrait: " + portraitOffset);
        } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isTablet) {
                int tabletOffset = KeyboardUtils2.getInt(activity, "pref_taplet_langscape_keyboard_offset_height", 0);
                if (tabletOffset > 0) {
                    landscapeTapletOffset = tabletOffset;
                } else {
                    landscapeTapletOffset = computeLandscapeOffset();
                }
            } else {
                // A phone's landscape value is computed only while unset, so a height from
                // setTopChatBarHeight survives rotations for the life of this object.
                if (landscapeOffset <= 0) {
                    landscapeOffset = computeLandscapeOffset();
                }
            }
            Logger.logDebug(TAG, "mTopChatBarLandScape: " + landscapeOffset);
        }
    }

    /**
     * Based on the long side whatever the orientation.
     */
    public int getAvailableHeight() {
        return app.getScreenLongSide() - barHeight;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getTopChatBarHeight() {
        // Any orientation other than landscape, including undefined, gets the portrait value.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isTablet) {
                Logger.logDebug(TAG, "CusKeyboardController mTopChatBarLandScapeTapLet: " + landscapeTapletOffset);
                return landscapeTapletOffset;
            } else {
                Logger.logDebug(TAG, "CusKeyboardController mTopChatBarLandScape: " + landscapeOffset);
                return landscapeOffset;
            }
        } else {
            Logger.logDebug(TAG, "CusKeyboardController mTopChatBarPortrait: " + portraitOffset);
            return portraitOffset;
        }
    }

    /**
     * update height when userChange
     */
    public void setTopChatBarHeight(Activity activity, int height, boolean save) {
        // When the stored orientation is neither portrait nor landscape the height is dropped.
        // With save true only portrait and tablet landscape heights go to preferences; a phone's
        // landscape height lives only in memory.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.logDebug(TAG, "setTopChatBatPopup:P  " + height);
            portraitOffset = height;
            if (save) {
                KeyboardUtils2.putInt(activity, "pref_keyboard_offset_height", height);
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.logDebug(TAG, "setTopChatBatPopup:UserActionAdapter  " + height);
            if (isTablet) {
                landscapeTapletOffset = height;
                if (save) {
                    KeyboardUtils2.putInt(activity, "pref_taplet_langscape_keyboard_offset_height", height);
                }
            } else {
                landscapeOffset = height;
            }
        }
    }
}
