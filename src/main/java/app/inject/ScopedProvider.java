/*
 * A Provider subtype that adds no methods; it only marks classes that implement it.
 */
package app.inject;

import javax.inject.Provider;

public interface ScopedProvider extends Provider {
    // Marker Interface
}
