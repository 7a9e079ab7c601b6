/*
 * Keeps the HandleFactory taken from the given FlowFactory at construction, along with the
 * resolvers passed in.
 */
package resolver

import concurrency.locks.FlowFactory
import storage.HandleFactory

class SamResolverHolder(
    storageManager: FlowFactory,
    private val samWithReceiverResolvers: Iterable<*>,
) : SamWithReceiverResolver {
    private val storageResolver: HandleFactory
    init {
        storageResolver = storageManager.getHandleFactory()
    }
}
