/*
 * Gives an activity a base context whose resources use a chosen locale.
 * BaseActivity.attachBaseContext passes the saved or system language here and attaches the
 * returned wrapper in place of the original context.
 */
package com.telsalor.apptool.utils

import android.content.Context
import android.content.ContextWrapper
import android.os.LocaleList
import java.util.Locale

class LocaleContextWrapper(base: Context) : ContextWrapper(base) {

    companion object {

        /**
         * Below API 24, the configuration is used without any locale change. On API 24 and above,
         * LocaleList.setDefault also replaces the process-wide default, affecting more than the
         * returned context.
         */
        fun wrapWithLocale(c: Context, localeToSwitchTo: Locale): ContextWrapper {
            val res = c.resources
            val config = res.configuration

            // Only route through LocaleList on API >= 24
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                val locales = LocaleList(localeToSwitchTo)
                LocaleList.setDefault(locales)
                // This sets per-app locales for this Context instance
                config.setLocales(locales)
            }

            val newContext = c.createConfigurationContext(config)
            return LocaleContextWrapper(newContext)
        }
    }
}
