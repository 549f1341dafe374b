/*
 * Receives a frame bitmap for the clip edit menu. If the bitmap arrived, it is passed with the
 * begin and end times to a FreezeBitmapSaver, which runs on the shared background executor.
 */
package app.edit.listeners;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.core.util.Consumer;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;

import app.util.BackgroundExecutor;

public final class FrameBitmapConsumer implements Consumer<Object>
{
    public final ClipEditMenu menu;
    public final long beginTime;
    public final long endTime;

    public final void accept(Object param)
    {
        Bitmap bitmap;
        ClipEditMenu panel = menu;
        long time1 = this.beginTime;
        long time2 = this.endTime;

        Bitmap bitmap2 = (Bitmap)param;

        bitmap = bitmap2;
        ClipEditMenu.FuncItem funcItem = ClipEditMenu.BASIC_ITEM;
        // Once the activity is finishing or destroyed, a late result is dropped without touching
        // the screen.
        if(panel.activity.isFinishing() || panel.activity.isDestroyed()) return;
        // A null bitmap clears the wait screen and logs an error. The non-null path does not clear
        // the wait screen here.
        if(bitmap == null)
        {
            panel.activity.setWaitScreen(false);
            Log.e("ClipEditPanel", "onBindViewHolder: reqItemCurFrameWithOnlyChromaAndFxApplied bitmap null");
        } else {
            // A single-slot array holding null is passed to the saver together with the bitmap and
            // both times.
            String[] tempPath = new String[] { null };
            FreezeBitmapSaver saver = new FreezeBitmapSaver(panel, tempPath, bitmap, time1, time2);
            BackgroundExecutor.executor.execute(saver);
        }
    }

    public FrameBitmapConsumer(ClipEditMenu menu, long beginTime, long endTime)
    {
        this.menu = menu;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }
}
