/*
 * Wraps StorageManager.openProxyFileDescriptor so a caller can open a read-only descriptor, served
 * by a ProxyCallback on the given handler's thread, without declaring the checked exception.
 */
package unnamed;

import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.storage.StorageManager;

/** Opens the read-only proxy descriptor that a stream session is served through. */
public final class KotlinExtensionsKt {
    private KotlinExtensionsKt() {
    }

    public static ParcelFileDescriptor openProxyFileDescriptor(StorageManager storage, ProxyCallback callback, Handler handler) {
        try {
            return storage.openProxyFileDescriptor(ParcelFileDescriptor.MODE_READ_ONLY, callback, handler);
        } catch (Throwable error) {
            // sneakyThrow always throws, so this throw is never reached; it only tells the
            // compiler that the method ends here.
            throw sneakyThrow(error);
        }
    }

    // Lets the IOException through undeclared, as the provider's caller expects.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
