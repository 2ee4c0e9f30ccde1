// Stands in for protobuf-lite's Internal: its shared empty byte array.
package unnamed;

public final class c00 {
    private c00() {
    }

    public static final byte[] b = new byte[0];
}
