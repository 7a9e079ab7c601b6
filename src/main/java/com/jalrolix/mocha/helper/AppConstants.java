/*
 * Holds app-wide constants: the version strings the client reports, feature flags, the endpoint
 * keys DomainConfig resolves to URLs, and the app's folder in shared storage. Most fields are
 * aliases of one value under several names. The nested holder classes re-export enum constants
 * under other group names, so either name yields the same constant. Each holder has a private
 * constructor and cannot be instantiated from outside.
 */
package com.jalrolix.mocha.helper;

import android.os.Environment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * App-wide constants: the version the client reports, the keys of the server endpoints (DomainConfig
 * turns a key into a URL), and the app's storage folders.
 */
public final class AppConstants {

    /**
     * Not final, so it can be changed at run time. debugEnabled copies its value once, when the
     * class is initialized, and does not follow later changes.
     */
    public static boolean DEBUG = false;
    public static boolean debugEnabled = DEBUG;

    /**
     * A compile-time constant: classes that read it or its aliases get the value copied in when
     * they are compiled, so a change here reaches them only when they are compiled again.
     */
    public static final String CLIENT_VERSION = "1.0.24";
    public static final String clientVersion = CLIENT_VERSION;
    public static final String appVer = CLIENT_VERSION;
    /**
     * The revision is reported under six names that all hold the same string, so changing it here
     * changes all of them.
     */
    public static final String REVISION = "66";
    public static final String revision = REVISION;
    public static final String APP_VERSION = REVISION;
    public static final String appVersion = REVISION;
    public static final String buildInfo = REVISION;
    public static final String LATEST_VERSION_CODE = REVISION;
    public static final String SERVER_VERSION = "1";

    /** Payment result codes after which the payment dialog stays open and delivers no result. */
    public static final Set<String> KEEP_OPEN_CODES = Collections.emptySet();

