/*
 * Holds named int identifiers as static final fields, most given inline as compile-time constants
 * and five declared blank and filled in by the static initializer. There is no behaviour or
 * instance state, only values for other code to read. The inline fields are copied into their
 * readers when those are compiled, while the five blank finals are read from this class at run
 * time after initialization.
 */
package app.editor;

/**
 * Abstract and holding only static fields, so it is used as LayoutRes.name and never instantiated.
 */
public abstract class LayoutRes {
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
	/**
	 * These five sit in name order among the inline constants but get their values in the static
	 * block, so unlike their neighbours they are read at run time and cannot be used as switch
	 * case labels.
	 */
	public static final int dialog_select_color;
	public static final int dialog_select_font;
	public static final int dialog_text_editor;
	public static final int holder_select_color;
	public static final int holder_select_font;
	public static final int notification_action = 2131559899;
	public static final int notification_action_tombstone = 2131559900;
	public static final int notification_media_action = 2131559903;
	public static final int notification_media_cancel_action = 2131559904;
	public static final int notification_template_big_media = 2131559905;
	public static final int notification_template_big_media_custom = 2131559906;
	public static final int notification_template_big_media_narrow = 2131559907;
	public static final int notification_template_big_media_narrow_custom = 2131559908;
	public static final int notification_template_custom_big = 2131559909;
	public static final int notification_template_icon_group = 2131559910;
	public static final int notification_template_lines_media = 2131559911;
	public static final int notification_template_media = 2131559912;
	public static final int notification_template_media_custom = 2131559913;
	public static final int notification_template_part_chronometer = 2131559914;
	public static final int notification_template_part_time = 2131559915;
	public static final int select_dialog_item_material = 2131559949;
	public static final int select_dialog_multichoice_material = 2131559950;
	public static final int select_dialog_singlechoice_material = 2131559951;
	public static final int support_simple_spinner_dropdown_item = 2131559966;
	
	static {
		// Assigned once at class initialization; the numbers continue the ascending run of the
		// surrounding fields, so the whole class rises in declaration order from
		// abc_action_bar_title_item to support_simple_spinner_dropdown_item, with no number
		// repeated.
		dialog_select_color = 2131558730;
		dialog_select_font = 2131558732;
		dialog_text_editor = 2131558755;
		holder_select_color = 2131559359;
		holder_select_font = 2131559361;
	}
}
