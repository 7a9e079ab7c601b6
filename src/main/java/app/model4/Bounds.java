/*
 * Holds an integer minimum and maximum, set once by the constructor and read back through getters.
 */
package app.model4;

public class Bounds {
    int min;
    int max;

    public Bounds(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }
}
