/*
 * Renders an animated title card: each title and subtitle character rises into place while its
 * text size grows from zero, and a logo bitmap above them moves up, scales from nothing and turns
 * back to upright. The constructor fills two text layers, builds the three logo tracks and loads
 * the pictures. notifyChanged measures both layers to set maxWidth, maxHeight, titleHeight and
 * verticalOffset, then rebuilds one track pair per character. onDraw samples every track at
 * currentFrame. Until notifyChanged runs, the line lists are empty, so only the logo is drawn.
 */
package app.textanim3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import keyframe.Easing;
import keyframe.KeyframeTrack;
import anim.view.TextAnimView;

import app.callback2.ConfigMapper;
import app.callback2.EditorItemCallbacks;
import app.edit.listeners.CallbackDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 动画标题视图，负责播放主标题、副标题的逐字动画和logo图片动画。
 * <p>
 * 继承了动画容器 TextAnimView。
 */
public class AnimatedTitleView extends TextAnimView {

    //logo动画参数
    public static final int []  LOGO_TIMINGS = { 20, 88, 5, 50, 3, 55};
    /**
     * LOGO_TIMINGS holds three start/end pairs, read in the constructor: entries 0-1 drive
     * translation, 2-3 scale and 4-5 rotation. Scale runs from nothing to the full 240-pixel
     * square used in drawTransformLogo. Rotation, in degrees for Canvas.rotate, runs from 159 back
     * to 0.
     */
    public static final float[] LOGO_SCALE_VALUES = { 0, 1f };
    public static final float[] LOGO_ROTATION_VALUES = { 159, 0 };

    //主标题高度与动画最大高度
    public float titleHeight;
    /**
     * Both are written by notifyChanged. drawTransformText reuses titleHeight to start the
     * subtitle below the title, and getAnimateMaxHeight reports maxHeight.
     */
    public float maxHeight;

    /**
     * Title characters animate between 35 and 98 and subtitle characters between 45 and 98, so the
     * subtitle starts later but both end at getStillFrame. The 0 to 1 values are a text-size
     * factor.
     */
    public static final int LINE_TIMINGS [] = { 35, 98 };
    public static final float LINE_SCALE_VALUES [] = { 0, 1 };
    public static final int SUBLINE_TIMINGS [] = { 45, 98 };
    public static final float SUBLINE_SCALE_VALUES [] = { 0, 1 };

    //动画参数
    public KeyframeTrack logoTranslateAnim;  //平移动画
    public KeyframeTrack logoScaleAnim;  //尺寸动画
    public KeyframeTrack logoRotateAnim; //旋转动画

    public RectF logoRect;  //logo矩形
    public Paint logoPaint; //logo画笔

    //单个字符内容
    public static class TextCharacter {
        /**
         * scaleAnim actually carries a downward pixel offset that eases to 0 and is added to the
         * baseline y. rotateAnim carries a 0 to 1 factor that multiplies the text size.
         */
        public String text;              //字符内容
        public KeyframeTrack scaleAnim;  //纵向偏移动画
        public KeyframeTrack rotateAnim; //字号缩放动画

        public TextCharacter(String text, KeyframeTrack scaleAnim, KeyframeTrack rotateAnim) {
            this.text = text;
            this.scaleAnim = scaleAnim;
            this.rotateAnim = rotateAnim;
        }
    }

    //行内容
    public static class TextLine {
        public String text;
        public List<TextCharacter> characters = new ArrayList<>();
    }

    public List<TextLine> titleLines;
    public List<TextLine> subtitleLines;
    /**
     * Widest measured layer plus 130, never below 280. getAnimateMaxWidth reports it.
     */
    public float maxWidth;

    public Paint titlePaint;
    public Paint subtitlePaint;

    /**
     * Unseeded, so easing choices differ between runs and between notifyChanged calls.
     */
    public Random random;
    /**
     * Added to every text and logo y so the content block is centred for the computed maxHeight.
     * notifyChanged sets its value.
     */
    public float verticalOffset;

