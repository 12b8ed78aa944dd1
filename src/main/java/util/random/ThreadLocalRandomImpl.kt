package util.random

import java.util.Random

/**
 * Uses the [Random] held in [implStorage].
 */
class ThreadLocalRandomImpl() : AbstractRandom() {
    val implStorage = RandomStorage()
    /**
     * RandomStorage.get() is read on every call, never cached.
     */
    override val random: Random
        get() = implStorage.get()
}
