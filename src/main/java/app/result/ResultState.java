/*
 * Pairs an integer code with an enabled flag. The code can only be set through the constructor and
 * is 0 otherwise. setEnabled returns the same object so calls can be chained.
 */
package app.result;

public class ResultState {
    private int code;
    private boolean enabled;

    public ResultState() {
    }

    public int getCode() {
        return code;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public ResultState setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ResultState(int code) {
        this.code = code;
    }
}
