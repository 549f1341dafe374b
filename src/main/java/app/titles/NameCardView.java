/*
 * Draws an animated name card: a dark rounded rectangle grows from its middle while the name rises
 * inside it, and a green pill slides in from the left with the role text sliding inside it. The
 * constructor builds the paints, the text layers and one keyframe per track. notifyChanged
 * measures both texts, derives the photo and pill sizes and rewrites those keyframes' values.
 * onDraw samples the tracks at currentFrame. The photo track ends at photoTop, which is 0 until
 * notifyChanged runs, so notifyChanged must run before drawing.
 */
package app.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import anim.view.BezierEasing;
import anim.view.TextAnimView;
import anim.view.TextAnimView.TextLayer;
import keyframe.KeyframeTrack;

public class NameCardView extends TextAnimView
{
    public float maxWidth;     // 计算后的最大宽度
    public float maxHeight;    // 计算后的最大高度
    public float nameWidth;    // 名字文字的宽度
    public float nameHeight;   // 名字文字的高度
    public float roleWidth;    // 职位文字的宽度
    public float photoWidth;   // 矩形宽度
    public float photoTop;     // 矩形上边距（相对于中心点）
    public float pillHeight;   // 药丸形状高度
    public float pillWidth;    // 药丸形状宽度

    // KeyframeTrack 用于管理各个元素的动画轨道
    public KeyframeTrack photoAnim = new KeyframeTrack();      // 矩形出现动画（高度条）
    public KeyframeTrack pillSlideAnim = new KeyframeTrack();  // 药丸横向滑动动画
    public KeyframeTrack nameSlideAnim = new KeyframeTrack();  // 昵称文字滑动动画
    public KeyframeTrack roleSlideAnim = new KeyframeTrack();  // 官衔/身份文字滑动动画

    /**
     * This one easing instance is shared by all four tracks.
     */
    public BezierEasing easing = new BezierEasing(0.75f, 0, 0.25f, 1, false); // 固定贝塞尔插值器，避免重复开销
    public RectF photoRect = new RectF();
    public RectF pillRect = new RectF();
    public Path pillPath = new Path();

    /**
     * Each track gets exactly one keyframe here, and notifyChanged relies on that when it patches
     * getKeyframe(0); photoTop is still 0 at this point.
     */
    public NameCardView(Context context) {
        super(context);

        // 1. 初始化画笔
        shapePaints = new Paint[2];
        shapePaints[0] = new Paint();
        shapePaints[1] = new Paint();
        shapePaints[0].setColor(Color.parseColor("#181818")); // 矩形背景颜色
        shapePaints[1].setColor(Color.parseColor("#32FD83")); // 药丸背景颜色

        // 2. 初始化文字映射
        TextLayer[] labels = new TextLayer[2];
        labels[0] = new TextLayer(60f); // 名字，大号
        labels[1] = new TextLayer(35f); // 职位，小号
        this.textLayers = labels;

        labels[0].text = "Casey Lane";
        labels[0].setAlign(Paint.Align.CENTER); // 居中对齐
        labels[0].fillPaint.setColor(Color.WHITE);

        labels[1].text = "Designer";
        labels[1].setAlign(Paint.Align.CENTER);
        labels[1].fillPaint.setColor(Color.parseColor("#181818"));

        // 3. 注册动画轨道
        // 矩型：高度从 0 => photoTop
        photoAnim.addKeyframe(photoFrames[0], photoFrames[1], 0f, photoTop, easing);
        // 药丸：横向展开 (-55,0) => (0,0)
        pillSlideAnim.addKeyframe(photoFrames[0], photoFrames[1], -55, 0f, easing);
        // 昵称：被矩形遮挡滑动到自身的位置 (0,0) => (0,0)
        nameSlideAnim.addKeyframe(pillFrames[0], pillFrames[1], 0, 0f, easing);
        // 职位：从矩形显示区域，划出显示到药丸 (0,0) => (0,0)
        roleSlideAnim.addKeyframe(roleFrames[0], roleFrames[1], 0, 0f, easing);

        mirror = true;
    }

