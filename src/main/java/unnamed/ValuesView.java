/*
 * Collection view of a MapStorage's values that reads and removes through the map but never adds.
 * remove, removeAll and retainAll first run the map's checkMutable.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public final class ValuesView extends AbstractCollection implements Collection {

    public final MapStorage map;

    public ValuesView(MapStorage map) {
        this.map = map;
    }

    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final boolean addAll(Collection collection) {
        collection.getClass();

        // A null argument throws NullPointerException before the unsupported-operation error.
        throw new UnsupportedOperationException();
    }

    public final void clear() {
        this.map.clear();
    }

    public final boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    public final Iterator iterator() {
        MapStorage map = this.map;

        map.getClass();

        return new
            ValuesIterator(map, 2);
    }

    public final boolean remove(Object obj) {
        this.map.checkMutable();

        // Only the value at the index that indexOfValue returns is removed; a negative index means
        // the value is absent and leaves the map as is.
        int index = this.map.indexOfValue(obj);

        if (index < 0) {
            return false;
        }

        this.map.removeValueAt(index);

        return true;
    }

    public final boolean removeAll(Collection collection) {
        collection.getClass();

        this.map.checkMutable();

        // AbstractCollection walks iterator() and removes through it, so removal goes through
        // ValuesIterator.
        boolean removeAll = super.removeAll(collection);

        return removeAll;
    }

    public final boolean retainAll(Collection collection) {
        collection.getClass();

        this.map.checkMutable();

        boolean retainAll = super.retainAll(collection);

        return retainAll;
    }

    public final int size() {
        // The size is the map's length field, not a count of iterated values.
        return map.length;
    }
}
