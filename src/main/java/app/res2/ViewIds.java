/*
 * Holds a table of named int constants in the ASCII order of their names, with values rising
 * strictly in the same order from 2131361853 to 2131367103, so no two fields share a value. Most
 * fields are compile-time constants copied into the classes that use them, so changing one means
 * recompiling those classes. iv_image, progress_upload and tv_error are blank finals filled in by
 * the static block and read from this class at run time. The class is abstract with only static
 * members, so it is used through its fields and cannot be created with new.
 */
package app.res2;

public abstract class ViewIds {

    /**
     * Every value in this table is below every value in LayoutIds, whose smallest is 2131558415,
     * so a number from one table never matches a number from the other.
     */
    public static final int accessibility_action_clickable_span = 2131361853;
    public static final int accessibility_custom_action_0 = 2131361854;
    public static final int accessibility_custom_action_1 = 2131361855;
    /**
     * Names sort as strings, not as numbers. The _10 name follows _1 and comes before _2, so
     * accessibility_custom_action_10 gets 2131361856 while _2, further down, gets 2131361866.
     */
    public static final int accessibility_custom_action_10 = 2131361856;
    public static final int accessibility_custom_action_11 = 2131361857;
    public static final int accessibility_custom_action_12 = 2131361858;
    public static final int accessibility_custom_action_13 = 2131361859;
    public static final int accessibility_custom_action_14 = 2131361860;
    public static final int accessibility_custom_action_15 = 2131361861;
    public static final int accessibility_custom_action_16 = 2131361862;
    public static final int accessibility_custom_action_17 = 2131361863;
    public static final int accessibility_custom_action_18 = 2131361864;
    public static final int accessibility_custom_action_19 = 2131361865;
    /**
     * The custom action entries _0 to _31 form an unbroken run from 2131361854 to 2131361885, one
     * apart in name order, 32 values in all.
     */
    public static final int accessibility_custom_action_2 = 2131361866;
    public static final int accessibility_custom_action_20 = 2131361867;
    public static final int accessibility_custom_action_21 = 2131361868;
    public static final int accessibility_custom_action_22 = 2131361869;
    public static final int accessibility_custom_action_23 = 2131361870;
    public static final int accessibility_custom_action_24 = 2131361871;
    public static final int accessibility_custom_action_25 = 2131361872;
    public static final int accessibility_custom_action_26 = 2131361873;
    public static final int accessibility_custom_action_27 = 2131361874;
    public static final int accessibility_custom_action_28 = 2131361875;
    public static final int accessibility_custom_action_29 = 2131361876;
    public static final int accessibility_custom_action_3 = 2131361877;
    public static final int accessibility_custom_action_30 = 2131361878;
    public static final int accessibility_custom_action_31 = 2131361879;
    public static final int accessibility_custom_action_4 = 2131361880;
    public static final int accessibility_custom_action_5 = 2131361881;
    public static final int accessibility_custom_action_6 = 2131361882;
    public static final int accessibility_custom_action_7 = 2131361883;
    public static final int accessibility_custom_action_8 = 2131361884;
    public static final int accessibility_custom_action_9 = 2131361885;
    public static final int action_bar = 2131361899;
    public static final int action_bar_activity_content = 2131361900;
    public static final int action_bar_container = 2131361901;
    public static final int action_bar_root = 2131361902;
    public static final int action_bar_spinner = 2131361903;
    public static final int action_bar_subtitle = 2131361904;
    public static final int action_bar_title = 2131361905;
    public static final int action_container = 2131361906;
    public static final int action_context_bar = 2131361907;
    public static final int action_divider = 2131361908;
    public static final int action_image = 2131361909;
    public static final int action_menu_divider = 2131361910;
    public static final int action_menu_presenter = 2131361911;
    public static final int action_mode_bar = 2131361912;
    public static final int action_mode_bar_stub = 2131361913;
    public static final int action_mode_close_button = 2131361914;
    public static final int action_text = 2131361916;
    public static final int actions = 2131361917;
    public static final int activity_chooser_view_content = 2131361918;
    public static final int add = 2131361942;
    public static final int alertTitle = 2131361995;
    public static final int async = 2131362072;
    public static final int blocking = 2131362139;
    public static final int bottom = 2131362142;
    public static final int buttonPanel = 2131362415;
    public static final int checkbox = 2131362594;
    public static final int checked = 2131362600;
    public static final int chronometer = 2131362602;
    public static final int content = 2131362666;
    public static final int contentPanel = 2131362667;
    public static final int custom = 2131362728;
    public static final int customPanel = 2131362730;
    public static final int decor_content_parent = 2131362799;
    public static final int default_activity_button = 2131362800;
    public static final int dialog_button = 2131362811;
    public static final int edit_query = 2131362915;
    public static final int end = 2131362991;
    public static final int expand_activities_button = 2131363065;
    public static final int expanded_menu = 2131363067;
    public static final int forever = 2131363122;
    public static final int group_divider = 2131363179;
    public static final int home = 2131363307;
    public static final int icon = 2131363408;
    public static final int icon_group = 2131363417;
    public static final int image = 2131363426;
    public static final int info = 2131363677;
    public static final int italic = 2131363700;
    /**
     * Declared without a value, iv_image is a blank final assigned in the static block. Because it
     * is not a constant expression, it cannot be a switch case label or an annotation value, and
     * reading it triggers this class's initialization.
     */
    public static final int iv_image;
    public static final int left = 2131364417;
    public static final int line1 = 2131364429;
    public static final int line3 = 2131364431;
    /**
     * ASCII puts uppercase letters before the underscore, so listMode (2131364452) comes before
     * list_item (2131364457). The same rule places titleDividerNoCustom before title_template.
     */
    public static final int listMode = 2131364452;
    public static final int list_item = 2131364457;
    public static final int message = 2131364681;
    public static final int multiply = 2131364828;
    public static final int none = 2131364862;
    public static final int normal = 2131364863;
    public static final int notification_background = 2131364869;
    public static final int notification_main_column = 2131364870;
    public static final int notification_main_column_container = 2131364871;
    public static final int off = 2131364879;
    public static final int on = 2131364885;
    public static final int parentPanel = 2131364943;
    public static final int progress_circular = 2131365036;
    public static final int progress_horizontal = 2131365038;
    /**
     * progress_upload is another blank final. Its value, 2131365046, falls between
     * progress_horizontal and radio, which keeps the rising order.
     */
    public static final int progress_upload;
    public static final int radio = 2131365081;
    public static final int right = 2131365228;
    public static final int right_icon = 2131365232;
    public static final int right_side = 2131365236;
    public static final int screen = 2131365384;
    /**
     * scrollIndicatorDown, scrollIndicatorUp and scrollView sort by their first differing
     * character, 'D' before 'U' before 'V', and take the consecutive values 2131365386 to
     * 2131365388.
     */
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
    public static final int spacer = 2131365572;
    public static final int split_action_bar = 2131365579;
    public static final int src_atop = 2131365585;
    public static final int src_in = 2131365586;
    public static final int src_over = 2131365587;
    public static final int start = 2131365589;
    public static final int submenuarrow = 2131365641;
    public static final int submit_area = 2131365643;
    public static final int tabMode = 2131365662;
    /**
     * The tag_ entries span 2131365679 to 2131365691 and keep the same name order.
     */
    public static final int tag_accessibility_actions = 2131365679;
    public static final int tag_accessibility_clickable_spans = 2131365680;
    public static final int tag_accessibility_heading = 2131365681;
    public static final int tag_accessibility_pane_title = 2131365682;
    public static final int tag_screen_reader_focusable = 2131365687;
    public static final int tag_transition_group = 2131365689;
    public static final int tag_unhandled_key_event_manager = 2131365690;
    public static final int tag_unhandled_key_listeners = 2131365691;
    public static final int text = 2131365704;
    /**
     * text (2131365704) sorts before text2 (2131365705) because a name that is a prefix of another
     * comes first.
     */
    public static final int text2 = 2131365705;
    public static final int textSpacerNoButtons = 2131365707;
    public static final int textSpacerNoTitle = 2131365708;
    public static final int time = 2131365776;
    public static final int title = 2131365778;
    public static final int titleDividerNoCustom = 2131365781;
    public static final int title_template = 2131365794;
    public static final int top = 2131365801;
    public static final int topPanel = 2131365802;
    /**
     * tv_error, the third blank final, gets 2131366318 in the static block, which places it
     * between topPanel (2131365802) and unchecked (2131366865).
     */
    public static final int tv_error;
    public static final int unchecked = 2131366865;
    public static final int uniform = 2131366867;
    public static final int up = 2131366870;
    /**
     * The largest value, 2131367103, is 16116544 below Integer.MAX_VALUE (2147483647), so each
     * literal fits an int without a long suffix.
     */
    public static final int wrap_content = 2131367103;

    static {
        // Each blank final must be assigned exactly once in this block or the class does not
        // compile. The block runs when the class is first initialized, so code outside the class
        // reads the assigned values.
        iv_image = 2131363941;
        progress_upload = 2131365046;
        tv_error = 2131366318;
    }

}
