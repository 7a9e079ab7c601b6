/*
 * Holds a start, step and end, plus an optional delay, all fixed at construction and read back
 * through getters.
 */
package app.model4;

public class Interval {
    int start;
    int step;
    int end;
    long delay;

    /**
     * Leaves delay at its default of 0, so getDelay returns 0 for intervals built this way.
     */
    public Interval(int start, int step, int end) {
        this.step = step;
        this.end = end;
        this.start = start;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getStep() {
        return step;
    }

    public long getDelay() {
        return delay;
    }

    public Interval(int start, int step, int end, long delay) {
        this.start = start;
        this.end = end;
        this.step = step;
        this.delay = delay;
    }
}
