package unnamed;

import java.io.Serializable;
import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;

/**
 * A sequential list view over a backing list.
 */
public final class MappedList extends AbstractSequentialList implements Serializable {

    public final List backing;
    public final Transform transform;

    /**
     * getClass() rejects a null backing list.
     */
    public MappedList(List lst, Transform transform) {
        lst.getClass();
        this.backing = lst;
        this.transform = transform;
    }

    /**
     * Returns `true` if this collection contains no elements.
     */
    @Override
    public final boolean isEmpty() {
        return this.backing.isEmpty();
    }

    @Override
    public final ListIterator listIterator(int index) {
        // Iteration starts at the same index in the backing list, so positions line up one to one.
        return new ListIteratorWrapper(this, this.backing.listIterator(index), 1);
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        // Removal writes through: the elements are cleared from the backing list itself.
        this.backing.subList(fromIndex, toIndex).clear();
    }

    /**
     * Returns the size of this collection.
     */
    @Override
    public final int size() {
        // The size always equals the backing list's size.
        return this.backing.size();
    }

}