    public AnimatedTitleView(Context context) {
        super(context);

        logoTranslateAnim = new KeyframeTrack();
        logoScaleAnim = new KeyframeTrack();
        logoRotateAnim = new KeyframeTrack();

        logoRect = new RectF();
        logoPaint = new Paint();

        titleLines = new ArrayList<>();
        subtitleLines = new ArrayList<>();
        random = new Random();

        // Index 0 is the title and index 1 the subtitle, in both measuring and drawing.
        textLayers = new TextLayer[2];

        //主标题
        textLayers[0] = new TextLayer(65);
        textLayers[0].text = "Your logo here";
        textLayers[0].setAlign(Paint.Align.CENTER);
        textLayers[0].fillPaint.setColor(Color.parseColor("#F4CC21"));

        //副标题
        textLayers[1] = new TextLayer(40);
        textLayers[1].text = "channel description";
        textLayers[1].setAlign(Paint.Align.CENTER);
        textLayers[1].fillPaint.setColor(Color.parseColor("#F4CC21"));

        // These fixed-size paints are used only for layout measuring. Character spacing therefore
        // stays put while the layer paints are resized on every frame.
        titlePaint = new Paint();
        titlePaint.setTextSize(65);

        subtitlePaint = new Paint();
        subtitlePaint.setTextSize(40);

        // Translation moves the logo from 0 to 116 pixels up. Scale and rotation take their start
        // and end values from the arrays above.
        logoTranslateAnim.addKeyframe(
                LOGO_TIMINGS[0], LOGO_TIMINGS[1], 0, -116,
                new FloatMapperAdapter(this, 1));
        logoScaleAnim.addKeyframe(
                LOGO_TIMINGS[2], LOGO_TIMINGS[3],
                LOGO_SCALE_VALUES[0], LOGO_SCALE_VALUES[1],
                new ExpEaseOutFunction(this,1));
        logoRotateAnim.addKeyframe(
                LOGO_TIMINGS[4], LOGO_TIMINGS[5],
                LOGO_ROTATION_VALUES[0], LOGO_ROTATION_VALUES[1],
                new ProgressMapper(this,1));

        // drawTransformLogo reads pictures[0] and pictureBounds[0] on every draw, so this runs
        // before the first draw.
        loadPictures();
    }

    /**
     * nextInt(22) yields 0 to 21. Cases 0-20 each pick an interpolator, and 21 matches no case, so
     * it keeps ConfigMapper.TYPE_THREE. Cases 2-9 and 10-17 use the same eight classes with kind 1
     * and kind 0 respectively.
     */
    private Easing.Interpolator getRandomMapperValueListener() {
        Easing.Interpolator mapper = ConfigMapper.TYPE_THREE;
        int i = random.nextInt(22);

        switch (i) {
            case 0:
                mapper = new CallbackDispatcher(this,27);
                break;
            case 1:
                mapper = new ProgressMapper(this,0);
                break;
            case 2:
                mapper = new EaseOutQuintMapper(this,1);
                break;
            case 3:
                mapper = new CubicCurveMapper(this,1);
                break;
            case 4:
                mapper = new AltCurveMapper(this,1);
                break;
            case 5:
                mapper = new SecondCurveMapper(this,1);
                break;
            case 6:
                mapper = new QuarticMapper(this,1);
                break;
            case 7:
                mapper = new CircularEaseInMapper(this,1);
                break;
            case 8:
                mapper = new CircularEaseOutMapper(this,1);
                break;
            case 9:
                mapper = new QuinticMapper(this,1);
                break;
            case 10:
                mapper = new EaseOutQuintMapper(this,0);
                break;
            case 11:
                mapper = new CubicCurveMapper(this,0);
                break;
            case 12:
                mapper = new AltCurveMapper(this,0);
                break;
            case 13:
                mapper = new SecondCurveMapper(this,0);
                break;
            case 14:
                mapper = new QuarticMapper(this,0);
                break;
            case 15:
                mapper = new CircularEaseInMapper(this,0);
                break;
            case 16:
                mapper = new CircularEaseOutMapper(this,0);
                break;
            case 17:
                mapper = new QuinticMapper(this,0);
                break;
            case 18:
                mapper = new FloatMapperAdapter(this,0);
                break;
            case 19:
                mapper = new ExpEaseOutFunction(this,0);
                break;
            case 20:
                mapper = new EditorItemCallbacks(this,26);
                break;
        }
        return mapper;
    }

