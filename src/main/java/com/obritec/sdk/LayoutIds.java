/*
 * Gathers layout resource ids under fixed names so other code can inflate a layout through
 * LayoutIds instead of naming R.layout directly. Every field is a public static final int copied
 * from the R.layout field with the same name, so the class holds no other state and has no methods
 * or required call order. Each field is assigned once, when the class is first initialized, and
 * takes whatever value R.layout holds at that moment. The bp_ entries come first, followed by
 * entries with the abc_, design_, notification_, select_dialog_ and support_ prefixes.
 */
package com.obritec.sdk;

/**
 * Declaring the class abstract stops code from writing new LayoutIds(), so callers only read its
 * static fields by class name. Whether a field here is a compile-time constant, and so usable as a
 * switch case label, depends on whether the matching R.layout field is itself declared as a
 * constant.
 */
public abstract class LayoutIds {

    /**
     * Because each field names its R.layout source, renaming or removing a layout in resources
     * makes the matching line here fail to compile rather than leave an old id behind.
     */
    public static final int bp_dialog_guide = R.layout.bp_dialog_guide;
    public static final int bp_dialog_payment = R.layout.bp_dialog_payment;
    /**
     * This comes from R.layout, like bp_dialog_payment just above. The old and new payment dialogs
     * therefore get their ids the same way, and both update by themselves when resources are
     * rebuilt.
     */
    public static final int bp_dialog_payment_new = R.layout.bp_dialog_payment_new;
    /**
     * bp_dialog_pin, bp_dialog_input_pin_old and bp_dialog_pin_double are three separate layouts
     * with three separate ids, so code that chooses between them has to name the exact field it
     * wants.
     */
    public static final int bp_dialog_pin = R.layout.bp_dialog_pin;
    public static final int bp_item_payment_method = R.layout.bp_item_payment_method;
    public static final int bp_item_bank = R.layout.bp_item_bank;
    /**
     * Same as the payment dialog: bp_item_bank and this new row layout both follow R.layout.
     */
    public static final int bp_item_bank_new = R.layout.bp_item_bank_new;
    /**
     * Declaration order has no effect on any value, because each field reads its own R.layout
     * entry and none depends on another field of this class.
     */
    public static final int bp_dialog_transfer = R.layout.bp_dialog_transfer;
    public static final int bp_dialog_active = R.layout.bp_dialog_active;
    public static final int bp_dialog_gift = R.layout.bp_dialog_gift;
    public static final int bp_dialog_otp = R.layout.bp_dialog_otp;
    public static final int bp_dialog_register = R.layout.bp_dialog_register;
    public static final int bp_dialog_register_success = R.layout.bp_dialog_register_success;
    public static final int bp_dialog_input_pin_old = R.layout.bp_dialog_input_pin_old;
    public static final int bp_dialog_pin_double = R.layout.bp_dialog_pin_double;
    public static final int bp_dialog_user_agreement = R.layout.bp_dialog_user_agreement;
    public static final int bp_keypad = R.layout.bp_keypad;
    public static final int bp_keypad_ok = R.layout.bp_keypad_ok;

