package unnamed;

import java.util.NoSuchElementException;

public abstract class LongRangeIterator implements LongIterator {
    public final long first;
    public final long last;
    public long next;

    /**
     * next starts one below first, so checkCurrent throws until next() has been called once.
     */
    public LongRangeIterator(long j, long j2) {
        this.first = j;
        this.last = j2;
        this.next = j - 1;
    }

    public final void checkCurrent() {
        long j = this.next;
        if (j < this.first || j > this.last) {
            throw new NoSuchElementException();
        }
    }

    @Override
    public final boolean next() {
        this.next++;
        // Returns false once past last, but the counter keeps growing on later calls.
        return !(this.next > this.last);
    }
}