    /** Transfer result codes after which the gift sheet closes: "00" is success. */
    public static final Set<String> DISMISS_CODES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("00")));

    /**
     * Private, so the class serves only as a holder of static members.
     */
    private AppConstants() {
    }

    /** The API endpoints; the URL of each is configured under its name. */
    public enum ApiEndpoint {
        /**
         * The constants are in alphabetical order. Each constant's name is the key under which its
         * URL is looked up, so renaming a constant changes the key it is found by.
         */
        ACCEPT_STRANGER_VALTELIX,
        ACCUMULATE_CONVERT,
        ADD_CONTACT,
        ANONYMOUS_DETAIL,
        AUTO_SMS_OUT,
        AVATAR_GROUP_DOWNLOAD,
        AVATAR_GROUP_UPLOAD,
        AVATAR_UPLOAD,
        AVNO_ABORT,
        AVNO_PAYMENT_SCRATCH_CARD,
        AVNO_REMOVE_IC,
        AVNO_SEARCH,
        AVNO_SUGGEST,
        AVNO_UPLOAD_IC,
        BOOK_ASSIGN_PAGE,
        BOOK_GET_BACKGROUND,
        BOOK_GET_BOOK_DETAIL,
        BOOK_GET_LIST_BOOK,
        BOOK_GET_MUSIC,
        BOOK_GET_PAGES_ASSIGNED,
        BOOK_GET_STICKERS,
        BOOK_GET_TEMPLATES,
        BOOK_PROCESS_BOOK,
        BOOK_SAVE,
        BOOK_UPLOAD_IMAGE,
        BOOK_VOTE,
        BOOK_VOTE_GET_DETAIL,
        BOOK_VOTE_GET_LIST,
        BROADCAST_CHANGE_NUMBER_AVNO,
        CALLOUT_CANCEL_PACKAGE,
        CALLOUT_GET_INFO,
        CALLOUT_REGISTER_FREE,
        CALLOUT_REGISTER_PACKAGE,
        CALLOUT_SET_CALL_LIMITED,
        CALL_SUBSCRIPTION_GET_REMAIN,
        CALL_SUBSCRIPTION_SET_FREE_FROM_CALLOUTGUIDE,
        CHANGE_STATUS,
        CRBT_ACCEPT,
        CRBT_GIFT,
        DEEPLINK_CAMPAIGN,
        DOWNLOAD_STICKER_COLLECTION,
        FEEDBACK_GET_DEFAULT_V2,
        FEEDBACK_SEND_KEY_V2,
        FILE_DOWNLOAD_URL,
        FILE_UPLOAD_URL,
        GAME_SHAKE,
        GEN_OTP_INTERNATIONAL,
        GET_ALL_STICKER,
        GET_BLOCKLIST_V5,
        GET_CONTACT,
        GET_FORTUNE,
        GET_GIFT_WOMEN,
        GET_GROUP_DOCUMENT,
        GET_LIST_GAME,
        GET_LIST_GROUP,
        GET_LIST_OFFICER_ACCOUNT,
        GET_PACK_DATA_INFO,
        GET_POPUP_INTRO,
        GET_PROFILE_URL,
        GET_PROFILE_V2,
        GET_STAR_ROOM_TAB,
        GET_USER_INFO,
        IMAGE_COVER_UPLOAD_URL,
        IMAGE_PROFILE_UPLOAD_URL,
        INAPP_CHECK_FREE_SMS,
        LIXI_GENOTP,
        LIXI_LOG_BPLUS_FAIL,
        LIXI_OPEN,
        LOGGER_CALL,
        LOGGER_CALL_QUALITY,
        LOG_ACCUMULATE,
        LOG_ERROR,
        LOG_LISTEN_TOGETHER,
        LOG_SHARE_FB,
        REMOVE_CONTACT,
        REPORT_ERROR,
        REPORT_ROOM,
        REQUEST_INVITE_ROOM,
        ROOM_CHAT_FOLLOW,
        SCAN_QR_CODE,
        SEARCH_OFFICER_ACCOUNT,
        SEARCH_USER_MOCHA,
        SEND_LOG_KPI,
        SETTING_RECEIVE_SMSOUT,
        SET_BLOCKLIST_V5,
        SET_CONTACT,
        SET_PERMISSION,
        SET_REMINDER,
        SET_USER_INFO,
        SHARE_SIEU_HAI,
        SPONSOR_READ_SUCCESS,
        UPLOAD_IMAGE_SOCIAL_ONMEDIA,
        UPLOAD_LOG_DEBUG
    }
    /** Endpoints under another group name. */
    public static final class Apien {
        /**
         * These are the same enum constants as in ApiEndpoint, so a value read through either
         * class compares equal with ==.
         */
        public static final ApiEndpoint DEEPLINK_CAMPAIGN = ApiEndpoint.DEEPLINK_CAMPAIGN;
        public static final ApiEndpoint REQUEST_INVITE_ROOM = ApiEndpoint.REQUEST_INVITE_ROOM;

        private Apien() {
        }
    }
    /** The media service endpoints. */
    public enum ServiceEndpoint {
        /**
         * Kept apart from ApiEndpoint: a ServiceEndpoint value is a different type and cannot be
         * passed where an ApiEndpoint is expected.
         */
        SERVICE_GET_SONG, SERVICE_GET_TOP_SONG, SERVICE_GET_ALBUM, SERVICE_GET_SONG_UPLOAD,
        MEDIA2_SEARCH_SUGGESTION, MEDIA_UPLOAD_SONG
    }
    /** Service endpoints under another group name. */
    public static final class ServiceKey {
        public static final ServiceEndpoint MEDIA_UPLOAD_SONG = ServiceEndpoint.MEDIA_UPLOAD_SONG;

        private ServiceKey() {
        }
    }
    /** Endpoints under another group name. */
    public static final class URLConstant {
        public static final ApiEndpoint GET_POPUP_INTRO = ApiEndpoint.GET_POPUP_INTRO;

        private URLConstant() {
        }
    }
    /** Endpoints asked for as whole URLs (DomainConfig.getUrl(UrlKey)). */
    public enum UrlKey {
        /**
         * A separate enum whose one constant shares its name with ApiEndpoint.SCAN_QR_CODE; the
         * two are different types and never equal.
         */
        SCAN_QR_CODE
    }
    /** Feature switches of the build. */
    public static final class AppConfigFlags {
        /**
         * Always true in this build, and final, so it cannot be switched off at run time.
         */
        public static final boolean FINGERPRINT_ENABLED = true;
        public static final boolean fingerprintEnabled = FINGERPRINT_ENABLED;

        private AppConfigFlags() {
        }
    }

    /** The app's folders in shared storage. */
    public static final class StoragePaths {
        /**
         * Not a compile-time constant: it is computed from the external storage directory once,
         * when StoragePaths is first used, and every alias below copies that result. IMAGE_DIR,
         * IMAGE_FOLDER and imageDir point to the image subfolder; all other aliases point to the
         * root.
         */
        public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SuperApp";
        public static final String BASE_PATH = ROOT_PATH;
        public static final String FILE_DIRECTORY = ROOT_PATH;
        public static final String IMAGE_DIR = ROOT_PATH + "/image";
        public static final String IMAGE_FOLDER = ROOT_PATH + "/image";
        public static final String ROOT_DIR = ROOT_PATH;
        public static final String ROOT_DIRECTORY = ROOT_PATH;
        public static final String appDir = ROOT_PATH;
        public static final String baseDir = ROOT_PATH;
        public static final String baseDirectory = ROOT_PATH;
        public static final String basePath = ROOT_PATH;
        public static final String cacheDir = ROOT_PATH;
        public static final String directory = ROOT_PATH;
        public static final String imageDir = ROOT_PATH + "/image";
        public static final String rootDir = ROOT_PATH;
        public static final String rootPath = ROOT_PATH;

        private StoragePaths() {
        }
    }

    public static final class Storage {
        /**
         * Reading this field first triggers StoragePaths' initialization, so both classes hold the
         * same path.
         */
        public static final String ROOT_PATH = StoragePaths.ROOT_PATH;

        private Storage() {
        }
    }
}
