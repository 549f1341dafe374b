/*
 * Decodes an image file into a bitmap for AsyncGLRenderer, passing the frame number as the size
 * argument of the scaled decoders.
 */
package render;

import android.graphics.Bitmap;

import app.timeline2.RunnableHandler;

import bitmap.BitmapUtils;

import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import java.io.IOException;

public class MediaBitmapRenderer extends AsyncGLRenderer {

    public final MediaMetadata metadata;

    public MediaBitmapRenderer(RunnableHandler handler, int frameSize, MediaMetadata metadata) {
        super(handler);
        if (metadata == null) {
            throw new RuntimeException("???");
        }
        this.metadata = metadata;
        checkNotAbandoned();
        // Posts the first load during construction unless frameSize equals the initial 0.
        if (this.requestedFrame != frameSize) {
            this.requestedFrame = frameSize;
            postFrameRequest();
        }
    }

    @Override
    public Bitmap loadBitmap(int frame) {
        //加载图片的策略。
        switch (this.metadata.fileFrom) {
            // fileFrom 0 and 1 use different decode helpers; for 1 an IOException yields a null
            // bitmap, and any other value throws.
            case 0: {
                return BitmapUtils.decodeScaled(metadata.filePath, frame, true);
            }
            case 1: {
                try {
                    return BitmapUtils.decodeScaledChecked(metadata.filePath, frame, true);
                } catch (IOException e) {
                    return null;
                }
            }
            default:
                throw new RuntimeException("TODO");
        }
    }
}
