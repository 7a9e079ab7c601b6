/*
 * Supplies screen height and width as integers.
 */
package app.screen;

public interface ScreenSize {
    int getScreenHeight();

    int getScreenWidth();
}
