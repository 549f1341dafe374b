/*
 * Opens the editor with eight image clips so the track runs past the screen. The first clip is
 * long-pressed and dragged to the right edge, then real time and the main looper are advanced
 * together so the timeline scrolls on its own. The test checks that the scroll grew while the
 * dragged view kept the same on-screen x, and that dropping it moved the first clip to a later
 * index. touch builds each event at the current uptime.
 */
package com.prinevio.videoeditor.activity.edit;

import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.openEditor;
import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.prinevio.videoeditor.model.mediaselector.LocalMedia;
import com.prinevio.videoeditor.widget.timelineview.TimeLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.util.DisplayUtils;

/** A clip held and dragged on the timeline. */
@RunWith(RobolectricTestRunner.class)
public class TimelineHoldTest {

    /** A clip held at the timeline's right edge scrolls it on, staying under the finger, and is dropped further along. */
    @Test
    public void clipHeldAtTheEdgeScrollsTheTimeline() throws Exception {
        LocalMedia[] media = new LocalMedia[8];
        // The red level steps by 30 per image, from 0 to 210, so the eight images differ.
        for (int i = 0; i < media.length; i++) media[i] = png("c" + i + ".png", Color.rgb(30 * i, 0, 0));
        CompositionActivity a = openEditor(media);
        TimeLineView t = a.timeLineView;
        int firstId = a.projectSession.project.clips.get(0).id;
        // The finger goes down on the first clip and stays: a long press, then a drag to the right edge.
        int[] at = new int[2], clip = new int[2];
        // The window positions are subtracted to get a point in the timeline's own coordinates, 5
        // px inside the clip's top-left corner.
        t.getLocationInWindow(at);
        t.clipViews.get(0).thumbContainer.getLocationInWindow(clip);
        touch(t, MotionEvent.ACTION_DOWN, clip[0] - at[0] + 5, clip[1] - at[1] + 5);
        t.clipViews.get(0).thumbContainer.performLongClick();
        assertTrue(t.isUpdating);
        // The x is 2 px inside the screen width, so the finger sits at the right edge but still on
        // screen.
        float edge = DisplayUtils.getScreenWidth() - 2, y = clip[1] - at[1] + 5;
        touch(t, MotionEvent.ACTION_MOVE, edge, y);
        int scrollX = t.scrollView.getScrollX();
        // The dragged view's on-screen x is its content x minus the scroll; it is compared after
        // scrolling.
        float screenX = t.draggingClipView.getX() - scrollX;
        // Forty rounds of a 30 ms sleep and a 30 ms looper advance give about 1.2 s for the edge
        // scroll to run.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        }
        assertTrue(t.scrollView.getScrollX() > scrollX);
        assertEquals(screenX, t.draggingClipView.getX() - t.scrollView.getScrollX(), 1f);
        touch(t, MotionEvent.ACTION_MOVE, edge, y);
        touch(t, MotionEvent.ACTION_UP, edge, y);
        ShadowLooper.idleMainLooper();
        // An index above 0 means the first clip was dropped further along.
        assertTrue(a.projectSession.overlayEditor.indexOfClipId(firstId) > 0);
    }

    static void touch(TimeLineView t, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both now. The event is recycled once dispatched, since
        // obtain takes it from a pool.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        t.dispatchTouchEvent(e);
        e.recycle();
    }
}
