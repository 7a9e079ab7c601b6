package com.jalrolix.mocha.module.valtelix.widget.floatingView;

/**
 * Told where the floating view was let go (and whether on the trash), and when dropping it on the
 * trash asks for the floating view to stop.
 */
public interface FloatingViewListener {
    void onPositionChanged(boolean isTrash, int x, int y);

    void onStopRequested();
}
