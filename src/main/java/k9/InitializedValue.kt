/*
 * A Lazy that already holds its value; the lazy classes here serialize as it.
 */
package k9

import java.io.Serializable

class InitializedValue<out T>(override val value: T) : Lazy<T>, Serializable {
    override fun isInitialized(): Boolean = true

    override fun toString(): String = value.toString()
}
