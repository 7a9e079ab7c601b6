/*
 * Immutable spin count that LuckyWheelFragment receives as a sticky EventBus event.
 */
package app.luckywheel;

public class SpinCountEvent {
    private int spinCount;

    public SpinCountEvent(int value) {
        this.spinCount = value;
    }
    public int getSpinCount() {
        return spinCount;
    }
}
