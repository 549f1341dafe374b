package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads the MediaStore thumbnail of a local video (by its _id) in the background and shows it in
 * an ImageView, unless the task was cancelled first (the view was recycled).
 */
public class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
    private final WeakReference<ImageView> imageViewRef;
    private final ContentResolver resolver;
    public final int fileColumnsId;

    public ThumbnailTask(ImageView imageView, int fileColumnsId) {
        this.imageViewRef = new WeakReference<>(imageView);
        this.resolver = imageView.getContext().getContentResolver();
        this.fileColumnsId = fileColumnsId;
    }

    /** Starts the task on the thread pool, so many thumbnails load side by side. */
    public void execute() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        if (isCancelled()) {
            return null;
        }
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fileColumnsId);
                return resolver.loadThumbnail(uri, new Size(256, 256), null);
            }
            return MediaStore.Video.Thumbnails.getThumbnail(resolver, fileColumnsId, MediaStore.Video.Thumbnails.MINI_KIND, null);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = imageViewRef.get();
        if (bitmap != null && imageView != null && !isCancelled()) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
