/*
 * Animates a greeting in which a spinning star sprite hops along each line of text. Each character
 * bounces and squashes in turn after the star reaches it. notifyChanged has to run before drawing.
 * It measures the text, sets the per-character frame span from the text length, rebuilds the line
 * and character lists, retimes the shared bounce, squash and pulse tracks, and lays out the star's
 * path as one x/y segment per line. onDraw then offsets each character's shared tracks by its
 * index at the current frame, draws the text, and stamps the star with three fading trailing
 * copies.
 */
package textanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import anim.view.TextAnimView;

import app.assets.BitmapUtil;

import app.callback2.DispatchCallbacks;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import keyframe.KeyframeTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个切割文字的计算
 */
public class ChristmasTextAnim extends TextAnimView {
    public float textWidth;
    public float textHeight;
    /**
     * Reported through getAnimateMaxWidth and getAnimateMaxHeight; notifyChanged sets both from
     * the measured text plus fixed margins.
     */
    public float maxWidth;
    public float maxHeight;

    /**
     * Star path: notifyChanged rebuilds these with one keyframe per line, sweeping x from that
     * line's left edge to its right edge over the frames its characters occupy while y stays
     * level.
     */
    public KeyframeTrack charXInterp = new KeyframeTrack();
    public KeyframeTrack charYInterp = new KeyframeTrack();



    // 每个字符的动画帧数
    public float charWidth = 10.0f;
    /**
     * One drawn character. notifyChanged gives every character the same two track instances, and
     * onDraw shifts the frame by the character's index so each one plays them in turn.
     */
    public static class CharItem{
        public String text;
        public KeyframeTrack posInterp;
        public KeyframeTrack scaleInterp;

        public CharItem(String text) {
            this.text = text;
        }
    }
    public static class LineItem{
        public String text;
        public List<CharItem> chars = new ArrayList<>();
    }
    /**
     * Filled by notifyChanged from the text split on newlines; while it is empty onDraw draws no
     * text.
     */
    public List<LineItem> lines = new ArrayList<>();
    public float lineSpacing = 27.0f;
    /**
     * Vertical hop of the star within one character span. onDraw overwrites its peak value on
     * every frame from the height of the glyph under the star.
     */
    public KeyframeTrack pulseInterp = new KeyframeTrack();
    /**
     * Star rotation in degrees over frames 0 to 299, ending at 45 degrees per character of the
     * text; 16 characters give 720, two full turns.
     */
    public KeyframeTrack spinInterp = new KeyframeTrack();
    public static final int FLAG;

    static {
        FLAG = 0;
    }

    /**
     * Feeds the pulse height (x0.2), how far the star path sits above the text (x0.82) and
     * starScale.
     */
    public float starSize = 35.0f;
    public Matrix starMatrix = new Matrix();
    public float starScale = 0.4f;
    public Bitmap starBitmap;
    public Paint starPaint;

    public ChristmasTextAnim(Context context) {
        super(context);
        TextAnimView.TextLayer[] layers = new TextLayer[1];
        layers[0] = new TextLayer(48.0f);
        this.textLayers = layers;
        this.textLayers[0].text = "Merry Chr\nistmas";
        this.textLayers[0].setAlign(Paint.Align.CENTER);
        this.textLayers[0].fillPaint.setColor(Color.parseColor("#FFFFFF"));
        this.starPaint = androidx.appcompat.widget.b_2.setColor("#50B67F", this.textLayers[0].strokePaint);
        this.starPaint.setAntiAlias(true);
        if (this.starBitmap == null || this.starBitmap.isRecycled()) {
            this.starBitmap = BitmapUtil.decodeAsset("/animExtraPicture/step_281.png");
            // Takes the larger of two ratios: 27/68 is about 0.397 and 35/89 about 0.393, so 0.397
            // with the defaults.
            this.starScale = Math.max(this.lineSpacing / 68.0f, this.starSize / 89.0f);
        }

        // This is built from the default charWidth of 10. Frames 0 to 5 rise to starSize*0.2 = 7,
        // and frames 5 to 10 return to 0. notifyChanged retimes both halves to the current
        // charWidth.
        this.pulseInterp.addKeyframe(0, (int) (0.5f * this.charWidth), 0.0f, this.starSize * 0.2f, new androidx.core.view.a_2(this, 22));
        this.pulseInterp.addKeyframe((int) (0.5f * this.charWidth), (int) this.charWidth, this.starSize * 0.2f, 0.0f, new DispatchCallbacks(this, 23));
        // notifyChanged recomputes this end value, so the spin follows edited text.
        this.spinInterp.addKeyframe(0, 299, 0.0f, this.textLayers[0].text.length() * 45.0f);
    }

