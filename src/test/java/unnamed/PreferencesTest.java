/*
 * Round-trips Preferences through CodecUtils.writePreferences and readPreferences: every value
 * type comes back equal and frozen, a small store is written as exact expected bytes, and short or
 * incomplete input fails with CorruptionException. It also checks that byte arrays are copied in
 * and out, that null clears a key, and that equality ignores order, the frozen flag and array
 * identity.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Set;

import org.junit.Test;

public class PreferencesTest {

    private static PreferenceKey key(String name) {
        return new PreferenceKey(name);
    }

    private static byte[] write(Preferences preferences) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodecUtils.writePreferences(preferences, out);
        return out.toByteArray();
    }

    /**
     * Reading goes through a real temporary file, removed when the JVM exits.
     */
    private static Preferences read(byte[] bytes) throws Exception {
        File file = File.createTempFile("prefs", ".pb");
        file.deleteOnExit();
        Files.write(file.toPath(), bytes);
        try (FileInputStream in = new FileInputStream(file)) {
            return CodecUtils.readPreferences(in);
        }
    }

    private static String readError(byte[] bytes) {
        Exception e = assertThrows(Exception.class, () -> read(bytes));
        // assertThrows accepts subclasses, so the exact class is checked separately.
        assertEquals(CorruptionException.class, e.getClass());
        return e.getMessage();
    }

    @Test
    public void everyValueTypeSurvivesTheRoundTripAndComesBackFrozen() throws Exception {
        Preferences preferences = new Preferences(false);
        preferences.setValue(key("bool"), true);
        preferences.setValue(key("float"), 1.5f);
        preferences.setValue(key("double"), -2.25);
        preferences.setValue(key("int"), -5);
        preferences.setValue(key("long"), 1L << 40);
        // Longer than the 4096-byte write buffer, so the coder flushes on the way.
        preferences.setValue(key("string"), "é✓".repeat(2000));
        preferences.setValue(key("set"), Set.of("x", "y"));
        preferences.setValue(key("bytes"), new byte[] {0, -1, 7});

        // Write then read; the string alone is 2000 × (2 + 3) = 10000 UTF-8 bytes, so the buffer
        // fills more than twice.
        Preferences back = read(write(preferences));

        assertEquals(preferences, back);
        assertEquals(8, back.asMap().size());
        // The store returned by readPreferences refuses setValue.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> back.setValue(key("int"), 1));
        assertEquals("Do mutate preferences once returned to DataStore.", e.getMessage());
    }

    @Test
    public void smallStoreIsWrittenInTheWireFormat() throws Exception {
        Preferences preferences = new Preferences(false);
        preferences.setValue(key("a"), true);
        preferences.setValue(key("f"), 1.5f);
        preferences.setValue(key("s"), Set.of("x"));

        byte[] expected = {
            0x0A, 0x07, 0x0A, 0x01, 'a', 0x12, 0x02, 0x08, 0x01,
            0x0A, 0x0A, 0x0A, 0x01, 'f', 0x12, 0x05, 0x15, 0x00, 0x00, (byte) 0xC0, 0x3F,
            0x0A, 0x0A, 0x0A, 0x01, 's', 0x12, 0x05, 0x32, 0x03, 0x0A, 0x01, 'x',
        };
        // Compared byte for byte, so any change in entry order, field tags or float encoding fails
        // here.
        assertArrayEquals(expected, write(preferences));
    }

    @Test
    public void refusedInputs() throws Exception {
        // The entry claims five bytes and has one.
        assertEquals("Unable to parse preferences proto.", readError(new byte[] {0x0A, 0x05, 0x0A}));
        // An entry with a key and no value.
        assertEquals("Value not set.", readError(new byte[] {0x0A, 0x03, 0x0A, 0x01, 'a'}));

        Preferences preferences = new Preferences(false);
        // A char is not a supported value type.
        preferences.setValue(key("c"), 'c');
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        IllegalStateException e = assertThrows(IllegalStateException.class,
            () -> CodecUtils.writePreferences(preferences, out));
        assertEquals("PreferencesSerializer does not support type: java.lang.Character", e.getMessage());
        // The type is refused before any byte reaches out.
        assertEquals(0, out.size());
    }

    @Test
    public void frozenStoreRefusesWritesAndByteArraysAreCopied() {
        Preferences preferences = new Preferences(false);
        byte[] bytes = {1, 2};
        preferences.setValue(key("b"), bytes);
        // Changing the caller's array, the array from getValue and the one in asMap all leave the
        // stored value {1, 2}, so each step copies.
        bytes[0] = 9;
        ((byte[]) preferences.getValue(key("b")))[1] = 9;
        ((byte[]) preferences.asMap().get(key("b")))[1] = 9;
        assertArrayEquals(new byte[] {1, 2}, (byte[]) preferences.getValue(key("b")));

        // Setting null leaves no value behind, so getValue returns null.
        preferences.setValue(key("b"), null);
        assertNull(preferences.getValue(key("b")));
    }

    @Test
    public void equalsHashCodeAndToString() {
        Preferences first = new Preferences(false);
        first.setValue(key("a"), "x");
        first.setValue(key("b"), new byte[] {1, 2});
        Preferences second = new Preferences(true);
        // Filled through the values field in reverse order, since setValue is refused on a frozen
        // store.
        second.values.put(key("b"), new byte[] {1, 2});
        second.values.put(key("a"), "x");

        // Order, frozen flag and array identity do not count.
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        // toString lists entries one per line and prints byte arrays by content.
        assertEquals("{\n  a = x,\n  b = [1, 2]\n}", first.toString());

        Preferences other = new Preferences(false);
        other.setValue(key("a"), "x");
        other.setValue(key("c"), new byte[] {1, 2});
        assertNotEquals(first, other);
        // Dropping c and adding b with one different byte still leaves the stores unequal.
        other.setValue(key("c"), null);
        other.setValue(key("b"), new byte[] {1, 3});
        assertNotEquals(first, other);
    }
}
