/*
 * Draws three cloud bitmaps fitted around a padded box behind the text, two of them rocking on
 * keyframe tracks, then reveals the text one character at a time. notifyChanged fits the box and
 * cloud offsets to the measured text and rebuilds lines, giving each character its own 0-to-1
 * track within the first 179 frames. onDraw evaluates both cloud tracks and every character track
 * at currentFrame, drawing a character only once its track has reached 1.
 */
package textanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import keyframe.KeyframeTrack;

import anim.view.TextAnimView;

import keyframe.KeyframeTrack.SwitchingCallback;

import app.assets.BitmapUtil;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import java.util.ArrayList;
import java.util.List;

public class TodayTextAnim extends TextAnimView {
    public static class LineItem {
        public String text;
        public List<CharItem> chars = new ArrayList<>();
    }

    public static class CharItem {
        public String text;
        public KeyframeTrack track;

        public CharItem(String text) {
            this.text = text;
        }
    }

    public Paint textPaint;
    public float baseTextWidth;
    public float animateMaxWidth;
    public float animateMaxHeight;

    /**
     * Start, turn and end frames of one rocking cycle; 29 - 0 is also the step between cycles of
     * both tracks.
     */
    public static final int[] keysA = new int[] {0, 15, 29};
    public KeyframeTrack cloudAnimator1 = new KeyframeTrack();

    /**
     * Offset by 5 frames from keysA, leaving a gap from 20 to 34 between cycles.
     */
    public static final int[] keysB = new int[] {5, 12, 20};
    public KeyframeTrack cloudAnimator2 = new KeyframeTrack();

    public Matrix matrix1 = new Matrix();
    public Matrix matrix2 = new Matrix();
    public Matrix matrix3 = new Matrix();
    public Bitmap cloudBitmap1;
    public Bitmap cloudBitmap2;
    public Bitmap cloudBitmap3;

    public float textHeight;
    /**
     * Each instance keeps its own sizes, so notifyChanged() on one instance rescales only the
     * clouds it draws.
     */
    public float bgWidth = 1243;
    public float bgHeight = 845;

    /**
     * Placement of the lower clouds at scale 1; notifyChanged scales them with the box.
     */
    public float cloudOffsetX = 181;
    public float cloudOffsetY2 = 83;
    public float cloudOffsetY3 = 85;

    public List<LineItem> lines = new ArrayList<>();
    public float charSpace = 6;

    public TodayTextAnim(Context context) {
        super(context);

        textLayers = new TextLayer[] {new TextLayer(72)};
        textLayers[0].text = "TODAY WILL BE\nA BETTER DAY.";
        textLayers[0].setAlign(Paint.Align.CENTER);

        textPaint = androidx.appcompat.widget.b_2.setColor("#000000", textLayers[0].fillPaint);
        textPaint.setAntiAlias(true);

        if (cloudBitmap1 == null || cloudBitmap1.isRecycled())
            cloudBitmap1 = BitmapUtil.decodeAsset("/animExtraPicture/cloud_280_1.png");
        if (cloudBitmap2 == null || cloudBitmap2.isRecycled())
            cloudBitmap2 = BitmapUtil.decodeAsset("/animExtraPicture/cloud_280_2.png");
        if (cloudBitmap3 == null || cloudBitmap3.isRecycled())
            cloudBitmap3 = BitmapUtil.decodeAsset("/animExtraPicture/cloud_280_3.png");

        // step is 29, so the six cycles start at 0, 29, ..., 145 and the last ends at 174, before
        // still frame 180.
        int step = keysA[2] - keysA[0];
        for (int i = 0; i < 6; i++) {
            // E.g. i = 2 adds 58 to 73 going from -30 to 15, then 73 to 87 going back to -30.
            cloudAnimator1.addKeyframe(keysA[0] + i * step, keysA[1] + i * step, -30, 15);
            cloudAnimator1.addKeyframe(keysA[1] + i * step, keysA[2] + i * step, 15, -30);

            cloudAnimator2.addKeyframeWithCallback(keysB[0] + i * step, keysB[1] + i * step, 25, -15, mAddFrameListener21);
            cloudAnimator2.addKeyframeWithCallback(keysB[1] + i * step, keysB[2] + i * step, -15, 25, mAddFrameListener22);
        }
    }

