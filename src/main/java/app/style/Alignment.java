/*
 * Three alignment choices, declared in order: left, center, right.
 */
package app.style;

public enum Alignment {

    LEFT,
    CENTER,
    RIGHT
}
