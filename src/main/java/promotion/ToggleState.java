/*
 * Immutable holder for one enabled flag, set at construction and read through isEnabled.
 */
package promotion;

public class ToggleState {
    private boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
