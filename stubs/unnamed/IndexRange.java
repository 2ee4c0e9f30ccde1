// Stands in for kotlin-stdlib's IntProgression: first, last (the last step reached) and step.
package unnamed;

import kotlin.internal.ProgressionUtilKt;

public abstract class IndexRange {
    public final int first;
    public final int last;
    public final int step;

    public IndexRange(int first, int last, int step) {
        this.first = first;
        this.last = ProgressionUtilKt.getProgressionLastElement(first, last, step);
        // Unlike IntProgression, a step of Integer.MIN_VALUE is not refused here.
        this.step = step;
    }

    public abstract boolean isEmpty();
}
