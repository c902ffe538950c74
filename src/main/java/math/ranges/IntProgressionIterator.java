package math.ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    private final int step;
    private final int last;
    private boolean hasNextValue;
    private int nextValue;

    /**
     * Yields first, first+step, … through last, e.g. (1, 7, 3) gives 1, 4, 7; last must be
     * reachable in whole steps.
     */
    public IntProgressionIterator(int first, int last, int increment) {
        this.step = increment;
        this.last = last;
        boolean hasElements;
        check:
        {
            if (this.step > 0) {
                if (first <= last) {
                    hasElements = true;
                    break check;
                }
            } else if (first >= last) {
                hasElements = true;
                break check;
            }

            hasElements = false;
        }

        this.hasNextValue = hasElements;
        // With no elements, nextValue is set to last so the first nextInt takes the last-value
        // branch and throws.
        this.nextValue = this.hasNextValue ? first : this.last;
    }

    public boolean hasNext() {
        return this.hasNextValue;
    }

    public int nextInt() {
        int value = this.nextValue;
        // Last is returned once and clears hasNextValue; any further call throws
        // NoSuchElementException.
        if (value == this.last) {
            if (!this.hasNextValue) {
                throw new NoSuchElementException();
            }

            this.hasNextValue = false;
        } else {
            this.nextValue += this.step;
        }

        return value;
    }
}
