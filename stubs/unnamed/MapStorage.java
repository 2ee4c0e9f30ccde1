// Stands in for kotlin-stdlib's MapBuilder (an array-backed map that build() makes read-only),
// as far as its values view uses it.
package unnamed;

import java.util.ArrayList;

public final class MapStorage {
    final ArrayList keys = new ArrayList();
    final ArrayList values = new ArrayList();
    public int length;
    boolean readOnly;

    public void put(Object key, Object value) {
        checkMutable();
        // A linear scan by equals, where Kotlin's MapBuilder looks keys up by hash; put also gives
        // back nothing here, not the old value.
        int index = keys.indexOf(key);
        if (index >= 0) {
            values.set(index, value);
            return;
        }
        keys.add(key);
        values.add(value);
        length++;
    }

    public void build() {
        readOnly = true;
    }

    public void checkMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    public boolean containsValue(Object value) {
        return values.contains(value);
    }

    public int indexOfValue(Object value) {
        return values.indexOf(value);
    }

    public void removeValueAt(int index) {
        checkMutable();
        keys.remove(index);
        values.remove(index);
        length--;
    }

    public boolean isEmpty() {
        return length == 0;
    }

    public void clear() {
        checkMutable();
        keys.clear();
        values.clear();
        length = 0;
    }
}
