/*
 * Each call uses the current thread's ThreadLocalRandom, and the bounded calls require from to be
 * less than until, which is excluded.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import z9.a_2

class ThreadLocalRandomProvider : a_2() {
    override fun f(): Random = ThreadLocalRandom.current()
    override fun c(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
    override fun e(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
}
