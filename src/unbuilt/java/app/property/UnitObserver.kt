/*
 * Marks an observer of Unit events that carries a value type.
 */
package app.property

interface UnitObserver<V> : Observer<Unit>
