/*
 * Gives view ids fixed names, so other code can find or tag views through ViewIds.name. The first
 * group of fields holds numbers written directly as int literals. The later group copies each
 * value from the R.id field with the same name. The class has only public static final fields, so
 * there is no state to share or change and no order of calls to keep. The two groups differ in
 * when their values are fixed: literals are fixed when the source is compiled, while the R.id
 * copies take whatever R.id holds.
 */
package com.obritec.sdk;

/**
 * Declaring the class abstract prevents instances, so every field is read statically as
 * ViewIds.name.
 */
public abstract class ViewIds {

    /**
     * A static final int with a literal initializer is a compile-time constant. The compiler
     * copies the number into each class that reads it, so a change here reaches those classes only
     * after they are recompiled. These fields can also serve directly as switch case labels.
     */
    public static final int action_bar_container = 2131361901;
    public static final int action_bar_root = 2131361902;
    public static final int action_bar_activity_content = 2131361900;
    public static final int action_bar_spinner = 2131361903;
    /**
     * action_bar_title is 2131361905 and action_bar_subtitle is 2131361904. A view lookup matches
     * only the view whose id equals the number passed, so swapping these two values would swap
     * which view each name returns.
     */
    public static final int action_bar_title = 2131361905;
    public static final int action_bar_subtitle = 2131361904;

    /**
     * These numbers are fixed in source, so they do not follow R.id when resources are
     * regenerated. findViewById with one of them finds a view only if that view was given exactly
     * the same number.
     */
    public static final int action_menu_presenter = 2131361911;
    public static final int action_mode_bar_stub = 2131361913;
    public static final int action_mode_bar = 2131361912;
    public static final int action_mode_close_button = 2131361914;

    public static final int activity_chooser_view_content = 2131361918;
    public static final int split_action_bar = 2131365579;
    public static final int spacer = 2131365572;

    public static final int parent_matrix = 2131364946;
    public static final int action_text = 2131361916;
    public static final int image = 2131363426;

    /**
     * Names such as fixed, scrollable, none, auto and async are plain int constants, like all the
     * others; this class gives them no meaning beyond their value.
     */
    public static final int fixed = 2131363102;
    public static final int scrollable = 2131365392;
    public static final int item_touch_helper_previous_elevation = 2131363730;

    public static final int expand_activities_button = 2131363065;
    public static final int expanded_menu = 2131363067;

    public static final int action_container = 2131361906;
    public static final int action_image = 2131361909;

    public static final int end_padder = 2131362993;

    public static final int submit_area = 2131365643;

    public static final int home = 2131363307;
    /**
     * Each search_ entry is its own literal, and nothing here checks that they belong to one view
     * tree; each must match the id on the view it is used to find.
     */
    public static final int search_bar = 2131365394;

    public static final int search_badge = 2131365393;

    public static final int search_button = 2131365395;
    public static final int search_edit_frame = 2131365397;
    public static final int search_mag_icon = 2131365400;
    public static final int search_plate = 2131365401;

    public static final int search_src_text = 2131365406;
    public static final int search_close_btn = 2131365396;
    public static final int search_go_btn = 2131365398;
    public static final int search_voice_btn = 2131365409;

    public static final int shortcut = 2131365529;

    public static final int action_divider = 2131361908;
    public static final int default_activity_button = 2131362800;

    public static final int edit_query = 2131362915;

    public static final int notification_background = 2131364869;
    public static final int action_bar = 2131361899;

    public static final int action_menu_divider = 2131361910;
    public static final int media_actions = 2131364666;
    public static final int status_bar_latest_event_content = 2131365597;

    public static final int icon_group = 2131363417;
    public static final int cancel_action = 2131362542;
    public static final int end = 2131362991;
    public static final int title = 2131365778;

    public static final int action0 = 2131361895;

    /**
     * If one of these panel ids does not match a view in the inflated hierarchy, findViewById
     * returns null rather than throwing, so the calling code is where the mismatch first shows.
     */
    public static final int custom = 2131362728;
    public static final int titleDividerNoCustom = 2131365781;
    public static final int topPanel = 2131365802;
    public static final int buttonPanel = 2131362415;
    public static final int contentPanel = 2131362667;
    public static final int scrollView = 2131365388;

    public static final int textSpacerNoButtons = 2131365707;
    public static final int textSpacerNoTitle = 2131365708;
    public static final int scrollIndicatorUp = 2131365387;

    public static final int scrollIndicatorDown = 2131365386;
    public static final int alertTitle = 2131361995;

    public static final int decor_content_parent = 2131362799;
    public static final int customPanel = 2131362730;
    public static final int touch_outside = 2131365808;
    public static final int parentPanel = 2131364943;


    public static final int actions = 2131361917;