    /**
     * Resets the layer text sizes first, because drawTransformText leaves them at 65 or 40 times
     * the last size factor, which would skew the width measuring.
     */
    @Override public void notifyChanged() {
        //两份文字的图层最大宽度；
        textLayers[0].fillPaint.setTextSize(65);
        float textLayerWidth = measureLayerWidth(textLayers[0]) + 130;
        textLayers[1].fillPaint.setTextSize(40);
        float deetextLayerWidth = measureLayerWidth(textLayers[1]) + 130;

        //1、动画容器的矩形，我们要动态计算

        //主标题和副标题的文本高度
        titleHeight = measureSplit(textLayers[0].text, '\n', 65 / 3.0f, textLayers[0].fillPaint, true);
        float subTitleHeight = measureSplit(textLayers[1].text, '\n', 40 / 3.0f, textLayers[1].fillPaint, true);

        // e.g. a title 300 wide and a subtitle 120 wide give max(430, 250, 280) = 430.
        maxWidth = Math.max(Math.max(textLayerWidth, deetextLayerWidth), 280);
        //总高度等于主、副标题文本高度加上固定边距
        maxHeight = titleHeight + 370 + 48f + subTitleHeight + 6.0f + 20f;
        // The fixed margins sum to 444, so verticalOffset = 250 - maxHeight / 2. e.g. titleHeight
        // 80 and subTitleHeight 50 give maxHeight 574 and verticalOffset -37.
        verticalOffset = -((maxHeight / 2f) - 130f - 120f);
        titleLines.clear();
        // split drops trailing empty strings, so "A\n" yields one line. Empty text still yields
        // one line with no characters, which draws nothing.
        String[] titleSplit = textLayers[0].text.split("\n");

        for (String content : titleSplit) {
            //将行拆分成单个字符
            char[] characters = content.toCharArray();
            TextLine titleLine = new TextLine();
            titleLine.text = content;
            for (char c : characters) {
                // Each character draws its own interpolator, shared by both of its tracks, so its
                // rise and its growth follow the same curve.
                Easing.Interpolator mapper = getRandomMapperValueListener();

                KeyframeTrack scaleTrack = new KeyframeTrack();
                // Title characters start 224 pixels below their resting baseline and end at 0.
                scaleTrack.addKeyframe(LINE_TIMINGS[0], LINE_TIMINGS[1], 240-16, 0, mapper);

                KeyframeTrack rotateTrack = new KeyframeTrack();
                rotateTrack.addKeyframe(LINE_TIMINGS[0], LINE_TIMINGS[1], LINE_SCALE_VALUES[0], LINE_SCALE_VALUES[1], mapper);

                TextCharacter textCharacter = new TextCharacter(String.valueOf(c), scaleTrack, rotateTrack);
                titleLine.characters.add(textCharacter);
            }
            titleLines.add(titleLine);
        }
        subtitleLines.clear();
        String[] subtitleSplit = textLayers[1].text.split("\n");
        for (String content : subtitleSplit) {
            char[] characters = content.toCharArray();
            TextLine subtitleLine = new TextLine();
            subtitleLine.text = content;
            for (char c : characters) {
                //封装逐字动画
                Easing.Interpolator mapper = getRandomMapperValueListener();
                KeyframeTrack scaleTrack = new KeyframeTrack();
                // Subtitle characters start 156 pixels below their resting baseline.
                scaleTrack.addKeyframe(SUBLINE_TIMINGS[0], SUBLINE_TIMINGS[1], 196-40, 0, mapper);
                KeyframeTrack rotateTrack = new KeyframeTrack();
                rotateTrack.addKeyframe(SUBLINE_TIMINGS[0], SUBLINE_TIMINGS[1], SUBLINE_SCALE_VALUES[0],
                        SUBLINE_SCALE_VALUES[1], mapper);
                TextCharacter textCharacter = new TextCharacter(String.valueOf(c), scaleTrack, rotateTrack);
                subtitleLine.characters.add(textCharacter);
            }
            subtitleLines.add(subtitleLine);
        }
    }

    @Override
    public void applyAnimItem(HTTextAnimItem animItem, int color, int resRootId, int resId, boolean isPreview, int showParams) {
        super.applyAnimItem(animItem, color, resRootId, resId, isPreview, showParams);
    }


    @Override public float getAnimateMaxHeight() {
        return maxHeight;
    }

    @Override public float getAnimateMaxWidth() {
        return maxWidth;
    }

