/*
 * Writes the crash recorder's record list as JSON to debug_crash_record.json in the app's files
 * directory, then logs whether the write succeeded. It locks on the recorder, so the list cannot
 * change while it is serialized.
 */
package app.crash;

import android.util.Log;

import com.prinevio.videoeditor.MyApplication;

import app.util.FileUtils;
import app.util.JsonUtils;

import java.io.File;

public class CrashFlushTask
        implements Runnable {

    public final CrashRecorder recorder;

    public CrashFlushTask(CrashRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        boolean write;
        synchronized (recorder) {
            try {
                if (recorder.records != null) {
                    File file = new File(MyApplication.context.getFilesDir(), "debug_crash_record.json");
                    String json = JsonUtils.mapper.writeValueAsString(recorder.records);
                    write = FileUtils.writeStringToFile(json, file.getPath());
                } else {
                    // A null list counts as a successful flush and nothing is written.
                    write = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A serialization or write failure is printed and reported as false; it never
                // reaches the caller.
                write = false;
            }
        }
        Log.i("CrashRecorder", "run: flush --> " + write);
    }
}
