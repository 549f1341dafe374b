/*
 * Animated title that puts a picture, sized from the measured text of textLayers[2], on the left
 * and a column to its right holding textLayers[0] above textLayers[1]. notifyChanged measures the
 * text and stores the bounds that onDraw reads, so it must run before a frame is drawn. On each
 * frame, keyframe tracks read at currentFrame slide the two text blocks out and back, and move and
 * fade picture 0 vertically.
 */
package app.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import anim.view.TextAnimView;

import app.textanim3.DelegatingInterpolator;
import app.textanim3.EasingDelegate;
import app.textanim3.SwitchCallback;
import app.textanim3.MultiCurveMapper;
import app.textanim3.ViewCurveMapper;
import app.textanim3.DelegatingMapper;

import app.titles.EasingAdapter3;
import app.titles.FloatInterpolator;

import keyframe.KeyframeTrack;

public class InitialsTitleView extends TextAnimView {
    public RectF fitRect = new RectF();
    public KeyframeTrack nameAnimator;
    public KeyframeTrack roleAnimator;
    public KeyframeTrack lineAnimator;
    /**
     * Each *_X_RANGE holds two frame spans, an entry [0]..[1] and an exit [2]..[3]. The matching
     * *_SCALE_RANGE gives the start and end value of each span.
     */
    public static final int[] NAME_X_RANGE = {34, 82, 186, 233};
    /**
     * nameAnimator's value is multiplied by contentBounds.height() to give a vertical picture
     * offset: one full content height at frame 34, none at frames 82 and 186, and one full height
     * again at 233.
     */
    public static final float[] NAME_SCALE_RANGE = {1f, 0f, 0f, 1f};
    public static final int[] ROLE_X_RANGE = {67, 132, 133, 198};
    /**
     * Role and line values are multiplied by twice the block width, so -1 places the text two
     * widths left of its resting x and 0 places it at rest.
     */
    public static final float[] ROLE_SCALE_RANGE = {-1, 0, 0, -1};
    public static final int[] LINE_X_RANGE = {84, 132, 147, 195};
    public static final float[] LINE_SCALE_RANGE = {-1, 0, 0, -1};
    public RectF nameBounds = new RectF();
    public float nameHeight = 0;
    public float nameWidth = 0;
    public RectF roleBounds = new RectF();
    public float roleHeight = 0;
    public float roleWidth = 0;
    public RectF lineBounds = new RectF();
    public float lineHeight = 0;
    public float lineWidth = 0;
    public RectF contentBounds = new RectF();
    public KeyframeTrack alphaAnimator = new KeyframeTrack();
    public Paint linePaint = new Paint();
    public RectF clipBounds = new RectF();

    {
        nameAnimator = new KeyframeTrack();
        nameAnimator.addKeyframe(NAME_X_RANGE[0], NAME_X_RANGE[1], NAME_SCALE_RANGE[0], NAME_SCALE_RANGE[1], new DelegatingInterpolator(this, 25));
        nameAnimator.addKeyframe(NAME_X_RANGE[2], NAME_X_RANGE[3], NAME_SCALE_RANGE[2], NAME_SCALE_RANGE[3], new EasingDelegate(this, 26));
    }

    {
        roleAnimator = new KeyframeTrack();
        roleAnimator.addKeyframe(ROLE_X_RANGE[0], ROLE_X_RANGE[1], ROLE_SCALE_RANGE[0], ROLE_SCALE_RANGE[1], new FloatInterpolator(this, 24));
        roleAnimator.addKeyframe(ROLE_X_RANGE[2], ROLE_X_RANGE[3], ROLE_SCALE_RANGE[2], ROLE_SCALE_RANGE[3], new DelegatingMapper(this, 27));
    }

    {
        lineAnimator = new KeyframeTrack();
        lineAnimator.addKeyframe(LINE_X_RANGE[0], LINE_X_RANGE[1], LINE_SCALE_RANGE[0], LINE_SCALE_RANGE[1], new MultiCurveMapper(this, 23));
        lineAnimator.addKeyframe(LINE_X_RANGE[2], LINE_X_RANGE[3], LINE_SCALE_RANGE[2], LINE_SCALE_RANGE[3], new ViewCurveMapper(this, 24));
    }