    /**
     * 根据文字尺寸计算排版
     */
    @Override
    public void notifyChanged() {

        // 核心文字尺寸计算
        nameWidth = maxLineWidth(splitText(textLayers[0].text,'\n'), textLayers[0].fillPaint);
        // The name's line gap of 20 is the same 20 passed to drawLines in onDraw; the role's
        // 11.666667 likewise matches 11 + 2/3 there.
        nameHeight = measureSplit(textLayers[0].text, '\n', 20f, textLayers[0].fillPaint, true);

        roleWidth = maxLineWidth(splitText(textLayers[1].text,'\n'), textLayers[1].fillPaint);
        float roleHeight = measureSplit(textLayers[1].text, '\n', 11.666667f, textLayers[1].fillPaint, true);


        // The pill pads the role by 20 vertically and 60 horizontally; the photo pads the name by
        // 60 and adds 40 plus half the pill; the card height adds the pill's other half. Example:
        // a name 300 by 70 and a role 150 by 40 give a pill 210 by 60, a photo 360 by 140 and a
        // card 360 by 170.
        pillHeight = roleHeight + 20;
        pillWidth = roleWidth + 60;
        photoWidth = nameWidth + 60;
        float photoHeight = nameHeight + 40+ pillHeight/2;

        photoTop = photoHeight;
        // The 15 is the pill's inset from the photo's left edge in onDraw.
        maxWidth = Math.max(photoWidth, pillWidth + 15);
        maxHeight = photoHeight + pillHeight/2;

        // 4. 同步关键帧
        photoAnim.getKeyframe(0).endValue = photoTop; // 开始帧

        // The pill starts its own width plus 55 to the left, fully outside its clip. The name
        // starts nameHeight+40 below its rest position, and the role starts at minus the pill
        // width.
        pillSlideAnim.getKeyframe(0).startValue = -(pillWidth+55);

        nameSlideAnim.getKeyframe(0).startValue = nameHeight + 40;
        roleSlideAnim.getKeyframe(0).startValue = -pillWidth;
    }

    @Override
    public int getTotalFrame() {
        return 200;
    }

    @Override
    public int getStillFrame() {
        // Frame 100 is where the role slide, the last track, ends; the total is twice that.
        return 100;
    }

    @Override
    public float getAnimateMaxWidth() {
        return maxWidth;
    }

    @Override
    public float getAnimateMaxHeight() {
        return maxHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // --- 第一阶段：矩形高度条延长图片 ---
        canvas.save();
        // photoTop holds the full photo height, so the rectangle reaches it at frame 90.
        float photoHeight = photoAnim.valueAt(currentFrame);
        float photoCenterY = androidx.appcompat.widget.c_2.subtractDividedDiff(maxHeight, photoTop, 2.0F, center.y);
        float photoLeft = center.x - maxWidth/2f;
        // 以矩形中心上下展开
        photoRect.set(photoLeft,
                photoCenterY - photoHeight/2f,
                photoWidth + photoLeft,
                photoCenterY + photoHeight/2f);
        androidx.appcompat.widget.b_2.drawRoundRect(canvas, photoRect, 20f, 20f, shapePaints[0]);

        // --- 第一阶段：名字动画 ---
        float nameOffset = nameSlideAnim.valueAt(currentFrame);
        float nameY = nameHeight/2f + androidx.appcompat.widget.b_2.centeredStartPlus(maxHeight, 2.0F, center.y, 20.0F) + nameOffset;
        float nameX = photoRect.centerX();
        // Clipping to the current rectangle hides the name wherever it lies outside the growing
        // photo; the save and restore keep this clip away from the pill.
        canvas.clipRect(photoRect);
        drawLines(canvas, textLayers[0], '\n', nameX, nameY, 20f);
        canvas.restore();

        // --- 第二阶段：药丸形状绘制 ---
        canvas.save();
        // pillRect is rebuilt each frame because the slide offset below moves it in place.
        float pillX = photoRect.left + 15;
        float pillTop = center.y + maxHeight/2f;
        float pillY = (pillTop - pillHeight);
        pillRect.set(pillX, pillY, pillX + pillWidth, pillTop);
        pillPath.reset();
        pillPath.addRoundRect(pillRect, 50f, 50f, Path.Direction.CW);
        // 裁剪到药丸形状
        canvas.clipPath(pillPath);

        // The clip was taken at the pill's rest position before this offset, so the sliding fill
        // shows only where it overlaps that fixed shape, filling it fully at offset 0.
        float currentPillOffset = pillSlideAnim.valueAt(currentFrame);
        pillRect.offset(currentPillOffset, 0);
        androidx.appcompat.widget.b_2.drawRoundRect(canvas, pillRect, 50f, 50f, shapePaints[1]);

        // --- 第三阶段：官衔文字滑入 ---
        float textOffset = roleSlideAnim.valueAt(currentFrame);

        // 重要：滑动过程必须受药丸边缘裁剪，不能画出药丸
        canvas.clipPath(pillPath);
        // 计算基础中心位置
        float roleX = androidx.appcompat.widget.d_2.centeredEndPlus(pillWidth, 2.0F, photoRect.left + 15, textOffset);
        // The vertical center is unaffected by the pill slide, which is horizontal only.
        float roleY = pillRect.centerY();
        drawLines(canvas,textLayers[1], '\n', roleX, roleY, 11 + 2f/3f);
        // Restoring removes both pill clips together.
        canvas.restore();
    }

    // 动画关键帧
    public static final int[] photoFrames = {0, 90};          // 矩形和药丸动画关键帧
    public static final int[] pillFrames = {2, 92};          // 名字滑动关键帧
    public static final int[] roleFrames = {10, 100};       // 角色/官衔滑动关键帧
}
