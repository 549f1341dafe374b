package com.prinevio.videoeditor.activity.edit;

import com.prinevio.videoeditor.widget.curve.CubicSplineCurveView;
import com.prinevio.videoeditor.model.project.params.SpeedParam;
import android.graphics.PointF;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.layer.ShapeGroupLayer;
import app.preview.EffectsReachRenderTest;
import app.preview.PreviewPlaybackTest;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.audio.AudioEditTest;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SpeedCurveEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.ChromaEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.DurationEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.PosEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed.SpeedEditPanel2;
import com.prinevio.videoeditor.widget.OKRuleView;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.ImageMixer;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.clip.VideoClip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import org.robolectric.shadows.ShadowLooper;

import java.nio.Buffer;
import java.util.concurrent.TimeUnit;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** More of the clip menu's panels: speed curve editor, speed and flip in the preview, chroma, position/motion blur/duration. */
@RunWith(RobolectricTestRunner.class)
public class ClipPanels2Test {

    /** The curve editor, opened from the speed panel's curve list: its session is one undo step. */
    @Test
    public void speedCurveEditorIsOneUndoStep() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        int id = ClipToolsTest.addVideo(a);
        SpeedCurveEditMenu editor = openCurveEditor(a, id);
        VideoClip clip = (VideoClip) a.projectSession.overlayEditor.getClipById(id);
        int curve = clip.getSpeedParam().curveType;
        AddMusicTest.click(TextLayerPanelsTest.itemAt(editor.rvCurveType, 0));
        clip = (VideoClip) a.projectSession.overlayEditor.getClipById(id);
        assertNotEquals(curve, clip.getSpeedParam().curveType);
        AddMusicTest.click(editor.ivBtnDone);
        int clips = a.projectSession.project.clips.size();

