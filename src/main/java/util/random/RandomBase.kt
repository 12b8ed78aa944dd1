package util.random

import helpers.AbTestChecker
import java.io.Serializable
import platform.RandomProvider

/**
 * Base class for random number generators; ranged values are built on the abstract primitives.
 */
abstract class RandomBase {

    /**
     * Returns an Int whose lowest [bitCount] bits are random.
     */
    abstract fun nextBits(bitCount: Int): Int

    /**
     * Returns an Int random value uniformly distributed between Int.MIN_VALUE and Int.MAX_VALUE, inclusive.
     */
    abstract fun nextInt(): Int

    /**
     * Returns an Int random value uniformly distributed between 0 (inclusive) and [until] (exclusive).
     */
    abstract fun nextInt(until: Int): Int

    /**
     * Returns an Long random value uniformly distributed between Long.MIN_VALUE and Long.MAX_VALUE, inclusive.
     */
    abstract fun nextLong(): Long

    /**
     * Range is [from, until). until - from may overflow.
     */
    open fun nextInt(from: Int, until: Int): Int {
        require(until > from) { AbTestChecker.rangeErrorMessage(from, until) }
        val n = until - from

        // A span of exactly 2^31 overflows to Int.MIN_VALUE, a power of two. Other negative n mean
        // the span exceeds Int.MAX_VALUE.
        return if (n > 0 || n == Int.MIN_VALUE) {
            if ((n and -n) == n) {  // n is a power of 2
                val bits = nextBits(AbTestChecker.floorLog2(n))
                from + bits
            } else {
                var v: Int
                do {
                    // ushr 1 gives a non-negative value, so % stays in [0, n).
                    val bits = nextInt() ushr 1
                    v = bits % n
                } while (bits - v + (n - 1) < 0)
                from + v
            }
        } else {
            var rnd: Int
            // The span exceeds 2^31, so more than half of all Ints are accepted and about two
            // tries are expected.
            do {
                rnd = nextInt()
            } while (rnd < from || rnd >= until)
            rnd
        }
    }

    open fun nextLong(from: Long, until: Long): Long {
        require(until > from) { AbTestChecker.rangeErrorMessage(from, until) }
        val n = until - from

        // There is no Long.MIN_VALUE case, so a span of 2^63 uses the full-Long loop below.
        return if (n > 0) {
            // n is a power of 2
            if ((-n and n) == n) {
                val nLow = n.toInt()
                val nHigh = (n ushr 32).toInt()

                // A non-zero nLow means n is below 2^32. nHigh == 1 means n is exactly 2^32, which
                // needs one full unsigned Int.
                val bits = if (nLow != 0) {
                    nextBits(AbTestChecker.floorLog2(nLow)).toLong() and 0xFFFFFFFFL
                } else if (nHigh != 1) {
                    (nextBits(AbTestChecker.floorLog2(nHigh)).toLong() shl 32) + (nextInt().toLong() and 0xFFFFFFFFL)
                } else {
                    nextInt().toLong() and 0xFFFFFFFFL
                }
                from + bits
            } else {
                var v: Long
                do {
                    // Same bias rejection as the Int version, done on 63 non-negative bits.
                    val bits = nextLong() ushr 1
                    v = bits % n
                } while (bits - v + (n - 1) < 0)
                from + v
            }
        } else {
            var rnd: Long
            do {
                rnd = nextLong()
            } while (rnd < from || rnd >= until)
            rnd
        }
    }

    companion object {
        /**
         * Every call delegates to defaultRandom.
         */
        val shared: RandomBase = SerializableRandom()
        val defaultRandom: RandomBase = RandomProvider.defaultRandom()
    }

    class SerializableRandom : RandomBase(), Serializable {

        override fun nextBits(bitCount: Int): Int = defaultRandom.nextBits(bitCount)

        override fun nextInt(): Int = defaultRandom.nextInt()

        override fun nextInt(until: Int): Int = defaultRandom.nextInt(until)

        override fun nextInt(from: Int, until: Int): Int = defaultRandom.nextInt(from, until)

        override fun nextLong(): Long = defaultRandom.nextLong()

        override fun nextLong(from: Long, until: Long): Long = defaultRandom.nextLong(from, until)

        /**
         * A SerialHolder is written instead, so reading it back yields shared, never a new
         * instance.
         */
        private fun writeReplace(): Any = SerialHolder.instance

        // Serialized form; resolves back to the shared instance.
        class SerialHolder : Serializable {
            private fun readResolve(): Any = RandomBase.shared

            companion object {
                private const val serialVersionUID: Long = 0L
                val instance = SerialHolder()
            }
        }
    }
}
