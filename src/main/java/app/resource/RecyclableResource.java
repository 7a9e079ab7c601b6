/*
 * Describes a resource that reports its class, value and size and can be recycled.
 */
package app.resource;

public interface RecyclableResource {
    Class getResourceClass();

    Object get();

    int getSize();

    void recycle();
}
