/*
 * Infix builders and clamping helpers for Int and Long, built on IntRange and IntProgression.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package math.ranges

infix fun Int.until(to: Int): IntRange {
    // Computing to - 1 would overflow at Int.MIN_VALUE, so that case returns EMPTY. For example, 3
    // until 3 gives 3..2, which is empty.
    if (to <= Integer.MIN_VALUE) return IntRange.EMPTY
    return IntRange(this, to - 1)
}

infix fun Int.downTo(to: Int): IntProgression {
    return IntProgression.fromClosedRange(this, to, -1)
}

fun IntProgression.step(step: Int): IntProgression {
    checkStepIsPositive(step > 0, step)
    // Keeps the receiver's direction: 10 downTo 1 step 3 gives step -3, yielding 10, 7, 4, 1.
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

fun Int.coerceAtLeast(minimumValue: Int): Int {
    return if (this < minimumValue) minimumValue else this
}

fun Int.coerceAtMost(maximumValue: Int): Int {
    return if (this > maximumValue) maximumValue else this
}

fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // Equal bounds are allowed, and in that case the result is that bound.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

fun Long.coerceAtMost(maximumValue: Long): Long {
    return if (this > maximumValue) maximumValue else this
}
