/*
 * Declares a generic interface over six parameter types and a result type R.
 */
package app.function

public interface SixArgFunction<P1, P2, P3, P4, P5, P6, R>
