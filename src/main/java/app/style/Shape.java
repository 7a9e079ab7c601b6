/*
 * Two shape choices: a circle or a rectangle.
 */
package app.style;

public enum Shape {

    CIRCLE,
    RECTANGLE
}
