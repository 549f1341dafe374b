/*
 * Counts every number in the text up from zero. The text is cut into runs of digits and
 * non-digits, and during frames 0 to 80 each digit run is redrawn as its value times an eased
 * fraction, right-aligned in its original width. An optional 500-square picture below the text
 * grows from nothing over the first 60 frames. notifyChanged caches the sizes and re-splits the
 * text, and onDraw swaps the counted string into the layer only while it draws.
 */
package app.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.appcompat.widget.FactorInterpolator;

import anim.view.TextAnimView;

import app.titles.EasingAdapter2;

import keyframe.KeyframeTrack;

import java.util.ArrayList;
import java.util.List;

public class IncreasingTextScene extends TextAnimView {
    public KeyframeTrack sizeTrack = new KeyframeTrack();
    public KeyframeTrack alphaTrack = new KeyframeTrack();
    /**
     * Text as it was last split; onDraw restores the layer text from it after drawing the counted
     * string.
     */
    public String text;
    /**
     * Alternating digit and non-digit runs whose concatenation is exactly the text.
     */
    public List<String> segments = new ArrayList<>();
    public RectF clipRect = new RectF();
    //cache
    public float textWidth;
    public float textHeight;
    public float animateWidth;
    public float animateHeight;
    public static final int BASE_INDEX = 0;

    {
        sizeTrack.addKeyframe(0, 80, 0, 1f, new EasingAdapter2(this, 25));
        // onDraw uses this track as the picture's scale, 0 to 1 over frames 0 to 60.
        alphaTrack.addKeyframe(0, 60, 0, 1f, new FactorInterpolator(1.5f));
    }


    public IncreasingTextScene(Context context) {
        super(context);
        TextLayer[] textLayers = {new TextLayer(200f)};
        this.textLayers = textLayers;
        textLayers[0].text = "1225";
        textLayers[0].setAlign(Paint.Align.CENTER);
        loadPictures();
        splitSegments(textLayers[0].text);
    }

    private String getIncreasingText() {
        StringBuilder builder = new StringBuilder();
        // Starts from one space per character so each run can be written into its own slot.
        for (int i = 0; i < text.length(); i++) {
            builder.append(" ");
        }
        int replaceAbsIndex = 0;
        for (String segment : segments) {
            String newText;
            if (Character.isDigit(segment.charAt(0))) {
                long base;
                try {
                    base = Long.parseLong(segment);
                } catch (NumberFormatException e) {
                    // Too long for a long: the run is shown as written.
                    base = -1;
                }
                // Counting stops once the first keyframe ends at frame 80; from then on the full
                // value is shown.
                if (base >= 0 && currentFrame <= sizeTrack.getKeyframe(0).endFrame) {
                    final float floatStamp = 0.5f;
                    // the counter only advances on every second frame
                    int time = (int) ((int) (currentFrame * floatStamp) / floatStamp);
                    float size = sizeTrack.valueAt(time);
                    // The product is truncated: 1225 at a fraction of 0.5 gives 612.
                    base = (long) (base * size);
                }
                newText = base >= 0 ? String.valueOf(base) : segment;
            } else
                newText = segment;
            // Right-aligns a shorter counted number: 612 in the 4-character slot of 1225 gives i =
            // 1, leaving one leading space.
            int i = segment.length() - newText.length();
            builder.replace(replaceAbsIndex + i, replaceAbsIndex + i + newText.length(), newText);
            replaceAbsIndex += segment.length();
        }
        return builder.toString();
    }

    @Override
    public void notifyChanged() {
        textWidth = measureLayerWidth(textLayers[0]);
        textHeight = measureSplit(textLayers[0].text, '\n', 66.666664f,
                textLayers[0].fillPaint, true);
        // The animated box is as wide as the text or the 500 picture, whichever is wider, and its
        // height stacks the picture below the text.
        animateWidth = Math.max(textWidth, hasPicture(BASE_INDEX) ? 500f : 0f);
        animateHeight = textHeight + (hasPicture(BASE_INDEX) ? 500f : 0f);
        splitSegments(textLayers[0].text);
    }

    public final void splitSegments(String t) {
        text = textLayers[0].text;
        if (this.segments == null) {
            this.segments = new ArrayList<>();
        }
        this.segments.clear();
        // With empty text no segment is added, so no segment is ever empty.
        if (t.isEmpty())
            return;
        int index = 0;
        for (int i = 1; i < t.length(); i++) {
            // A cut falls wherever digit-ness flips: "ab12c" splits into "ab", "12" and "c".
            if (Character.isDigit(t.charAt(i - 1)) ^ Character.isDigit(t.charAt(i))) {
                segments.add(t.substring(index, i));
                index = i;
            }
        }
        segments.add(t.substring(index, t.length()));
    }

    @Override
    public float getAnimateMaxHeight() {
        return animateHeight * 2;
    }

    @Override
    public float getAnimateMaxWidth() {
        return animateWidth * 2;
    }

    @Override
    public RectF getFitRect() {
        return new RectF(center.x - animateWidth / 2f, center.y - animateHeight / 2f,
                center.x + animateWidth / 2f, center.y + animateHeight / 2f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Frame 0 shows nothing beyond the base drawing.
        if (currentFrame == 0)
            return;
        float r;
        if (!text.isEmpty()) {
            canvas.save();
            textLayers[0].text = getIncreasingText();
            // Puts the middle of the text block textHeight/2 below the top edge of the animated
            // box.
            r = animateHeight / 2f;
            drawLines(canvas, textLayers[0], '\n', center.x, center.y - r + textHeight / 2f,
                    66.666664f);
            textLayers[0].text = text;
            canvas.restore();
        }
        if (hasPicture(BASE_INDEX)) {
            canvas.save();
            float halfHeight = 250f;
            float top = textHeight + halfHeight;
            // The 500 x 500 picture's top edge sits just below the text in the animated box.
            float centerY = center.y - animateHeight / 2f + top;
            r = alphaTrack.valueAt(currentFrame);
            clipRect.set(center.x - halfHeight, centerY - halfHeight, center.x + halfHeight, centerY + halfHeight);
            // Scaling about the picture's own center makes it grow in place.
            canvas.scale(r, r, center.x, centerY);
            canvas.drawBitmap(pictures[BASE_INDEX], pictureBounds[BASE_INDEX], clipRect, null);
            canvas.restore();
        }
    }

    @Override
    public int getTotalFrame() {
        return 90;
    }
}
