// Stands in for AndroidX Core's FileProvider: serves files under the app's files and cache folders
// as content URIs of its authority, opened read-only by the app that is granted the URI.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider {
    /**
     * The real FileProvider takes its roots and their names from the provider's XML paths
     * meta-data; this stub always serves only the files and cache folders, under those two names.
     */
    private static final String[] ROOTS = {"files", "cache"};

    private static File root(Context context, String name) throws IOException {
        File folder = name.equals("files") ? context.getFilesDir() : context.getCacheDir();
        return folder.getCanonicalFile();
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            String path = file.getCanonicalPath();
            for (String name : ROOTS) {
                String rootPath = root(context, name).getPath();
                if (path.startsWith(rootPath + File.separator)) {
                    return new Uri.Builder().scheme("content").authority(authority)
                        .appendPath(name).appendEncodedPath(Uri.encode(path.substring(rootPath.length() + 1), "/"))
                        .build();
                }
            }
        } catch (IOException error) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file, error);
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + file);
    }

    private File fileFor(Uri uri) throws FileNotFoundException {
        try {
            String name = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
            for (String rootName : ROOTS) {
                if (rootName.equals(name)) {
                    File root = root(getContext(), rootName);
                    File file = new File(root, uri.getPath().substring(name.length() + 2)).getCanonicalFile();
                    if (file.getPath().startsWith(root.getPath() + File.separator)) {
                        return file;
                    }
                }
            }
        } catch (IOException ignored) {
        }
        throw new FileNotFoundException("No file for " + uri);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is ignored and the file always opens read-only, unlike the real
        // FileProvider, which opens it in the mode asked for.
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            File file = fileFor(uri);
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name", "_size"});
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        } catch (FileNotFoundException error) {
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        String extension = name == null ? "" : name.substring(name.lastIndexOf('.') + 1);
        String mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mime == null ? "application/octet-stream" : mime;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The real FileProvider deletes the file and answers 1 or 0; this stub always throws.
        throw new UnsupportedOperationException("No external deletes");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
