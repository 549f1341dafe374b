/*
 * Draws three parts over 193 frames: a logo picture fitted into a 256 box that zooms in and flips
 * horizontally, a first text whose words rise into view one after another, and a second text that
 * slides up into a clip window. notifyChanged measures both layers, sets the reported bounds,
 * resets the second text's slide distance and rebuilds lines with a staggered KeyframeTrack per
 * word. onDraw then reads every track at currentFrame. Content stacks down from center: the logo
 * box, a 70 gap, the first text, a 47 gap, then the second text.
 */
package app.textanim3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import keyframe.KeyframeTrack;
import anim.view.TextAnimView;

import app.callback2.EditorItemCallbacks;
import app.callback2.TextStyleCallback;
import app.edit.listeners.EditCallbacks;
import app.scene.InterpolatorAdapter;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import java.util.ArrayList;
import java.util.List;

public class LogoTextView extends TextAnimView {

    // logo
    public static final int[] LOGO_FRAMES = {0, 36, 176};
    public KeyframeTrack logoAnim = new KeyframeTrack();

    // logo flip
    public static final int[] LINE_FRAMES = {50, 70, 90};
    public KeyframeTrack fadeAnim = new KeyframeTrack();

    // word animation
    public static final int[] WORD_FRAMES = {80, 112};

    // second text slide
    public static final int[] EASY_FRAMES = {100, 168};
    public KeyframeTrack easyAnim = new KeyframeTrack();

    public RectF clipRect = new RectF();
    public Paint textPaint = new Paint();
    public Matrix matrix = new Matrix();

    public float logoWidth;
    public float logoHeight;
    public float easyWidth;
    public float easyHeight;
    public float maxWidth;
    public float maxHeight;

    /**
     * Frames between the starts of successive words; notifyChanged replaces the 4 each time it
     * runs.
     */
    public float wordSpacing = 4;

    public List<TextLine> lines = new ArrayList<>();