    /**
     * Field initializers run before the constructor body, so both callbacks exist when the
     * constructor passes them on.
     */
    private SwitchingCallback mAddFrameListener22 = new SwitchingCallback() {
        @Override
        public boolean switchTo(int switchFrame, KeyframeTrack keyframeTrack, KeyframeTrack.KeyframeParam keyframeParam, KeyframeTrack.KeyframeParam newKeyframeParam) {
            // When switching at this segment's end with the frame already past it,
            // newKeyframeParam is removed from cloudAnimator2 and true is returned.
            if (switchFrame == keyframeParam.endFrame && currentFrame > keyframeParam.endFrame) {
                cloudAnimator2.removeKeyframe(newKeyframeParam);
                return true;
            }
            return false;
        }
    };

    private SwitchingCallback mAddFrameListener21 = new SwitchingCallback() {
        @Override
        public boolean switchTo(int switchFrame, KeyframeTrack keyframeTrack, KeyframeTrack.KeyframeParam keyframeParam, KeyframeTrack.KeyframeParam newKeyframeParam) {
            // Once the frame is past this segment's start, the segment itself is removed from
            // cloudAnimator2.
            if (currentFrame > keyframeParam.startFrame) {
                cloudAnimator2.removeKeyframe(keyframeParam);
                return true;
            }
            return false;
        }
    };

    @Override
    public void notifyChanged() {
        baseTextWidth = measureLayerWidth(textLayers[0]);
        textHeight = measureSplit(textLayers[0].text, '\n', 24, textLayers[0].fillPaint, true);

        // 150 px of room on each side before the box is fitted to the 1243 by 845 shape.
        bgHeight = textHeight + 150 * 2;
        bgWidth = baseTextWidth + 150 * 2;

        // The larger ratio keeps that shape while still covering the padded text: text 700 by 170
        // gives 1000 by 470, scale ≈ 0.80, box ≈ 1000 by 680.
        float scale = Math.max(bgWidth / 1243f, bgHeight / 845);
        bgHeight = 845 * scale;
        bgWidth = 1243 * scale;

        cloudOffsetX = 181 * scale;
        cloudOffsetY2 = 83 * scale;
        cloudOffsetY3 = 85 * scale;

        // cloudBitmap3 sits cloudOffsetY2 left of the box and cloudOffsetY3 below it, so the
        // bounds grow by those offsets plus fixed margins.
        animateMaxWidth = bgWidth + (cloudOffsetY2 + 37) * 2;
        animateMaxHeight = bgHeight + (cloudOffsetY3 + 25 + 10) * 2;

        lines.clear();
        // 179 frames are shared over the text length, newline included: the default 27 characters
        // give ≈ 6.63 each. Empty text gives infinity but builds no tracks.
        charSpace = 179f / textLayers[0].text.length();
        String[] split = textLayers[0].text.split("\n");
        int charIndex = 0;
        for (int i = 0; i < split.length; i++) {
            String line = split[i];
            LineItem item = new LineItem();
            item.text = line;
            lines.add(item);

            // Steps by code point so a surrogate pair stays one character.
            for (int j = 0; j < line.length(); j += Character.charCount(line.codePointAt(j))) {
                KeyframeTrack animInfo = new KeyframeTrack();
                // With ≈ 6.63, character 1 runs frames 6 to 13 and the last of the default 26 ends
                // at 172; the newline gets no track, so the reveal ends before 179.
                int begin = (int) (charIndex * charSpace);
                charIndex++;
                int end = (int) (charIndex * charSpace);
                animInfo.addKeyframe(begin, end, 0, 1);

                CharItem itemChar = new CharItem(new String(Character.toChars(line.codePointAt(j))));
                itemChar.track = animInfo;
                item.chars.add(itemChar);
            }
        }
    }

    @Override
    public void applyAnimItem(HTTextAnimItem item, int inDuration, int outDuratin, int totalFrame, boolean vertical, int tailPadding) {
        super.applyAnimItem(item, inDuration, outDuratin, totalFrame, vertical, tailPadding);
    }

    @Override
    public int getTotalFrame() {
        return 181;
    }

    @Override
    public int getStillFrame() {
        return 180;
    }

    @Override
    public float getAnimateMaxWidth() {
        return animateMaxWidth;
    }

