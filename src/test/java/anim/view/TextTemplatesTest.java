package anim.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import app.textedit.TextAnimCache;

import com.bumptech.glide.g_2;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTemplatesTest {

    /** Every registered template draws each of its frames, as the preview does, and shows something. */
    @Test
    public void everyTemplateDrawsItsWholeLength() {
        Context context = RuntimeEnvironment.getApplication();
        TextAnimCache cache = TextAnimCache.getInstance();
        cache.loadItems(null);
        StringBuilder failures = new StringBuilder();
        for (int id = 0; id < g_2.count(); id++) {
            try {
                drawTemplate(context, cache, id, failures);
            } catch (RuntimeException e) {
                failures.append(id).append(' ').append(e).append("; ");
            }
        }
        assertTrue(failures.toString(), failures.length() == 0);
    }

    /** A user who deletes all of the text still sees the preview play: no template throws on empty text. */
    @Test
    public void templatesDrawAfterTheTextIsCleared() {
        Context context = RuntimeEnvironment.getApplication();
        TextAnimCache cache = TextAnimCache.getInstance();
        cache.loadItems(null);
        StringBuilder failures = new StringBuilder();
        // CharZoomText, StrokeTextView, TypewriterText, WordFlyText, HomeAnim, LoveAnim
        for (int id : new int[]{0, 28, 29, 33, 130, 131}) {
            try {
                HTTextAnimItem item = cache.getItemById(id).makeAnotherEntity(true);
                item.textItems.get(0).text = "";
                TextAnimView view = laidOut(context, item, id);
                Bitmap bitmap = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
                for (int frame = 0; frame < view.getTotalFrame(); frame++) {
                    view.setCurrentFrame(frame);
                    view.draw(new Canvas(bitmap));
                }
            } catch (RuntimeException e) {
                failures.append(id).append(' ').append(e).append("; ");
            }
        }
        assertTrue(failures.toString(), failures.length() == 0);
    }

    /** The "Cool Design" title (43), drawn once at its still frame as the editor first shows it, shows its white text. */
    @Test
    public void coolDesignShowsItsTextOnTheFirstDraw() {
        TextAnimView view = laidOut(RuntimeEnvironment.getApplication(), item(43), 43);
        int white = pixelsAt(view, view.getStillFrame(),
                p -> Color.alpha(p) > 200 && Color.red(p) > 200 && Color.green(p) > 200 && Color.blue(p) > 200);
        assertTrue("no title text on the first draw (" + white + " white pixels)", white > 500);
    }

    /** The glow title (9) keeps the chosen text colour when it is applied with the playhead past 3 s. */
    @Test
    public void glowLettersKeepTheirColourPastThreeSeconds() {
        HTTextAnimItem item = item(9);
        item.textItems.get(0).textColor = Color.RED;
        TextAnimView view = laidOut(RuntimeEnvironment.getApplication(), item(9), 9);
        view.setCurrentFrame(210);
        view.applyAnimItem(item, 0, -1, -1, true, 0);
        view.draw(new Canvas(Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888)));
        assertEquals(Color.RED, view.textLayers[0].fillPaint.getColor());
    }

    /** FadeScaleTextAnim fades its text out over frames 58 to 78: half alpha halfway, gone at the end. */
    @Test
    public void fadeScaleTextFadesOut() {
        app.textanim2.FadeScaleTextAnim view = new app.textanim2.FadeScaleTextAnim(RuntimeEnvironment.getApplication());
        assertEquals(255, (int) view.alphaCurve.valueAt(58));
        assertEquals(127, (int) view.alphaCurve.valueAt(68));
        assertEquals(0, (int) view.alphaCurve.valueAt(78));
    }

    /** Two "Today" titles (138) with different texts: laying out the second leaves the first one's clouds as they were. */
    @Test
    public void todayTitlesKeepTheirOwnClouds() {
        Context context = RuntimeEnvironment.getApplication();
        TextAnimView first = laidOut(context, item(138), 138);
        first.setCurrentFrame(first.getStillFrame());
        Bitmap alone = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        first.draw(new Canvas(alone));
        HTTextAnimItem longer = item(138);
        longer.textItems.get(0).text = "A much longer title\nover three\nlines of text";
        laidOut(context, longer, 138);
        Bitmap again = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        first.draw(new Canvas(again));
        assertTrue("laying out a second Today title changed the first one's clouds", alone.sameAs(again));
    }

    /** The Subscribe callout (169) slides its card away at the end: its last frame shows next to nothing. */
    @Test
    public void subscribeCardIsGoneOnTheLastFrame() {
        TextAnimView view = laidOut(RuntimeEnvironment.getApplication(), item(169), 169);
        int shown = pixelsAt(view, 200, p -> Color.alpha(p) != 0);
        int last = pixelsAt(view, view.getTotalFrame() - 1, p -> Color.alpha(p) != 0);
        assertTrue("card still shown on the last frame (" + last + " of " + shown + " pixels)", last * 10 < shown);
    }

    /** The "Human Resources" title (154) shows its first white bar while it is still the only one (frame 12). */
    @Test
    public void humanResourcesDrawsItsFirstWhiteBar() {
        TextAnimView view = laidOut(RuntimeEnvironment.getApplication(), item(154), 154);
        assertTrue("no white bar at frame 12", pixelsAt(view, 12, p -> p == Color.WHITE) > 0);
    }

    /** The corner-fly title (4) fades all its letters out by its last frame, those near the centre too. */
    @Test
    public void cornerFlyLettersAreGoneOnTheLastFrame() {
        for (int run = 0; run < 5; run++) {
            TextAnimView view = laidOut(RuntimeEnvironment.getApplication(), item(4), 4);
            int shown = pixelsAt(view, view.getTotalFrame() - 1, p -> Color.alpha(p) > 128);
            assertTrue("letters still shown on the last frame (" + shown + " pixels)", shown < 20);
        }
    }

    /** The word-fly title (33) eases each word through its middle phase over several frames, not in a jump. */
    @Test
    public void wordFlyMiddlePhaseLastsSeveralFrames() {
        app.textanim.WordFlyText view = (app.textanim.WordFlyText) laidOut(RuntimeEnvironment.getApplication(), item(33), 33);
        for (app.textanim.WordFlyText.FlyWord word : view.words) {
            assertTrue(word.text + " middle phase " + (word.endTime - word.midTime) + " ms", word.endTime - word.midTime > 100);
        }
    }

    /** A fresh copy of the template's item, as the editor applies it. */
    private static HTTextAnimItem item(int id) {
        TextAnimCache cache = TextAnimCache.getInstance();
        cache.loadItems(null);
        return cache.getItemById(id).makeAnotherEntity(true);
    }

    /** How many pixels of the frame, drawn on a clear canvas, are counted. */
    private static int pixelsAt(TextAnimView view, int frame, IntPredicate counted) {
        Bitmap bitmap = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        view.setCurrentFrame(frame);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[720 * 720];
        bitmap.getPixels(pixels, 0, 720, 0, 0, 720, 720);
        int n = 0;
        for (int p : pixels) if (counted.test(p)) n++;
        return n;
    }

    private static TextAnimView laidOut(Context context, HTTextAnimItem item, int id) {
        TextAnimView view = g_2.newView(context, id);
        view.applyAnimItem(item, 0, -1, -1, true, 0);
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 720);
        view.setFitRect(new RectF(0, 0, 720, 720));
        return view;
    }

    private static void drawTemplate(Context context, TextAnimCache cache, int id, StringBuilder failures) {
            HTTextAnimItem item = cache.getItemById(id);
            TextAnimView view = g_2.newView(context, id);
            if (item == null || view == null) {
                failures.append(id).append(item == null ? " no item; " : " no view; ");
                return;
            }
            view.applyAnimItem(item.makeAnotherEntity(true), 0, -1, -1, true, 0);
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 720, 720);
            view.setFitRect(new RectF(0, 0, 720, 720));
            boolean drawn = false;
            Bitmap bitmap = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
            for (int frame = 0; frame < view.getTotalFrame(); frame++) {
                bitmap.eraseColor(Color.TRANSPARENT);
                view.setCurrentFrame(frame);
                view.draw(new Canvas(bitmap));
                drawn = drawn || drawsSomething(bitmap);
            }
            if (!drawn) {
                failures.append(id).append(" blank; ");
            }
    }

    private static boolean drawsSomething(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int pixel : pixels) {
            if (Color.alpha(pixel) != 0) {
                return true;
            }
        }
        return false;
    }
}
