/*
 * Stateless singleton that returns a new ConfigurationReader on every invoke; it needs no registry
 * because the reader is built with no arguments.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.configuration.ConfigurationReader
import kotlin.jvm.internal.Lambda

internal object ConfigurationReaderFactory : Lambda<ConfigurationReader>(0), () -> ConfigurationReader {

    override fun invoke(): ConfigurationReader {
        return ConfigurationReader()
    }
}
