/*
 * Creates the OpenGL renderer info use case, whose only dependency is the session repository taken
 * from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetOpenGLRendererInfo
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo

/**
 * Provides the OpenGL renderer info use case.
 * */
internal class ServiceProviderInitialize1_101(
    private val registry: ServicesRegistry
) : Function0<GetOpenGLRendererInfo> {

    /**
     * The cast throws if the registry yields null or a value of another type.
     */
    override fun invoke(): GetOpenGLRendererInfo {
        return AndroidGetOpenGLRendererInfo(
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
        )
    }
}
