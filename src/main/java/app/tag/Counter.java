/*
 * Holds one mutable int count, starting at zero, with a plain getter and setter.
 */
package app.tag;

public class Counter {
    private int count = 0;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
