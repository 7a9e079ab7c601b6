/*
 * Holds named int constants, one public static final field per name, read by class name rather
 * than through an instance. The fields are listed in name order and their values rise strictly
 * down that order, so each value occurs only once within the class. The steps between neighbours
 * vary, so no constant can be derived from another by adding an offset, and each must be
 * referenced by its own name.
 */
package app.res;

/**
 * Declared abstract, so it cannot be created with new. Every field is a compile-time constant, so
 * Java copies its literal into each class that reads it, and a changed value reaches those callers
 * only after they are recompiled.
 */
public abstract class DrawableRes {
   public static final int abc_ab_share_pack_mtrl_alpha = 2131232459;
   public static final int abc_action_bar_item_background_material = 2131232460;
   public static final int abc_btn_borderless_material = 2131232461;
   public static final int abc_btn_check_material = 2131232462;
   /**
    * The step from abc_btn_check_material (2131232462) to this constant is 2, not 1, so
    * neighbouring values are not contiguous.
    */
   public static final int abc_btn_check_to_on_mtrl_000 = 2131232464;
   public static final int abc_btn_check_to_on_mtrl_015 = 2131232465;
   public static final int abc_btn_colored_material = 2131232466;
   public static final int abc_btn_default_mtrl_shape = 2131232467;
   public static final int abc_btn_radio_material = 2131232468;
   public static final int abc_btn_radio_to_on_mtrl_000 = 2131232470;
   public static final int abc_btn_radio_to_on_mtrl_015 = 2131232471;
   public static final int abc_btn_switch_to_on_mtrl_00001 = 2131232472;
   public static final int abc_btn_switch_to_on_mtrl_00012 = 2131232473;
   public static final int abc_cab_background_internal_bg = 2131232474;
   public static final int abc_cab_background_top_material = 2131232475;
   public static final int abc_cab_background_top_mtrl_alpha = 2131232476;
   public static final int abc_control_background_material = 2131232477;
   public static final int abc_dialog_material_background = 2131232478;
   public static final int abc_edit_text_material = 2131232479;
   public static final int abc_ic_ab_back_material = 2131232480;
   public static final int abc_ic_arrow_drop_right_black_24dp = 2131232481;
   public static final int abc_ic_clear_material = 2131232482;
   public static final int abc_ic_commit_search_api_mtrl_alpha = 2131232483;
   public static final int abc_ic_go_search_api_material = 2131232484;
   public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131232485;
   public static final int abc_ic_menu_cut_mtrl_alpha = 2131232486;
   public static final int abc_ic_menu_overflow_material = 2131232487;
   public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131232488;
   public static final int abc_ic_menu_selectall_mtrl_alpha = 2131232489;
   public static final int abc_ic_menu_share_mtrl_alpha = 2131232490;
   public static final int abc_ic_search_api_material = 2131232491;
   public static final int abc_ic_voice_search_api_material = 2131232492;
   public static final int abc_item_background_holo_dark = 2131232493;
   public static final int abc_item_background_holo_light = 2131232494;
   public static final int abc_list_divider_mtrl_alpha = 2131232496;
   public static final int abc_list_focused_holo = 2131232497;
   public static final int abc_list_longpressed_holo = 2131232498;
   public static final int abc_list_pressed_holo_dark = 2131232499;
   public static final int abc_list_pressed_holo_light = 2131232500;
   public static final int abc_list_selector_background_transition_holo_dark = 2131232501;
   public static final int abc_list_selector_background_transition_holo_light = 2131232502;
   public static final int abc_list_selector_disabled_holo_dark = 2131232503;
   public static final int abc_list_selector_disabled_holo_light = 2131232504;
   public static final int abc_list_selector_holo_dark = 2131232505;
   public static final int abc_list_selector_holo_light = 2131232506;
   public static final int abc_menu_hardkey_panel_mtrl_mult = 2131232507;
   public static final int abc_popup_background_mtrl_mult = 2131232508;
   public static final int abc_ratingbar_indicator_material = 2131232509;
   public static final int abc_ratingbar_material = 2131232510;
   public static final int abc_ratingbar_small_material = 2131232511;
   public static final int abc_scrubber_control_off_mtrl_alpha = 2131232512;
   public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131232513;
   public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131232514;
   public static final int abc_scrubber_primary_mtrl_alpha = 2131232515;
   public static final int abc_scrubber_track_mtrl_alpha = 2131232516;
   public static final int abc_seekbar_thumb_material = 2131232517;
   public static final int abc_seekbar_tick_mark_material = 2131232518;
   public static final int abc_seekbar_track_material = 2131232519;
   public static final int abc_spinner_mtrl_am_alpha = 2131232520;
   public static final int abc_spinner_textfield_background_material = 2131232521;
   /**
    * abc_spinner_textfield_background_material is 2131232521 and this is 2131232524, a step of 3,
    * another gap in the sequence.
    */
   public static final int abc_switch_thumb_material = 2131232524;
   public static final int abc_switch_track_mtrl_alpha = 2131232525;
   public static final int abc_tab_indicator_material = 2131232526;
   public static final int abc_tab_indicator_mtrl_alpha = 2131232527;
   public static final int abc_text_cursor_material = 2131232528;
   public static final int abc_textfield_activated_mtrl_alpha = 2131232532;
   public static final int abc_textfield_default_mtrl_alpha = 2131232533;
   public static final int abc_textfield_search_activated_mtrl_alpha = 2131232534;
   public static final int abc_textfield_search_default_mtrl_alpha = 2131232535;
   public static final int abc_textfield_search_material = 2131232536;
   public static final int abc_vector_test = 2131232537;
   /**
    * The crop_image_menu_ values start at 2131233228, well above the last abc_ value, 2131232537.
    * IdRes declares the same four names with other numbers, so the class qualifier decides which
    * int a caller gets.
    */
   public static final int crop_image_menu_crop = 2131233228;
   public static final int crop_image_menu_flip = 2131233229;
   public static final int crop_image_menu_rotate_left = 2131233230;
   public static final int crop_image_menu_rotate_right = 2131233231;
   /**
    * This is the highest value in the class. Every value here lies between 2131232459 and
    * 2131235131, a range that none of the IdRes, LayoutRes or MenuRes constants falls into, so a
    * value from this class never equals one from those.
    */
   public static final int notification_template_icon_bg = 2131235131;
}
