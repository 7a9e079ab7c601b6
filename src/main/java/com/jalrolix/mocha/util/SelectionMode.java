/*
 * Enumerates exactly two selection modes, Single then Multiple.
 */
package com.jalrolix.mocha.util;

public enum SelectionMode {
	Single,
	Multiple
}
