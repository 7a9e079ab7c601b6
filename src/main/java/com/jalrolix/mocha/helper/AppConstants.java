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

    public static boolean DEBUG = false;
    public static boolean debugEnabled = DEBUG;

    public static final String CLIENT_VERSION = "1.0.24";
    public static final String clientVersion = CLIENT_VERSION;
    public static final String appVer = CLIENT_VERSION;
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

    private AppConstants() {
    }

    /** Keys of the API endpoints. */
    public static final class ApiEndpoint {
        public static final String ACCEPT_STRANGER_VALTELIX = "accept_stranger_valtelix";
        public static final String ACCUMULATE_CONVERT = "accumulate_convert";
        public static final String ANONYMOUS_DETAIL = "anonymous_detail";
        public static final String AUTO_SMS_OUT = "auto_sms_out";
        public static final String AVATAR_GROUP_DOWNLOAD = "avatar_group_download";
        public static final String AVATAR_GROUP_UPLOAD = "avatar_group_upload";
        public static final String AVATAR_UPLOAD = "avatar_upload";
        public static final String AVNO_ABORT = "avno_abort";
        public static final String AVNO_PAYMENT_SCRATCH_CARD = "avno_payment_scratch_card";
        public static final String AVNO_REMOVE_IC = "avno_remove_ic";
        public static final String AVNO_SEARCH = "avno_search";
        public static final String AVNO_SUGGEST = "avno_suggest";
        public static final String AVNO_UPLOAD_IC = "avno_upload_ic";
        public static final String BOOK_ASSIGN_PAGE = "book_assign_page";
        public static final String BOOK_GET_BACKGROUND = "book_get_background";
        public static final String BOOK_GET_BOOK_DETAIL = "book_get_book_detail";
        public static final String BOOK_GET_LIST_BOOK = "book_get_list_book";
        public static final String BOOK_GET_MUSIC = "book_get_music";
        public static final String BOOK_GET_PAGES_ASSIGNED = "book_get_pages_assigned";
        public static final String BOOK_GET_STICKERS = "book_get_stickers";
        public static final String BOOK_GET_TEMPLATES = "book_get_templates";
        public static final String BOOK_PROCESS_BOOK = "book_process_book";
        public static final String BOOK_SAVE = "book_save";
        public static final String BOOK_UPLOAD_IMAGE = "book_upload_image";
        public static final String BOOK_VOTE = "book_vote";
        public static final String BOOK_VOTE_GET_DETAIL = "book_vote_get_detail";
        public static final String BOOK_VOTE_GET_LIST = "book_vote_get_list";
        public static final String BROADCAST_CHANGE_NUMBER_AVNO = "broadcast_change_number_avno";
        public static final String CALLOUT_CANCEL_PACKAGE = "callout_cancel_package";
        public static final String CALLOUT_GET_INFO = "callout_get_info";
        public static final String CALLOUT_REGISTER_FREE = "callout_register_free";
        public static final String CALLOUT_REGISTER_PACKAGE = "callout_register_package";
        public static final String CALLOUT_SET_CALL_LIMITED = "callout_set_call_limited";
        public static final String CALL_SUBSCRIPTION_GET_REMAIN = "call_subscription_get_remain";
        public static final String CALL_SUBSCRIPTION_SET_FREE_FROM_CALLOUTGUIDE = "call_subscription_set_free_from_calloutguide";
        public static final String CHANGE_STATUS = "change_status";
        public static final String CRBT_ACCEPT = "crbt_accept";
        public static final String CRBT_GIFT = "crbt_gift";
        public static final String DOWNLOAD_STICKER_COLLECTION = "download_sticker_collection";
        public static final String FEEDBACK_GET_DEFAULT_V2 = "feedback_get_default_v2";
        public static final String FEEDBACK_SEND_KEY_V2 = "feedback_send_key_v2";
        public static final String FILE_DOWNLOAD_URL = "file_download_url";
        public static final String FILE_UPLOAD_URL = "file_upload_url";
        public static final String GAME_SHAKE = "game_shake";
        public static final String GEN_OTP_INTERNATIONAL = "gen_otp_international";
        public static final String GET_ALL_STICKER = "get_all_sticker";
        public static final String GET_GIFT_WOMEN = "get_gift_women";
        public static final String GET_GROUP_DOCUMENT = "get_group_document";
        public static final String GET_LIST_GAME = "get_list_game";
        public static final String GET_LIST_GROUP = "get_list_group";
        public static final String GET_LIST_OFFICER_ACCOUNT = "get_list_officer_account";
        public static final String GET_PACK_DATA_INFO = "get_pack_data_info";
        public static final String GET_PROFILE_V2 = "get_profile_v2";
        public static final String GET_STAR_ROOM_TAB = "get_star_room_tab";
        public static final String GET_USER_INFO = "get_user_info";
        public static final String IMAGE_COVER_UPLOAD_URL = "image_cover_upload_url";
        public static final String IMAGE_PROFILE_UPLOAD_URL = "image_profile_upload_url";
        public static final String INAPP_CHECK_FREE_SMS = "inapp_check_free_sms";
        public static final String LIXI_GENOTP = "lixi_genotp";
        public static final String LOGGER_CALL = "logger_call";
        public static final String LOGGER_CALL_QUALITY = "logger_call_quality";
        public static final String LOG_ACCUMULATE = "log_accumulate";
        public static final String LOG_ERROR = "log_error";
        public static final String LOG_LISTEN_TOGETHER = "log_listen_together";
        public static final String LOG_SHARE_FB = "log_share_fb";
        public static final String REPORT_ERROR = "report_error";
        public static final String REPORT_ROOM = "report_room";
        public static final String ROOM_CHAT_FOLLOW = "room_chat_follow";
        public static final String SEARCH_OFFICER_ACCOUNT = "search_officer_account";
        public static final String SEND_LOG_KPI = "send_log_kpi";
        public static final String SETTING_RECEIVE_SMSOUT = "setting_receive_smsout";
        public static final String SET_PERMISSION = "set_permission";
        public static final String SET_REMINDER = "set_reminder";
        public static final String SET_USER_INFO = "set_user_info";
        public static final String SHARE_SIEU_HAI = "share_sieu_hai";
        public static final String SPONSOR_READ_SUCCESS = "sponsor_read_success";
        public static final String UPLOAD_IMAGE_SOCIAL_ONMEDIA = "upload_image_social_onmedia";
        public static final String UPLOAD_LOG_DEBUG = "upload_log_debug";

        private ApiEndpoint() {
        }
    }
    /** Keys of further API endpoints. */
    public static final class Apien {
        public static final String DEEPLINK_CAMPAIGN = "deeplink_campaign";
        public static final String REQUEST_INVITE_ROOM = "request_invite_room";

        private Apien() {
        }
    }
    /** Keys of the media service endpoints. */
    public static final class ServiceEndpoint {
        public static final String MEDIA2_SEARCH_SUGGESTION = "media2_search_suggestion";
        public static final String MEDIA_UPLOAD_SONG = "media_upload_song";
        public static final String SERVICE_GET_ALBUM = "service_get_album";
        public static final String SERVICE_GET_SONG = "service_get_song";

        private ServiceEndpoint() {
        }
    }
    /** Keys of media service settings. */
    public static final class ServiceKey {
        public static final String MEDIA_UPLOAD_SONG = "media_upload_song";

        private ServiceKey() {
        }
    }
    /** Keys of configured URLs. */
    public static final class URLConstant {
        public static final String GET_POPUP_INTRO = "get_popup_intro";

        private URLConstant() {
        }
    }
    /** Keys of configured URLs. */
    public static final class UrlKey {
        public static final String SCAN_QR_CODE = "scan_qr_code";

        private UrlKey() {
        }
    }
    /** Feature switches of the build. */
    public static final class AppConfigFlags {
        public static final boolean FINGERPRINT_ENABLED = true;
        public static final boolean fingerprintEnabled = FINGERPRINT_ENABLED;

        private AppConfigFlags() {
        }
    }

    /** The app's folders in shared storage. */
    public static final class StoragePaths {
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
        public static final String ROOT_PATH = StoragePaths.ROOT_PATH;

        private Storage() {
        }
    }
}
