package app.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * The application-wide coroutine scope: work launched here outlives screens and view models (a
 * failing child does not cancel the others). Runs on the IO dispatcher unless the caller names
 * another one. Reached as AppScope.scope, AppScope.instance or the getters below.
 */
class AppScope private constructor() : CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    fun scope(): CoroutineScope = this

    companion object {
        @get:JvmName("instanceValue")
        val instance: AppScope = AppScope()

        @get:JvmName("scopeValue")
        val scope: CoroutineScope
            get() = instance

        @JvmStatic
        fun getInstance(): AppScope = instance

        @JvmStatic
        fun getScope(): CoroutineScope = instance

        @JvmStatic
        fun get(): CoroutineScope = instance

        @JvmStatic
        fun coroutineScope(): CoroutineScope = instance
    }
}
