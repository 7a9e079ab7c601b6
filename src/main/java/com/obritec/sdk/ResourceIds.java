/*
 * Holds fixed int identifiers as public static final constants with descriptive names, so other
 * code can refer to each value by name instead of repeating the literal. The class has only these
 * fields and no methods, so all access is static and there is no instance state. Each field is a
 * compile-time constant, so javac copies its value into every class that uses it, and a changed
 * value only reaches those classes once they are recompiled. Values are sorted by field name and
 * rise strictly in that order.
 */
package com.obritec.sdk;

/**
 * Being abstract prevents creating an instance with new; no field here needs one, because every
 * member is static.
 */
public abstract class ResourceIds {
    /**
     * Fields are listed sorted by name and values rise in the same order, from 2131951627 here to
     * 2131955546 at the end, so no two fields share a value. Distinct compile-time constants can
     * sit together as case labels in one switch; two equal values there would not compile.
     */
    public static final int abc_action_bar_home_description = 2131951627;

    public static final int abc_action_bar_up_description = 2131951628;

    public static final int abc_action_menu_overflow_description = 2131951629;

    public static final int abc_action_mode_done = 2131951630;

    public static final int abc_activity_chooser_view_see_all = 2131951631;

    public static final int abc_activitychooserview_choose_application = 2131951632;

    public static final int abc_capital_off = 2131951633;

    /**
     * The first eight abc_ fields run one apart, 2131951627 through 2131951634.
     */
    public static final int abc_capital_on = 2131951634;

    /**
     * The value jumps from 2131951634 to 2131951645 here, a step of 11, so neighbouring fields are
     * not always one apart and a value cannot be worked out from the field before it.
     */
    public static final int abc_search_hint = 2131951645;

    public static final int abc_searchview_description_clear = 2131951646;

    public static final int abc_searchview_description_query = 2131951647;

    public static final int abc_searchview_description_search = 2131951648;

    public static final int abc_searchview_description_submit = 2131951649;

    public static final int abc_searchview_description_voice = 2131951650;

    public static final int abc_shareactionprovider_share_with = 2131951651;

    public static final int abc_shareactionprovider_share_with_application = 2131951652;

    /**
     * From abc_search_hint to this field the values again step by one: nine fields, 2131951645 to
     * 2131951653.
     */
    public static final int abc_toolbar_collapse_description = 2131951653;

    /**
     * Another jump, from 2131951653 to 2131951821, a step of 168, between the abc_ fields and the
     * rest.
     */
    public static final int appbar_scrolling_view_behavior = 2131951821;

    public static final int bankplus = 2131951896;

    public static final int bottom_sheet_behavior = 2131951946;

    /**
     * The bp_ fields start here and form one unbroken run: each is exactly one above the field
     * before it. For example, bp_gift is 2131951999 and the next field, bp_gift_bank_unsupported,
     * is 2131952000.
     */
    public static final int bp_account = 2131951954;

    public static final int bp_account_only = 2131951955;

    public static final int bp_active_bank_prompt = 2131951956;

    public static final int bp_active_complete = 2131951957;

    public static final int bp_amount = 2131951958;

    public static final int bp_bank_not_supported = 2131951959;

    public static final int bp_bankplus_number = 2131951960;

    public static final int bp_cancel = 2131951961;

    public static final int bp_close = 2131951962;

    public static final int bp_confirm = 2131951963;

    public static final int bp_confirm_otp = 2131951964;

    public static final int bp_connect_3g_viettel = 2131951965;

    public static final int bp_content = 2131951966;

    public static final int bp_continue = 2131951967;

    public static final int bp_copy_to_clipboard = 2131951968;

    public static final int bp_create_pin_vtt = 2131951969;

    public static final int bp_des_splash = 2131951970;

    public static final int bp_description_error_internet = 2131951971;

    public static final int bp_dialog_otp_title = 2131951972;

    public static final int bp_dialog_pin_title = 2131951973;

    public static final int bp_dif_connect_internet = 2131951974;

    public static final int bp_digits_text = 2131951975;

    public static final int bp_download_bp = 2131951976;

    public static final int bp_enter_pin_to_pay = 2131951977;

    public static final int bp_enter_pin_to_pay_card = 2131951978;

    public static final int bp_enter_pin_to_pay_vtt = 2131951979;

    public static final int bp_error_connection = 2131951980;

    public static final int bp_error_empty_field = 2131951981;

    public static final int bp_error_empty_name = 2131951982;

    public static final int bp_error_failed = 2131951983;

    public static final int bp_error_no_account = 2131951984;

    public static final int bp_error_not_registered = 2131951985;

    public static final int bp_error_pending = 2131951986;

    public static final int bp_error_phone_not_vt = 2131951987;

    public static final int bp_error_phone_number = 2131951988;

    public static final int bp_error_timeout = 2131951989;

    public static final int bp_error_wrong_pin_again = 2131951990;

    public static final int bp_failed_target = 2131951991;

    public static final int bp_feature_require_bp = 2131951992;

    public static final int bp_fee = 2131951993;

    public static final int bp_free = 2131951994;

    public static final int bp_from = 2131951995;

    public static final int bp_from_account_or_card = 2131951996;

    public static final int bp_from_internet_banking = 2131951997;

    public static final int bp_from_phone = 2131951998;

    public static final int bp_gift = 2131951999;

    public static final int bp_gift_bank_unsupported = 2131952000;

    public static final int bp_gift_sender_bank = 2131952001;

    public static final int bp_gift_success_content = 2131952002;

    public static final int bp_gift_success_title = 2131952003;

