package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.prinevio.videoeditor.MyApplication;

import java.io.File;
import java.util.Locale;

/** Media paths that are either plain file paths or content:// URIs, and shared-storage access. */
public final class ContentUriUtils {
    private ContentUriUtils() {
    }

    public static boolean isContentUri(String path) {
        return path != null && path.startsWith(ContentResolver.SCHEME_CONTENT + "://");
    }

    public static boolean isValid(String pathOrUri) {
        return !TextUtils.isEmpty(pathOrUri);
    }

    /** True when the app may read shared storage by path (before Android 11, or all-files access). */
    public static boolean hasFileAccess() {
        return Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageManager();
    }

    public static boolean isAvailable() {
        return hasFileAccess();
    }

    /** The local-audio tab shows its import tip when files can only be picked, not listed. */
    public static boolean shouldShowImportTip() {
        return !hasFileAccess();
    }

    public static Uri getAudioUri(String id) {
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
    }

    /** The content URI of a media store row (image or video) by its id. */
    public static Uri uriForId(String id) {
        return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), Long.parseLong(id));
    }

    public static boolean isAudioFile(String pathOrUri) {
        if (pathOrUri == null) return false;
        String mime = null;
        Context context = MyApplication.context;
        if (isContentUri(pathOrUri) && context != null) {
            mime = context.getContentResolver().getType(Uri.parse(pathOrUri));
        } else {
            String ext = MimeTypeMap.getFileExtensionFromUrl(pathOrUri);
            if (TextUtils.isEmpty(ext)) {
                int dot = pathOrUri.lastIndexOf('.');
                ext = dot >= 0 ? pathOrUri.substring(dot + 1) : "";
            }
            ext = ext.toLowerCase(Locale.US);
            switch (ext) {
                case "mp3": case "m4a": case "aac": case "wav": case "ogg": case "flac": case "amr": case "opus": case "wma":
                    return true;
            }
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return mime != null && mime.startsWith("audio/");
    }

    public static boolean fileExists(String pathOrUri) {
        if (TextUtils.isEmpty(pathOrUri)) return false;
        if (isContentUri(pathOrUri)) return getFileSize(Uri.parse(pathOrUri)) >= 0;
        return new File(pathOrUri).exists();
    }

    /** Size in bytes of a content or file URI, or -1 when it cannot be opened. */
    public static long getFileSize(Uri uri) {
        if (uri == null) return -1;
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File f = new File(uri.getPath());
            return f.exists() ? f.length() : -1;
        }
        Context context = MyApplication.context;
        if (context == null) return -1;
        try (AssetFileDescriptor afd = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            if (afd == null) return -1;
            long len = afd.getLength();
            return len >= 0 ? len : afd.getParcelFileDescriptor().getStatSize();
        } catch (Exception e) {
            return -1;
        }
    }
}
