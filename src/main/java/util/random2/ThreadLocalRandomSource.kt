/*
 * AbstractRandom whose generator is the calling thread's ThreadLocalRandom, fetched on every
 * access so each thread uses its own instance. The range helpers include from, exclude until, and
 * throw IllegalArgumentException when from is not less than until.
 */
package util.random2

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import util.random.AbstractRandom

class ThreadLocalRandomSource : AbstractRandom() {
    override val random: Random
        get() = ThreadLocalRandom.current()

    fun nextIntRange(from: Int, until: Int): Int =
        ThreadLocalRandom.current().nextInt(from, until)

    fun nextLongRange(from: Long, until: Long): Long =
        ThreadLocalRandom.current().nextLong(from, until)
}
