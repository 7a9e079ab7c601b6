package com.unity3d.services.core.di

/**
 * Holds the services of the ads code, each under its [ServiceKey]. A service is made by its
 * factory the first time it is resolved, and the same instance is handed out after that.
 */
class ServicesRegistry {
    private val services = HashMap<ServiceKey, Lazy<*>>()

    /** Registers the factory that makes the service stored under [key]. */
    fun <T> registerService(key: ServiceKey, factory: () -> T): ServiceKey {
        synchronized(services) { services[key] = lazy(factory) }
        return key
    }

    /** Returns the service stored under [key]; throws if none is registered under it. */
    @Suppress("UNCHECKED_CAST")
    fun <T> resolveService(key: ServiceKey): T {
        val service = synchronized(services) { services[key] }
            ?: throw IllegalStateException("No service registered for $key")
        return service.value as T
    }
}