    public static final int bp_gift_to = 2131952004;

    public static final int bp_guide = 2131952005;

    public static final int bp_hint_account_with_bank = 2131952006;

    public static final int bp_hint_card = 2131952007;

    public static final int bp_hint_name_bank = 2131952008;

    public static final int bp_hint_name_with_bank = 2131952009;

    public static final int bp_hint_phone_viettel = 2131952010;

    public static final int bp_hint_phone_viettel2 = 2131952011;

    public static final int bp_hint_register_bp = 2131952012;

    public static final int bp_how_to_add_money = 2131952013;

    public static final int bp_id_last_4 = 2131952014;

    public static final int bp_input_pin_again = 2131952015;

    public static final int bp_internet_banking_step_1 = 2131952016;

    public static final int bp_internet_banking_step_2 = 2131952017;

    public static final int bp_internet_banking_step_3 = 2131952018;

    public static final int bp_loading_failed_try_again_later = 2131952019;

    public static final int bp_login = 2131952020;

    public static final int bp_logout = 2131952021;

    public static final int bp_logout_no_underline = 2131952022;

    public static final int bp_logout_prompt = 2131952023;

    public static final int bp_name_phone_bank = 2131952024;

    public static final int bp_new_pin_prompt = 2131952025;

    public static final int bp_next = 2131952026;

    public static final int bp_no_card_number = 2131952027;

    public static final int bp_no_internet_connection = 2131952028;

    public static final int bp_or = 2131952029;

    public static final int bp_otp = 2131952030;

    public static final int bp_otp_login_prompt = 2131952031;

    /**
     * bp_payment is 2131952032, which is 78 above bp_account. That matches its place as the 79th
     * bp_ field and shows the run has no gaps up to here.
     */
    public static final int bp_payment = 2131952032;

    public static final int bp_payment_long = 2131952033;

    public static final int bp_payment_success_content = 2131952034;

    public static final int bp_payment_success_title = 2131952035;

    public static final int bp_phone = 2131952036;

    public static final int bp_phone_only = 2131952037;

    public static final int bp_pin = 2131952038;

    public static final int bp_please_go_to_store = 2131952039;

    public static final int bp_provide_information = 2131952040;

    public static final int bp_provided_by = 2131952041;

    public static final int bp_real_cash = 2131952042;

    public static final int bp_register = 2131952043;

    public static final int bp_register_long = 2131952044;

    public static final int bp_register_longer = 2131952045;

    public static final int bp_register_note_bidv = 2131952046;

    public static final int bp_register_note_other = 2131952047;

    public static final int bp_register_note_vtt = 2131952048;

    public static final int bp_save_account = 2131952049;

    public static final int bp_service_name = 2131952050;

    public static final int bp_setup_complete = 2131952051;

    public static final int bp_setup_pin_prompt = 2131952052;

    public static final int bp_store_working_time = 2131952053;

    public static final int bp_term = 2131952054;

    public static final int bp_timeout = 2131952055;

    public static final int bp_title_dialog_select_bank = 2131952056;

    public static final int bp_title_error_cmnd_empty = 2131952057;

    public static final int bp_title_error_name_empty = 2131952058;

    public static final int bp_title_error_phone = 2131952059;

    public static final int bp_title_error_phone_empty = 2131952060;

    public static final int bp_title_error_so_tk_empty = 2131952061;

    public static final int bp_title_information = 2131952062;

    public static final int bp_title_payment_bank = 2131952063;

    public static final int bp_title_payment_bank2 = 2131952064;

    public static final int bp_title_receiver_bank = 2131952065;

    public static final int bp_title_register_with_bank = 2131952066;

    public static final int bp_title_select_bank = 2131952067;

    public static final int bp_title_select_method = 2131952068;

    public static final int bp_title_sender_bank = 2131952069;

    public static final int bp_title_service = 2131952070;

    public static final int bp_transaction_on_going = 2131952071;

    public static final int bp_transfer = 2131952072;

    public static final int bp_transfer_long = 2131952073;

    public static final int bp_transfer_success_content_account = 2131952074;

    public static final int bp_transfer_success_content_phone = 2131952075;

    public static final int bp_transfer_success_title = 2131952076;

    public static final int bp_transfer_to = 2131952077;

    public static final int bp_unsupported = 2131952078;

    public static final int bp_use_term = 2131952079;

    public static final int bp_welcome = 2131952080;

    public static final int bp_welcome_content = 2131952081;

    /**
     * This is the last bp_ field. 2131952082 minus 2131951954 is 128, so together with bp_account
     * the run holds 129 fields, one value for each.
     */
    public static final int bp_wrong_info = 2131952082;

    /**
     * After the bp_ run, values spread apart again: from 2131952082 to 2131952318 is a step of
     * 236.
     */
    public static final int character_counter_pattern = 2131952318;

    /**
     * This field is two below path_password_eye, while the four path_ fields below it run one
     * apart, from 2131954472 to 2131954475.
     */
    public static final int password_toggle_content_description = 2131954470;

    public static final int path_password_eye = 2131954472;

    public static final int path_password_eye_mask_strike_through = 2131954473;

    public static final int path_password_eye_mask_visible = 2131954474;

    public static final int path_password_strike_through = 2131954475;

    /**
     * search_menu_title and status_bar_notification_info_overflow differ by 316, another case
     * where fields next to each other by name are far apart in value.
     */
    public static final int search_menu_title = 2131955230;

    /**
     * This is the largest value in the class, 2131955546. It closes the rising run that began at
     * 2131951627.
     */
    public static final int status_bar_notification_info_overflow = 2131955546;
}
