/*
 * An integer range over first..last with a step handed to IndexRange. Any range with first > last
 * counts as empty; all empty ranges are equal and hash to -1.
 */
package unnamed;

/**
 * A range of integer values, inclusive of {@code first} and {@code last}.
 */
public final class IntRange extends IndexRange {
    /**
     * 1..0 has first > last, so EMPTY is empty.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (other instanceof IntRange) {
            if (!this.isEmpty()) {
                result = true;
                IntRange range = (IntRange) other;
                // Only first and last are compared, so two ranges that differ only in step are
                // equal.
                if (this.first != range.first || this.last != range.last) {
                    result = false;
                }
            } else {
                result = ((IntRange) other).isEmpty();
            }
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public final int hashCode() {
        return this.isEmpty() ? -1 : this.first * 31 + this.last;
    }

    @Override
    public final boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public final String toString() {
        // The step is left out, so the range from 3 to 7 prints as "3..7".
        StringBuilder builder = new StringBuilder();
        builder.append(this.first);
        builder.append("..");
        builder.append(this.last);
        return builder.toString();
    }

    public IntRange(int first, int last, int step) {
        super(first, last, step);
    }
}
