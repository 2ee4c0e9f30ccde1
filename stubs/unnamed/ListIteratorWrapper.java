// Stands in for Guava's TransformedListIterator: walks the backing list, showing each element
// through the list's Transform; removal goes through, set and add are refused.
package unnamed;

import java.util.ListIterator;

public final class ListIteratorWrapper implements ListIterator {
    final MappedList list;
    final ListIterator backing;

    // kind 1 is the mapped-list iterator; it is the only kind asked for, so it is not kept.
    public ListIteratorWrapper(MappedList list, ListIterator backing, int kind) {
        this.list = list;
        this.backing = backing;
    }

    @Override
    public boolean hasNext() {
        return backing.hasNext();
    }

    @Override
    public Object next() {
        return list.transform.apply(backing.next());
    }

    @Override
    public boolean hasPrevious() {
        return backing.hasPrevious();
    }

    @Override
    public Object previous() {
        return list.transform.apply(backing.previous());
    }

    @Override
    public int nextIndex() {
        return backing.nextIndex();
    }

    @Override
    public int previousIndex() {
        return backing.previousIndex();
    }

    @Override
    public void remove() {
        backing.remove();
    }

    @Override
    public void set(Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(Object value) {
        throw new UnsupportedOperationException();
    }
}
