package unnamed;

import android.content.ActivityNotFoundException;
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

/**
 * One class serves several channels, and kind picks which set of method names it answers: 0 is the
 * build number, 1 is secure storage, 2 is file opening, and any other value is the offline video
 * calls. Each branch either replies once or passes the reply to a background task.
 */
public final class MethodCallDispatcher implements ResultCallback {
    public final int kind;
    public final MainActivity activity;

    public MethodCallDispatcher(MainActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(ContextObject call, ReplyChannel reply) {
        switch (this.kind) {
            case 0:
                String str = (String) call.method;
                if (!str.equals("getBuildNumber")) {
                    reply.notImplemented();
                    return;
                }
                try {
                    MainActivity activity = this.activity;
                    PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    // getLongVersionCode exists only from API 28. Older devices have only the int
                    // versionCode, which is widened to long so the reply type is the same either
                    // way.
                    reply.success(Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : (long) packageInfo.versionCode);
                    return;
                } catch (Throwable th) {
                    String message = th.getMessage();
                    reply.error("BUILD_VERSION_ERROR", message == null ? "Unable to read APK version code." : message, null);
                    return;
                }
            case 1:
                try {
                    String str2 = (String) call.argument("key");
                    String str3 = (String) call.method;
                    // Dispatch uses the method name's hashCode, but each case still checks equals,
                    // so a name that only shares the hash gets notImplemented.
                    switch (str3.hashCode()) {
                        case -1335458389:
                            if (str3.equals("delete")) {
                                if (str2 == null || StringUtils.isBlank(str2)) {
                                    reply.error("INVALID_KEY", "Secure storage key is required.", null);
                                    return;
                                } else {
                                    // delete removes the entry straight from the preferences file.
                                    // apply writes in the background, so success is sent before
                                    // the change reaches disk.
                                    this.activity.getSharedPreferences("takamol_secure_storage_v1", 0).edit().remove(str2).apply();
                                    reply.success(null);
                                    return;
                                }
                            }
                            reply.notImplemented();
                            return;
                        case 3496342:
                            if (str3.equals("read")) {
                                if (str2 == null || StringUtils.isBlank(str2)) {
                                    reply.error("INVALID_KEY", "Secure storage key is required.", null);
                                    return;
                                } else {
                                    reply.success(this.activity.getSecureString(str2));
                                    return;
                                }
                            }
                            reply.notImplemented();
                            return;
                        case 113399775:
                            if (str3.equals("write")) {
                                String str4 = (String) call.argument("value");
                                // The key must be non-blank, but the value only has to be
                                // non-null, so an empty string is stored.
                                if (str2 == null || StringUtils.isBlank(str2) || str4 == null) {
                                    reply.error("INVALID_ARGUMENT", "Secure storage key/value are required.", null);
                                    return;
                                } else {
                                    this.activity.putSecureString(str2, str4);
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
                if (!((String) call.method).equals("openFile")) {
                    reply.notImplemented();
                    return;
                }
                String str5 = (String) call.argument("path");
                if (str5 == null || StringUtils.isBlank(str5)) {
                    reply.error("INVALID_PATH", "File path is required.", null);
                    return;
                }
                try {
                    this.activity.openFile(str5);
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
                // A missing accountId or lessonId becomes 0, which fails every >= 1 check below.
                Number number = (Number) call.argument("accountId");
                long longValue = number != null ? number.longValue() : 0L;
                String str6 = (String) call.method;
                switch (str6.hashCode()) {
                    case -934610812:
                        if (str6.equals("remove")) {
                            Number number2 = (Number) call.argument("lessonId");
                            long longValue2 = number2 != null ? number2.longValue() : 0L;
                            // Ids below 1 skip all deletion but still get success, so remove never
                            // reports an error and can be repeated.
                            if (longValue >= 1 && longValue2 >= 1) {
                                // Drop every active stream session that belongs to this lesson.
                                Iterator sessionIterator = OfflineVideoStreamingProvider.sessions.entrySet().iterator();
                                // Removal goes through the iterator so the map is not changed
                                // behind the running loop.
                                while (sessionIterator.hasNext()) {
                                    PlaybackSession session = (PlaybackSession) ((Map.Entry) sessionIterator.next()).getValue();
                                    if (session.accountId == longValue && session.lessonId == longValue2) {
                                        sessionIterator.remove();
                                    }
                                }
                                // delete results are ignored, so files that are already gone are
                                // fine.
                                this.activity.getVideoFile(longValue, longValue2).delete();
                                this.activity.getMetaFile(longValue, longValue2).delete();
                                // listFiles returns null when the directory is missing or
                                // unreadable, and then nothing is deleted.
                                File[] listFiles = new File(this.activity.getCacheDir(), "offline_video_playback").listFiles();
                                if (listFiles != null) {
                                    ArrayList arrayList = new ArrayList();
                                    for (File file : listFiles) {
                                        // The trailing dot keeps lesson 1 from matching lesson 12:
                                        // "5_1." matches "5_1.mp4" but not "5_12.mp4".
                                        if (file.getName().startsWith(longValue + "_" + longValue2 + ".")) {
                                            arrayList.add(file);
                                        }
                                    }
                                    Iterator it = arrayList.iterator();
                                    while (it.hasNext()) {
                                        ((File) it.next()).delete();
                                    }
                                }
                            }
                            reply.success(null);
                            return;
                        }
                        reply.notImplemented();
                        return;
                    case -318370553:
                        if (str6.equals("prepare")) {
                            Number number3 = (Number) call.argument("lessonId");
                            long longValue3 = number3 != null ? number3.longValue() : 0L;
                            if (longValue >= 1 && longValue3 >= 1) {
                                // No reply is sent here, because PrepareVideoTask receives the
                                // reply and must answer it from its own thread.
                                new Thread(new PrepareVideoTask(this.activity, longValue, longValue3, reply)).start();
                                return;
                            } else {
                                reply.error("INVALID_VIDEO", "بيانات الفيديو المحمل غير مكتملة.", null);
                                return;
                            }
                        }
                        reply.notImplemented();
                        return;
                    case 103066:
                        if (str6.equals("has")) {
                            Number number4 = (Number) call.argument("lessonId");
                            // Ids are not validated here, so missing ids check the file for id 0.
                            reply.success(Boolean.valueOf(this.activity.getVideoFile(longValue, number4 != null ? number4.longValue() : 0L).isFile()));
                            return;
                        }
                        reply.notImplemented();
                        return;
                    case 3322014:
                        if (str6.equals("list")) {
                            MainActivity mainActivity = this.activity;
                            // The shared empty list is returned when accountId is below 1 or the
                            // account directory cannot be listed.
                            List list = EmptyListHolder.INSTANCE;
                            if (longValue >= 1) {
                                File[] listFiles2 = mainActivity.getAccountDir(longValue).listFiles();
                                if (listFiles2 != null) {
                                    ArrayList arrayList2 = new ArrayList();
                                    for (File file2 : listFiles2) {
                                        if (file2.isFile()) {
                                            if (file2.getName().endsWith(".tkv")) {
                                                arrayList2.add(file2);
                                            }
                                        }
                                    }
                                    ArrayList arrayList3 = new ArrayList();
                                    Iterator it2 = arrayList2.iterator();
                                    while (it2.hasNext()) {
                                        File file3 = (File) it2.next();
                                        String name = file3.getName();
                                        // Only the last extension is cut, so "42.tkv" gives "42".
                                        // Names that do not parse are skipped; lessons without
                                        // metadata are listed with the defaults.
                                        int lastDot = name.lastIndexOf(".", name.length() - 1);
                                        if (lastDot != -1) {
                                            name = name.substring(0, lastDot);
                                        }
                                        Long parseLong = NumberParser.toLongOrNull(name);
                                        Map readMetadata;
                                        try {
                                            readMetadata = parseLong != null ? mainActivity.readMetadata(longValue, parseLong.longValue()) : null;
                                        } catch (IOException e) {
                                            throw sneakyThrow(e);
                                        }
                                        if (readMetadata != null) {
                                            arrayList3.add(readMetadata);
                                        }
                                    }
                                    ResultComparator comparator = new ResultComparator();
                                    // Zero or one entry is not sorted. Larger results are sorted
                                    // by ResultComparator into a fixed-size, array-backed list.
                                    if (arrayList3.size() <= 1) {
                                        list = CollectionUtil.toList(arrayList3);
                                    } else {
                                        Object[] array = arrayList3.toArray(new Object[0]);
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
                        if (str6.equals("cleanupPrepared")) {
                            String str7 = (String) call.argument("path");
                            if (str7 != null && !StringUtils.isBlank(str7)) {
                                // A content URI ends a stream session. Only a URI with exactly
                                // three path segments, the first being "stream", removes the
                                // session named by the second segment. Any other URI, including
                                // one that fails to parse, still gets success.
                                if (str7.startsWith("content://")) {
                                    Object parseResult;
                                    try {
                                        parseResult = Uri.parse(str7);
                                    } catch (Throwable th4) {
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
                                    File file4 = new File(str7);
                                    String canonicalPath = file4.getCanonicalPath();
                                    String canonicalPath2 = this.activity.getCacheDir().getCanonicalPath();
                                    // Paths are made canonical first, so ".." and links are
                                    // resolved before the cache-directory check. Files outside the
                                    // cache are left alone and still get success.
                                    if (canonicalPath.startsWith(canonicalPath2)) {
                                        file4.delete();
                                    }
                                } catch (IOException e) {
                                    // An IOException from getCanonicalPath leaves the handler
                                    // unchecked, and no reply is sent for it.
                                    throw sneakyThrow(e);
                                }
                            }
                            reply.success(null);
                            return;
                        }
                        reply.notImplemented();
                        return;
                    case 1427818632:
                        if (str6.equals("download")) {
                            Number number5 = (Number) call.argument("lessonId");
                            long longValue4 = number5 != null ? number5.longValue() : 0L;
                            String str8 = (String) call.argument("url");
                            // A missing url becomes "" so the blank check below rejects it. Title,
                            // subject and extension get defaults, with the extension defaulting to
                            // mp4 before normalization.
                            if (str8 == null) {
                                str8 = "";
                            }
                            String str9 = (String) call.argument("lessonTitle");
                            String str10 = str9 == null ? "درس محمل" : str9;
                            String str11 = (String) call.argument("subjectName");
                            String str12 = str11 == null ? "" : str11;
                            String str13 = (String) call.argument("extension");
                            String str14 = str13 == null ? "mp4" : str13;
                            MainActivity mainActivity2 = this.activity;
                            String normalizeExtension = MainActivity.normalizeExtension(str14);
                            Map map = (Map) call.argument("headers");
                            if (map == null) {
                                map = EmptyMapHolder.INSTANCE;
                            }
                            if (longValue >= 1 && longValue4 >= 1 && !StringUtils.isBlank(str8)) {
                                // Only complete requests start a thread, and DownloadTask owns the
                                // reply from then on.
                                new Thread(new DownloadTask(mainActivity2, longValue, longValue4, str8, map, str10, str12, normalizeExtension, reply)).start();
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
        throw (T) thrown;
    }
}
