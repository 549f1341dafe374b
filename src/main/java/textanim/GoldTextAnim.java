/*
 * Animates a multi-line text block whose characters dip and squash one after another, while a
 * picture and three fading trailing copies sweep along each line above the text and hop at every
 * character. The constructor sets up the text layer, the paints, the picture and the flip and
 * rotation tracks. notifyChanged must run after any change to the text, paint or center: it
 * measures the text, sets charStep, retimes the flip track, and rebuilds the lines, glyphs and
 * picture-path tracks. onDraw reads that state at currentFrame, drawing the glyphs first and the
 * picture copies over them.
 */
package textanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import anim.view.TextAnimView;
import app.assets.BitmapUtil;
import app.callback2.TextStyleCallback;
import app.callback2.EditorItemCallbacks;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import keyframe.KeyframeTrack;

import java.util.ArrayList;
import java.util.List;

public class GoldTextAnim extends TextAnimView {
    public GoldTextAnim(Context context) {
        super(context);
        // A single text layer; every measurement and draw in this class reads index 0.
        textLayers =  new TextLayer[]{new TextLayer(48)};
        textLayers[0].text = "Merry Chr\nistmas";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.parseColor("#FFFFFF"));
        // The picture copies are drawn with glyphPaint, so onDraw changes its alpha for each copy.
        this.glyphPaint = androidx.appcompat.widget.b_2.setColor("#E7C13D", textLayers[0].strokePaint);
        this.glyphPaint.setAntiAlias(true);
        // Field initializers have already run here, so the scale below uses 30 for both sizes.
        if (pictureBitmap == null || pictureBitmap.isRecycled()) {
            pictureBitmap = BitmapUtil.decodeAsset("/animExtraPicture/step_283.png");
            // The larger of the two ratios wins: max(30/102, 30/106) = max(0.294, 0.283) = 0.294.
            pictureScale = Math.max(pictureWidth / 102, pictureHeight / 106);
        }

