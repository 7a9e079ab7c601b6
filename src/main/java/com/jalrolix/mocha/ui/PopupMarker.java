/*
 * Empty interface with no methods, usable only as a type marker.
 */
package com.jalrolix.mocha.ui;

public interface PopupMarker {
}
