/*
 * Answers the proxy descriptor's size and read calls from an EncryptedFileSource that does the
 * decryption, and shuts down both that source and its handler thread when the descriptor is
 * released.
 */
package unnamed;

import android.os.ProxyFileDescriptorCallback;
import android.os.HandlerThread;
import android.system.ErrnoException;
import android.system.OsConstants;

/**
 * Serves a stream session's decrypted bytes to a proxy file descriptor. A read that fails, such as
 * a chunk that does not authenticate, reaches the reader as EIO. Release closes the source and
 * ends the read thread.
 */
public final class ProxyCallback extends ProxyFileDescriptorCallback {
    public final PlaybackSession session;
    public final EncryptedFileSource source;
    public final HandlerThread readThread;

    public ProxyCallback(PlaybackSession session, EncryptedFileSource source, HandlerThread readThread) {
        this.session = session;
        this.source = source;
        this.readThread = readThread;
    }

    @Override
    public final long onGetSize() {
        // The size is the total plain length found while indexing, not the length of the file on
        // disk.
        return source.source.length;
    }

    @Override
    public final int onRead(long offset, int size, byte[] data) throws ErrnoException {
        try {
            return source.read(offset, size, data);
        } catch (Exception error) {
            // Every exception becomes the same EIO, so its cause is not passed on to the reader.
            throw new ErrnoException("read", OsConstants.EIO);
        }
    }

    @Override
    public final void onRelease() {
        source.close();
        readThread.quitSafely();
    }
}
