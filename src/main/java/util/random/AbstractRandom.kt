package util.random

import java.util.Random

abstract class AbstractRandom : RandomBase() {
    abstract val random: Random

    // Upper bitCount bits of a random Int, or 0 when bitCount is 0.
    override fun nextBits(bitCount: Int): Int =
        (-bitCount shr 31) and (random.nextInt() ushr (32 - bitCount))

    override fun nextInt(): Int = random.nextInt()
    override fun nextInt(until: Int): Int = random.nextInt(until)
    override fun nextLong(): Long = random.nextLong()

}
