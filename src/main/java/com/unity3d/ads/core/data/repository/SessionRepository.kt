package com.unity3d.ads.core.data.repository

/**
 * Role of the ads code that the service registry hands to the use cases; the ads code itself
 * (an ad SDK) supplies the implementation.
 */
interface SessionRepository