        a.undo();
        clip = (VideoClip) a.projectSession.overlayEditor.getClipById(id);
        assertEquals(curve, clip.getSpeedParam().curveType);
        assertEquals(1, clip.getSpeedParam().speedType);
        assertEquals(clips, a.projectSession.project.clips.size());
    }

    /** The preview's GL, whose frame reads back green (or colour, while a test sets it). */
    @Implements(GLES20.class)
    public static class GreenFrame extends PreviewPlaybackTest.Gl {
        static volatile int colour = Color.GREEN;
        @Implementation protected static void glReadPixels(int x, int y, int w, int h, int f, int t, Buffer b) {
            int c = colour;
            for (int i = 0; i < w * h; i++) ((ByteBuffer) b).put((byte) Color.red(c)).put((byte) Color.green(c)).put((byte) Color.blue(c)).put((byte) 255);
        }
    }

    /** Chroma samples the key colour from the preview frame at the clip centre, which the frames then key out; a drag of the circle and the intensity slider edit it, each an undo step. */
    @Test
    @Config(shadows = {GreenFrame.class, PreviewPlaybackTest.GlUpload.class})
    public void chromaPicksTheFrameColourAndIntensity() throws Exception {
        PreviewPlaybackTest.Gl.reset();
        CompositionActivity a = PreviewPlaybackTest.withSurface(EditorOpenTest.openWithTwoClips());
        ClipBase clip = a.projectSession.project.clips.get(0);
        assertFalse(ChromaKeyTest.keyed(a, 1_000_000L));
        ClipPanelsTest.open(a, ClipEditMenu.CHROMA_ITEM);
        assertTrue(PreviewPlaybackTest.await(() -> clip.chromaParams.pickColor != 0));
        assertEquals(Color.GREEN, clip.chromaParams.pickColor);
        assertEquals(View.GONE, a.saveLoadingView.getVisibility());
        assertTrue(ChromaKeyTest.keyed(a, 2_000_000L));
        // The circle dragged onto a yellow part of the frame picks yellow, which the slider keeps.
        ChromaKeyTest.dragCircleToYellow(a, clip.chromaParams);
        assertEquals(Color.YELLOW, ChromaKeyTest.keyColour(a, clip.id, 1_500_000L));
        float intensity = clip.chromaParams.intensity;
        AudioEditTest.slide(((ChromaEditPanel) a.clipEditMenu.panelMap.get(ClipEditMenu.CHROMA_ITEM)).seekBarIntensity, 0.9f);
        assertNotEquals(intensity, clip.chromaParams.intensity, 0.01f);
        assertEquals(Color.YELLOW, clip.chromaParams.pickColor);

        a.undo();
        assertEquals(intensity, clip.chromaParams.intensity, 0.001f);
        a.undo(); // the drag
        assertEquals(Color.GREEN, clip.chromaParams.pickColor);
        a.undo(); // the first pick
        assertEquals(0, clip.chromaParams.pickColor);
        assertEquals(0, ChromaKeyTest.keyColour(a, clip.id, 3_000_000L)); // the key step is neutral again
        a.playbackController.pause();
    }

    /** Speed 2x from the speed panel: 1 s into the video clip the preview asks its video for 2 s of the file. */
    @Test
    @Config(shadows = {PreviewPlaybackTest.Gl.class, PreviewPlaybackTest.GlUpload.class})
    public void speedTwiceSeeksTheVideoTwiceAsFar() throws Exception {
        PreviewPlaybackTest.Gl.reset();
        CompositionActivity a = PreviewPlaybackTest.withSurface(EditorOpenTest.openWithTwoClips());
        int id = ClipToolsTest.addVideo(a);
        a.selectItemAndOpenMenu(a.projectSession.overlayEditor.getClipById(id));
        ClipPanelsTest.open(a, ClipEditMenu.SPEED_ITEM);
        AudioEditTest.slide(((SpeedEditPanel2) a.clipEditMenu.panelMap.get(ClipEditMenu.SPEED_ITEM)).seekBar, 1.75f / 3.75f); // 0.25x..4x
        VideoClip clip = (VideoClip) a.projectSession.overlayEditor.getClipById(id);
        assertEquals(2, clip.getSpeedParam().stdSpeed, 0.05);
        EffectsReachRenderTest.frameAt(a, clip.glbBeginTime + 1_000_000L);
        assertEquals(2_000_000L, a.playbackController.timelinePlayer.itemRenders.get(id).video.renderer.seekOffset, 100_000L);
        a.playbackController.pause();
    }

    /** Flip horizontally from the crop panel: the clip's picture is drawn flipped left to right, not top to bottom; undo draws it unflipped. */
    @Test
    @Config(shadows = {PreviewPlaybackTest.Gl.class, PreviewPlaybackTest.GlUpload.class})
    public void flipHorizontallyDrawsThePictureFlipped() throws Exception {
        PreviewPlaybackTest.Gl.reset();
        CompositionActivity a = PreviewPlaybackTest.withSurface(EditorOpenTest.openWithTwoClips());
        int id = a.projectSession.project.clips.get(0).id;
        ClipPanelsTest.pick(ClipPanelsTest.open(a, ClipEditMenu.CROP_ITEM), R.id.rv, 2); // flip horizontally
        EffectsReachRenderTest.frameAt(a, 1_000_000L);
        ShapeGroupLayer media = a.playbackController.timelinePlayer.itemRenders.get(id).media;
        assertTrue(media.selected); // the flips its picture's render gets: horizontal, vertical
        assertFalse(media.masked);
        a.undo();
        EffectsReachRenderTest.frameAt(a, 1_500_000L);
        assertFalse(a.playbackController.timelinePlayer.itemRenders.get(id).media.selected);
        a.playbackController.pause();
    }

    /** A finger dragging the ruler, where the panel shows it, dx px to the left (towards higher values) and lifting. */
    static void drag(OKRuleView ruler, int dx) {
        AddMusicTest.assertOnScreen(ruler);
        ruler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        ruler.layout(0, 0, 1000, 200);
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500 - dx, 100, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        ruler.computeScroll(); // the next frame draws the ruler at its scrolled place
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 500 - dx, 100, 0));
        for (int i = 0; i < 30; i++) { // frames until the fling ends and the ruler settles
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            ruler.computeScroll();
        }
    }

    /**
     * The preview's GL as far as colours go: a texture holds the colour of the bitmap uploaded to it,
     * or of the texture last drawn into it; a read gives the bound frame buffer's texture colour.
     * Bindings are each thread's own, as each GL thread has its own context (the preview's renderer and its image uploader).
     */
    @Implements(GLES20.class)
    public static class ColourGl extends PreviewPlaybackTest.Gl {
        static final Map<Integer, Integer> colour = new ConcurrentHashMap<>(), attached = new ConcurrentHashMap<>();
        static final ThreadLocal<Integer> fb = ThreadLocal.withInitial(() -> 0), tex = ThreadLocal.withInitial(() -> 0), unit = ThreadLocal.withInitial(() -> 0);
        @Implementation protected static void glBindFramebuffer(int t, int f) { fb.set(f); }
        @Implementation protected static void glFramebufferTexture2D(int t, int a, int tt, int texture, int l) { attached.put(fb.get(), texture); }
        @Implementation protected static void glActiveTexture(int u) { unit.set(u - GLES20.GL_TEXTURE0); }
        @Implementation protected static void glBindTexture(int t, int texture) { if (unit.get() == 0) tex.set(texture); }
        @Implementation protected static void glDrawArrays(int m, int f, int c) {
            Integer target = attached.get(fb.get()), c0 = colour.get(tex.get());
            if (target != null && c0 != null) colour.put(target, c0);
        }
        @Implementation protected static void glDrawElements(int m, int c, int t, Buffer b) { glDrawArrays(m, 0, c); }
        @Implementation protected static void glReadPixels(int x, int y, int w, int h, int f, int t, Buffer b) {
            int c = colour.getOrDefault(attached.getOrDefault(fb.get(), 0), 0);
            for (int i = 0; i < w * h; i++) ((ByteBuffer) b).put((byte) Color.red(c)).put((byte) Color.green(c)).put((byte) Color.blue(c)).put((byte) Color.alpha(c));
        }
    }

    @Implements(GLUtils.class)
    public static class ColourUpload {
        @Implementation protected static void texImage2D(int t, int l, Bitmap b, int bo) { ColourGl.colour.put(ColourGl.tex.get(), b.getPixel(b.getWidth() / 2, b.getHeight() / 2)); }
        @Implementation protected static void texImage2D(int t, int l, int f, Bitmap b, int bo) { texImage2D(t, l, b, bo); }
        @Implementation protected static void texSubImage2D(int t, int l, int x, int y, Bitmap b) { texImage2D(t, l, b, 0); }
    }

    /** Chroma on a clip under an overlay samples the clip's own picture, not the overlay above it. */
    @Test
    @Config(shadows = {ColourGl.class, ColourUpload.class})
    public void chromaPicksTheClipsOwnColourUnderAnOverlay() throws Exception {
        PreviewPlaybackTest.Gl.reset(); // GL calls reach this model, not an earlier test's GL
        Project p = PreviewPlaybackTest.twoImages();
        ImageMixer overlay = new ImageMixer(3, 0, 0, null, PreviewPlaybackTest.png("overlay.png", Color.BLUE), 5_000_000L, 4);
        overlay.visibilityParams.area.fitCenter(p.prw, p.prh, overlay.getMediaMetadata().fixedA());
        p.attachments.add(overlay);
        p.maxUsedItemId = 5;
        CompositionActivity a = PreviewPlaybackTest.openWithSurface(p);
        ClipBase clip = a.projectSession.project.clips.get(0);
        ClipPanelsTest.open(a, ClipEditMenu.CHROMA_ITEM);
        assertTrue(PreviewPlaybackTest.await(() -> clip.chromaParams.pickColor != 0));
        assertEquals(Color.RED, clip.chromaParams.pickColor);
    }

    /** The position and duration panels' rulers move and lengthen the clip; undo puts each back. */
    @Test
    public void positionAndDurationRulers() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        int id = a.projectSession.project.clips.get(0).id;
        ClipBase clip = a.projectSession.project.clips.get(0);
        float x = clip.visibilityParams.area.cx();
        ClipPanelsTest.open(a, ClipEditMenu.BASIC_ITEM);
        drag(((PosEditPanel) a.clipEditMenu.panelMap.get(ClipEditMenu.BASIC_ITEM)).adjustViewX, 200);
        assertNotEquals(x, a.projectSession.overlayEditor.getClipById(id).visibilityParams.area.cx(), 1f);
        long duration = clip.getGlbDuration();
        ClipPanelsTest.open(a, ClipEditMenu.DURATION_ITEM);
        drag(((DurationEditPanel) a.clipEditMenu.panelMap.get(ClipEditMenu.DURATION_ITEM)).okRuleView, 200);
        assertNotEquals(duration, a.projectSession.overlayEditor.getClipById(id).getGlbDuration());

        a.undo();
        assertEquals(duration, a.projectSession.overlayEditor.getClipById(id).getGlbDuration());
        a.undo();
        assertEquals(x, a.projectSession.overlayEditor.getClipById(id).visibilityParams.area.cx(), 0.01f);
    }

    /**
     * The x ruler: given more height than it needs (wrap_content) it takes its default 200dp, not all it is offered; dragged
     * on past the end of its window, the window moves on at once, so the next frame reports the same value.
     */
    @Test
    public void rulerHeightAndWindowShift() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        ClipPanelsTest.open(a, ClipEditMenu.BASIC_ITEM);
        OKRuleView ruler = ((PosEditPanel) a.clipEditMenu.panelMap.get(ClipEditMenu.BASIC_ITEM)).adjustViewX;
        ruler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        assertEquals(OKRuleView.DEFAULT_HEIGHT, ruler.getMeasuredHeight());
        ruler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        ruler.layout(0, 0, 1000, 200);
        long t = SystemClock.uptimeMillis(), index = ruler.selectedIndex;
        int x = 500 - (190 * ruler.pixelsPerStep + 1 - ruler.scroller.getFinalX()); // just past the window's end
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 100, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        ruler.computeScroll();
        long value = ruler.currentValue;
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_MOVE, x - 1, 100, 0));
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        ruler.computeScroll();
        assertEquals(index + 1, ruler.selectedIndex);
        assertEquals(value, ruler.currentValue);
    }

    /** A tap on the curve away from its nodes (it only moves the cursor): undo still gives back the curve from before the editor. */
    @Test
    public void speedCurveTapOffTheNodesUndoesToTheCurveBefore() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        int id = ClipToolsTest.addVideo(a);
        SpeedCurveEditMenu editor = openCurveEditor(a, id);
        SpeedParam before = new SpeedParam(((VideoClip) a.projectSession.overlayEditor.getClipById(id)).getSpeedParam());
        assertEquals(SpeedParam.SPEED_TYPE_CURVE, before.speedType);

        // A point of the curve box that is no node's (the hit radius is pointSize).
        CubicSplineCurveView cv = editor.curveView;
        float tx = -1, ty = -1;
        for (float x = cv.padding; tx < 0 && x <= cv.padding + cv.curveWidth; x += 4) {
            for (float y = cv.padding; y <= cv.padding + cv.curveHeight; y += 4) {
                boolean far = true;
                for (PointF p : cv.screenPoints) far &= Math.hypot(p.x - x, p.y - y) > cv.pointSize + 4;
                if (far) { tx = x; ty = y; break; }
            }
        }
        assertTrue(tx >= 0);
        long t = SystemClock.uptimeMillis();
        cv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, tx, ty, 0));
        cv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, tx, ty, 0));
        AddMusicTest.idle();
        AddMusicTest.click(editor.ivBtnDone);

        a.undo();
        SpeedParam after = ((VideoClip) a.projectSession.overlayEditor.getClipById(id)).getSpeedParam();
        assertEquals(before.speedType, after.speedType);
        assertEquals(before.curveType, after.curveType);
    }

    /** Selects the clip, and on its speed panel's curve tab taps a curve twice: the curve editor opens. */
    static SpeedCurveEditMenu openCurveEditor(CompositionActivity a, int id) throws Exception {
        a.selectItemAndOpenMenu(a.projectSession.overlayEditor.getClipById(id));
        ClipPanelsTest.open(a, ClipEditMenu.SPEED_ITEM);
        AddMusicTest.click(a.clipEditMenu.topSpeedTabView.tvTabCurve);
        ClipPanelsTest.pick(ClipPanelsTest.shown(a, ClipEditMenu.SPEED_ITEM), R.id.rv_curve, 2);
        Thread.sleep(900); // past the rapid-tap guard
        ClipPanelsTest.pick(ClipPanelsTest.shown(a, ClipEditMenu.SPEED_ITEM), R.id.rv_curve, 2); // tapped again: the editor
        SpeedCurveEditMenu editor = a.getSpeedCurveEditMenu();
        assertTrue(editor.showing);
        return editor;
    }
}