    {
        // Picture alpha follows the name spans: it goes from 0 to 255 over frames 34–82, then from
        // 255 back to 0 over frames 186–233.
        alphaAnimator.addKeyframe(NAME_X_RANGE[0], NAME_X_RANGE[1], 0, 255f, new SwitchCallback(this, 26));
        alphaAnimator.addKeyframe(NAME_X_RANGE[2], NAME_X_RANGE[3], 255f, 0, new EasingAdapter3(this, 20));
    }

    public InitialsTitleView(Context context) {
        super(context);
        shapePaints = new Paint[]{new Paint(), new Paint(), new Paint()};
        // the helper applies the fill style and flag to each paint and returns the next index
        for (int i = 0; i < 3; i = androidx.appcompat.widget.c_2.setStyleAndStep(shapePaints[i], Paint.Style.FILL, true, i, 1)) {
        }
        shapePaints[0].setColor(Color.parseColor("#283D7A"));
        shapePaints[1].setColor(Color.WHITE);
        shapePaints[2].setColor(Color.parseColor("#D2DC30"));
        textLayers = new TextLayer[]{new TextLayer(100f), new TextLayer(50f), new TextLayer(150f)};
        for (int i = 0; i < 3; i++) textLayers[i].setAlign(Paint.Align.LEFT);
        textLayers[2].fillPaint.setColor(Color.parseColor("#D2DC30"));
        textLayers[2].text = "MR";
        textLayers[0].fillPaint.setColor(Color.WHITE);
        textLayers[0].text = "WHITFIELD";
        textLayers[1].fillPaint.setColor(Color.parseColor("#D2DC30"));
        textLayers[1].text = "Human Resources";
        loadPictures();
    }

    @Override
    public void notifyChanged() {
        getWidth();
        getHeight();
        Paint paint = new Paint();
        paint.set(textLayers[2].fillPaint);
        nameWidth = maxLineWidth(splitText(textLayers[2].text,'\n'), paint);
        nameHeight = measureSplit(textLayers[2].text, '\n', 15f, paint, true);
        paint.set(textLayers[0].fillPaint);
        roleWidth = maxLineWidth(splitText(textLayers[0].text,'\n'), paint);
        roleHeight = measureSplit(textLayers[0].text, '\n', 15f, paint, true);
        paint.set(textLayers[1].fillPaint);
        lineWidth = maxLineWidth(splitText(textLayers[1].text,'\n'), paint);
        lineHeight = measureSplit(textLayers[1].text, '\n', 15f, paint, true);
        // Example with nameWidth 200 and nameHeight 100: the content box is 215 by 160, which
        // leaves 7.5 px beside the text on each side and 30 px above and below it.
        float contentWidth = nameWidth+15f;
        float contentHeight = nameHeight+60f;
        float subContentWidth = Math.max(roleWidth, lineWidth);
        float subContentHeight = roleHeight+lineHeight+15f;
        // The right column sits 30 px right of the content box. With roleWidth 400 and lineWidth
        // 300, subContentWidth is 400 and totalWidth is 215 + 400 + 30 = 645, so contentLeft is
        // center.x - 322.5.
        float totalWidth = contentWidth+subContentWidth+30f;
        float totalHeight = Math.max(contentHeight, subContentHeight);
        float contentLeft = center.x - totalWidth/2;
        contentBounds.set(contentLeft, center.y - contentHeight/2, contentLeft+contentWidth, center.y + contentHeight/2);
        float nameLeft = contentBounds.left + 7.5f;
        float nameRight = nameLeft+nameWidth;
        float nameTop = contentBounds.top + 30f;
        float nameBottom = nameTop+nameHeight;
        nameBounds.set(nameLeft, nameTop, nameRight, nameBottom);
        float roleLeft = contentBounds.right + 30f;
        float roleRight = roleLeft+roleWidth;
        // The role and line blocks are stacked 15 px apart and centred as a pair on center.y.
        float roleTop = center.y - subContentHeight/2;
        float roleBottom = roleTop+roleHeight;
        roleBounds.set(roleLeft, roleTop, roleRight, roleBottom);
        float lineLeft = contentBounds.right + 30f;
        float lineRight = lineLeft+lineWidth;
        float lineTop = roleBounds.bottom+15f;
        float lineBottom = lineTop+lineHeight;
        lineBounds.set(lineLeft, lineTop, lineRight, lineBottom);
        float fitLeft = center.x-totalWidth/2;
        float fitRight = center.x+totalWidth/2;
        float fitTop = center.y - totalHeight/2;
        float fitBottom = center.y + totalHeight/2;
        // fitRect is the layout box grown by 5% of its own width and height on every side, so 645
        // by 160 becomes 709.5 by 176.
        float stroke = 0.05f;
        fitRect.set(fitLeft-(fitRight-fitLeft)*stroke,fitTop-(fitBottom-fitTop)*stroke,
                fitRight+(fitRight-fitLeft)*stroke,fitBottom+(fitBottom-fitTop)*stroke);
    }

