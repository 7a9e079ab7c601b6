/*
 * Declares an abstract type with no members or behaviour.
 */
package com.jalrolix.mocha.util;

public abstract class WatchHistoryViewModel {
}
