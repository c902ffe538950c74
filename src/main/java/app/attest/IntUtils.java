/*
 * Decrements an int and fails on zero; negatives pass, so Integer.MIN_VALUE wraps to
 * Integer.MAX_VALUE.
 */
package app.attest;

public final class IntUtils {
    public static int decrement(int value) {
        // zero is rejected
        if (value == 0) {
            // Throwing null raises a NullPointerException, which is what callers see.
            throw null;
        }
        return value - 1;
    }
}