    public static final int tag_transition_group = 2131365689;
    public static final int none = 2131364862;

    public static final int normal = 2131364863;


    public static final int icon = 2131363408;


    public static final int snackbar_text = 2131365550;
    public static final int snackbar_action = 2131365549;

    public static final int textinput_counter = 2131365734;
    public static final int textinput_error = 2131365735;

    public static final int design_bottom_sheet = 2131362805;

    public static final int line3 = 2131364431;

    public static final int design_menu_item_action_area_stub = 2131362807;
    public static final int design_menu_item_action_area = 2131362806;
    public static final int design_navigation_view = 2131362809;
    public static final int design_menu_item_text = 2131362808;

    public static final int container = 2131362662;
    public static final int select_dialog_listview = 2131365423;


    public static final int coordinator = 2131362679;
    public static final int right_icon = 2131365232;

    /**
     * At 2131367103, wrap_content is the largest literal in the class and still below
     * Integer.MAX_VALUE, 2147483647. Every literal here therefore fits in an int without a cast or
     * L suffix.
     */
    public static final int wrap_content = 2131367103;

    public static final int masked = 2131364642;

    public static final int navigation_header_container = 2131364849;
    public static final int tabMode = 2131365662;

    public static final int visible = 2131367070;

    public static final int auto = 2131362073;

    public static final int listMode = 2131364452;

    public static final int parallax = 2131364940;


    public static final int title_template = 2131365794;


    public static final int async = 2131362072;

    public static final int forever = 2131363122;
    public static final int blocking = 2131362139;

    public static final int ghost_view = 2131363167;


    public static final int checkbox = 2131362594;
    public static final int radio = 2131365081;
    public static final int line1 = 2131364429;

    public static final int pin = 2131364980;

    /**
     * The block from action_context_bar onward is listed in alphabetical order. The order affects
     * no value, because each field is initialized on its own.
     */
    public static final int action_context_bar = 2131361907;
    public static final int add = 2131361942;
    public static final int bottom = 2131362142;
    public static final int center = 2131362567;
    public static final int chronometer = 2131362602;
    public static final int fill = 2131363084;
    public static final int info = 2131363677;
    public static final int italic = 2131363700;
    public static final int iv_bank2 = 2131363889;
    public static final int layout_name = 2131364281;
    public static final int left = 2131364417;
    public static final int list_item = 2131364457;
    public static final int message = 2131364681;
    public static final int mini = 2131364772;
    public static final int multiply = 2131364828;
    public static final int notification_main_column = 2131364870;
    public static final int notification_main_column_container = 2131364871;
    public static final int progress_circular = 2131365036;
    public static final int progress_horizontal = 2131365038;
    public static final int right = 2131365228;
    public static final int right_side = 2131365236;
    public static final int save_non_transition_alpha = 2131365374;
    public static final int screen = 2131365384;
    public static final int src_atop = 2131365585;
    public static final int src_in = 2131365586;
    public static final int src_over = 2131365587;
    public static final int start = 2131365589;
    public static final int submenuarrow = 2131365641;
    public static final int text = 2131365704;
    public static final int text2 = 2131365705;
    public static final int time = 2131365776;
    public static final int top = 2131365801;
    public static final int transition_current_scene = 2131365828;
    public static final int transition_layout_save = 2131365830;
    public static final int transition_position = 2131365832;
    public static final int transition_scene_layoutid_cache = 2131365833;
    public static final int transition_transform = 2131365834;
    public static final int uniform = 2131366867;
    public static final int up = 2131366870;
    public static final int view_offset_helper = 2131367032;

    /**
     * From here on, each field copies R.id, like the entries in LayoutIds. These names compile
     * only while R.id declares them. Whether they are compile-time constants, usable as case
     * labels, depends on how R.id declares its fields.
     */
    public static final int btn_register = R.id.btn_register;
    public static final int btn_cash = R.id.btn_cash;
    public static final int btn_ib = R.id.btn_ib;
    public static final int btn_vtt = R.id.btn_vtt;
    public static final int btn_lpb = R.id.btn_lpb;
    public static final int btn_mb = R.id.btn_mb;
    public static final int btn_vcb = R.id.btn_vcb;
    public static final int btn_bank = R.id.btn_bank;
    public static final int btn_bidv = R.id.btn_bidv;
    public static final int btn_del = R.id.btn_del;
    /**
     * btn_0 through btn_9 are ten separate fields. Nothing here makes their values consecutive, so
     * code must map a digit to its button field by field rather than by adding the digit to btn_0.
     */
    public static final int btn_0 = R.id.btn_0;
    public static final int btn_1 = R.id.btn_1;
    public static final int btn_2 = R.id.btn_2;
    public static final int btn_3 = R.id.btn_3;
    public static final int btn_4 = R.id.btn_4;
    public static final int btn_5 = R.id.btn_5;
    public static final int btn_6 = R.id.btn_6;
    public static final int btn_7 = R.id.btn_7;
    public static final int btn_8 = R.id.btn_8;
    public static final int btn_9 = R.id.btn_9;
    public static final int btn_clear = R.id.btn_clear;
    public static final int btn_ok = R.id.btn_ok;
    public static final int btn_close = R.id.btn_close;
    public static final int btn_next = R.id.btn_next;
    public static final int btn_login = R.id.btn_login;
    public static final int btn_copy = R.id.btn_copy;
    public static final int edt_phone = R.id.edt_phone;
    public static final int edt_name = R.id.edt_name;
    public static final int edt_otp = R.id.edt_otp;
    public static final int edt_id = R.id.edt_id;
    public static final int edt_account = R.id.edt_account;


