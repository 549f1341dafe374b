package anim.view;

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

    private static void drawTemplate(Context context, TextAnimCache cache, int id, StringBuilder failures) {
            HTTextAnimItem item = cache.getItemById(id);
            TextAnimView view = g_2.c(context, id);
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
