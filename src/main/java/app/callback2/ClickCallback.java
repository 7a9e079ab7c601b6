/*
 * Click callback with one method that receives the clicked item as an untyped Object.
 */
package app.callback2;

public interface ClickCallback {
    void onClick(Object data);
}
