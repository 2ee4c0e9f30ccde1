/*
 * Answers named method calls arriving with arguments and a ReplyChannel on behalf of an activity.
 * The kind chosen at construction picks the command set: 0 reads the build number, 1 does
 * key-value storage read, write and delete, 2 opens a file, and any other value handles offline
 * videos kept per account id and lesson id. Synchronous commands answer with success, error or
 * notImplemented. prepare and download instead pass the reply to a task on a new thread and return
 * without answering themselves. Missing numeric ids become 0, and most offline commands then
 * reject or ignore the call.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import com.ixmetix.takamol_app.MainActivity;
import com.ixmetix.takamol_app.OfflineVideoStreamingProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MethodCallDispatcher implements ResultCallback {
    /**
     * Fixed for the instance's life; only 0, 1 and 2 have dedicated cases, and every other value
     * selects the offline-video commands.
     */
    public final int kind;
    public final MainActivity activity;

    public MethodCallDispatcher(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(ContextObject call, ReplyChannel reply) {
        switch (this.kind) {
            case 0:
                // Any method name other than getBuildNumber gets notImplemented.
                if (!call.method.equals("getBuildNumber")) {
                    reply.notImplemented();
                    return;
                }
                try {
                    PackageInfo packageInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), MainActivity.DEFAULT_FLAGS);
                    // From API 28 the long version code is read; older releases only have the int
                    // versionCode. The conditional promotes the int to long, so the reply carries
                    // a long either way.
                    reply.success(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode);
                    return;
                } catch (Throwable th) {
                    String message = th.getMessage();
                    reply.error("BUILD_VERSION_ERROR", message == null ? "Unable to read APK version code." : message, null);
                    return;
                }
            case 1:
                try {
                    // The key is read before the method is known. A non-String key throws
                    // ClassCastException inside the try, so it ends up as SECURE_STORAGE_ERROR.
                    String key = (String) call.argument("key");
                    String method = call.method;
                    // The switch goes by the name's hash, and each case confirms the name with
                    // equals because different names can share a hash; a hash match with another
                    // name gets notImplemented.
                    switch (method.hashCode()) {
                        case -1335458389:
                            if (method.equals("delete")) {
                                // A null or blank key is rejected before any storage is touched.
                                if (key == null || StringUtils.isBlank(key)) {
                                    reply.error("INVALID_KEY", "Secure storage key is required.", null);
                                    return;
                                } else {
                                    // apply() updates the preferences in memory and writes to disk
                                    // in the background, so success is sent before the removal is
                                    // persisted.
                                    this.activity.getSharedPreferences("takamol_secure_storage_v1", Context.MODE_PRIVATE).edit().remove(key).apply();
                                    reply.success(null);
                                    return;
                                }
                            }
                            reply.notImplemented();
                            return;
                        case 3496342:
                            if (method.equals("read")) {
                                if (key == null || StringUtils.isBlank(key)) {
                                    reply.error("INVALID_KEY", "Secure storage key is required.", null);
                                    return;
                                } else {
                                    reply.success(this.activity.getSecureString(key));
                                    return;
                                }
                            }
                            reply.notImplemented();
                            return;
                        case 113399775:
                            if (method.equals("write")) {
                                String value = (String) call.argument("value");
                                // Only the key is tested for blankness; an empty value passes
                                // because only a null value is rejected.
                                if (key == null || StringUtils.isBlank(key) || value == null) {
                                    reply.error("INVALID_ARGUMENT", "Secure storage key/value are required.", null);
                                    return;
                                } else {
                                    this.activity.putSecureString(key, value);
                                    reply.success(null);
                                    return;
                                }
                            }
                            reply.notImplemented();
                            return;
                        default:
                            reply.notImplemented();
                            return;
                    }
                } catch (Throwable th2) {
                    String message2 = th2.getMessage();
                    reply.error("SECURE_STORAGE_ERROR", message2 == null ? "Secure storage operation failed." : message2, null);
                    return;
                }
            case 2:
                if (!call.method.equals("openFile")) {
                    reply.notImplemented();
                    return;
                }
                String filePath = (String) call.argument("path");
                // The path is checked before any attempt to open it; null and blank paths both
                // give INVALID_PATH.
                if (filePath == null || StringUtils.isBlank(filePath)) {
                    reply.error("INVALID_PATH", "File path is required.", null);
                    return;
                }
                try {
                    this.activity.openFile(filePath);
                    reply.success(null);
                    return;
                } catch (ActivityNotFoundException unused) {
                    reply.error("NO_APP", "لا يوجد تطبيق مناسب لفتح هذا النوع من الملفات.", null);
                    return;
                } catch (Throwable th3) {
                    String message3 = th3.getMessage();
                    reply.error("OPEN_FILE_ERROR", message3 == null ? "تعذر فتح الملف على هذا الجهاز." : message3, null);
                    return;
                }
            default:
                // A missing accountId becomes 0. remove, prepare, list and download need at least
                // 1, has passes the value on as is, and cleanupPrepared does not use it.
                Number accountIdNumber = (Number) call.argument("accountId");
                long accountId = accountIdNumber != null ? accountIdNumber.longValue() : 0L;
                String method = call.method;
                switch (method.hashCode()) {
                    case -934610812:
                        if (method.equals("remove")) {
                            Number lessonIdNumber = (Number) call.argument("lessonId");
                            long lessonId = lessonIdNumber != null ? lessonIdNumber.longValue() : 0L;
                            // With an id below 1 nothing is deleted, but the call still replies
                            // success.
                            if (accountId >= 1 && lessonId >= 1) {
                                // Drop every active stream session that belongs to this lesson.
                                Iterator sessionIterator = OfflineVideoStreamingProvider.sessions.entrySet().iterator();
                                while (sessionIterator.hasNext()) {
                                    PlaybackSession session = (PlaybackSession) ((Map.Entry) sessionIterator.next()).getValue();
                                    if (session.accountId == accountId && session.lessonId == lessonId) {
                                        // Removing through the iterator lets entries be dropped
                                        // while the map is being walked.
                                        sessionIterator.remove();
                                    }
                                }
                                // Results of delete are ignored, so a file that is already gone is
                                // not an error.
                                this.activity.getVideoFile(accountId, lessonId).delete();
                                this.activity.getMetaFile(accountId, lessonId).delete();
                                // listFiles returns null when the directory is missing or
                                // unreadable, which the check below turns into a no-op.
                                File[] playbackFiles = new File(this.activity.getCacheDir(), "offline_video_playback").listFiles();
                                if (playbackFiles != null) {
                                    ArrayList matchingFiles = new ArrayList();
                                    for (File file : playbackFiles) {
                                        // The trailing dot matters. For account 1 and lesson 2 the
                                        // prefix is "1_2.", which matches "1_2.mp4" but not
                                        // "1_20.mp4".
                                        if (file.getName().startsWith(accountId + "_" + lessonId + ".")) {
                                            matchingFiles.add(file);
                                        }
                                    }
                                    Iterator fileIterator = matchingFiles.iterator();
                                    while (fileIterator.hasNext()) {
                                        ((File) fileIterator.next()).delete();
                                    }
                                }
                            }
                            reply.success(null);
                            return;
                        }
                        reply.notImplemented();
                        return;
                    case -318370553:
                        if (method.equals("prepare")) {
                            Number lessonIdNumber = (Number) call.argument("lessonId");
                            long lessonId = lessonIdNumber != null ? lessonIdNumber.longValue() : 0L;
                            if (accountId >= 1 && lessonId >= 1) {
                                // The task receives the reply object, and nothing is sent from
                                // here.
                                new Thread(new PrepareVideoTask(this.activity, accountId, lessonId, reply)).start();
                                return;
                            } else {
                                // Either id below 1 gives INVALID_VIDEO with a fixed message and
                                // starts no thread.
                                reply.error("INVALID_VIDEO", "بيانات الفيديو المحمل غير مكتملة.", null);
                                return;
                            }
                        }
                        reply.notImplemented();
                        return;
                    case 103066:
                        if (method.equals("has")) {
                            Number lessonIdNumber = (Number) call.argument("lessonId");
                            // No id check here: missing ids are looked up as 0, and the answer is
                            // whether that path is a regular file.
                            reply.success(Boolean.valueOf(this.activity.getVideoFile(accountId, lessonIdNumber != null ? lessonIdNumber.longValue() : 0L).isFile()));
                            return;
                        }
                        reply.notImplemented();
                        return;
                    case 3322014:
                        if (method.equals("list")) {
                            // Starts from the shared empty list, so an account id below 1 or an
                            // unreadable account directory gives an empty result.
                            List list = EmptyListHolder.INSTANCE;
                            if (accountId >= 1) {
                                File[] accountFiles = this.activity.getAccountDir(accountId).listFiles();
                                if (accountFiles != null) {
                                    ArrayList videoFiles = new ArrayList();
                                    for (File file : accountFiles) {
                                        if (file.isFile()) {
                                            // Only regular files whose names end in .tkv count as
                                            // videos; directories and other files are skipped.
                                            if (file.getName().endsWith(".tkv")) {
                                                videoFiles.add(file);
                                            }
                                        }
                                    }
                                    ArrayList metadataList = new ArrayList();
                                    Iterator videoIterator = videoFiles.iterator();
                                    while (videoIterator.hasNext()) {
                                        File videoFile = (File) videoIterator.next();
                                        String name = videoFile.getName();
                                        // Only the last extension is cut, so "42.tkv" gives "42".
                                        // Names that do not parse are skipped; lessons without
                                        // metadata are listed with the defaults.
                                        int lastDot = name.lastIndexOf(".", name.length() - 1);
                                        if (lastDot != -1) {
                                            name = name.substring(0, lastDot);
                                        }
                                        // A name that is not a number gives null, and readMetadata
                                        // is not called for it.
                                        Long lessonId = NumberParser.toLongOrNull(name);
                                        Map metadata;
                                        try {
                                            metadata = lessonId != null ? this.activity.readMetadata(accountId, lessonId.longValue()) : null;
                                        } catch (IOException e) {
                                            // The IOException is rethrown unchanged and leaves
                                            // onMethodCall, so the success reply below is not
                                            // reached.
                                            throw sneakyThrow(e);
                                        }
                                        // Lessons for which readMetadata gives null are left out
                                        // of the result.
                                        if (metadata != null) {
                                            metadataList.add(metadata);
                                        }
                                    }
                                    ResultComparator comparator = new ResultComparator();
                                    // Zero or one entry needs no sorting. Larger lists are copied
                                    // into an array, sorted with ResultComparator and wrapped by
                                    // Arrays.asList, which gives a fixed-size list.
                                    if (metadataList.size() <= 1) {
                                        list = CollectionUtil.toList(metadataList);
                                    } else {
                                        Object[] array = metadataList.toArray(new Object[0]);
                                        if (array.length > 1) {
                                            Arrays.sort(array, comparator);
                                        }
                                        list = Arrays.asList(array);
                                    }
                                }
                            }
                            reply.success(list);
                            return;
                        }
                        reply.notImplemented();
                        return;
                    case 1120430849:
                        if (method.equals("cleanupPrepared")) {
                            String path = (String) call.argument("path");
                            if (path != null && !StringUtils.isBlank(path)) {
                                // Content URIs name a streaming session, not a file, so nothing is
                                // deleted from disk on this path.
                                if (path.startsWith("content://")) {
                                    Object parseResult;
                                    try {
                                        parseResult = Uri.parse(path);
                                    } catch (Throwable th4) {
                                        // A parse failure is kept as a FailedResult and turned
                                        // into a null uri below, so a malformed URI still gets a
                                        // success reply.
                                        parseResult = new FailedResult(th4);
                                    }
                                    Uri uri = (Uri) (parseResult instanceof FailedResult ? null : parseResult);
                                    if (uri != null && JsonConverter.areEqual(uri.getScheme(), "content") && uri.getPathSegments().size() == 3 && JsonConverter.areEqual(uri.getPathSegments().get(0), "stream")) {
                                        OfflineVideoStreamingProvider.sessions.remove(uri.getPathSegments().get(1));
                                    }
                                    reply.success(null);
                                    return;
                                }
                                try {
                                    File file = new File(path);
                                    String canonicalPath = file.getCanonicalPath();
                                    String canonicalCachePath = this.activity.getCacheDir().getCanonicalPath();
                                    // Both sides are canonical, so "." and ".." are resolved
                                    // before the prefix test. A path like cache/../other resolves
                                    // outside the cache directory and is left alone.
                                    if (canonicalPath.startsWith(canonicalCachePath)) {
                                        file.delete();
                                    }
                                } catch (IOException e) {
                                    // An IOException from canonicalizing escapes unchanged, so no
                                    // reply is sent from this call.
                                    throw sneakyThrow(e);
                                }
                            }
                            reply.success(null);
                            return;
                        }
                        reply.notImplemented();
                        return;
                    case 1427818632:
                        if (method.equals("download")) {
                            Number lessonIdNumber = (Number) call.argument("lessonId");
                            long lessonId = lessonIdNumber != null ? lessonIdNumber.longValue() : 0L;
                            String url = (String) call.argument("url");
                            if (url == null) {
                                // A missing url becomes "", which the blank test below rejects.
                                url = "";
                            }
                            String rawTitle = (String) call.argument("lessonTitle");
                            // Missing title, subject and extension fall back to defaults, so only
                            // the ids and the url can cause INVALID_DOWNLOAD.
                            String lessonTitle = rawTitle == null ? "درس محمل" : rawTitle;
                            String rawSubject = (String) call.argument("subjectName");
                            String subjectName = rawSubject == null ? "" : rawSubject;
                            String rawExtension = (String) call.argument("extension");
                            String extension = rawExtension == null ? "mp4" : rawExtension;
                            String normalizedExtension = MainActivity.normalizeExtension(extension);
                            Map headers = (Map) call.argument("headers");
                            if (headers == null) {
                                headers = EmptyMapHolder.INSTANCE;
                            }
                            // The ids must be at least 1 and the url non-blank. The download runs
                            // on its own thread, which receives the reply.
                            if (accountId >= 1 && lessonId >= 1 && !StringUtils.isBlank(url)) {
                                new Thread(new DownloadTask(this.activity, accountId, lessonId, url, headers, lessonTitle, subjectName, normalizedExtension, reply)).start();
                                return;
                            } else {
                                reply.error("INVALID_DOWNLOAD", "بيانات تنزيل الفيديو غير مكتملة.", null);
                                return;
                            }
                        }
                        reply.notImplemented();
                        return;
                    default:
                        reply.notImplemented();
                        return;
                }
        }
    }

    // Rethrows a checked exception without wrapping or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so at run time nothing is cast and the original exception
        // object is thrown. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
