// Stands in for protobuf-lite's Internal: its shared empty byte array.
package unnamed;

public final class Internal {
    private Internal() {
    }

    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
}
