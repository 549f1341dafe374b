/*
 * A Runnable that writes a bitmap to a new freeze-frame path on whatever thread runs it, then
 * recycles the bitmap. It then posts ClipEditMenu.freezeFrame to the main handler with the save
 * flag, the path array and the two times. The caller's paths array is filled in place, so the path
 * reaches the menu through that same array.
 */
package app.edit.listeners;

import android.graphics.Bitmap;

import app.threading.MainHandlerHolder;

import imaging.BitmapUtils;

import app.stock.StoragePaths;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;

public final class FreezeBitmapSaver implements Runnable {

    public final ClipEditMenu menu;

    public final String[] paths;

    public final Bitmap bitmap;

    public final long startTime;

    public final long endTime;

    public FreezeBitmapSaver(ClipEditMenu menu, String[] paths, Bitmap bitmap, long startTime, long endTime) {
        this.menu = menu;
        this.paths = paths;
        this.bitmap = bitmap;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        ClipEditMenu clipEditMenu = this.menu;
        String[] array = this.paths;
        Bitmap bitmap0 = this.bitmap;
        long freezeTime0 = this.startTime;
        long frozenDuration1 = this.endTime;
        // A one-element array lets the lambda posted in finally read the save result; it stays
        // false if saving throws.
        boolean[] saved = {false};
        // The current thread name is kept so it can be restored after this task renames the
        // thread.
        String threadName = Thread.currentThread().getName();
        try {
            Thread.currentThread().setName("save freeze bitmap");
            array[0] = StoragePaths.getInstance().createFreezeFramePath();
            saved[0] = BitmapUtils.saveBitmap(bitmap0, array[0]);
            // Recycling happens only if the save call returns; an exception skips it.
            bitmap0.recycle();
        } finally {
            Thread.currentThread().setName(threadName);
            // Posted from finally, so the menu is called back even when creating the path or
            // saving throws, with saved still false.
            MainHandlerHolder.handler.post(() -> ClipEditMenu.freezeFrame(clipEditMenu, saved, array, freezeTime0, frozenDuration1));
        }
    }
}
