/*
 * Downloads a URL to a file on OkHttp's background threads and reports progress, success, failure
 * or cancellation back through a Handler. download registers the caller's callback and the call
 * under the URL, so the URL is the key for both maps. The response callback streams bytes into a
 * temp file, renames or copies it to the final name, and posts coded messages. The handler turns
 * each code into a callback method and drops both map entries once a download ends. A cancelled
 * call reports code 3 through the same message path.
 */
package app.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.media.TextBuilder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DownloadManager {

    /**
     * Created by the first getInstance call and shared by every caller after that.
     */
    public static DownloadManager instance;
    /**
     * Keyed by URL. An entry exists from download until the handler sees code 0, 2 or 3, and while
     * it exists a second download of the same URL is refused.
     */
    public Map<String, DownloadCallback> callbacks = new HashMap<>();
    public Map<String, Call> calls = new HashMap<>();

    public final OkHttpClient client;

    /**
     * Built with no Looper argument, so it runs on the Looper of the thread that constructs the
     * manager, not on OkHttp threads. Codes are 0 failure, 1 progress, 2 success and 3 cancelled;
     * 0 and 3 both reach onError, carrying that code.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Payload m = (Payload) msg.obj;
            if (m == null) {
                return;
            }
            DownloadCallback callback = callbacks.get(m.key);
            // Messages for a URL whose callback has already been removed, such as ones still
            // queued after a final code, are dropped.
            if (callback == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                case 3:
                    callback.onError(msg.what);
                    callbacks.remove(m.key);
                    calls.remove(m.key);
                    break;
                case 1:
                    callback.onProgress((Integer) m.value);
                    break;
                case 2:
                    callback.onSuccess((String) m.value);
                    callbacks.remove(m.key);
                    calls.remove(m.key);
                    break;
            }
        }
    };

    public DownloadManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(120L, TimeUnit.SECONDS);
        builder.readTimeout(120L, TimeUnit.SECONDS);
        builder.writeTimeout(120L, TimeUnit.SECONDS);
        client = builder.build();
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Only aborts the call and forgets it. The callback stays registered until the resulting code
     * 3 or 0 reaches the handler and removes it. A null or empty URL does nothing.
     */
    public void cancel(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Call call = calls.get(url);
        if (call != null) {
            call.cancel();
        }
        calls.remove(url);
    }

    /**
     * path is a directory. A null fileName becomes the text after the URL's last slash, so a URL
     * ending in /files/song.mp3 is written to temp_song.mp3 and then saved as song.mp3. If the URL
     * is already in progress, the call returns and the new callback is discarded.
     */
    public void download(final String url, final String path, @Nullable final String fileName, DownloadCallback callback) {
        if (callbacks.containsKey(url)) {
            return;
        }
        callbacks.put(url, callback);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is reported as code 0 and nothing is written.
                if (!response.isSuccessful()) {
                    response.close();
                    Message m = Message.obtain();
                    m.what = 0;
                    m.obj = new Payload(url, "");
                    handler.sendMessage(m);
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                File fileDir = new File(path);
                if (!fileDir.mkdirs()) {
                    fileDir.createNewFile();
                }
                String pathDir = fileDir.getAbsolutePath();
                File tempFile = new File(pathDir, TextBuilder.newBuilder("temp_").append(fileName == null ? url.substring(url.lastIndexOf("/") + 1) : fileName).toString());
                // A leftover temp file from an earlier attempt is removed first.
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                File file = new File(pathDir, (fileName == null ? url.substring(url.lastIndexOf("/") + 1) : fileName));
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    long sum = 0;
                    int lastProgress = -1;
                    fos = new FileOutputStream(tempFile);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Truncated percent of contentLength; with total 10000 and 2048 bytes read
                        // it is 20. A message goes out only when the value rises, so there is at
                        // most one per percent step.
                        int progress = (int) (sum * 1.0f / total * 100);
                        if (progress > lastProgress) {
                            Message m = Message.obtain();
                            m.what = 1;
                            m.obj = new Payload(url, progress);
                            handler.sendMessage(m);
                            lastProgress = progress;
                        }
                    }
                    fos.flush();

                    Message m = Message.obtain();
                    m.obj = new Payload(url, file.getAbsolutePath());
                    // Rename is tried first and the copy is only a fallback. After a copy the temp
                    // file still exists, so it is deleted here.
                    if (tempFile.renameTo(file) || FileUtils.copyFile(tempFile, file)) {
                        m.what = 2;
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                    } else {
                        m.what = 0;
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    handler.sendMessage(m);
                } catch (Exception e) {
                    Message m = Message.obtain();
                    // A cancelled call surfaces here as a stream exception; isCanceled sets code 3
                    // for it and code 0 for any other failure.
                    if (call.isCanceled()) {
                        m.what = 3;
                    } else {
                        m.what = 0;
                    }
                    m.obj = new Payload(url, file.getAbsolutePath());
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    handler.sendMessage(m);
                } finally {
                    // Both streams are closed on every path, and errors from close are ignored.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException ignored) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message m = Message.obtain();
                // Covers a connection failure or a cancellation before any response, using the
                // same choice between code 3 and code 0 as the stream path.
                if (call.isCanceled()) {
                    m.what = 3;
                } else {
                    m.what = 0;
                }
                m.obj = new Payload(url, "");
                handler.sendMessage(m);
            }
        });
        // Stored after enqueue so that cancel can find the call by URL.
        calls.put(url, call);
    }

    /**
     * Message body. key is the URL. value is an Integer percent for code 1, the final path for
     * code 2, and a path or empty string on failure.
     */
    public class Payload {
        public String key;
        public Object value;

        public Payload(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

    public interface DownloadCallback {
        void onSuccess(String filePath);

        /**
         * Receives 0 for a failure or 3 for a cancellation.
         */
        void onError(int errorCode);

        void onProgress(int percent);
    }
}
