package math.ranges;

/**
 * Static pass-throughs to RangesBase; nothing here adds checks or changes results.
 */
public final class RangeUtil extends RangesBase {
    public static int maxOf(int a, int b) {
        return RangesBase.maxOf(a, b);
    }

    public static int coerceIn(int value, int min, int max) {
        return RangesBase.coerceIn(value, min, max);
    }

    public static long maxOf(long a, long b) {
        return RangesBase.maxOf(a, b);
    }

    public static IntProgression take(IntProgression value, int n) {
        return RangesBase.take(value, n);
    }

    public static int minOf(int a, int b) {
        return RangesBase.minOf(a, b);
    }

    public static IntProgression rangeUntil(int start, int end) {
        return RangesBase.rangeUntil(start, end);
    }

    public static IntRange downTo(int start, int end) {
        return RangesBase.downTo(start, end);
    }
}
