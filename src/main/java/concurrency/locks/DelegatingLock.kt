/*
 * Forwards lock and unlock to a wrapped Lock, by default a new ReentrantLock, so subclasses can
 * replace either call.
 */
package concurrency.locks

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class DelegatingLock(protected val delegate: Lock = ReentrantLock()) : Lock2 {
    override fun lock() = delegate.lock()

    override fun unlock() = delegate.unlock()
}
