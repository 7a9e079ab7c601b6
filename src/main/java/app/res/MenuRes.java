/*
 * Holds one compile-time int constant, crop_image_menu, which is inlined into callers.
 */
package app.res;

public abstract class MenuRes {
   public static final int crop_image_menu = 2131689473;
}
