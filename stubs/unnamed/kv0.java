// Stands in for kotlin-stdlib's closeFinally; hands on to it.
package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class kv0 {
    private kv0() {
    }

    public static void w(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
