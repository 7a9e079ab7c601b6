package network

/**
 * Options handed through EventTracker's client builder to its interceptors (BodyPeekInterceptor);
 * the callers read none of them yet.
 */
class NetworkOptions
