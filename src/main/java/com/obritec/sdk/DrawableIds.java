/*
 * Republishes drawable resource ids from this package's generated R.drawable class as public
 * static final int fields on one class, so other code can reach each drawable through DrawableIds
 * under the same name it has in R.drawable. Each field is assigned once, during class
 * initialization, by reading the matching R.drawable field. The class holds no other state or
 * logic. The fields are sorted alphabetically and fall into runs that share a prefix, such as
 * abc_, bg_, design_, ic_ and notification_.
 */
package com.obritec.sdk;

/**
 * Declared abstract with no abstract members, so it cannot be created with new and serves only as
 * a holder of static constants. Every field name mirrors its R.drawable name exactly, and a new
 * entry should keep that rule. Because each initializer names its R.drawable field directly, a
 * misspelled or removed resource stops compilation instead of failing at run time.
 */
public abstract class DrawableIds {
  /**
   * The entries from here down to abc_vector_test all carry the abc_ prefix. Keeping the
   * alphabetical sort when inserting does not change behavior, but it makes a missing name easy to
   * spot. A repeated field name would not compile.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = R.drawable.abc_ab_share_pack_mtrl_alpha;
  public static final int abc_action_bar_item_background_material = R.drawable.abc_action_bar_item_background_material;
  public static final int abc_btn_borderless_material = R.drawable.abc_btn_borderless_material;
  public static final int abc_btn_check_material = R.drawable.abc_btn_check_material;
  public static final int abc_btn_check_to_on_mtrl_000 = R.drawable.abc_btn_check_to_on_mtrl_000;
  public static final int abc_btn_check_to_on_mtrl_015 = R.drawable.abc_btn_check_to_on_mtrl_015;
  public static final int abc_btn_colored_material = R.drawable.abc_btn_colored_material;
  public static final int abc_btn_default_mtrl_shape = R.drawable.abc_btn_default_mtrl_shape;
  public static final int abc_btn_radio_material = R.drawable.abc_btn_radio_material;
  public static final int abc_btn_radio_to_on_mtrl_000 = R.drawable.abc_btn_radio_to_on_mtrl_000;
  public static final int abc_btn_radio_to_on_mtrl_015 = R.drawable.abc_btn_radio_to_on_mtrl_015;
  public static final int abc_btn_switch_to_on_mtrl_00001 = R.drawable.abc_btn_switch_to_on_mtrl_00001;
  public static final int abc_btn_switch_to_on_mtrl_00012 = R.drawable.abc_btn_switch_to_on_mtrl_00012;
  public static final int abc_cab_background_internal_bg = R.drawable.abc_cab_background_internal_bg;
  public static final int abc_cab_background_top_material = R.drawable.abc_cab_background_top_material;
  public static final int abc_cab_background_top_mtrl_alpha = R.drawable.abc_cab_background_top_mtrl_alpha;
  public static final int abc_control_background_material = R.drawable.abc_control_background_material;
  public static final int abc_dialog_material_background = R.drawable.abc_dialog_material_background;
  public static final int abc_edit_text_material = R.drawable.abc_edit_text_material;
  public static final int abc_ic_ab_back_material = R.drawable.abc_ic_ab_back_material;
  public static final int abc_ic_arrow_drop_right_black_24dp = R.drawable.abc_ic_arrow_drop_right_black_24dp;
  public static final int abc_ic_clear_material = R.drawable.abc_ic_clear_material;
  public static final int abc_ic_commit_search_api_mtrl_alpha = R.drawable.abc_ic_commit_search_api_mtrl_alpha;
  public static final int abc_ic_go_search_api_material = R.drawable.abc_ic_go_search_api_material;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = R.drawable.abc_ic_menu_copy_mtrl_am_alpha;
  public static final int abc_ic_menu_cut_mtrl_alpha = R.drawable.abc_ic_menu_cut_mtrl_alpha;
  public static final int abc_ic_menu_overflow_material = R.drawable.abc_ic_menu_overflow_material;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = R.drawable.abc_ic_menu_paste_mtrl_am_alpha;
  public static final int abc_ic_menu_selectall_mtrl_alpha = R.drawable.abc_ic_menu_selectall_mtrl_alpha;
  public static final int abc_ic_menu_share_mtrl_alpha = R.drawable.abc_ic_menu_share_mtrl_alpha;
  public static final int abc_ic_search_api_material = R.drawable.abc_ic_search_api_material;
  public static final int abc_ic_voice_search_api_material = R.drawable.abc_ic_voice_search_api_material;
  public static final int abc_item_background_holo_dark = R.drawable.abc_item_background_holo_dark;
  public static final int abc_item_background_holo_light = R.drawable.abc_item_background_holo_light;
  public static final int abc_list_divider_mtrl_alpha = R.drawable.abc_list_divider_mtrl_alpha;
  public static final int abc_list_focused_holo = R.drawable.abc_list_focused_holo;
  public static final int abc_list_longpressed_holo = R.drawable.abc_list_longpressed_holo;
  public static final int abc_list_pressed_holo_dark = R.drawable.abc_list_pressed_holo_dark;
  public static final int abc_list_pressed_holo_light = R.drawable.abc_list_pressed_holo_light;
  public static final int abc_list_selector_background_transition_holo_dark = R.drawable.abc_list_selector_background_transition_holo_dark;
  public static final int abc_list_selector_background_transition_holo_light = R.drawable.abc_list_selector_background_transition_holo_light;
  public static final int abc_list_selector_disabled_holo_dark = R.drawable.abc_list_selector_disabled_holo_dark;
  public static final int abc_list_selector_disabled_holo_light = R.drawable.abc_list_selector_disabled_holo_light;
  public static final int abc_list_selector_holo_dark = R.drawable.abc_list_selector_holo_dark;
  public static final int abc_list_selector_holo_light = R.drawable.abc_list_selector_holo_light;
  public static final int abc_menu_hardkey_panel_mtrl_mult = R.drawable.abc_menu_hardkey_panel_mtrl_mult;
  public static final int abc_popup_background_mtrl_mult = R.drawable.abc_popup_background_mtrl_mult;
  public static final int abc_ratingbar_indicator_material = R.drawable.abc_ratingbar_indicator_material;
  public static final int abc_ratingbar_material = R.drawable.abc_ratingbar_material;
  public static final int abc_ratingbar_small_material = R.drawable.abc_ratingbar_small_material;
  public static final int abc_scrubber_control_off_mtrl_alpha = R.drawable.abc_scrubber_control_off_mtrl_alpha;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = R.drawable.abc_scrubber_control_to_pressed_mtrl_000;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = R.drawable.abc_scrubber_control_to_pressed_mtrl_005;
  public static final int abc_scrubber_primary_mtrl_alpha = R.drawable.abc_scrubber_primary_mtrl_alpha;
  public static final int abc_scrubber_track_mtrl_alpha = R.drawable.abc_scrubber_track_mtrl_alpha;
  public static final int abc_seekbar_thumb_material = R.drawable.abc_seekbar_thumb_material;
  public static final int abc_seekbar_tick_mark_material = R.drawable.abc_seekbar_tick_mark_material;
  public static final int abc_seekbar_track_material = R.drawable.abc_seekbar_track_material;
  public static final int abc_spinner_mtrl_am_alpha = R.drawable.abc_spinner_mtrl_am_alpha;
  public static final int abc_spinner_textfield_background_material = R.drawable.abc_spinner_textfield_background_material;
  public static final int abc_switch_thumb_material = R.drawable.abc_switch_thumb_material;
  public static final int abc_switch_track_mtrl_alpha = R.drawable.abc_switch_track_mtrl_alpha;
  public static final int abc_tab_indicator_material = R.drawable.abc_tab_indicator_material;
  public static final int abc_tab_indicator_mtrl_alpha = R.drawable.abc_tab_indicator_mtrl_alpha;
  public static final int abc_text_cursor_material = R.drawable.abc_text_cursor_material;
  public static final int abc_textfield_activated_mtrl_alpha = R.drawable.abc_textfield_activated_mtrl_alpha;
  public static final int abc_textfield_default_mtrl_alpha = R.drawable.abc_textfield_default_mtrl_alpha;
  public static final int abc_textfield_search_activated_mtrl_alpha = R.drawable.abc_textfield_search_activated_mtrl_alpha;
  public static final int abc_textfield_search_default_mtrl_alpha = R.drawable.abc_textfield_search_default_mtrl_alpha;
  public static final int abc_textfield_search_material = R.drawable.abc_textfield_search_material;
  public static final int abc_vector_test = R.drawable.abc_vector_test;
  /**
   * After the abc_ run, the list continues through the remaining prefixes in the same alphabetical
   * order, ending with the tooltip_ pair.
   */
  public static final int avd_hide_password = R.drawable.avd_hide_password;
  public static final int avd_show_password = R.drawable.avd_show_password;
  /**
   * A name that is a prefix of another sorts first, which is why bg_border comes before
   * bg_border_color, and design_ic_visibility comes before design_ic_visibility_off.
   */
  public static final int bg_border = R.drawable.bg_border;
  public static final int bg_border_color = R.drawable.bg_border_color;
  public static final int bg_green_with_shadow = R.drawable.bg_green_with_shadow;
  public static final int bg_welcome = R.drawable.bg_welcome;
  public static final int bg_white_with_border = R.drawable.bg_white_with_border;
  public static final int design_fab_background = R.drawable.design_fab_background;
  public static final int design_ic_visibility = R.drawable.design_ic_visibility;
  public static final int design_ic_visibility_off = R.drawable.design_ic_visibility_off;
  public static final int design_password_eye = R.drawable.design_password_eye;
  public static final int design_snackbar_background = R.drawable.design_snackbar_background;
  /**
   * Digits sort before letters, so ic_3g_error opens the ic_ run. A numbered variant such as
   * ic_internet_banking_1 sits right after its unnumbered base name.
   */
  public static final int ic_3g_error = R.drawable.ic_3g_error;
  public static final int ic_arrow_back_black_24dp = R.drawable.ic_arrow_back_black_24dp;
  public static final int ic_backspace = R.drawable.ic_backspace;
  public static final int ic_bank = R.drawable.ic_bank;
  public static final int ic_bankplus = R.drawable.ic_bankplus;
  public static final int ic_bidv = R.drawable.ic_bidv;
  public static final int ic_charge_cash = R.drawable.ic_charge_cash;
  public static final int ic_chevron_left_black_24dp = R.drawable.ic_chevron_left_black_24dp;
  public static final int ic_clear_24dp = R.drawable.ic_clear_24dp;
  public static final int ic_close_black_24dp = R.drawable.ic_close_black_24dp;
  public static final int ic_copy = R.drawable.ic_copy;
  public static final int ic_internet_banking = R.drawable.ic_internet_banking;
  public static final int ic_internet_banking_1 = R.drawable.ic_internet_banking_1;
  public static final int ic_load = R.drawable.ic_load;
  public static final int ic_logout = R.drawable.ic_logout;
  public static final int ic_lpb = R.drawable.ic_lpb;
  public static final int ic_mb = R.drawable.ic_mb;
  public static final int ic_vcb = R.drawable.ic_vcb;
  public static final int ic_viettel_pay = R.drawable.ic_viettel_pay;
  public static final int ic_wifi_error = R.drawable.ic_wifi_error;
  public static final int iv_vtt_map = R.drawable.iv_vtt_map;
  public static final int iv_vtt_recharge_cash = R.drawable.iv_vtt_recharge_cash;
  public static final int navigation_empty_icon = R.drawable.navigation_empty_icon;
  /**
   * Like every field here, each notification_ field copies the id value present when DrawableIds
   * is initialized. The first read of any field triggers that initialization, and because the
   * fields are final, the values do not change afterward.
   */
  public static final int notification_action_background = R.drawable.notification_action_background;
  public static final int notification_bg = R.drawable.notification_bg;
  public static final int notification_bg_low = R.drawable.notification_bg_low;
  public static final int notification_bg_low_normal = R.drawable.notification_bg_low_normal;
  public static final int notification_bg_low_pressed = R.drawable.notification_bg_low_pressed;
  public static final int notification_bg_normal = R.drawable.notification_bg_normal;
  public static final int notification_bg_normal_pressed = R.drawable.notification_bg_normal_pressed;
  public static final int notification_icon_background = R.drawable.notification_icon_background;
  public static final int notification_template_icon_bg = R.drawable.notification_template_icon_bg;
  public static final int notification_template_icon_low_bg = R.drawable.notification_template_icon_low_bg;
  public static final int notification_tile_bg = R.drawable.notification_tile_bg;
  public static final int notify_panel_notification_icon_bg = R.drawable.notify_panel_notification_icon_bg;
  /**
   * The list ends with the tooltip_ pair, so a resource name that sorts after tooltip_frame_light
   * belongs below this pair, before the closing brace.
   */
  public static final int tooltip_frame_dark = R.drawable.tooltip_frame_dark;
  public static final int tooltip_frame_light = R.drawable.tooltip_frame_light;

}
