// Stands in for StorageManager.openProxyFileDescriptor, which a device's storage service gives and
// Robolectric lacks: a Robolectric shadow that hands out a pipe whose bytes come from the callback.
package device;

import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.ProxyFileDescriptorCallback;
import android.os.storage.StorageManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(StorageManager.class)
public class ProxyFileDescriptorShadow {

    /**
     * On the handler's thread, writes onGetSize bytes read through onRead into the pipe, closes its
     * write end and calls onRelease; then answers the read end.
     */
    @Implementation
    protected ParcelFileDescriptor openProxyFileDescriptor(int mode, ProxyFileDescriptorCallback callback,
        Handler handler) throws IOException {
        // Unlike the real call, mode is ignored, the whole content is read once up front into a
        // pipe that cannot seek, and onRelease runs before the descriptor is handed out, not when
        // it is closed.
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        CompletableFuture<Void> done = new CompletableFuture<>();
        handler.post(() -> {
            try (FileOutputStream output = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1])) {
                long size = callback.onGetSize();
                byte[] buffer = new byte[64 * 1024];
                for (long offset = 0; offset < size; ) {
                    int read = callback.onRead(offset, (int) Math.min(buffer.length, size - offset), buffer);
                    if (read <= 0) {
                        break;
                    }
                    output.write(buffer, 0, read);
                    offset += read;
                }
                done.complete(null);
            } catch (Throwable error) {
                done.completeExceptionally(error);
            } finally {
                callback.onRelease();
            }
        });
        try {
            done.join();
        } catch (RuntimeException error) {
            pipe[0].close();
            throw new IOException("Proxy read failed", error.getCause());
        }
        return pipe[0];
    }
}
