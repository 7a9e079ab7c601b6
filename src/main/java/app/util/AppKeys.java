/*
 * Gathers string keys, small digit strings, two timing values and several enums in one final class
 * with a private constructor and a single shared instance. The six key fields are plain static
 * strings filled from private methods while the class initialises. The click-push key, the digit
 * strings and the two timings sit in Kotlin Lazy holders and are computed only on the first getter
 * call. The instance getters read this static state, so they return the same results through any
 * reference.
 */
package app.util;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class AppKeys {
    /**
     * This is created before the other static fields are set. The constructor is empty, so it
     * never reads them while they are still null.
     */
    public static final AppKeys instance=new AppKeys();
    /**
     * getPrefix returns sw; none of the _key_ strings below contains it.
     */
    private static final String prefix="sw";
    /**
     * Each of these six keys is set once at class initialisation from a private method that
     * returns a literal; for example, idKey becomes _key_id.
     */
    public static final String titleKey = titleKeyValue();
    public static final String urlKey = urlKeyValue();
    public static final String idKey = idKeyValue();
    public static final String typeKey = typeKeyValue();
    public static final String sourceKey = sourceKeyValue();
    public static final String indexKey = indexKeyValue();
    /** Request code of the notification permission request. */
    public static final int notificationRequestCode = 1001;
    /**
     * Kotlin's lazy() without a mode is synchronized. The first getValue runs the lambda under a
     * lock and caches the result, and later calls return that cached object. Lazy is used as a raw
     * type here, so getValue yields Object and each getter casts it.
     */
    private static final Lazy clickPushKey= LazyKt.lazy(() -> clickPushKeyValue());
    private static final Lazy totalKey= LazyKt.lazy(() -> totalKeyValue());
    private static final Lazy zero= LazyKt.lazy(() -> zeroValue());
    private static final Lazy one= LazyKt.lazy(() -> oneValue());
    private static final Lazy two= LazyKt.lazy(() -> twoValue());
    private static final Lazy three= LazyKt.lazy(() -> threeValue());
    private static final Lazy four= LazyKt.lazy(() -> fourValue());
    private static final Lazy delayMs= LazyKt.lazy(() -> delayValue());
    private static final Lazy intervalMs= LazyKt.lazy(() -> intervalValue());

    /**
     * The first call computes and caches _key_click_push_when_app_killed; later calls return the
     * same String.
     */
    public final String getClickPushKey() {
        return (String) clickPushKey.getValue();
    }
    public final String getIdKey() {
        return idKey;
    }
    public final String getIndexKey() {
        return indexKey;
    }
    public final String getSourceKey() {
        return sourceKey;
    }
    public final String getTitleKey() {
        return titleKey;
    }
    public final String getTypeKey() {
        return typeKey;
    }
    public final String getUrlKey() {
        return urlKey;
    }
    public final String getPrefix() {
        return prefix;
    }
    public final String getZero() {
        return (String) zero.getValue();
    }
    public final String getTwo() {
        return (String) two.getValue();
    }
    public final String getThree() {
        return (String) three.getValue();
    }
    public final String getFour() {
        return (String) four.getValue();
    }
    public final String getOne() {
        return (String) one.getValue();
    }
    /**
     * The value is unboxed through Number: intervalValue's int 1000 is boxed to an Integer inside
     * the Lazy, and intValue() gives back 1000.
     */
    public final int getIntervalMs() {
        return ((Number) intervalMs.getValue()).intValue();
    }
    /**
     * This returns 500, taken from the Long 500L that delayValue boxes into the Lazy.
     */
    public final long getDelayMs() {
        return ((Number) delayMs.getValue()).longValue();
    }


    /**
     * Each account kind carries a type code: three digit strings and the word phone. getType gives
     * that code, so matching a received code back to a constant means comparing it with each
     * constant's getType.
     */
    public enum AccountType {
        DEVICE("9"),      //设备标识
        GOOGLE("8"),      //谷歌登录标识
        FACEBOOK("4"),   //FB登录标识
        PHONE("phone");    //手机号登录

        @NotNull
        private final String type;

        /**
         * Kotlin EnumEntries built from values(): an immutable list of the constants in
         * declaration order. The same holds in the other enums here.
         */
        private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(AccountType.values());


        AccountType(String type) {
            this.type = type;
        }

        public final String getType() {
            return type;
        }

    }
    /**
     * Each source string is the lowercased constant name; for example, Backend carries backend.
     * Callers should use getSource, not name(), to get that form.
     */
    public enum ContentSource {
        Backend("backend"),//数据来源: 后台
        Firebase("firebase"),//数据来源: firebase
        Local("local"), //数据来源: 本地
        Other("other"); //数据来源: 其他

        @NotNull
        private final String source;

        private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(ContentSource.values());


        ContentSource(String source) {
            this.source = source;
        }

        public final String getSource() {
            return source;
        }
    }

    /**
     * Declaration order fixes ordinal(). Other sits between TabProfile and TabMovie, so
     * TabMovie.ordinal() is 6 and TabMusic.ordinal() is 7. Inserting or reordering constants
     * shifts these numbers.
     */
    public enum HomeTab {
        TabHome,
        TabForYou,
        TabMyList,
        TabReward,
        TabProfile,
        Other,
        TabMovie,
        TabMusic;

        private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(HomeTab.values());
    }
    public enum PlayerScene {
        HomeAutoPlay,
        ForYou,
        PlayerDetail,
        PlayerRecommend,
        HomeFlashHot;

        private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(PlayerScene.values());
    }
    /**
     * SAVE and LIKE are each followed by their UN- counterpart in declaration order; SHARE and the
     * two DELETE_ constants have no pair.
     */
    public enum ActionType {
        SAVE,     //保存
        UNSAVE,   //取消保存
        LIKE,     //点赞
        UNLIKE,   //取消点赞
        SHARE,    //分享
        DELETE_HISTORY ,//删除历史数据
        DELETE_MYLIST;  //删除mylist数据

        private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(ActionType.values());
    }
    private static final String fourValue() {
        return "4";
    }

    private static final String oneValue() {
        return "1";
    }

    private static final int intervalValue() {
        return 1000;
    }

    private static final long delayValue() {
        return 500L;
    }

    private static final String clickPushKeyValue() {
        return "_key_click_push_when_app_killed";
    }

    private static final String idKeyValue() {
        return "_key_id";
    }

    private static final String indexKeyValue() {
        return "_key_index";
    }

    private static final String sourceKeyValue() {
        return "_key_source";
    }

    private static final String titleKeyValue() {
        return "_key_title";
    }

    private static final String totalKeyValue() {
        return "_key_total";
    }

    private static final String typeKeyValue() {
        return "_key_type";
    }

    private static final String urlKeyValue() {
        return "_key_url";
    }

    private static final String zeroValue() {
        return "0";
    }

    private static final String twoValue() {
        return "2";
    }

    private static final String threeValue() {
        return "3";
    }


    /**
     * Private, so outside code cannot construct AppKeys and must use instance or the static
     * fields.
     */
    private AppKeys() {
    }
}