    @Override
    public float getAnimateMaxWidth() {
        return fitRect.width();
    }

    @Override
    public float getAnimateMaxHeight() {
        return super.getAnimateMaxHeight();
    }

    @Override
    public RectF getFitRect() {
        return fitRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float nameOffset = nameAnimator.valueAt(currentFrame) * contentBounds.height();
        float roleOffset = roleAnimator.valueAt(currentFrame);
        float roleL = 2f * roleOffset * roleBounds.width();
        float lineOffset = lineAnimator.valueAt(currentFrame);
        lineOffset = 2f * lineOffset * lineBounds.width();
        float imageCenterX = contentBounds.left+contentBounds.height()/2;
        float imageCenterY = center.y;
        float baseSize = 500;
        // clipBounds is a 500 px square around the picture centre. Scaling by 2 * height / 500
        // makes it twice contentBounds.height() wide, e.g. 320 px for a height of 160.
        float pictureScale = 2*contentBounds.height()/baseSize;
        clipBounds.set(imageCenterX-baseSize/2, imageCenterY-baseSize/2,
                imageCenterX+baseSize/2, imageCenterY+baseSize/2);
        canvas.save();
        // Text is clipped to the part of fitRect that lies right of the picture centre, so any
        // text shifted left of that x is hidden.
        canvas.clipRect(imageCenterX, fitRect.top, fitRect.right, fitRect.bottom);
        // Each text block is drawn only inside its own entry-to-exit frame span: 67–198 for
        // textLayers[0] and 84–195 for textLayers[1].
        if (ROLE_X_RANGE[0] <= currentFrame && currentFrame <= ROLE_X_RANGE[3])
            drawLines(canvas , textLayers[0], '\n', roleBounds.left+roleL, roleBounds.centerY(),15f);
        if (LINE_X_RANGE[0] <= currentFrame && currentFrame <= LINE_X_RANGE[3])
            drawLines(canvas, textLayers[1], '\n', lineBounds.left+lineOffset, lineBounds.centerY(),15f);
        canvas.restore();
        if (hasPicture(0)) {
            canvas.save();
            canvas.translate(0, nameOffset);
            // The translation comes before the scaling, so the picture moves by the unscaled
            // nameOffset.
            linePaint.setAlpha((int) alphaAnimator.valueAt(currentFrame));
            canvas.scale(pictureScale, pictureScale, imageCenterX, imageCenterY);
            canvas.drawBitmap(pictures[0], pictureBounds[0], clipBounds, linePaint);
            canvas.restore();
        }
    }

    @Override
    public int getStillFrame() {
        // Frame 132 ends the entry spans of both text blocks, where both offsets are 0, and falls
        // between the picture's frames 82 and 186.
        return 132;
    }

    @Override
    public int getTotalFrame() {
        // 233 is the last frame of the name exit span.
        return 233;
    }
}
