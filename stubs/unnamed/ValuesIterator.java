// Stands in for kotlin-stdlib's MapBuilder values iterator: removal goes through to the map.
package unnamed;

import java.util.Iterator;

public final class ValuesIterator implements Iterator {
    final MapStorage map;
    int index;

    // kind 2 picks the values; it is the only kind asked for, so it is not kept.
    public ValuesIterator(MapStorage map, int kind) {
        this.map = map;
    }

    @Override
    public boolean hasNext() {
        return index < map.length;
    }

    @Override
    public Object next() {
        return map.values.get(index++);
    }

    // Removes the value next() returned last.
    @Override
    public void remove() {
        // This stub does not check that next() came first, unlike Kotlin's iterator, which throws
        // IllegalStateException.
        map.removeValueAt(--index);
    }
}
