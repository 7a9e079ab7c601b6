/*
 * Reports connectivity changes with a connected flag and an integer network type.
 */
package app.callback2;

public interface NetworkChangeListener {
    void onNetworkChanged(boolean connected, int type);
}
