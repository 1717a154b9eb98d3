/*
 * Declares a readable, resettable value with a setter that doubles as a function.
 */
package app.property

interface Property<V> : Readable<V>, Resettable
{
    /**
     * přiřadit hodnotu
     */
    val setter: Setter<V>

    fun set (value: V)

    interface Setter<V> : UnitObserver<V>, (V) -> Unit
}
