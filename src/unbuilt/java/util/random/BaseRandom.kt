/*
 * Adapts a java.util.Random from subclasses to AbstractRandom, forwarding int and long draws and
 * taking nextBits from the high bits.
 */
package util.random

import java.util.Random

abstract class BaseRandom : AbstractRandom() {
    abstract val random: Random

    // Upper bitCount bits of a random int; 0 when bitCount is 0
    override fun nextBits(bitCount: Int): Int = random.nextInt().ushr(32 - bitCount) and (-bitCount shr 31)

    override fun nextInt(): Int = random.nextInt()

    override fun nextLong(): Long = random.nextLong()
}
