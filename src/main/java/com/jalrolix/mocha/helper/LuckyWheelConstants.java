/*
 * Constants and small helpers for the lucky wheel: four color arrays of four entries each, a panel
 * state enum, and nested abstract classes that hold only static members (a Vietnamese locale, a
 * bitmap config, a mission-type test and a fixed list of support numbers). Fields of an interface
 * are implicitly public static final.
 */
package com.jalrolix.mocha.helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public interface LuckyWheelConstants {
    /**
     * The reference is final, but the array elements can still be changed by any caller.
     */
    int[] colorsSet1 = new int[]{0xFF653FD5, Color.TRANSPARENT, Color.WHITE, Color.YELLOW};
    int[] colorsSet2 = new int[]{0xFFFF7F00, Color.TRANSPARENT, Color.WHITE, Color.YELLOW};
    int[] colorsSet3 = new int[]{0xFF5297FE, Color.TRANSPARENT, Color.WHITE, Color.YELLOW};
    int[] colorsSet4 = new int[]{0xFFFF7F00, Color.TRANSPARENT, Color.WHITE, Color.YELLOW};


    enum PanelState {
        EXPANDED,
        COLLAPSED,
        IDLE,
    }

    abstract class LocaleConfig {
        public static final Locale vietnameseLocale = new Locale("vi");
    }

    abstract class ImageConfig {
        public static final Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    }

    abstract class MissionTypes {

        /**
         * True only for mission 101; LuckyWheelHelper uses it to decide whether a completed
         * mission also sends a chat message.
         */
        public static boolean isSpecialMission(int mission) {
            return mission == 101;
        }
    }

    abstract class SupportPhoneNumbers {
        protected static final String[] phoneNumbers = new String[]{
                "0900000001",
                "0900000002",
                "0900000003",
                "0900000004",
                "0900000005",
                "0900000006"
        };

        /**
         * Arrays.asList returns a fixed-size list backed by phoneNumbers, so add or remove throws
         * UnsupportedOperationException.
         */
        protected static final List phoneNumberList = Arrays.asList(phoneNumbers);

        public static List getPhoneNumbers() {
            return phoneNumberList;
        }

    }

}
