/*
 * Holds a table of named int constants, listed by the ASCII order of their names, with values
 * rising in the same order from 2131558415 to 2131559966. Fields given a value where they are
 * declared are compile-time constants that the compiler copies into each class using them, so
 * changing one means recompiling those classes. The one field assigned in the static block is
 * instead read from this class at run time. The class is abstract and has only static members, so
 * it cannot be created with new.
 */
package app.res2;

public abstract class LayoutIds {

    public static final int abc_action_bar_title_item = 2131558415;
    public static final int abc_action_bar_up_container = 2131558416;
    public static final int abc_action_menu_item_layout = 2131558417;
    public static final int abc_action_menu_layout = 2131558418;
    public static final int abc_action_mode_bar = 2131558419;
    public static final int abc_action_mode_close_item_material = 2131558420;
    public static final int abc_activity_chooser_view = 2131558421;
    public static final int abc_activity_chooser_view_list_item = 2131558422;
    public static final int abc_alert_dialog_button_bar_material = 2131558423;
    public static final int abc_alert_dialog_material = 2131558424;
    public static final int abc_alert_dialog_title_material = 2131558425;
    public static final int abc_cascading_menu_item_layout = 2131558426;
    public static final int abc_dialog_title_material = 2131558427;
    public static final int abc_expanded_menu_layout = 2131558428;
    public static final int abc_list_menu_item_checkbox = 2131558429;
    public static final int abc_list_menu_item_icon = 2131558430;
    public static final int abc_list_menu_item_layout = 2131558431;
    public static final int abc_list_menu_item_radio = 2131558432;
    public static final int abc_popup_menu_header_item_layout = 2131558433;
    public static final int abc_popup_menu_item_layout = 2131558434;
    public static final int abc_screen_content_include = 2131558435;
    public static final int abc_screen_simple = 2131558436;
    public static final int abc_screen_simple_overlay_action_mode = 2131558437;
    public static final int abc_screen_toolbar = 2131558438;
    public static final int abc_search_dropdown_item_icons_2line = 2131558439;
    public static final int abc_search_view = 2131558440;
    public static final int abc_select_dialog_material = 2131558441;
    public static final int abc_tooltip = 2131558442;
    public static final int custom_dialog = 2131558604;
    /**
     * As a blank final this is not a constant expression, so it cannot be a switch case label or
     * an annotation value, and reading it triggers this class's initialization.
     */
    public static final int layout_image_upload;
    public static final int notification_action = 2131559899;
    public static final int notification_action_tombstone = 2131559900;
    public static final int notification_template_custom_big = 2131559909;
    public static final int notification_template_icon_group = 2131559910;
    public static final int notification_template_part_chronometer = 2131559914;
    public static final int notification_template_part_time = 2131559915;
    public static final int select_dialog_item_material = 2131559949;
    public static final int select_dialog_multichoice_material = 2131559950;
    public static final int select_dialog_singlechoice_material = 2131559951;
    public static final int support_simple_spinner_dropdown_item = 2131559966;

    static {
        // Java requires this blank final to be assigned exactly once here. Its value falls between
        // custom_dialog and notification_action, matching its place in the name order.
        layout_image_upload = 2131559769;
    }

}
