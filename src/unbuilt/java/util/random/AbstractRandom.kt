/*
 * Draws uniform ints and longs in half-open ranges [from, until) from three primitive draws that
 * subclasses supply. Power-of-two ranges take bits directly, and other ranges use modulo with
 * rejection. Ranges too wide for the type retry full draws until one lands inside. The companion
 * picks one shared BaseRandom, and SerializableRandom forwards every call to it.
 */
package util.random

import fa.g0_2
import java.io.Serializable

abstract class AbstractRandom {

    abstract fun nextBits(bitCount: Int): Int

    abstract fun nextInt(): Int

    abstract fun nextLong(): Long

    /**
     * Example: from 0, until 8 gives n 8, a power of two, so nextBits(3) yields 0..7. When until -
     * from is exactly 2^31, n wraps to Int.MIN_VALUE, which also passes the power-of-two test and
     * takes nextBits(31).
     */
    open fun nextInt(from: Int, until: Int): Int {
        require(until > from) { g0_2.d(from, until) }
        val n = until - from

        if (n <= 0 && n != Int.MIN_VALUE) {
            // The range size overflows Int: draw until a value falls inside it
            while (true) {
                // Such a range covers more than half of all ints, so each draw lands inside with
                // probability above one half.
                val rnd = nextInt()

                if (from <= rnd && rnd < until) {
                    return rnd
                }
            }
        } else {
            val rnd = when {
                n and -n == n -> {
                    val bitCount = 31 - java.lang.Integer.numberOfLeadingZeros(n)

                    nextBits(bitCount)
                }
                else -> {
                    var bits: Int
                    var v: Int

                    // Reject draws from the incomplete last block to avoid modulo bias
                    do {
                        // ushr(1) keeps bits in 0..Int.MAX_VALUE. The loop test overflows exactly
                        // when the block of n that starts at bits - v runs past the top; for n 10,
                        // bits up to 2147483639 are accepted.
                        bits = nextInt().ushr(1)
                        v = bits % n
                    } while (n - 1 + (bits - v) < 0)

                    v
                }
            }

            return from + rnd
        }
    }

    open fun nextLong(from: Long, until: Long): Long {
        require(until > from) { g0_2.d(from, until) }
        val n = until - from

        return when {
            (n > 0) -> {
                val lr: Long
                when {
                    (n and -n == n) -> {
                        val nLow = n.toInt()
                        val nHigh = (n ushr 32).toInt()

                        when {
                            nLow != 0 -> {
                                val bitCount = 31 - java.lang.Integer.numberOfLeadingZeros(nLow)
                                val low = nextBits(bitCount)

                                lr = low.toLong().and(0xFFFFFFFFL)
                            }
                            nHigh != 1 -> {
                                val bitCount = 31 - java.lang.Integer.numberOfLeadingZeros(nHigh)
                                val high = nextBits(bitCount).toLong() shl 32
                                val low = nextInt().toLong().and(0xFFFFFFFFL)

                                lr = high + low
                            }
                            else -> {
                                lr = nextInt().toLong().and(0xFFFFFFFFL)
                            }
                        }
                    }
                    else -> {
                        var bits: Long
                        var v: Long

                        // Reject draws from the incomplete last block to avoid modulo bias
                        do {
                            bits = nextLong().ushr(1)
                            v = bits % n
                        } while (bits - v + (n - 1) < 0L)

                        lr = v
                    }
                }

                from + lr
            }
            else -> {
                // The range size overflows Long: draw until a value falls inside it
                while (true) {
                    // n equal to Long.MIN_VALUE, a span of exactly 2^63, also lands here, unlike
                    // the Int version.
                    val rnd = nextLong()

                    if (from <= rnd && rnd < until) {
                        return rnd
                    }
                }
            }
        }
    }


    /**
     * Serialization writes DefaultHolder, whose readResolve returns DEFAULT, so every deserialized
     * instance becomes the shared DEFAULT.
     */
    class SerializableRandom(seedInt: Int) : AbstractRandom(), Serializable {

        object DefaultHolder : Serializable {
            private const val serialVersionUID: Long = 0

            @Suppress("unused")
            private fun readResolve(): Any {
                return DEFAULT
            }
        }

        private fun writeReplace(): Any {
            return DefaultHolder
        }

        override fun nextBits(bitCount: Int): Int = IMPLEMENTATION.nextBits(bitCount)

        override fun nextInt(): Int = IMPLEMENTATION.nextInt()

        override fun nextInt(from: Int, until: Int): Int = IMPLEMENTATION.nextInt(from, until)

        override fun nextLong(): Long = IMPLEMENTATION.nextLong()

        override fun nextLong(from: Long, until: Long): Long = IMPLEMENTATION.nextLong(from, until)

        /**
         * Calls the underlying java.util.Random directly, so until must be positive or it throws
         * IllegalArgumentException.
         */
        fun nextInt(until: Int): Int = IMPLEMENTATION.random.nextInt(until)
    }

    companion object {
        @JvmField
        public val DEFAULT: SerializableRandom = SerializableRandom(0)

        @JvmField
        public val IMPLEMENTATION: BaseRandom = t9.a_2.a_3.a.let { version ->
            if (version == null || version >= 34) z9.a_2() else ThreadLocalRandomSource()
        }
    }
}