    @Override
    public void applyAnimItem(HTTextAnimItem item, int stIndex,int inDur,int duration,boolean isReverseApply,int totalFrame) {
        super.applyAnimItem(item, stIndex, inDur, duration, isReverseApply, totalFrame);
    }

    @Override
    public float getAnimateMaxHeight() {
        return this.maxHeight;
    }

    @Override
    public float getAnimateMaxWidth() {
        return this.maxWidth;
    }

    @Override
    public void notifyChanged() {
        this.textWidth = TextAnimView.measureLayerWidth(this.textLayers[0]);
        TextLayer[] layers = this.textLayers;
        // 24 is the line gap. The same gap is added per line in charYInterp and in onDraw, so the
        // measured and drawn heights agree.
        this.textHeight = measureSplit(layers[0].text, '\n', 24.0f, layers[0].fillPaint, true);
        this.maxWidth = this.textWidth + 30.0f;
        // The height bound adds a fixed 109 to the text height.
        this.maxHeight = (this.textHeight + 10.0f) + 89.0f + 10.0f;
        this.lines.clear();
        int length = this.textLayers[0].text.length();
        float bounceHeight = TextAnimView.measureLineHeight(this.textLayers[0].fillPaint) * 0.5f;
        // Spreads 299 frames over every character, newlines included. "Merry Chr\nistmas" has 16,
        // so charWidth is 18.6875 frames.
        this.charWidth = 299.0f / length;
        // Retimes the star pulse to the new span: with 18.6875 the rise runs over frames 0 to 9
        // and the fall over 9 to 18.
        this.pulseInterp.getKeyframe(0).endFrame = (int) (0.5f * this.charWidth);
        this.pulseInterp.getKeyframe(1).startFrame = (int) (0.5f * this.charWidth);
        this.pulseInterp.getKeyframe(1).endFrame = (int) this.charWidth;
        // 字符上下跳动的位移
        KeyframeTrack posTrack = new KeyframeTrack();
        // Built once here and shared by every character. The bounce starts 4 frames into a
        // character's span and lasts one span: with 18.6875 it moves to half a line height over
        // frames 4 to 13 and back over 13 to 22.
        posTrack.addKeyframe(4, (int) (this.charWidth * 0.5) + 4, 0.0f, bounceHeight);
        posTrack.addKeyframe((int) (this.charWidth * 0.5) + 4, (int) this.charWidth + 4, bounceHeight, 0.0f);
        // 字符被踩时的纵向压缩
        KeyframeTrack scaleTrack = new KeyframeTrack();
        // The squash uses the bounce timing, going from full height to 0.6 and back, so a
        // character is flattest at the frame where its offset peaks.
        scaleTrack.addKeyframe(4, (int) (this.charWidth * 0.5) + 4, 1.0f, 0.6f);
        scaleTrack.addKeyframe((int) (this.charWidth * 0.5) + 4, (int) this.charWidth + 4, 0.6f, 1.0f);
        // String.split drops trailing empty strings, so a text ending in a newline adds no empty
        // line.
        String[] lineTexts = this.textLayers[0].text.split("\n");
        for (int i = 0; i < lineTexts.length; i++) {
            String lineText = lineTexts[i];
            LineItem lineItem = new LineItem();
            lineItem.text = lineText;
            char[] chars = lineText.toCharArray();
            for (int j = 0; j < chars.length; j++) {
                CharItem charItem = new CharItem(String.valueOf(chars[j]));
                charItem.scaleInterp = scaleTrack;
                charItem.posInterp = posTrack;
                lineItem.chars.add(charItem);
            }
            this.lines.add(lineItem);
        }
        this.charXInterp = new KeyframeTrack();
        this.charYInterp = new KeyframeTrack();
        int lineHeight = TextAnimView.measureLineHeight(this.textLayers[0].fillPaint);
        // The star rides 0.82 x starSize (28.7 with the default 35) above the top of the text
        // block.
        float startY = (this.center.y - (this.textHeight / 2.0f)) - (this.starSize * 0.82f);
        int charIndex = 0;
        for (int i = 0; i < this.lines.size(); i++) {
            LineItem lineItem = this.lines.get(i);
            float measureText = this.textLayers[0].fillPaint.measureText(lineItem.text);
            PointF center = this.center;
            // Each line covers its characters' frames. With the default text the first line (9
            // chars) runs frames 0 to 168 and the second (6 chars, starting at index 9) runs 168
            // to 280.
            this.charXInterp.addKeyframe((int) (this.charWidth * charIndex), (int) ((lineItem.text.length() + charIndex) * this.charWidth), center.x - (measureText / 2.0f), center.x + (measureText / 2.0f));
            float lineY = ((lineHeight + 24.0f) * i) + startY;
            // Start and end values are equal, so the star holds one height per line; each line
            // steps down by line height plus 24.
            this.charYInterp.addKeyframe((int) (charIndex * this.charWidth), (int) ((lineItem.text.length() + charIndex) * this.charWidth), lineY, lineY);
            // charIndex counts characters without newlines, matching the order in which onDraw
            // indexes characters.
            charIndex += lineItem.text.length();
        }
        this.spinInterp.getKeyframe(0).endValue = this.textLayers[0].text.length() * 45.0f;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int charIndex = 0;

        canvas.save();
        PointF center = this.center;
        float centerX = center.x;
        float top = center.y - (this.textHeight / 2.0f);
        int lineHeight = measureLineHeight(this.textLayers[0].fillPaint);
        // The first baseline sits half a line height below the top of the text block and moves
        // down by line height plus 24 per line.
        float baseline = top + (((float) lineHeight) / 2.0f);
        for (int i = 0; i < this.lines.size(); i++) {
            LineItem lineItem = this.lines.get(i);
            // Each line is centred: its left edge is half its measured width left of centre, and
            // charX advances by each glyph's width.
            float charX = centerX - (this.textLayers[0].fillPaint.measureText(lineItem.text) / 2.0f);
            List<CharItem> chars = lineItem.chars;
            for (int j = 0; j < chars.size(); j++) {
                CharItem charItem = chars.get(j);
                float charTextWidth = this.textLayers[0].fillPaint.measureText(charItem.text);
                // Every character reads the shared tracks at currentFrame minus its start frame
                // (charIndex x charWidth). The squash pivot is the glyph's horizontal middle, half
                // a line height above its shifted baseline.
                float pivotY = (charItem.posInterp.valueAt(this.currentFrame - ((int) (this.charWidth * ((float) charIndex)))) + baseline) - (((float) lineHeight) / 2.0f);
                float scaleY = charItem.scaleInterp.valueAt(this.currentFrame - ((int) (this.charWidth * ((float) charIndex))));
                canvas.scale(1.0f, scaleY, (charTextWidth / 2.0f) + charX, pivotY);
                TextLayer[] layers = this.textLayers;
                drawTextWithStroke(canvas, charItem.text, charX + (charTextWidth / 2.0f), baseline + charItem.posInterp.valueAt(this.currentFrame - ((int) (this.charWidth * ((float) charIndex)))), layers[0].fillPaint, layers[0].strokePaint);
                // Scaling by the reciprocal about the same pivot undoes the squash, so the next
                // character starts unscaled.
                canvas.scale(1.0f, 1.0f / scaleY, (charTextWidth / 2.0f) + charX, pivotY);
                charX += charTextWidth;
                charIndex++;
            }
            baseline += ((float) lineHeight) + 24.0f;
        }
        canvas.restore();
        // The star is drawn only before frame 298, while the text keeps drawing up to the still
        // frame 300.
        if (this.currentFrame < 298) {
            canvas.save();
            if (this.starBitmap != null && !this.starBitmap.isRecycled()) {
                // Copies lag by i x charWidth/4 frames, truncated; with 18.6875 they lag 0, 4, 9
                // and 14 frames.
                float trailSpan = 1.0f * this.charWidth;
                // 从最后一个残影开始画，最后画当前位置的星星
                for (int i = 3; i >= 0; i--) {
                    this.starMatrix.reset();
                    float starX = this.charXInterp.valueAt(this.currentFrame - ((int) (((float) i) * (trailSpan / 4.0f))));
                    float starY = this.charYInterp.valueAt(this.currentFrame - ((int) (((float) i) * (trailSpan / 4.0f))));
                    float bounce = 0.0f;
                    // The hop is applied only up to frame 295; after that the star follows the
                    // path without bouncing.
                    if (this.currentFrame <= 295) {
                        int current = (int) (((float) this.currentFrame) / this.charWidth);
                        // Once the span index reaches the text length the star is skipped for this
                        // frame. The restore pairs with the save above before returning.
                        if (current >= this.textLayers[0].text.length()) {
                            canvas.restore();
                            return;
                        }
                        String visibleText = this.textLayers[0].text.replace("\n", "");
                        // The index is looked up in the text without newlines; if it runs past
                        // that shorter string, the raw text supplies the character.
                        String valueOf = String.valueOf(current < visibleText.length() ? visibleText.charAt(current) : this.textLayers[0].text.charAt(current));
                        // The gap between line height and this glyph's height is added to the base
                        // peak of 7, so a shorter glyph gives a larger hop.
                        float heightGap = ((float) TextAnimView.measureLineHeight(this.textLayers[0].fillPaint)) - TextAnimView.measureTextHeight(valueOf, this.textLayers[0].fillPaint);
                        KeyframeTrack keyframeTrack = this.pulseInterp;
                        // The shared pulse track is rewritten on every frame, so its peak matches
                        // the character currently under the star.
                        keyframeTrack.getKeyframe(0).endValue = (this.starSize * 0.2f) + heightGap;
                        keyframeTrack.getKeyframe(1).startValue = (this.starSize * 0.2f) + heightGap;
                        // Phase within the current span minus the copy's lag. At frame 100 with
                        // 18.6875, 100 % 18.6875 = 6.56, so the front star reads frame 6 on the
                        // rise.
                        bounce = this.pulseInterp.valueAt((int) ((((float) this.currentFrame) % this.charWidth) - (((float) i) * (trailSpan / 4.0f))));
                    }
                    // A positive pulse value adds to y and so moves the star down the canvas,
                    // toward the text.
                    float jumpY = starY + bounce;
                    Matrix matrix = this.starMatrix;
                    float width = starX - (((float) this.starBitmap.getWidth()) / 2.0f);
                    float height = jumpY - (((float) this.starBitmap.getHeight()) / 2.0f);
                    // The bitmap is centred on the path point first, then rotated and scaled about
                    // that same point, so spin and scale do not move its centre.
                    matrix.postTranslate(width, height);
                    float rotation = this.spinInterp.valueAt(this.currentFrame - ((int) (((float) i) * (trailSpan / 4.0f))));
                    this.starMatrix.postRotate(rotation, starX, jumpY);
                    this.starMatrix.postScale(this.starScale, this.starScale, starX, jumpY);
                    float trailIndex = ((float) i) * 1.0f;
                    // The front star is opaque; copies 1 to 3 get alpha 150, 100 and 50.
                    this.starPaint.setAlpha(i == 0 ? 255 : (int) ((1.0f - (trailIndex / 4.0f)) * 200.0f));
                    canvas.drawBitmap(this.starBitmap, this.starMatrix, this.starPaint);
                    // Resetting alpha keeps the paint opaque for its next use.
                    this.starPaint.setAlpha(255);
                }
            }
            canvas.restore();
        }
    }

    @Override
    public int getStillFrame() {
        // The still frame and total frame sit just past the 299-frame span that charWidth and the
        // spin track are built on.
        return 300;
    }

    @Override
    public int getTotalFrame() {
        return 301;
    }

}
