/*
 * Copies a picked audio content URI into the app's audio folder on the calling thread, blocking on
 * I/O while it does. It then reports back on the activity's UI thread. The copied path goes to
 * handleImportedFile together with the original URI and intent, or a string-resource toast appears
 * when the copy did not finish.
 */
package audiopicker;

import android.content.Intent;
import android.net.Uri;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.audio.AudioGroupActivity;

import app.stock.StoragePaths;
import app.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Imports a picked audio document that has no file path: copies its content into the app's audio
 * folder (off the main thread), then, on the main thread, hands the copy to the activity as an
 * imported file.
 */
public final class ContentAudioImportTask implements Runnable {
    public final AudioGroupActivity activity;
    public final Uri uri;
    public final String ext;
    public final Intent data;

    public ContentAudioImportTask(AudioGroupActivity activity, Uri uri, String ext, Intent data) {
        this.activity = activity;
        this.uri = uri;
        this.ext = ext;
        this.data = data;
    }

    @Override
    public void run() {
        // The name comes from the current time in milliseconds plus ext exactly as given, so ext
        // "mp3" gives import_<millis>.mp3.
        File dest = new File(StoragePaths.getInstance().getAudiosDir(), "import_" + System.currentTimeMillis() + "." + ext);
        boolean ok = false;
        // The resolver stream and the output stream are each closed by try-with-resources, whether
        // the copy ends normally or by an exception.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in != null) {
                File parent = dest.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream out = new FileOutputStream(dest)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                }
                ok = true;
            }
        } catch (Exception e) {
            // On an exception the partly written destination file is deleted, so no truncated copy
            // is left in the audio folder.
            e.printStackTrace();
            dest.delete();
        }
        // A null stream from the resolver also leaves ok false, which leads to the toast with
        // nothing written. The copy is held in a final local so the UI lambda can capture it.
        final boolean copied = ok;
        activity.runOnUiThread(() -> {
            // The loading indicator is cleared before the lifecycle check, so it is hidden even
            // when the activity is finishing. A finishing or destroyed activity gets no import
            // call and no toast.
            activity.showLoading(false);
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (copied) {
                activity.handleImportedFile(dest.getAbsolutePath(), uri.toString(), data);
            } else {
                ToastUtils.show(activity.getString(R.string.ze));
            }
        });
    }
}
