/*
 * Static factories for comparators that order chat, contact, sticker and stranger-message models
 * by one boxed time, order, index or name key. Each comparator casts or reads both keys and
 * compares them with compareTo. On any exception, such as a failed cast or a null key, it logs the
 * exception and returns 0, so that pair counts as equal. The descending comparators swap the
 * operands instead of negating the result.
 */
package com.jalrolix.mocha.helper;

import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.StickerCollection;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.database.model.StrangerMessage;
import com.jalrolix.mocha.helper.LuckyWheelConstants.LocaleConfig;
import com.jalrolix.mocha.util.Logger;

import java.text.Collator;
import java.util.Comparator;

public abstract class SortComparators {
    private static final String TAG = "h";
    private static Collator COLLATOR = Collator.getInstance(LocaleConfig.vietnameseLocale);

    /**
     * Newest StrangerMessage first. For times 100 and 200, compare(m100, m200) is
     * 200.compareTo(100) = 1, so m200 sorts ahead.
     */
    public static Comparator newTimeDescComparator() {
        return new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                int result = 0;
                try {
                    Long timestamp1 = ((StrangerMessage) object1).getTime();
                    Long timestamp2 = ((StrangerMessage) object2).getTime();
                    result = timestamp2.compareTo(timestamp1);
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
                return result;
            }
        };
    }

    /**
     * Ascending by String.compareTo, which compares UTF-16 code units and is case-sensitive; for
     * example "Zoe" sorts before "anna" because uppercase letters have lower codes. A null name
     * throws and yields 0.
     */
    public static Comparator nameComparator() {
        return new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                int result = 0;
                try {
                    String name1 = ((Contact) object1).getName();
                    String name2 = ((Contact) object2).getName();
                    result = name1.compareTo(name2);
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
                return result;
            }
        };
    }

    /**
     * Larger lastSticky value first; a collection with a null value is treated as equal to
     * whatever it is compared against.
     */
    public static Comparator lastStickyComparator() {
        return new Comparator<StickerCollection>() {
            @Override
            public int compare(StickerCollection s1, StickerCollection s2) {
                int result = 0;
                try {
                    Long value1 = s1.getLastSticky();
                    Long value2 = s2.getLastSticky();
                    result = value2.compareTo(value1);
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
                return result;
            }
        };
    }

    /**
     * Larger order first; orders 1, 3, 2 sort to 3, 2, 1.
     */
    public static Comparator orderComparator() {
        return new Comparator<StickerCollection>() {
            @Override
            public int compare(StickerCollection s1, StickerCollection s2) {
                int result = 0;
                try {
                    Integer order1 = s1.getOrder();
                    Integer order2 = s2.getOrder();
                    result = order2.compareTo(order1);
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
                return result;
            }
        };
    }

    /**
     * Ascending, unlike the other numeric sticker comparators: indexes 2, 0, 1 sort to 0, 1, 2.
     */
    public static Comparator indexComparator() {
        return new Comparator<StickerItem2>() {
            @Override
            public int compare(StickerItem2 s1, StickerItem2 s2) {
                int result = 0;
                try {
                    Integer value1 = s1.getIndex();
                    Integer value2 = s2.getIndex();
                    result = value1.compareTo(value2);
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
                return result;
            }
        };
    }

    /**
     * Larger time first; times 5 and 9 sort to 9, 5.
     */
    public static Comparator timeComparator() {
        return new Comparator<StickerItem2>() {
            @Override
            public int compare(StickerItem2 s1, StickerItem2 s2) {
                int result = 0;
                try {
                    Long value1 = s1.getTime();
                    Long value2 = s2.getTime();
                    result = value2.compareTo(value1);
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
                return result;
            }
        };
    }

    /**
     * ChatThreads with the latest message time first; a thread with a null time compares equal to
     * any other thread.
     */
    public static Comparator createdTimeComparator() {
        return new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                int result = 0;
                try {
                    Long timestamp1 = ((ChatThread) object1).getLatestMessageTime();
                    Long timestamp2 = ((ChatThread) object2).getLatestMessageTime();
                    result = timestamp2.compareTo(timestamp1);
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
                return result;
            }
        };
    }

    /**
     * Sorts by getStartTime, in descending order.
     */
    public static Comparator startTimeComparator() {
        return new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                int result = 0;
                try {
                    // Both arguments must be ChatThreads, or the cast throws and the pair compares
                    // as 0.
                    Long timestamp1 = ((ChatThread) object1).getStartTime();
                    Long timestamp2 = ((ChatThread) object2).getStartTime();
                    result = timestamp2.compareTo(timestamp1);
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
                return result;
            }
        };
    }
}
