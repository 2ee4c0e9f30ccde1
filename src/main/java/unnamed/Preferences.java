/*
 * Map of preference keys to values guarded by a frozen flag: setValue refuses changes once the
 * flag in mutationGuard is set. getValue, asMap and setValue copy byte arrays, so callers never
 * share the stored arrays. Equality and hashing compare byte arrays by content and everything else
 * through JsonConverter.areEqual and hashCode. Two instances with the same entries therefore
 * compare equal whatever their insertion order.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Preferences {

    public final LinkedHashMap values;

    /**
     * Holds an AtomicBoolean; true means frozen, and checkMutable then fails on every mutation.
     */
    public final MutationState mutationGuard;

    public Preferences(LinkedHashMap values, boolean frozen) {
        this.values = values;

        MutationState guard = new MutationState();

        guard.state = new AtomicBoolean(frozen);

        this.mutationGuard = guard;
    }

    public final Map asMap() {
        Iterable options =
            values.entrySet();

        // Sizes the new map from the entry count, but never below 16.
        int capacity = CollectionUtils.mapCapacity(
            ListUtils.collectionSize(
                options
            )
        );

        Map map = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);

        for (Map.Entry entry : (Iterable<Map.Entry>) options) {
            Object value = entry.getValue();

            KeyValue keyValue;

            // Byte arrays are copied so callers cannot change the stored value
            if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;

                keyValue = new KeyValue(entry.getKey(), Arrays.copyOf(bytes, bytes.length));
            } else {
                keyValue = new KeyValue(entry.getKey(), entry.getValue());
            }

            map.put(keyValue.key, keyValue.value);
        }

        // The snapshot is read-only and detached, so later setValue calls do not show up in it.
        Map unmodifiableMap = Collections.unmodifiableMap(map);

        unmodifiableMap.getClass();

        return unmodifiableMap;
    }

    public final void checkMutable() {
        // Returns quietly while the flag is false; a true flag leads to Errors.fail.
        if (!((AtomicBoolean) mutationGuard.state).get()) {
            return;
        }

        Errors.fail("Do mutate preferences once returned to DataStore.");
    }

    public final Object getValue(PreferenceKey key) {
        key.getClass();

        Object value = values.get(key);

        // Byte arrays come back as a fresh copy, so editing the result leaves the stored value
        // unchanged.
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;

            return Arrays.copyOf(bytes, bytes.length);
        }

        return value;
    }

    public final void setValue(PreferenceKey key, Object object) {
        checkMutable();

        Map values = this.values;

        // A null value removes the key instead of storing null.
        if (object == null) {
            checkMutable();

            values.remove(key);

        } else if (object instanceof Set) {
            // Sets are converted with ByteStringUtil.toSet and wrapped read-only before they are
            // stored.
            Set unmodifiableSet = Collections.unmodifiableSet(
                ByteStringUtil.toSet(
                    (Set) object
                )
            );

            unmodifiableSet.getClass();

            values.put(key, unmodifiableSet);

        } else if (object instanceof byte[]) {
            byte[] bytes = (byte[]) object;

            byte[] copyOf = Arrays.copyOf(bytes, bytes.length);

            values.put(key, copyOf);

        } else {
            values.put(key, object);
        }
    }

    public final boolean equals(Object object) {
        Object availablePeer = null;

        if (object instanceof Preferences) {
            LinkedHashMap a = ((Preferences) object).values;

            final LinkedHashMap v = values;

            if (a == v) {
                return true;
            }

            if (a.size() != v.size()) {
                return false;
            }

            if (a.isEmpty()) {
                return true;
            }

            boolean containsAllResult = true;

            // Walks the other instance's entries and looks each key up here. Since the sizes
            // match, finding every key means both maps hold the same keys. A key mapped to null
            // here counts as missing, so it never matches.
            Iterator iterator =
                a.entrySet().iterator();

            while (iterator.hasNext()) {
                final Map.Entry entry = (Map.Entry) iterator.next();

                availablePeer = v.get(entry.getKey());

                if (availablePeer == null) {
                    containsAllResult = false;

                    break;
                }

                Object value = entry.getValue();

                // Byte arrays match by content: {1,2} equals a separate {1,2}. A peer that is not
                // an array gives a null buffer and so no match.
                if (value instanceof byte[]) {
                    boolean hasRequiredCapability =
                        availablePeer instanceof byte[];

                    byte[] buffer = null;

                    if (hasRequiredCapability) {
                        buffer = (byte[]) availablePeer;
                    }

                    containsAllResult = Arrays.equals(
                        (byte[]) value,
                        buffer
                    );

                } else {
                    containsAllResult = JsonConverter.areEqual(value, availablePeer);
                }

                if (!containsAllResult) {
                    break;
                }
            }

            Boolean valueOf = Boolean.valueOf(containsAllResult);

            boolean bool = valueOf;

            return bool;
        }

        return false;
    }

    public final int hashCode() {
        // Sums the value hashes only, ignoring keys and order. Byte arrays use Arrays.hashCode, so
        // equal contents hash alike, in line with equals.
        int result = 0;

        Iterator iterator = values.entrySet().iterator();

        while (
            iterator.hasNext()
        ) {
            Object value =
                ((Map.Entry) iterator.next()).getValue();

            if (value instanceof byte[]) {
                result += Arrays.hashCode((byte[]) value);
            } else {
                result += value.hashCode();
            }
        }

        return result;
    }

    public final String toString() {
        Collection a = values.entrySet();

        // Prints the entries one per line inside braces, separated by commas.
        return ByteStringUtil.joinToString(
            a,
            ",\n",
            "{\n",
            "\n}",
            Formatter.entryFormat,
            24
        );
    }

    /**
     * Starts from an empty map, frozen or not as b says.
     */
    public Preferences(boolean b) {
        this(
            new LinkedHashMap(),

            b
        );
    }
}
