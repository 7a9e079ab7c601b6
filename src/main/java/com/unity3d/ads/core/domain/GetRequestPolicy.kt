package com.unity3d.ads.core.domain

/**
 * Use case of the ads code that the service registry hands to the other use cases; the ads code
 * itself (an ad SDK) supplies the implementation.
 */
interface GetRequestPolicy
