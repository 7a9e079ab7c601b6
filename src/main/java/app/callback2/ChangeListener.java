/*
 * Three argument-less signals: data cleared, data loaded, and a general change.
 */
package app.callback2;

public interface ChangeListener {
    void onDataCleared();
    void onDataLoaded();
    void onChange();
}
