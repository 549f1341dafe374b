/*
 * Downloads a URL to a file path asynchronously with OkHttp, reporting progress and outcome
 * through a DownloadListener. download registers the listener under the URL, marks the path ING
 * and enqueues the call. The callback streams the body into a sibling file named path plus "temp",
 * renames it onto path, and records SUCCESS or FAIL in statuses. The listeners map also guards
 * against repeats: a URL whose listener is still registered is not requested again until the
 * callback removes it. Listener calls arrive on OkHttp's callback thread, not the caller's.
 */
package app.download;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadHelper {
    public OkHttpClient client;
    /**
     * Keyed by URL. An entry is removed when the callback finishes, which lets the same URL be
     * downloaded again.
     */
    public Map<String, DownloadListener> listeners = Collections.synchronizedMap(new HashMap<>());
    /**
     * Keyed by destination path, unlike listeners, and holds the last recorded state for each
     * path.
     */
    public Map<String, DownloadStatus> statuses = Collections.synchronizedMap(new HashMap<>());
    private Map<String, List<File>> partFiles = new HashMap<>();

    public volatile static DownloadHelper instance = null;

    public static DownloadHelper getInstance() {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper();
                }
            }
        }
        return instance;
    }


    /**
     * All instances share one ClientHolder, which is created under the class lock on first use.
     */
    public DownloadHelper() {
        if (ClientHolder.instance == null) {
            synchronized (ClientHolder.class) {
                if (ClientHolder.instance == null) {
                    ClientHolder.instance = new ClientHolder();
                }
            }
        }

        client = ClientHolder.instance.getClient();
    }

    public synchronized void download(String tag, final String url, final String path, final DownloadListener listener) {
        // A repeat request for a URL already in flight returns silently, and its listener gets no
        // callbacks. A null listener is stored as null, so this check cannot catch repeats of that
        // URL.
        if (listeners.get(url) != null) {
            return;
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();


        listeners.put(url, listener);
        statuses.put(path, DownloadStatus.ING);
        long t1 = System.currentTimeMillis();
        Call call = client.newCall(request);
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This is a transport failure, so progress and total are both reported as 0.
                e.printStackTrace();
                statuses.put(path, DownloadStatus.FAIL);
                listeners.remove(url);
                if (listener != null) {
                    listener.onProgress(tag, 0, 0, DownloadStatus.FAIL);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                File file = new File(path);
                // Any existing file at path is deleted before the status is checked, so an HTTP
                // error or a write error leaves no file there.
                if (file.exists()) {
                    file.delete();
                }

                File tempFile = new File(path + "temp");

                if (tempFile.exists()) {
                    tempFile.delete();
                }

                FileUtils.createFile(tempFile.getAbsolutePath());


                long total;
                long current = 0;
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    // contentLength is -1 when the server sends no length, so listeners can see a
                    // total of -1 during ING and in the final SUCCESS report.
                    total = response.body().contentLength();
                    if (response.isSuccessful()) {
                        is = response.body().byteStream();
                        fos = new FileOutputStream(tempFile);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            current += len;
                            if (listener != null) {
                                listener.onProgress(tag, current, total, DownloadStatus.ING);
                            }
                        }

                        // Both streams are closed before the rename so the temp file is complete
                        // on disk when it takes the final name.
                        fos.flush();
                        is.close();
                        fos.close();
                        tempFile.renameTo(file);
                        statuses.put(path, DownloadStatus.SUCCESS);
                        if (listener != null) {
                            listener.onProgress(tag, total, total, DownloadStatus.SUCCESS);
                        }

                    } else {
                        Log.e("DownloadHelper", "onResponse error:" + response.message());
                        response.close();
                        statuses.put(path, DownloadStatus.FAIL);
                        listeners.remove(url);
                        if (listener != null) {
                            // A total of -1 marks an HTTP error status. This separates it from a
                            // transport failure (0) and from an I/O error while writing (-2).
                            listener.onProgress(tag, 0, -1, DownloadStatus.FAIL);
                        }
                        return;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("DownloadHelper", "onResponse: 写文件失败", e);
                    statuses.put(path, DownloadStatus.FAIL);
                    // Partial output is discarded: both the final file and the temp file are
                    // deleted.
                    if (file.exists()) {
                        file.delete();
                    }

                    if (tempFile.exists()) {
                        tempFile.delete();
                    }

                    if (listener != null) {
                        listener.onProgress(tag, 0, -2, DownloadStatus.FAIL);
                    }
                    try {
                        if (is != null) {
                            is.close();

                        }

                        if (fos != null) {
                            fos.close();
                        }

                    } catch (IOException closeException) {
                        Log.e("DownloadHelper", "关闭流失败", closeException);
                    }
                }
                // This runs after success and after a caught I/O error, freeing the URL for a
                // later download. The non-success branch has already removed it and returned.
                listeners.remove(url);

            }
        };
        call.enqueue(callback);
    }

    /**
     * Receives ING after each chunk is written, with progress as the bytes so far, then one final
     * SUCCESS or FAIL. For FAIL, total encodes the cause.
     */
    public interface DownloadListener {
        /**
         * @param progress 下载进度
         * @param total    总大小
         */
        void onProgress(String tag, long progress, long total, DownloadStatus downloadStatus);
    }

}
