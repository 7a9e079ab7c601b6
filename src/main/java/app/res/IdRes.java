/*
 * Holds named int identifier constants, one public static final int each, ordered only by the
 * alphabetical order of their names. Names starting with an uppercase letter come first because
 * uppercase sorts before lowercase. Values increase strictly down the list, from 2131361800 to
 * 2131367103, so no two names share a value. The gaps between neighbours are uneven, so values
 * must be referenced by name rather than computed.
 */
package app.res;

/**
 * Abstract with only static members, so it is never created with new. The literals are
 * compile-time constants and are inlined into the classes that read them.
 */
public abstract class IdRes {
   /**
    * Uppercase-led names such as this one sort before action0 (2131361895), which is why they open
    * the list with the lowest values.
    */
   public static final int CropOverlayView = 2131361800;
   public static final int CropProgressBar = 2131361801;
   public static final int ImageView_image = 2131361803;
   public static final int action0 = 2131361895;
   public static final int action_bar = 2131361899;
   public static final int action_bar_activity_content = 2131361900;
   public static final int action_bar_container = 2131361901;
   public static final int action_bar_root = 2131361902;
   public static final int action_bar_spinner = 2131361903;
   public static final int action_bar_subtitle = 2131361904;
   public static final int action_bar_title = 2131361905;
   public static final int action_context_bar = 2131361907;
   public static final int action_divider = 2131361908;
   public static final int action_menu_divider = 2131361910;
   public static final int action_menu_presenter = 2131361911;
   public static final int action_mode_bar = 2131361912;
   public static final int action_mode_bar_stub = 2131361913;
   public static final int action_mode_close_button = 2131361914;
   public static final int activity_chooser_view_content = 2131361918;
   public static final int add = 2131361942;
   public static final int alertTitle = 2131361995;
   public static final int always = 2131362001;
   public static final int beginning = 2131362118;
   public static final int bottom = 2131362142;
   public static final int buttonPanel = 2131362415;
   public static final int cancel_action = 2131362542;
   /**
    * center, centerCrop and centerInside take the consecutive values 2131362567 to 2131362569,
    * while fitCenter further down is 2131363097. Values that are close follow name order, not
    * meaning.
    */
   public static final int center = 2131362567;
   public static final int centerCrop = 2131362568;
   public static final int centerInside = 2131362569;
   public static final int checkbox = 2131362594;
   public static final int chronometer = 2131362602;
   public static final int collapseActionView = 2131362623;
   public static final int contentPanel = 2131362667;
   public static final int cropImageView = 2131362714;
   /**
    * These share their names with the crop_image_menu_ fields in DrawableRes but not their
    * numbers: here crop_image_menu_crop is 2131362715, there it is 2131233228. Using the wrong
    * class compiles without error yet yields a different int.
    */
   public static final int crop_image_menu_crop = 2131362715;
   public static final int crop_image_menu_flip = 2131362716;
   /**
    * The flip_horizontally and flip_vertically entries have no counterpart among the DrawableRes
    * crop_image_menu_ fields.
    */
   public static final int crop_image_menu_flip_horizontally = 2131362717;
   public static final int crop_image_menu_flip_vertically = 2131362718;
   public static final int crop_image_menu_rotate_left = 2131362719;
   public static final int crop_image_menu_rotate_right = 2131362720;
   public static final int custom = 2131362728;
   public static final int customPanel = 2131362730;
   public static final int decor_content_parent = 2131362799;
   public static final int default_activity_button = 2131362800;
   public static final int disableHome = 2131362869;
   public static final int edit_query = 2131362915;
   public static final int end = 2131362991;
   public static final int end_padder = 2131362993;
   public static final int expand_activities_button = 2131363065;
   public static final int expanded_menu = 2131363067;
   public static final int fitCenter = 2131363097;
   public static final int home = 2131363307;
   public static final int homeAsUp = 2131363308;
   public static final int icon = 2131363408;
   public static final int ifRoom = 2131363423;
   public static final int image = 2131363426;
   public static final int info = 2131363677;
   public static final int line1 = 2131364429;
   public static final int line3 = 2131364431;
   public static final int listMode = 2131364452;
   public static final int list_item = 2131364457;
   public static final int media_actions = 2131364666;
   public static final int middle = 2131364771;
   public static final int multiply = 2131364828;
   public static final int never = 2131364852;
   public static final int none = 2131364862;
   public static final int normal = 2131364863;
   public static final int off = 2131364879;
   public static final int on = 2131364885;
   public static final int onTouch = 2131364889;
   public static final int oval = 2131364915;
   public static final int parentPanel = 2131364943;
   public static final int progress_circular = 2131365036;
   public static final int progress_horizontal = 2131365038;
   public static final int radio = 2131365081;
   public static final int rectangle = 2131365166;
   public static final int screen = 2131365384;
   public static final int scrollIndicatorDown = 2131365386;
   public static final int scrollIndicatorUp = 2131365387;
   public static final int scrollView = 2131365388;
   public static final int search_badge = 2131365393;
   public static final int search_bar = 2131365394;
   public static final int search_button = 2131365395;
   public static final int search_close_btn = 2131365396;
   public static final int search_edit_frame = 2131365397;
   public static final int search_go_btn = 2131365398;
   public static final int search_mag_icon = 2131365400;
   public static final int search_plate = 2131365401;
   public static final int search_src_text = 2131365406;
   public static final int search_voice_btn = 2131365409;
   public static final int select_dialog_listview = 2131365423;
   public static final int shortcut = 2131365529;
   public static final int showCustom = 2131365530;
   public static final int showHome = 2131365531;
   public static final int showTitle = 2131365532;
   public static final int spacer = 2131365572;
   public static final int split_action_bar = 2131365579;
   /**
    * src_atop, src_in and src_over are consecutive (2131365585 to 2131365587) only because their
    * names sit next to each other alphabetically.
    */
   public static final int src_atop = 2131365585;
   public static final int src_in = 2131365586;
   public static final int src_over = 2131365587;
   public static final int status_bar_latest_event_content = 2131365597;
   public static final int submenuarrow = 2131365641;
   public static final int submit_area = 2131365643;
   public static final int tabMode = 2131365662;
   public static final int text = 2131365704;
   public static final int text2 = 2131365705;
   public static final int textSpacerNoButtons = 2131365707;
   public static final int time = 2131365776;
   public static final int title = 2131365778;
   public static final int title_template = 2131365794;
   public static final int top = 2131365801;
   public static final int topPanel = 2131365802;
   /**
    * After topPanel (2131365802) the values jump to 2131366870 here. At 1068, this is the largest
    * gap in the list, so ranges cannot be assumed dense.
    */
   public static final int up = 2131366870;
   public static final int useLogo = 2131366872;
   public static final int withText = 2131367097;
   /**
    * This is the highest value in the class. The whole IdRes range, 2131361800 to 2131367103, lies
    * above every DrawableRes value and below every LayoutRes value.
    */
   public static final int wrap_content = 2131367103;
}
