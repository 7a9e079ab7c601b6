package com.jalrolix.mocha.util;

/**
 * The loading state of a screen's content: none yet, loading, loaded or empty. Each change is
 * passed on to the StateListener.
 */
public class ViewStateController {
    public static final int STATE_NONE = 0;
    public static final int STATE_GET_DATA = 1;
    public static final int STATE_DATA = 2;
    public static final int STATE_EMPTY = 3;

    private int state = STATE_NONE;
    private StateListener listener;

    public ViewStateController(StateListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        if (listener == null) return;
        switch (state) {
            case STATE_GET_DATA:
                listener.onChangeStateGetData();
                break;
            case STATE_DATA:
                listener.onDataReady();
                break;
            case STATE_EMPTY:
                listener.onEmptyCallback();
                break;
            default:
                listener.onChangeStateNone();
                break;
        }
    }

    /** Told when the state changes. */
    public interface StateListener {
        void onChangeStateGetData();

        void onChangeStateNone();

        void onDataReady();

        void onEmptyCallback();
    }
}
