package com.unity3d.services.core.di

import kotlin.reflect.KClass

/**
 * Key of one service in the [ServicesRegistry]: the service's class and a name that tells apart
 * several services of the same class ("" for the default one, "io_dispatcher", "privacy.pb"...).
 */
data class ServiceKey(val named: String = "", val instanceClass: KClass<*>)
