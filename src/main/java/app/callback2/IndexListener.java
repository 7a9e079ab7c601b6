/*
 * Two index callbacks: one when the index changes, one when an index is selected.
 */
package app.callback2;

public interface IndexListener {
    void onIndexChanged(int index);

    void onIndexSelected(int index);
}
