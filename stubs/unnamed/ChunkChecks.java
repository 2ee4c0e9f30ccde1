// Stands in for a media library's metadata decoder over a byte buffer, with its null-safe equality helpers.
package unnamed;

import java.nio.ByteBuffer;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public abstract class ChunkChecks implements MetadataDecoder {
    public abstract Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer);

    public static boolean equal(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static int hashOf(Object value) {
        return Objects.hashCode(value);
    }
}
