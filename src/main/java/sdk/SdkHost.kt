package sdk

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.Random

/** A Random over java.util.concurrent.ThreadLocalRandom. */
class SdkHost : Random() {
    override fun nextBits(bitCount: Int): Int =
        ThreadLocalRandom.current().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