    /**
     * Text is drawn first and then the logo, so the logo paints over any text it overlaps.
     */
    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawTransformText(canvas);
        drawTransformLogo(canvas);

    }

    private void drawTransformText(Canvas canvas) {
        //主标题
        canvas.save();

        // Baseline origin of the first title line. Each later line adds a line height plus the
        // 65/3 gap that notifyChanged also passed to measureSplit.
        float textY = center.y  + 92+ verticalOffset;

        Paint paint = titlePaint;
        for (int j = 0; j < titleLines.size(); j++) {
            TextLine textLine = titleLines.get(j);
            // Widths come from titlePaint at the fixed size 65, so x positions stay put while the
            // drawn glyph size animates.
            float linoWidth = paint.measureText(textLine.text);
            float textX = center.x - linoWidth / 2f;
            for (int i = 0; i < textLine.characters.size(); i++) {
                TextCharacter animatedTitleLine = textLine.characters.get(i);
                //计算单个文本的宽度用于布局
                float charWidth = paint.measureText(animatedTitleLine.text);
                //计算动画参数
                float rotation = animatedTitleLine.rotateAnim.valueAt(currentFrame);
                float scaleX = animatedTitleLine.scaleAnim.valueAt(currentFrame);

                //绘制文本
                textLayers[0].fillPaint.setTextSize(65 * rotation);
                // x is the character's midpoint, matching the CENTER alignment set on the layer. y
                // adds half a line height and the current rise offset, which goes from 224 at the
                // track's start value to 0 at its end.
                canvas.drawText(animatedTitleLine.text, textX + charWidth / 2, textY + measureLineHeight(paint) / 2f + scaleX, textLayers[0].fillPaint);
                // The stroke is optional. When present, it gets the same size and position as the
                // fill, so outline and fill stay aligned.
                if (textLayers[0].strokePaint != null) {
                    textLayers[0].strokePaint.setTextSize(65 * rotation);
                    canvas.drawText(animatedTitleLine.text, textX + charWidth / 2, textY + measureLineHeight(paint) / 2f + scaleX, textLayers[0].strokePaint);
                }

                //偏移
                textX += charWidth;
            }
            //计算下一行的参数
            textY += measureLineHeight(paint) + 65 / 3f;
        }
        canvas.restore();
        //副标题
        canvas.save();
        // The subtitle starts 20 pixels below the end of the title block, using titleHeight from
        // notifyChanged.
        textY = center.y + 20 +92 + titleHeight+ verticalOffset ;
        paint = subtitlePaint;
        for (int j = 0; j < subtitleLines.size(); j++) {
            TextLine textLine = subtitleLines.get(j);
            float linoWidth = paint.measureText(textLine.text);
            float textX = center.x - linoWidth / 2f;
            for (int i = 0; i < textLine.characters.size(); i++) {
                TextCharacter animatedTitleLine = textLine.characters.get(i);
                //计算单个文本的宽度用于布局
                float charWidth = paint.measureText(animatedTitleLine.text);
                //计算动画参数
                float rotation = animatedTitleLine.rotateAnim.valueAt(currentFrame);
                float scaleX = animatedTitleLine.scaleAnim.valueAt(currentFrame);

                //绘制文本
                textLayers[1].fillPaint.setTextSize(40 * rotation);
                canvas.drawText(animatedTitleLine.text, textX + charWidth / 2, textY + measureLineHeight(paint) / 2f + scaleX, textLayers[1].fillPaint);
                if (textLayers[1].strokePaint != null) {
                    textLayers[1].strokePaint.setTextSize(40 * rotation);
                    canvas.drawText(animatedTitleLine.text, textX + charWidth / 2, textY + measureLineHeight(paint) / 2f + scaleX, textLayers[1].strokePaint);
                }
                //偏移
                textX += charWidth;
            }
            //计算下一行的参数
            textY += measureLineHeight(paint) + 40 / 3f;
        }
        canvas.restore();

    }

    /**
     * 图标整体作为一个视图放在画布中央，然后对视图进行一系列变换
     */
    private void drawTransformLogo(Canvas canvas) {
        canvas.save();

        //绘制logo
        //1、在画布中间位置放置图标，平移、缩放和旋转在这张图片上进行
        float offsetY = logoTranslateAnim.valueAt(currentFrame);
        float logoScale = logoScaleAnim.valueAt(currentFrame);
        float logoAngle = logoRotateAnim.valueAt(currentFrame);

        // A square of 240 times scale pixels centred on the logo pivot. e.g. scale 0.5 gives a
        // 120-pixel square reaching 60 on each side.
        logoRect.set(
                center.x - 240 * logoScale / 2f,
                center.y - 240 * logoScale / 2f + offsetY + verticalOffset
                ,
                center.x + 240 * logoScale / 2f,
                center.y + 240 * logoScale / 2f + offsetY + verticalOffset
        );

        // Rotates about the same point the rectangle is centred on, so the logo spins in place
        // instead of orbiting.
        canvas.rotate(logoAngle, center.x, center.y + offsetY + verticalOffset);

        canvas.drawBitmap(pictures[0],pictureBounds[0],logoRect,logoPaint);

        canvas.restore();

    }

    @Override public int getTotalFrame() {
        return 100;
    }

    /**
     * 98 equals the end frame in LINE_TIMINGS and SUBLINE_TIMINGS, and every logo pair ends
     * earlier, so all start/end pairs have finished by this frame.
     */
    @Override public int getStillFrame() {
        return 98;
    }

}
