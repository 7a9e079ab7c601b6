/*
 * Supplies the application context held by ClientProperties, returning it as nullable with no
 * check or caching here.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.services.core.properties.ClientProperties

/**
 * Provides the application context.
 * */
internal object ServiceProviderInitialize1_1 : Function0<Context?> {

    override fun invoke(): Context? {
        return ClientProperties.getApplicationContext()
    }
}
