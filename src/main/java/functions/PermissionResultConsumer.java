package functions;

/**
 * Takes one value: a permission result, a tapped item...
 */
public interface PermissionResultConsumer<T> {
    void accept(T value);
}
