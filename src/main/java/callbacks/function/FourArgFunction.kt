/*
 * Marker interface for functions with four contravariant parameters returning R.
 */
package callbacks.function

interface FourArgFunction<in P1, in P2, in P3, in P4, out R> : Function<R>