    public LogoTextView(Context context) {
        super(context);
        // add two layers

        textLayers = new TextLayer[]{new TextLayer(60), new TextLayer(48)};
        textLayers[0].text = "Your logo here";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.parseColor("#FFFFFF"));
        textLayers[1].text = "Easy replace";
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].fillPaint.setColor(Color.parseColor("#FFFFFF"));

        // Logo zoom, applied after the fit-to-256 scale: 0 up to 1.3 over frames 0-36, then back
        // to 1 by frame 176.
        logoAnim.addKeyframe(LOGO_FRAMES[0], LOGO_FRAMES[1], 0, 1.3f, new EditCallbacks(this, 25));
        logoAnim.addKeyframe(LOGO_FRAMES[1], LOGO_FRAMES[2], 1.3f, 1, new InterpolatorAdapter(this, 1));

        // onDraw uses fadeAnim as the logo's horizontal scale, not its alpha. Going from 1 to -1
        // and back mirrors the picture through zero width, a flip across frames 50-90.
        fadeAnim.addKeyframe(LINE_FRAMES[0], LINE_FRAMES[1], 1, -1);
        fadeAnim.addKeyframe(LINE_FRAMES[1], LINE_FRAMES[2], -1, 1);
        // notifyChanged overwrites this keyframe's start with 2 * easyHeight, so the second text
        // begins that far below rest and rises to 0 over frames 100-168.
        easyAnim.addKeyframe(EASY_FRAMES[0], EASY_FRAMES[1], 1.8f * easyHeight, 0, new TextStyleCallback(this, 25));

        loadPictures();
    }

    @Override
    public void notifyChanged() {
        // init lines
        logoWidth = measureLayerWidth(textLayers[0]);
        logoHeight = measureSplit(textLayers[0].text, '\n', 20, textLayers[0].fillPaint, true);
        easyWidth = measureLayerWidth(textLayers[1]);
        easyHeight = measureSplit(textLayers[1].text, '\n', 16, textLayers[1].fillPaint, true);
        // Example: logoWidth 400 and easyWidth 300 give max(316, 460, 360) = 460, leaving each
        // text 30 spare per side; 316 is the floor for narrow texts.
        maxWidth = Math.max(Math.max(316, logoWidth + 60), easyWidth + 60);
        // The sum retraces onDraw's layout below center (128 + 70 = 198 before the first text, 47
        // before the second) plus a 70 margin; doubling covers the same extent above center.
        maxHeight = (logoHeight + 198 + 47 + easyHeight + 70) * 2;
        easyAnim.getKeyframe(0).startValue = easyHeight * 2;

        // Cleared first so repeated calls do not append duplicate lines.
        lines.clear();
        String[] linesStr = textLayers[0].text.split("\n");
        String[] words = textLayers[0].text.split("\\s+");
        Log.e("testData", "initLiquidLines: allwords length " + words.length);
        // Starts are spread over 190 - 112 = 78 frames. With 3 words, 78 / 4 = 19.5, so words
        // start at frames 80, 99 and 119 and end at 112, 131 and 151.
        wordSpacing = (190 - WORD_FRAMES[1]) * 1f / (words.length + 1f);

        // wordIndex runs on across lines, so the stagger continues into the next line instead of
        // restarting.
        int wordIndex = 0;
        for (int i = 0; i < linesStr.length; i++) {
            String line = linesStr[i];
            TextLine line1 = new TextLine();
            line1.text = line;
            String[] words1 = line.split("\\s+");
            for (int j = 0; j < words1.length; j++) {
                KeyframeTrack anim = new KeyframeTrack();
                // Each word rises from 1.8 * logoHeight below its rest position to 0. onDraw
                // adds this value to y.
                anim.addKeyframe(WORD_FRAMES[0] + (int) (wordIndex * wordSpacing), WORD_FRAMES[1] + (int) (wordIndex * wordSpacing), 1.8f * logoHeight, 0, new EditorItemCallbacks(this, 25));
                Log.e("testData", "initLiquidLines: start " + (WORD_FRAMES[0] + (int) (wordIndex * wordSpacing)));

                // Each word except a line's last keeps a trailing space, so advancing x by its
                // measured width in onDraw includes the gap.
                Word word = new Word(words1[j] + (j < words1.length - 1 ? " " : ""));
                word.anim = anim;
                line1.words.add(word);

                wordIndex++;
            }
            lines.add(line1);
        }
    }


    @Override
    public void applyAnimItem(HTTextAnimItem item, int inFrame, int stillFrame, int outFrame, boolean applyAll, int index) {
        super.applyAnimItem(item, inFrame, stillFrame, outFrame, applyAll, index);

    }

    @Override
    public float getAnimateMaxHeight() {
        return maxHeight;
    }

    @Override
    public float getAnimateMaxWidth() {
        return maxWidth;
    }

    @Override
    public int getTotalFrame() {
        return 193;
    }

    @Override
    public int getStillFrame() {
        return 192;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A missing or recycled bitmap skips the logo, since drawBitmap throws on a recycled one.
        if (pictures[0] != null && !pictures[0].isRecycled()) {
            canvas.save();
            matrix.reset();

            float cx = center.x, cy = center.y;
            clipRect.set(cx - 128, cy - 128, cx + 128, cy + 128);
            // Matrix steps compose in order, all about the center: center the bitmap on (cx, cy),
            // fit it into 256 by the smaller ratio (a 512x256 bitmap gets 0.5 and is drawn
            // 256x128), then zoom, then flip.
            matrix.setTranslate(cx - pictures[0].getWidth() / 2f, cy - pictures[0].getHeight() / 2f);
            float scale = Math.min(256f / pictures[0].getWidth(), 256f / pictures[0].getHeight());
            matrix.postScale(scale, scale, cx, cy);

            float zoom = logoAnim.valueAt(currentFrame);
            matrix.postScale(zoom, zoom, cx, cy);

            float fade = fadeAnim.valueAt(currentFrame);
            matrix.postScale(fade, 1, cx, cy);

            canvas.drawBitmap(pictures[0], matrix, textPaint);
            canvas.restore();
        }

        // draw the first text word by word
        canvas.save();
        TextLayer layer = textLayers[0];
        float cx = center.x, cy = center.y + 128 + 70 + logoHeight / 2;
        // The clip's bottom is the block's lower edge, so a word starting 1.8 * logoHeight lower
        // stays hidden until its track brings it up. The sides allow 0.7 * logoWidth each way.
        canvas.clipRect(cx - logoWidth * 0.7f, cy - 70, cx + logoWidth * 0.7f, cy + logoHeight / 2);

        float drawY = cy + measureLineHeight(layer.fillPaint) / 2f;
        Word word;
        for (int j = 0; j < lines.size(); j++) {
            TextLine textLine = lines.get(j);
            // x starts at the left of the centered line. Each word is drawn at its midpoint,
            // matching the CENTER alignment set in the constructor, then x advances by its width.
            float x = cx - layer.fillPaint.measureText(textLine.text) / 2f;
            for (int i = 0; i < textLine.words.size(); i++) {
                word = textLine.words.get(i);
                float ratio = word.anim != null ? word.anim.valueAt(currentFrame) : 0;
                float width = layer.fillPaint.measureText(word.text);
                float height = measureLineHeight(layer.fillPaint);
                canvas.drawText(word.text, x + width / 2, drawY + height / 2 + ratio, layer.fillPaint);
                if (layer.strokePaint != null && layer.strokePaint.getStrokeWidth() != 0) {
                    canvas.drawText(word.text, x + width / 2, drawY + height / 2 + ratio, layer.strokePaint);
                }
                x += width;
            }

            drawY += measureLineHeight(layer.fillPaint) + 40;
        }

        canvas.restore();

        // draw last text
        canvas.save();
        float startY = center.y + 128 + 70 + logoHeight + 47;
        cx = center.x;
        cy = startY + easyHeight / 2;
        float offset = easyAnim.valueAt(currentFrame);
        // The clip spans easyHeight above and below cy. The text starts 2 * easyHeight lower, past
        // the bottom edge, and slides into view.
        canvas.clipRect(cx - easyWidth * 0.7f, cy - easyHeight, cx + easyWidth * 0.7f, cy + easyHeight);
        drawLines(canvas, textLayers[1], '\n', cx, cy + offset, 16);
        canvas.restore();
    }


    public static class TextLine {
        public String text;
        public List<Word> words = new ArrayList<>();
    }

    /**
     * One word with its trailing space, if any, and the track for its vertical offset; onDraw
     * treats a null track as 0.
     */
    public static class Word {
        public String text;
        public KeyframeTrack anim;

        public Word(String text) {
            this.text = text;
        }
    }
}
