package random

import java.io.Serializable

abstract class RandomSource internal constructor() {

	abstract fun nextBits(bitCount: Int): kotlin.Int

	abstract fun nextInt(): kotlin.Int

	abstract fun nextInt(bound: kotlin.Int): kotlin.Int

	public open fun nextInt(from: kotlin.Int, until: kotlin.Int): kotlin.Int {
		if (until <= from) {
			throw IllegalArgumentException("Random range is empty: [$from, $until).")
		}

		val n = until - from

		if (n > 0 || n == Int.MIN_VALUE) {
			// Power-of-two range: the needed low bits can be taken directly
			if (n and -n == n) {
				// A power-of-two range needs exactly log2(n) bits; for n = 8, 31 - 28 = 3 bits
				// gives 0..7.
				val bits = nextBits(31 - n.countLeadingZeroBits())
				return (from + bits)
			}

			var v: kotlin.Int

			// Reject samples from the incomplete last block to avoid modulo bias
			do {
				val bits = nextInt().ushr(1)
				v = bits % n
			} while (bits - v + (n - 1) < 0)

			return from + v
		}

		// Range wider than Int: draw until a value falls inside it
		while (true) {
			val rnd = nextInt()
			if (rnd in from until until) {
				return rnd
			}
		}
	}
	/**
	 * Default forwards every call to defaultInstance, which is chosen once by the platform.
	 */
	companion object Default : RandomSource(), Serializable {

		@JvmField
		val defaultInstance: RandomSource = platform.Platform.current.defaultRandom()

		/**
		 * Default is serialized as SerializedForm, whose readResolve maps it back to the same
		 * companion object.
		 */
		private fun writeReplace(): Any = SerializedForm

		override fun nextBits(bitCount: kotlin.Int): kotlin.Int = defaultInstance.nextBits(bitCount)

		override fun nextInt(): kotlin.Int  = defaultInstance.nextInt()

		override fun nextInt(bound: kotlin.Int): kotlin.Int  = defaultInstance.nextInt(bound)

		override fun nextInt(from: kotlin.Int, until: kotlin.Int): kotlin.Int = defaultInstance.nextInt(from, until)

		object SerializedForm : Serializable {
			private const val serialVersionUID: Long = 0L

			private fun readResolve(): Any = RandomSource
		}
	}
}
