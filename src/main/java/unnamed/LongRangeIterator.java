/*
 * Cursor over the inclusive range first..last. next() advances and reports whether the cursor is
 * still in range, and checkCurrent throws NoSuchElementException until next() has been called, and
 * again after the cursor passes last.
 */
package unnamed;

import java.util.NoSuchElementException;

public abstract class LongRangeIterator implements LongIterator {
    public final long first;
    public final long last;
    public long next;

    public LongRangeIterator(long first, long last) {
        this.first = first;
        this.last = last;
        // Starting one below first makes the first next() land on first.
        this.next = first - 1;
    }

    public final void checkCurrent() {
        long current = this.next;
        if (current < this.first || current > this.last) {
            throw new NoSuchElementException();
        }
    }

    @Override
    public final boolean next() {
        this.next++;
        // Example: first 5, last 6 gives true, true, then false on the third call.
        return !(this.next > this.last);
    }
}
