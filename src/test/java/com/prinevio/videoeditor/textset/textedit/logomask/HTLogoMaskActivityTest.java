/*
 * Drives the logo-mask round trip under Robolectric. The text editor opened on template 76 starts
 * the media picker from its first logo slot, and the test feeds back a generated 300x500 PNG. The
 * editor then starts HTLogoMaskActivity with that path and a mask name. The test builds the mask
 * activity from that same intent, pans it with one-finger and two-finger events sent to its
 * container view, and taps done. The mask's result goes back to the editor, which must store the
 * PNG as the slot's user picture and load it into the preview. The idle helper both drains the
 * main looper and sleeps, so work finishing off the main thread can post back between drains.
 */
package com.prinevio.videoeditor.textset.textedit.logomask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivity;
import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.textset.textedit.mainpage.HTTextEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HTLogoMaskActivityTest {

    /** Tapping a logo template's slot opens the picture picker; the picked (tall) picture opens the mask; a pan moves it, as does the second finger after a pinch; done returns a PNG that becomes the slot's picture. */
    @Test
    public void maskedPictureGoesBackIntoTheLogoSlot() throws Exception {
        // The animId extra selects the template, and the test relies on it having at least one
        // logo slot, since item 0 is read next.
        HTTextEditActivity editor = Robolectric.buildActivity(HTTextEditActivity.class,
                new Intent().putExtra("animId", 76)).setup().get();
        HTTextLogoMaskItemLayout slot = editor.logoMaskContainer.itemLayouts.get(0);
        slot.performClick();
        // The slot's click must have started the picker for a result; this intent is kept so
        // receiveResult below answers that same request.
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaLibraryActivity.class.getName(), picker.getComponent().getClassName());
        String path = picture();
        // The reply copies the picker's shape: a one-element ArrayList of LocalMedia under
        // "extra_result_media", and the 300 and 500 passed in match the bitmap that picture()
        // writes.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra_result_media",
                new ArrayList<>(Collections.singletonList(new LocalMedia(path, path, 0, 1, "image/png", 300, 500)))));
        // The editor handles the result and starts the mask activity only after the looper runs,
        // so this must come before the next started intent is read.
        idle();

        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(path, started.getStringExtra("imagePath"));
        assertEquals("circle.png", started.getStringExtra("maskName"));
        HTLogoMaskActivity mask = Robolectric.buildActivity(HTLogoMaskActivity.class, started).setup().get();
        // maskRect is still null until the mask has laid out and loaded its picture, so this polls
        // up to 500 rounds of idle, each with a 5 ms sleep.
        for (int i = 0; i < 500 && mask.maskRect == null; i++) idle();
        assertNotNull("mask never laid out", mask.maskRect);
        float[] before = new float[9];
        mask.imageMatrix.getValues(before);
        touch(mask, MotionEvent.ACTION_DOWN, 300, 300);
        touch(mask, MotionEvent.ACTION_MOVE, 280, 300);
        touch(mask, MotionEvent.ACTION_UP, 280, 300);
        float[] after = new float[9];
        mask.imageMatrix.getValues(after);
        // Index 2 of a Matrix's nine values is the x translation, so a drag from x 300 to x 280
        // must shift it by -20, within half a pixel.
        assertEquals(-20f, after[2] - before[2], 0.5f);
        // Two fingers, the first lifted, the second drags on: the picture follows the second finger only.
        touch(mask, MotionEvent.ACTION_DOWN, 200, 300);
        // The action packs ACTION_POINTER_DOWN with pointer index 1 in its index bits, so the
        // finger that goes down is the second one, at x 400.
        touch2(mask, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 300, 400, 300);
        // A plain ACTION_POINTER_UP carries index 0, so the first finger (x 200) lifts and the one
        // at x 400 stays down.
        touch2(mask, MotionEvent.ACTION_POINTER_UP, 200, 300, 400, 300);
        touch(mask, MotionEvent.ACTION_MOVE, 390, 300);
        touch(mask, MotionEvent.ACTION_UP, 390, 300);
        float[] afterPinch = new float[9];
        mask.imageMatrix.getValues(afterPinch);
        // The offset is measured from the values after the first drag. The remaining finger was
        // last at 400 and the move reports 390, so the picture moves -10; tracking the lifted
        // finger's 200 instead would make it jump by +190.
        assertEquals(-10f, afterPinch[2] - after[2], 0.5f);

        mask.binding.btnDone.performClick();
        // Done writes the masked picture before the activity finishes, so this polls until
        // isFinishing, then expects RESULT_OK and a PNG path under "imagePath".
        for (int i = 0; i < 500 && !mask.isFinishing(); i++) idle();
        assertEquals(Activity.RESULT_OK, shadowOf(mask).getResultCode());
        String png = shadowOf(mask).getResultIntent().getStringExtra("imagePath");
        assertTrue(new File(png).exists());

        // The mask's result is delivered against the intent that started it, so the editor matches
        // it to its pending mask request.
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, shadowOf(mask).getResultIntent());
        idle();
        assertTrue(slot.getPicItem().isUserPic);
        assertEquals(png, editor.textAnimItem.picItems.get(0).userPic);
        // A nonzero width shows the preview view reloaded the new picture, and not only the item's
        // userPic field.
        assertNotEquals(0, editor.animView.pictures[0].getWidth());
    }

    /** A tall picture: a square mask leaves it no room to pan sideways. */
    private static String picture() throws Exception {
        // The size matches the 300 and 500 passed in the LocalMedia above; the file goes to the
        // app's cache dir as a lossless PNG.
        Bitmap bitmap = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static void touch(HTLogoMaskActivity mask, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The one-pointer event gets pointer id 0, and it goes straight to the container view
        // rather than through the activity's window.
        mask.binding.container.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        // The sleep gives background threads time to post results before the next drain.
        Thread.sleep(5);
    }

    private static void touch2(HTLogoMaskActivity mask, int action, float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = i == 0 ? y0 : y1;
        }
        // Both pointers are fingers with ids 0 and 1. The trailing arguments set metaState and
        // buttonState to 0, x and y precision to 1, and deviceId, edgeFlags, source and flags to
        // 0.
        mask.binding.container.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0));
    }
}
