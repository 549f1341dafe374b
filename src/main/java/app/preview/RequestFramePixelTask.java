/*
 * Reads the color at a position in an item's current frame from the renderer. It then posts a
 * PlayerSetupTask carrying the callback and the color to the given handler, so the callback runs
 * on that handler's thread. Failures are only logged.
 */
package app.preview;

import android.os.Handler;
import android.util.Log;

import androidx.core.util.Consumer;

import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import app.home.PlayerSetupTask;

/**
 * 读取片段当前帧指定位置的像素颜色，并通过 Handler 回传结果
 */
public final class RequestFramePixelTask implements Runnable {

    private final PreviewPlayer owner;
    private final TimelineItemBase item;
    private final float x;
    private final float y;
    private final Handler handler;
    private final Consumer callback;


    @Override
    public final void run() {
        final PreviewPlayer owner = this.owner;
        TimelineItemBase item = this.item;
        float x = this.x;
        float y = this.y;

        Handler handler = this.handler;
        Consumer callback = this.callback;

        int[] color;
        try {
            // Any exception from reading or posting is caught and logged, and the callback is then
            // never called, so the caller gets no result on failure.
            final int temp[] = owner.timelinePlayer.readPixelColor(item, x, y);
            color = temp;

            // post returns false when the handler's looper is exiting. The result is then dropped
            // with an error log.
            if (!handler.post(new PlayerSetupTask(callback, color, 3))) {
                Log.e("PreviewPlayer", "reqItemCurSrcFramePixelAtPos: ???");
            }
        } catch (Exception e) {
            Log.e("PreviewPlayer", "reqItemCurSrcFramePixelAtPos: ", e);
        }
    }

    public RequestFramePixelTask(PreviewPlayer owner,
                                 TimelineItemBase item,
                                 float x, float y,
                                 Handler handler, Consumer callback) {
        this.owner = owner;
        this.item = item;
        this.x = x;
        this.y = y;
        this.handler = handler;
        this.callback = callback;
    }
}
