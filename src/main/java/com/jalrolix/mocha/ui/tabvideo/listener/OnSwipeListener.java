package com.jalrolix.mocha.ui.tabvideo.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a fling into a swipe direction (up, down, left or right, by the angle of the fling) and
 * hands it to onSwipe; a swipe that onSwipe handles consumes the fling.
 */
public class OnSwipeListener extends GestureDetector.SimpleOnGestureListener {

    public enum Direction {
        up,
        down,
        left,
        right;

        /**
         * The direction of an angle in degrees, 0 pointing right and 90 up: each direction covers
         * the 90 degrees centred on it.
         */
        public static Direction fromAngle(double angle) {
            if (angle >= 45 && angle < 135) {
                return up;
            } else if (angle >= 135 && angle < 225) {
                return left;
            } else if (angle >= 225 && angle < 315) {
                return down;
            }
            return right;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) return false;
        // Screen y grows downwards, so it is turned round to get the usual angle.
        double angle = Math.toDegrees(Math.atan2(e1.getY() - e2.getY(), e2.getX() - e1.getX()));
        if (angle < 0) angle += 360;
        return onSwipe(Direction.fromAngle(angle));
    }

    /**
     * Returns whether the swipe was handled.
     */
    public boolean onSwipe(Direction direction) {
        return false;
    }
}
