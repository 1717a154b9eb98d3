/*
 * A Lazy using double-checked locking on itself: a volatile read serves the fast path, and the
 * initializer runs under the lock only while the cached slot still holds the uninitialized marker.
 */
package k9

import f5.UninitializedValue
import java.io.Serializable

class SynchronizedLazy<out T>(initializer: () -> T) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    @Volatile private var cached: Any? = UninitializedValue

    private val lock: Any = this

    /**
     * Serializing forces initialization and writes an InitializedValue in place of this object.
     */
    private fun writeReplace(): Any = InitializedValue(value)

    override val value: T
        get() {
            val value1 = cached
            if (value1 !== UninitializedValue) {
                @Suppress("UNCHECKED_CAST")
                return value1 as T
            }

            return synchronized(lock) {
                val value2 = cached
                if (value2 !== UninitializedValue) {
                    @Suppress("UNCHECKED_CAST")
                    value2 as T
                } else {
                    // If this throws, cached keeps the marker and the initializer stays, so the
                    // next read retries; on success it is dropped so its captures can be
                    // collected.
                    val typedValue = initializer!!()
                    cached = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    override fun toString(): String = if (cached !== UninitializedValue) value.toString() else "Lazy value not initialized yet."
}
