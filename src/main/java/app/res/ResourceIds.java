/*
 * Groups int resource id constants under readable names in an abstract class that has only static
 * members.
 */
package app.res;

public abstract class ResourceIds
{
    public static final int abc_action_bar_home_description = 0x7f13000b;
    public static final int abc_action_bar_up_description = 0x7f13000c;
    public static final int abc_action_menu_overflow_description = 0x7f13000d;
    public static final int abc_action_mode_done = 0x7f13000e;
    public static final int abc_activity_chooser_view_see_all = 0x7f13000f;
    public static final int abc_activitychooserview_choose_application = 0x7f130010;
    public static final int abc_capital_off = 0x7f130011;
    public static final int abc_capital_on = 0x7f130012;
    public static final int abc_search_hint = 0x7f13001d;
    public static final int abc_searchview_description_clear = 0x7f13001e;
    public static final int abc_searchview_description_query = 0x7f13001f;
    public static final int abc_searchview_description_search = 0x7f130020;
    public static final int abc_searchview_description_submit = 0x7f130021;
    public static final int abc_searchview_description_voice = 0x7f130022;
    public static final int abc_shareactionprovider_share_with = 0x7f130023;
    public static final int abc_shareactionprovider_share_with_application = 0x7f130024;
    public static final int abc_toolbar_collapse_description = 0x7f130025;
    /**
     * Declared without a value and assigned in the static block below. A blank final like this is
     * not a compile-time constant, so unlike the others it cannot serve as a switch case label. It
     * is also read from this class at run time rather than copied into calling code.
     */
    public static final int crop_image_activity_title;
    public static final int crop_image_menu_crop = 0x7f13037e;
    public static final int crop_image_menu_flip = 0x7f13037f;
    public static final int crop_image_menu_flip_horizontally = 0x7f130380;
    public static final int crop_image_menu_flip_vertically = 0x7f130381;
    public static final int crop_image_menu_rotate_left = 0x7f130382;
    public static final int crop_image_menu_rotate_right = 0x7f130383;
    /**
     * Like crop_image_activity_title, this gets its value in the static block.
     */
    public static final int pick_image_intent_chooser_title;
    public static final int search_menu_title = 0x7f130e1e;
    public static final int status_bar_notification_info_overflow = 0x7f130f5a;

    /**
     * Runs once when the class is initialized. It must assign each blank final exactly once, or
     * the class does not compile.
     */
    static 
    {
        crop_image_activity_title = 0x7f13037d;
        pick_image_intent_chooser_title = 0x7f130b5e;
    }
}
