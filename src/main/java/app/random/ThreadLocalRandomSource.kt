package app.random

import kotlin.random.Random

/** A Random over one java.util.Random per thread. */
class ThreadLocalRandomSource : Random() {
    private val random = object : ThreadLocal<java.util.Random>() {
        override fun initialValue() = java.util.Random()
    }

    override fun nextBits(bitCount: Int): Int =
        random.get().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
