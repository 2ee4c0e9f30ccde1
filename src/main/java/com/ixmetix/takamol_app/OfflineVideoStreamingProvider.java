package com.ixmetix.takamol_app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelFileDescriptor;
import android.os.storage.StorageManager;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.EncryptedFileSource;
import unnamed.EncryptedVideoSource;
import unnamed.JsonConverter;
import unnamed.KotlinExtensionsKt;
import unnamed.PlaybackSession;
import unnamed.ProxyCallback;
import unnamed.Requirements;

public final class OfflineVideoStreamingProvider extends ContentProvider {
    /**
     * Shared by all provider instances and binder threads, hence a concurrent map. Keys are the
     * session id taken from the second path segment and values are PlaybackSession objects; the
     * raw type is why readers cast.
     */
    public static final ConcurrentHashMap sessions = new ConcurrentHashMap<>();

    /**
     * Checks the authority, the three path segments and the file name against the session's
     * extension. A missing or expired session raises FileNotFoundException; other mismatches
     * raise IllegalArgumentException.
     */
    public final PlaybackSession resolveSession(Uri uri) {
        try {
            String authority = uri.getAuthority();
            Context context = getContext();
            if (context == null) {
                Requirements.fail("Required value was null.");
                return null;
            }
            // For a package named a.b, the only accepted authority is a.b.offlinevideo.
            if (!JsonConverter.areEqual(authority, context.getPackageName() + ".offlinevideo")) {
                Requirements.fail("Failed requirement.");
                return null;
            }
            // Exactly three segments with "stream" first: /stream/abc/video.mp4 passes, while
            // /stream/abc or /play/abc/video.mp4 fails.
            if (uri.getPathSegments().size() != 3 || !JsonConverter.areEqual(uri.getPathSegments().get(0), "stream")) {
                Requirements.fail("Failed requirement.");
                return null;
            }
            String sessionId = uri.getPathSegments().get(1);
            PlaybackSession session = (PlaybackSession) sessions.get(sessionId);
            if (session == null) {
                throw new FileNotFoundException("Playback session ended");
            }
            // Sessions expire after 12 hours.
            if (System.currentTimeMillis() - session.createdAt > 43200000L) {
                sessions.remove(sessionId);
                throw new FileNotFoundException("Playback session expired");
            }
            // The file name must match the session's own extension, so a session with extension
            // mkv accepts only video.mkv.
            if (JsonConverter.areEqual(uri.getPathSegments().get(2), "video.".concat(session.extension))) {
                return session;
            }
            Requirements.fail("Failed requirement.");
            return null;
        } catch (Throwable thrown) {
            // FileNotFoundException is checked but this method declares nothing, so it is rethrown
            // unchanged through sneakyThrow and reaches openFile's callers as a
            // FileNotFoundException.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only offline video");
    }

    @Override
    public final String getType(Uri uri) {
        // webm maps to video/webm and mkv to video/x-matroska; any other extension, mp4 included,
        // falls through to video/mp4.
        String extension = resolveSession(uri).extension;
        if (extension.equals("webm")) {
            return "video/webm";
        }
        return extension.equals("mkv") ? "video/x-matroska" : "video/mp4";
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read-only offline video");
    }

    @Override
    public final boolean onCreate() {
        return true;
    }

    @Override
    public final AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The descriptor covers offset 0 up to the source's size, so callers get a fixed length
        // instead of an unknown one.
        long size = resolveSession(uri).source.size;
        return new AssetFileDescriptor(this.openFile(uri, mode), 0L, size);
    }

    @Override
    public final ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only mode "r" is served, and only on API 26 and above, the level at which StorageManager
        // proxy file descriptors exist.
        if (!mode.equals("r") || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new FileNotFoundException("Read-only playback");
        }
        PlaybackSession session = this.resolveSession(uri);
        EncryptedVideoSource videoSource = session.source;
        // Each open builds its own file source and read thread, so two opens of one session do not
        // share a reader.
        EncryptedFileSource fileSource = new EncryptedFileSource(videoSource);
        HandlerThread readThread = new HandlerThread("TakamolEncryptedVideoRead");
        readThread.start();
        ProxyCallback callback = new ProxyCallback(session, fileSource, readThread);

        try {
            Context context = this.getContext();
            if (context == null) {
                throw new IllegalArgumentException("Required value was null.");
            }

            Object storageService = context.getSystemService("storage");
            // "storage" is the StorageManager service name. Proxy callbacks run on the read
            // thread's looper, so reads happen off the calling binder thread.
            return KotlinExtensionsKt.openProxyFileDescriptor((StorageManager) storageService, callback, new Handler(readThread.getLooper()));
        } catch (Exception e) {
            // The descriptor was never created, so nothing else will close the source or stop the
            // thread; without this step every failed open would leave a running thread behind.
            fileSource.close();
            readThread.quitSafely();
            throw e;
        }
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        PlaybackSession session = this.resolveSession(uri);
        // A null projection yields both supported columns.
        if (projection == null) {
            projection = new String[]{"_display_name", "_size"};
        }

        MatrixCursor cursor = new MatrixCursor(projection);
        ArrayList row = new ArrayList<>(projection.length);
        // The cursor always has exactly one row. Unknown columns get null, so the projection
        // {"_size", "mime"} gives [size, null].
        for (String column : projection) {
            Object value;
            if (JsonConverter.areEqual(column, "_display_name")) {
                value = "video.".concat(session.extension);
            } else if (JsonConverter.areEqual(column, "_size")) {
                value = Long.valueOf(session.source.size);
            } else {
                value = null;
            }

            row.add(value);
        }

        cursor.addRow(row);
        return cursor;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only offline video");
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