    public static final int tv_from = R.id.tv_from;
    public static final int tv_logout = R.id.tv_logout;
    public static final int tv_phone = R.id.tv_phone;
    /**
     * circle1 to circle6 and card_circle1 to card_circle6 are six fields each, matched by numeric
     * suffix only. This class holds no array or link between them, so a seventh pair would need
     * two new fields.
     */
    public static final int circle1 = R.id.circle1;
    public static final int circle2 = R.id.circle2;
    public static final int circle3 = R.id.circle3;
    public static final int circle4 = R.id.circle4;
    public static final int circle5 = R.id.circle5;
    public static final int circle6 = R.id.circle6;
    public static final int card_circle1 = R.id.card_circle1;
    public static final int card_circle2 = R.id.card_circle2;
    public static final int card_circle3 = R.id.card_circle3;
    public static final int card_circle4 = R.id.card_circle4;
    public static final int card_circle5 = R.id.card_circle5;
    public static final int card_circle6 = R.id.card_circle6;
    public static final int layout_register = R.id.layout_register;
    public static final int layout_login = R.id.layout_login;
    public static final int layout_method = R.id.layout_method;
    public static final int layout_account = R.id.layout_account;
    public static final int layout_data = R.id.layout_data;
    public static final int layout_cash = R.id.layout_cash;
    public static final int iv_logo = R.id.iv_logo;
    public static final int toolbar = R.id.toolbar;
    public static final int tv_pin_title = R.id.tv_pin_title;

    public static final int tv_card_pin_title = R.id.tv_card_pin_title;
    public static final int line = R.id.line;
    public static final int tv_number_card = R.id.tv_number_card;
    public static final int tv_merchant_name = R.id.tv_merchant_name;
    public static final int webView = R.id.webView;
    public static final int tv_amount = R.id.tv_amount;
    public static final int layout_from = R.id.layout_from;
    public static final int tv_name = R.id.tv_name;
    public static final int layout_select_bank = R.id.layout_select_bank;
    public static final int layout_internet = R.id.layout_internet;
    public static final int layout_guide = R.id.layout_guide;
    public static final int layout_to = R.id.layout_to;
    public static final int tv_title_target = R.id.tv_title_target;
    public static final int layout_to_name = R.id.layout_to_name;
    public static final int layout_fee = R.id.layout_fee;
    public static final int tv_not_supported = R.id.tv_not_supported;
    public static final int iv_bank1 = R.id.iv_bank1;
    public static final int tv_note = R.id.tv_note;
    public static final int layout_no_connection = R.id.layout_no_connection;
    public static final int retry = R.id.retry;
    public static final int edt_pin = R.id.edt_pin;
    public static final int progressBar = R.id.progressBar;
    /**
     * tv_step1 to tv_step3 are three independent ids. Their suffixes order them by name only, and
     * says nothing about their values.
     */
    public static final int tv_step1 = R.id.tv_step1;
    public static final int tv_step2 = R.id.tv_step2;
    public static final int tv_step3 = R.id.tv_step3;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_fee = R.id.tv_fee;
    public static final int iv_load = R.id.iv_load;
    public static final int layout_content = R.id.layout_content;
    public static final int tv_title = R.id.tv_title;
    public static final int rv_own_bank = R.id.rv_own_bank;
    public static final int tv_code = R.id.tv_code;
    public static final int cb_last_user = R.id.cb_last_user;
    public static final int loading = R.id.loading;

    /**
     * til_account, til_name and til_pin share suffixes with edt_account, edt_name and edt_pin
     * above. Any pairing between them comes from the names alone, since this class stores nothing
     * that links one field to another.
     */
    public static final int til_account = R.id.til_account;
    public static final int til_name = R.id.til_name;
    public static final int til_pin = R.id.til_pin;
    public static final int tv_term = R.id.tv_term;
    public static final int rv_method = R.id.rv_method;
    public static final int rv_target_bank = R.id.rv_target_bank;

}
