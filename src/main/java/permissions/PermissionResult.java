package permissions;

/**
 * The answer to one runtime permission request: the permission's name, whether it was granted,
 * and whether the system would show a rationale for it (denied, but not for good).
 */
public class PermissionResult {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRationale;

    public PermissionResult(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }
}