    @Override
    public float getAnimateMaxHeight() {
        return animateMaxHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        matrix1.reset();
        float rotate = 0;
        // Stays 1 if the first cloud is missing; otherwise the lower clouds reuse its cover scale.
        float scale = 1;
        if (cloudBitmap1 != null && !cloudBitmap1.isRecycled()) {
            float drawX = center.x;
            float drawY = center.y;
            float width = cloudBitmap1.getWidth();
            float height = cloudBitmap1.getHeight();
            // Centres the bitmap on the anchor, then scales about it so it covers the box both
            // ways.
            matrix1.postTranslate(drawX - width / 2, drawY - height / 2);
            scale = Math.max(bgWidth / width, bgHeight / height);
            matrix1.postScale(scale, scale, drawX, drawY);
            canvas.drawBitmap(cloudBitmap1, matrix1, textPaint);
        }

        matrix2.reset();
        if (cloudBitmap2 != null && !cloudBitmap2.isRecycled()) {
            // Anchor on the box's bottom edge, half of cloudOffsetX in from its left side.
            float drawX = center.x - bgWidth / 2 + cloudOffsetX / 2;
            float drawY = center.y + bgHeight / 2;
            float width = cloudBitmap2.getWidth();
            float height = cloudBitmap2.getHeight();
            matrix2.postTranslate(drawX - width / 2, drawY - height / 2);

            rotate = cloudAnimator1.valueAt(currentFrame);
            matrix2.postScale(scale, scale, drawX, drawY);
            // Rotation comes last and about the anchor, so the cloud rocks in place.
            matrix2.postRotate(rotate, drawX, drawY);
            canvas.drawBitmap(cloudBitmap2, matrix2, textPaint);
        }

        if (cloudBitmap3 != null && !cloudBitmap3.isRecycled()) {
            matrix3.reset();
            float drawX = center.x - bgWidth / 2 - cloudOffsetY2;
            float drawY = center.y + bgHeight / 2 + cloudOffsetY3;
            float width = cloudBitmap3.getWidth();
            float height = cloudBitmap3.getHeight();
            matrix3.postTranslate(drawX - width / 2, drawY - height / 2);

            rotate = cloudAnimator2.valueAt(currentFrame);
            matrix3.postScale(scale, scale, drawX, drawY);
            matrix3.postRotate(rotate, drawX, drawY);
            canvas.drawBitmap(cloudBitmap3, matrix3, textPaint);
        }
        canvas.restore();

        canvas.save();
        float drawX = center.x;
        float drawY = center.y;
        float textHeight = measureLineHeight(textLayers[0].fillPaint);
        // First baseline: up half the block (field textHeight), then down half a line (local
        // textHeight).
        drawY -= this.textHeight / 2 - textHeight / 2;
        int spaceHeight = 24;

        for (int i = 0; i < lines.size(); i++) {
            LineItem line = lines.get(i);
            String text = line.text;
            float lineWidth = textLayers[0].fillPaint.measureText(text);
            float charX = drawX - lineWidth / 2;
            List<CharItem> chars = line.chars;
            for (int k = 0; k < chars.size(); k++) {
                CharItem charItem = chars.get(k);
                float charWidth = textLayers[0].fillPaint.measureText(charItem.text);
                float progress = charItem.track == null ? 0 : charItem.track.valueAt(currentFrame);
                // A character appears only once its track reaches 1, so alpha is always 255 here
                // and it pops in whole.
                if (progress == 1) {
                    int lastAlpha = textLayers[0].fillPaint.getAlpha();
                    textLayers[0].fillPaint.setAlpha((int) (progress * 255));
                    canvas.drawText(charItem.text, charX + charWidth / 2, drawY, textLayers[0].fillPaint);
                    if (textLayers[0].strokePaint != null && textLayers[0].strokePaint.getStrokeWidth() != 0)
                        canvas.drawText(charItem.text, charX + charWidth / 2, drawY, textLayers[0].strokePaint);
                    textLayers[0].fillPaint.setAlpha(lastAlpha);
                }

                // Hidden characters still take their width, so shown ones keep their final places.
                charX += charWidth;
            }

            drawY += textHeight + spaceHeight;
        }
        canvas.restore();

    }


}