        // These segments use the field default charStep of 10, so the halves span frames 0–5 and
        // 5–10, until notifyChanged retimes them to the current charStep. The 30 * 0.25 = 7.5 peak
        // is rewritten in onDraw for each character.
        flipTimeline.addKeyframe(0,(int) (charStep * 0.5f),0f, pictureHeight * flipRatio, new TextStyleCallback(this, 22));
        flipTimeline.addKeyframe((int) (charStep * 0.5f), (int) (charStep),pictureHeight * flipRatio,0f, new EditorItemCallbacks(this, 22));
        // Reaches 45 degrees per character, newline included, so the 16-character default ends at
        // 720 degrees.
        rotationTimeline.addKeyframe(0, 299, 0,textLayers[0].text.length() * 45);
    }

    /**
     * Text width plus 30, set in notifyChanged; 0 until then.
     */
    public float animateMaxWidth;
    @Override
    public float getAnimateMaxWidth() {
        return animateMaxWidth;
    }

    public float animateMaxHeight;
    @Override
    public float getAnimateMaxHeight() {
        return animateMaxHeight;
    }

    @Override
    public int getTotalFrame() {
        // Frames run 0 to 300, and onDraw stops drawing the picture below frame 298.
        return 301;
    }

    @Override
    public int getStillFrame() {
        // The last frame, past the picture's cutoff, so only the text is drawn there.
        return 300;
    }

    @Override
    public void notifyChanged() {
        textWidth = measureLayerWidth(textLayers[0]);
        // The 24 is the same line gap onDraw adds between baselines, so the measured block and the
        // drawn layout agree.
        textBlockHeight = measureSplit(textLayers[0].text, '\n', 24, textLayers[0].fillPaint, true);
        animateMaxWidth = textWidth + 30f;
        animateMaxHeight = androidx.appcompat.widget.d_2.sum4(textBlockHeight, 10f, 106f, 10f);

        lines.clear();
        int charCount = textLayers[0].text.length();
        float bottomHeightOffset =  measureLineHeight(textLayers[0].fillPaint) * 0.5f;
        // Frames per character slot, with the newline counted: the default 16 characters give 299
        // / 16 = 18.6875. Empty text makes charCount 0, and float division then makes charStep
        // infinite.
        charStep = 299f / charCount;
        // Fits both flip halves into one slot: with 18.6875 they become frames 0–9 and 9–18. The
        // indices rely on the constructor having added exactly these two keyframes.
        flipTimeline.getKeyframe(0).endFrame = (int) (charStep * 0.5f);
        flipTimeline.getKeyframe(1).startFrame = (int) (charStep * 0.5f);
        flipTimeline.getKeyframe(1).endFrame = (int) (charStep);

        //滑入，滑出动画
        KeyframeTrack moveTimeline = new KeyframeTrack();
        // A single track shared by every glyph and read in glyph-local frames. With charStep
        // 18.6875 it moves down by half a line height from frame 4 to 13, then back to 0 by frame
        // 22.
        moveTimeline.addKeyframe(0+4
                ,0+4+(int) (charStep * 0.5),0,bottomHeightOffset);
        moveTimeline.addKeyframe(0+4+(int) (charStep * 0.5)
                ,0+4+(int) (charStep),bottomHeightOffset,0);
        //缩放动画
        KeyframeTrack scaleTimeline = new KeyframeTrack();
        // Same frames as the move track, so a glyph is squashed to 0.6 height at the bottom of its
        // dip.
        scaleTimeline.addKeyframe(0+4
                ,0+4+(int) (charStep * 0.5),1,0.6f);
        scaleTimeline.addKeyframe(0+4+(int) (charStep * 0.5)
                ,0+4+(int) (charStep),0.6f,1);

        // String.split drops trailing empty strings, so a trailing newline adds no line; an empty
        // middle line becomes a Line with no glyphs.
        String[] lineStrArray = textLayers[0].text.split("\n");
        for (int lineIndex = 0; lineIndex < lineStrArray.length; lineIndex++) {
            String lineStr = lineStrArray[lineIndex];
            Line line = new Line();
            line.text = lineStr;
            char[] chars = lineStr.toCharArray();
            for (char aChar : chars) {
                Glyph glyph = new Glyph(String.valueOf(aChar));
                glyph.scaleTimeline = scaleTimeline;
                glyph.moveTimeline = moveTimeline;
                line.glyphs.add(glyph);
            }
            lines.add(line);
        }

        // 加特效用
        columnTimeline = new KeyframeTrack();
        // Built from center as it is now; onDraw keeps using this path until the next
        // notifyChanged.
        rowTimeline = new KeyframeTrack();
        int textHeight = measureLineHeight(textLayers[0].fillPaint);
        float yOffset = center.y - textBlockHeight / 2f - pictureHeight*verticalRatio ;
        int globalCharIndex = 0;
        for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
            Line line = lines.get(lineIndex);
            float lineWidth = textLayers[0].fillPaint.measureText(line.text);
            columnTimeline.addKeyframe(ZERO_INDEX+ (int) (charStep * globalCharIndex)
                    , ZERO_INDEX+ (int) (charStep * (globalCharIndex + line.text.length()))
                    , center.x - lineWidth/2f, center.x + lineWidth/2f);
            // Constant y per line, raised above the text block by pictureHeight * verticalRatio =
            // 30 * 0.86 = 25.8.
            float currentY = yOffset + lineIndex * (textHeight + 24);
            rowTimeline.addKeyframe( (int) (charStep * globalCharIndex)
                    , (int) (charStep * (globalCharIndex + line.text.length()))
                    , currentY, currentY);
            globalCharIndex += line.text.length();
        }
        rotationTimeline.getKeyframe(0).endValue = textLayers[0].text.length() * 45;
    }

    public KeyframeTrack columnTimeline = new KeyframeTrack();
    public KeyframeTrack rowTimeline = new KeyframeTrack();
    /**
     * Hop added to the picture's y inside one slot; onDraw rewrites the peak of keyframes 0 and 1
     * before each read.
     */
    public KeyframeTrack flipTimeline = new KeyframeTrack();
    public KeyframeTrack rotationTimeline = new KeyframeTrack();
    /**
     * The default of 10 lasts only until the first notifyChanged.
     */
    public float charStep = 10.f;

    /**
     * One character. Its tracks are shared by every glyph and are read with a per-glyph frame
     * offset.
     */
    static public class Glyph {
        public Glyph(String aChar) {
            text = aChar;
        }
        public String text;
        public KeyframeTrack moveTimeline;
        public KeyframeTrack scaleTimeline;
    }

    static public class Line {
        public String text;
        public List<Glyph> glyphs = new ArrayList<>();
    }

    /**
     * Empty until notifyChanged, so onDraw draws no text before that call.
     */
    public List<Line> lines = new ArrayList<>();

    public float textWidth;
    public float textBlockHeight;
    public final static int ZERO_INDEX = 0;
    public Paint glyphPaint;
    /**
     * Base for pictureScale, for the flip peak and for the gap above the text.
     */
    public float pictureWidth = 30;
    public float pictureHeight = 30;
    public float pictureScale = 0.4f;
    public Bitmap pictureBitmap;
    public Matrix pictureMatrix = new Matrix();
    public float flipRatio = 0.25f;
    public float verticalRatio = 0.86f;
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = center.x;
        float centerY = center.y;
        canvas.save();
        float textHeight = measureLineHeight(textLayers[0].fillPaint);
        float yOffset = androidx.appcompat.widget.b_2.centeredStartPlus(textBlockHeight, 2.0F, centerY, textHeight);
        int charOffSet = ZERO_INDEX;
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            float xOffset = androidx.appcompat.widget.a_2.centeredTextStart(textLayers[0].fillPaint, line.text, 2.0F, centerX);
            List<Glyph> glyphs = line.glyphs;
            for (int j = 0; j < glyphs.size(); j++) {
                Glyph glyph = glyphs.get(j);
                float glyphWidth = textLayers[0].fillPaint.measureText(glyph.text);
                // Shifts currentFrame to the glyph's own slot: with charStep 18.6875, glyph 3
                // subtracts 56, so its dip runs from frame 60 to 78.
                float moveY = glyph.moveTimeline.valueAt(this.currentFrame - (int) (charStep * (charOffSet)));
                float glyphScale = glyph.scaleTimeline.valueAt(this.currentFrame - (int) (charStep * (charOffSet)));
                // Scales only vertically, pivoting at the glyph's center and half a line above its
                // moved baseline.
                canvas.scale(1, glyphScale,xOffset + glyphWidth/2,moveY + yOffset - textHeight/2);
                drawTextWithStroke(canvas,
                        glyph.text,
                        xOffset + glyphWidth/2
                        ,moveY + yOffset
                        , textLayers[0].fillPaint
                        , textLayers[0].strokePaint);
                // The inverse scale around the same pivot undoes the one above, so no save and
                // restore is needed per glyph.
                canvas.scale(1, 1/glyphScale,xOffset+ glyphWidth/2,moveY + yOffset - textHeight/2);
                xOffset += glyphWidth;
                // Counts across lines and skips newlines.
                charOffSet ++;
            }
            yOffset += textHeight + 24;
        }
        canvas.restore();

        if (currentFrame < 300 - 2) {
            canvas.save();
            if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
                // Each trailing copy lags a quarter slot: 18.6875 / 4 = 4.67 frames.
                float copyLag = charStep * 1 / 4f;
                // The most delayed copy is drawn first, so copy 0 lands on top.
                for (int i = 3; i >= 0; i--) {
                    pictureMatrix.reset();
                    float columnValue = columnTimeline.valueAt(this.currentFrame - (int) (copyLag * i));
                    float rowValue = rowTimeline.valueAt(this.currentFrame - (int) (copyLag * i));
                    float flipValue = 0;
                    // After frame 295 flipValue stays 0.
                    if (this.currentFrame <= 300 - 5) {
                        // The index counts only the glyphs, as the picture path does.
                        int currentCharIndex = (int) (currentFrame / charStep);
                        // A slot index at or past the text length ends onDraw, skipping the
                        // remaining copies. At frame 295, 295 / 18.6875 = 15.8 gives index 15,
                        // which is below 16.
                        if (currentCharIndex >= textLayers[0].text.length())
                        {
                            canvas.restore();
                            return;
                        }
                        String glyphs = textLayers[0].text.replace("\n", "");
                        // An index past the newline-free string is clamped to its last character.
                        String currentCharStr = glyphs.isEmpty() ? "\n" : String.valueOf(glyphs.charAt(Math.min(currentCharIndex, glyphs.length() - 1)));
                        float currentHeight = measureLineHeight(textLayers[0].fillPaint);
                        float currentCharHeight = measureTextHeight(currentCharStr, this.textLayers[0].fillPaint);
                        // Shorter characters give a larger difference, so the hop reaches further.
                        float yOffset1 = currentHeight - currentCharHeight;
                        // Float remainder, the position inside the current slot: at frame 100 this
                        // is 100 - 5 * 18.6875 = 6.5625.
                        float factor = currentFrame % charStep;
                        flipTimeline.getKeyframe(0).endValue = yOffset1
                                + pictureHeight * flipRatio;
                        flipTimeline.getKeyframe(1).startValue = yOffset1
                                + pictureHeight * flipRatio;
                        // Copies read the hop at their own lag: at frame 100, copy 2 reads
                        // (int)(6.5625 - 9.34) = -2.
                        flipValue = flipTimeline.valueAt((int)(factor - (copyLag * i)));
                    }
                    rowValue += flipValue;

                    // The left edge, so the bitmap's center lands on columnValue.
                    float pictureCenterX = columnValue - pictureBitmap.getWidth() / 2f;
                    androidx.appcompat.view.a_2.translateCenteredOnY(pictureBitmap.getHeight(), 2.0F, rowValue, pictureMatrix, pictureCenterX);
                    float rotation = rotationTimeline.valueAt(this.currentFrame - (int) (copyLag * i));
                    // Rotation and scale pivot on the path point, so the picture spins and shrinks
                    // in place.
                    pictureMatrix.postRotate(rotation, columnValue, rowValue);
                    pictureMatrix.postScale(pictureScale, pictureScale, columnValue, rowValue);
                    // Copy 0 is opaque; copies 1, 2 and 3 get 150, 100 and 50.
                    int alpha = i == 0 ? 255 : (int) (200 * (1 - (i * 1f / 4f)));
                    glyphPaint.setAlpha(alpha);
                    canvas.drawBitmap(pictureBitmap, pictureMatrix, glyphPaint);
                    // Restores full alpha so the next copy or later draws start opaque.
                    glyphPaint.setAlpha(255);
                }
            }
            canvas.restore();
        }
    }

    @Override
    public void applyAnimItem(HTTextAnimItem animItem,int index,int startFrame,int durationFrame,boolean face,int fps) {
        super.applyAnimItem(animItem,index,startFrame,durationFrame,face,fps);
    }
}
