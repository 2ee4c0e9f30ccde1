/*
 * Checks collection helpers on small worked cases: a values view that reads and removes through a
 * MapStorage, a list that maps a backing list on each read, IntRange equality and hashing,
 * LongRangeIterator stepping, and ByteArraySlice window reads with their bounds messages.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class CollectionsTest {

    @Test
    public void valuesViewIsLiveAndRefusesAdds() {
        MapStorage map = new MapStorage();
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 1);
        // The view holds the map itself, so every removal below shows up in map and map.length.
        ValuesView values = new ValuesView(map);

        // Only the first entry holding the value goes.
        assertTrue(values.remove(1));
        // Removing value 1 dropped key "a", leaving "b"=2 and "c"=1 in that order.
        assertEquals(Arrays.asList(2, 1), new ArrayList<>(values));
        Iterator iterator = values.iterator();
        iterator.next();
        // The first element is now 2, so this removes entry "b" and leaves only "c"=1.
        iterator.remove();
        assertEquals(1, map.length);
        assertTrue(map.containsValue(1));
        assertFalse(values.remove(5));
        assertThrows(UnsupportedOperationException.class, () -> values.add(3));

        // A read-only map refuses removals even when nothing would go.
        map.build();
        // An empty removeAll would remove nothing, yet it still throws once build has run.
        assertThrows(UnsupportedOperationException.class, () -> values.removeAll(List.of()));
    }

    @Test
    public void mappedListShowsAndRemovesThroughItsBacking() {
        List<Integer> backing = new ArrayList<>(Arrays.asList(1, 2, 3, 4));
        // Elements are computed on each read from backing, so backing keeps the original numbers.
        MappedList list = new MappedList(backing, value -> (Integer) value * 10);

        assertEquals(Arrays.asList(10, 20, 30, 40), new ArrayList<>(list));
        assertEquals(30, list.listIterator(2).next());
        // remove(0) drops backing's 1, then clearing subList(0, 1) drops 2, leaving [3, 4].
        list.remove(0);
        list.subList(0, 1).clear();
        assertEquals(Arrays.asList(3, 4), backing);
        assertThrows(UnsupportedOperationException.class, () -> list.set(0, 5));
    }

    @Test
    public void intRange() {
        IntRange range = new IntRange(2, 5, 1);
        assertEquals(67, range.hashCode());
        assertEquals("2..5", range.toString());
        assertEquals(new IntRange(2, 5, 1), range);
        assertNotEquals(new IntRange(2, 4, 1), range);
        // All empty ranges are equal and hash alike.
        assertEquals(IntRange.EMPTY, new IntRange(7, 3, 1));
        assertEquals(-1, new IntRange(7, 3, 1).hashCode());
        assertNotEquals(IntRange.EMPTY, range);
    }

    @Test
    public void longRangeIteratorWalksFirstToLast() {
        LongRangeIterator iterator = new LongRangeIterator(3, 4) {
        };
        // Before the first next there is no current element to check.
        assertThrows(NoSuchElementException.class, iterator::checkCurrent);
        assertTrue(iterator.next());
        iterator.checkCurrent();
        assertTrue(iterator.next());
        assertFalse(iterator.next());
        assertThrows(NoSuchElementException.class, iterator::checkCurrent);
    }

    @Test
    public void byteArraySliceReadsItsWindowOnly() {
        // The window starts at offset 1 and is 3 long, so byteAt(2) reads array index 3.
        ByteArraySlice slice = new ByteArraySlice(new byte[] {0, 1, 2, 3, 4}, 1, 3);
        assertEquals(3, slice.size());
        assertEquals(3, slice.byteAt(2));
        byte[] copy = new byte[3];
        slice.copyTo(copy, 3);
        assertEquals("[1, 2, 3]", Arrays.toString(copy));

        // Index 3 equals the size, so it is refused; the message gives the index and then the
        // length.
        assertEquals("Index > length: 3, 3",
            assertThrows(ArrayIndexOutOfBoundsException.class, () -> slice.byteAt(3)).getMessage());
        assertEquals("Index < 0: -1",
            assertThrows(ArrayIndexOutOfBoundsException.class, () -> slice.byteAt(-1)).getMessage());
        // Offset 2 plus length 3 reaches 5, past the end of the 4-byte array.
        assertThrows(IndexOutOfBoundsException.class, () -> new ByteArraySlice(new byte[4], 2, 3));
    }
}
