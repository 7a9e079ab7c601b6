/*
 * Adds an isEnabled query to the OnDiscoverCallback contract.
 */
package app.listener2;

import callback.OnDiscoverCallback;

public interface Toggleable extends OnDiscoverCallback {

    boolean isEnabled();
}