    /**
     * From here on, the names are the library-prefixed layouts. They are read from the same
     * R.layout as the bp_ entries, so each line compiles only while that class still declares the
     * name.
     */
    public static final int abc_list_menu_item_layout = R.layout.abc_list_menu_item_layout;
    public static final int design_navigation_item = R.layout.design_navigation_item;
    public static final int design_navigation_item_separator = R.layout.design_navigation_item_separator;
    public static final int design_navigation_item_header = R.layout.design_navigation_item_header;
    public static final int design_navigation_item_subheader = R.layout.design_navigation_item_subheader;
    public static final int design_navigation_menu_item = R.layout.design_navigation_menu_item;
    /**
     * The notification_ entries are separate ints with nothing tying them together, so code that
     * needs the whole set has to list each field itself.
     */
    public static final int notification_action = R.layout.notification_action;
    public static final int notification_action_tombstone = R.layout.notification_action_tombstone;
    public static final int notification_media_action = R.layout.notification_media_action;
    public static final int notification_media_cancel_action = R.layout.notification_media_cancel_action;
    public static final int notification_template_big_media = R.layout.notification_template_big_media;
    public static final int notification_template_big_media_custom = R.layout.notification_template_big_media_custom;
    public static final int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
    public static final int notification_template_big_media_narrow_custom = R.layout.notification_template_big_media_narrow_custom;
    public static final int notification_template_custom_big = R.layout.notification_template_custom_big;
    public static final int notification_template_icon_group = R.layout.notification_template_icon_group;
    public static final int notification_template_lines_media = R.layout.notification_template_lines_media;
    public static final int notification_template_media = R.layout.notification_template_media;
    public static final int notification_template_media_custom = R.layout.notification_template_media_custom;
    public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
    public static final int notification_template_part_time = R.layout.notification_template_part_time;
    /**
     * design_layout_snackbar and design_layout_snackbar_include are two fields with two R.layout
     * sources, so a change to one layout's id leaves the other field unchanged.
     */
    public static final int design_layout_snackbar = R.layout.design_layout_snackbar;
    public static final int design_layout_snackbar_include = R.layout.design_layout_snackbar_include;
    public static final int design_menu_item_action_area = R.layout.design_menu_item_action_area;
    public static final int select_dialog_item_material = R.layout.select_dialog_item_material;
    public static final int select_dialog_multichoice_material = R.layout.select_dialog_multichoice_material;
    public static final int select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material;
    public static final int support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;
    /**
     * The abc_ entries resume after the design_ and select_ ones. This grouping by prefix only
     * helps reading and changes no value.
     */
    public static final int abc_action_bar_title_item = R.layout.abc_action_bar_title_item;
    public static final int abc_action_bar_up_container = R.layout.abc_action_bar_up_container;
    public static final int abc_action_menu_item_layout = R.layout.abc_action_menu_item_layout;
    public static final int abc_action_menu_layout = R.layout.abc_action_menu_layout;
    public static final int abc_action_mode_bar = R.layout.abc_action_mode_bar;
    public static final int abc_action_mode_close_item_material = R.layout.abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view = R.layout.abc_activity_chooser_view;
    public static final int abc_activity_chooser_view_list_item = R.layout.abc_activity_chooser_view_list_item;
    public static final int abc_alert_dialog_button_bar_material = R.layout.abc_alert_dialog_button_bar_material;
    public static final int abc_alert_dialog_material = R.layout.abc_alert_dialog_material;
    public static final int abc_alert_dialog_title_material = R.layout.abc_alert_dialog_title_material;
    public static final int abc_dialog_title_material = R.layout.abc_dialog_title_material;
    public static final int abc_expanded_menu_layout = R.layout.abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox = R.layout.abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon = R.layout.abc_list_menu_item_icon;
    public static final int abc_list_menu_item_radio = R.layout.abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout = R.layout.abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout = R.layout.abc_popup_menu_item_layout;
    public static final int abc_screen_content_include = R.layout.abc_screen_content_include;
    public static final int abc_screen_simple = R.layout.abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode = R.layout.abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar = R.layout.abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line = R.layout.abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view = R.layout.abc_search_view;
    public static final int abc_select_dialog_material = R.layout.abc_select_dialog_material;
    public static final int abc_tooltip = R.layout.abc_tooltip;
    /**
     * The last design_ entries follow the same rule as every field above: one R.layout name per
     * field, read once when LayoutIds is first initialized.
     */
    public static final int design_bottom_navigation_item = R.layout.design_bottom_navigation_item;
    public static final int design_bottom_sheet_dialog = R.layout.design_bottom_sheet_dialog;
    public static final int design_layout_tab_icon = R.layout.design_layout_tab_icon;
    public static final int design_layout_tab_text = R.layout.design_layout_tab_text;
    public static final int design_navigation_menu = R.layout.design_navigation_menu;

}
