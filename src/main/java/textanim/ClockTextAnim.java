/*
 * Draws a clock readout: an hour number to the left of center, minutes and a smaller AM/PM label
 * to the right, and two dots at center that blink on a 60-frame cycle. notifyChanged measures the
 * three text layers and derives the view's width and height from them. onDraw then uses the stored
 * widths to place each layer around center, so notifyChanged must run after any text or size
 * change and before drawing.
 */
package textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import anim.view.TextAnimView;
import keyframe.KeyframeTrack;

/**
 * ClockTextAnim
 * 时钟样式文字动画
 */
public class ClockTextAnim extends TextAnimView {
	/** 闪烁动画时间范围A */
	public static final int[] DIGIT_RANGE_A = { 0, 20 };
	/** 闪烁动画时间范围B */
	public static final int[] DIGIT_RANGE_B = { 20, 40 };

	/** 动画宽度 */
	public float animateWidth;
	/** 动画高度 */
	public float animateHeight;

	/** 小时文本宽度 */
	public float hourWidth;
	/** 小时文本高度 */
	public float hourHeight;

	/** 分钟文本宽度 */
	public float minuteWidth;
	/** 上下午文本宽度 */
	public float periodWidth;
	/** 上下午文本高度 */
	public float periodHeight;

	/** 闪烁曲线 */
	public KeyframeTrack blinkCurve = new KeyframeTrack();

	/**
	 * Layer indices are fixed: 0 is the hour, 1 the minutes and 2 the period. notifyChanged and
	 * onDraw both read the layers by these indices. The period layer is created at 48 against 100
	 * for the two digit layers.
	 */
	public ClockTextAnim(Context context) {
		super(context);

		// 初始化文字层
		textLayers = new TextLayer[] {
				new TextLayer(100),
				new TextLayer(100),
				new TextLayer(48)
		};

		// 小时文本
		textLayers[0].text = "18";
		textLayers[0].setAlign(Paint.Align.CENTER);
		textLayers[0].fillPaint.setColor(Color.parseColor("#FFFFFF"));

		// 分钟文本
		textLayers[1].text = "30";
		textLayers[1].setAlign(Paint.Align.CENTER);
		textLayers[1].fillPaint.setColor(Color.parseColor("#FFFFFF"));

		// 上下午文本
		textLayers[2].text = "AM";
		textLayers[2].setAlign(Paint.Align.CENTER);
		textLayers[2].fillPaint.setColor(Color.parseColor("#FFFFFF"));

		// 初始化闪烁点画笔
		shapePaints = new Paint[1];
		shapePaints[0] = new Paint();
		shapePaints[0].setAntiAlias(true);
		shapePaints[0].setColor(Color.WHITE);

		// 配置闪烁动画: 明灭循环
		blinkCurve.addKeyframe(DIGIT_RANGE_A[0], DIGIT_RANGE_A[1], 1, 1);
		// Frames 0–20 hold the dots at full opacity and frames 20–40 hold them at zero. onDraw
		// samples this curve at currentFrame % 60, so frames 40–59 lie past both keyframes.
		blinkCurve.addKeyframe(DIGIT_RANGE_B[0], DIGIT_RANGE_B[1], 0, 0);
	}

	/** 文字布局 */
	@Override
	public void notifyChanged() {
		// 计算各层文本尺寸
		hourWidth = measureLayerWidth(textLayers[0]);
		hourHeight = measureSplit(textLayers[0].text, '\n', 100 / 3f,
				textLayers[0].fillPaint, true);

		minuteWidth = measureLayerWidth(textLayers[1]);
		// Only the width of the minute layer feeds the layout; the height this call returns is not
		// stored.
		measureSplit(textLayers[1].text, '\n', 100 / 3f,
				textLayers[1].fillPaint, true);

		periodWidth = measureLayerWidth(textLayers[2]);
		periodHeight = measureSplit(textLayers[2].text, '\n', 100 / 3f,
				textLayers[2].fillPaint, true);

		// 动画整体宽度: 取中心左右两侧中较宽一侧的两倍
		animateWidth = Math.max(hourWidth + 10 + 36, minuteWidth + 36 + 22 + periodWidth + 10) * 2;
		// For hour 80, minute 80 and period 40, the left side is 80 + 10 + 36 = 126 and the right
		// side is 36 + 80 + 22 + 40 + 10 = 188, so the width is 376. The height is the hour text
		// height plus 20.
		animateHeight = hourHeight + 20;
	}

	@Override
	public void applyAnimItem(HTTextAnimItem item, int width, int height, int count, boolean horizon, int fps) {
		super.applyAnimItem(item, width, height, count, horizon, fps);
	}

	@Override
	public float getAnimateMaxHeight() {
		return animateHeight;
	}

	@Override
	public float getAnimateMaxWidth() {
		return animateWidth;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 绘制闪烁圆点
		canvas.save();

		// 根据闪烁曲线计算当前透明度
		float a = blinkCurve.valueAt(currentFrame % 60);
		// The 0–1 curve value is mapped onto paint alpha 0–255.
		shapePaints[0].setAlpha((int) (a * 255));

		// 上下圆点位置计算
		canvas.drawCircle(center.x, center.y - 8 - 6.5f, 6.5f, shapePaints[0]);
		// Each dot has radius 6.5 and keeps 8 px clear of center, so its own center sits 14.5
		// above or below center.y.
		canvas.drawCircle(center.x, center.y + 8 + 6.5f, 6.5f, shapePaints[0]);

		// The dot paint is shared, so it is set back to opaque and the blink alpha does not carry
		// into the next draw.
		shapePaints[0].setAlpha(255);

		canvas.restore();

		// 绘制三组文本
		canvas.save();

		// 计算水平基准坐标: 中心点 ± 间距 ± 文本半宽
		float x0 = center.x - 36 - hourWidth / 2;
		float y0 = center.y;

		float x1 = minuteWidth / 2 + (center.x + 36);
		float y1 = y0;

		float x2 = periodWidth / 2 + (center.x + 36 + minuteWidth + 22);
		// The period starts after the minutes plus a 22 gap, and it is shifted down by half its
		// own height so it sits lower than the digits.
		float y2 = periodHeight / 2 + center.y;

		// 小时
		drawLines(canvas, textLayers[0], '\n', x0, y0, 100 / 3f);

		// 分钟
		drawLines(canvas, textLayers[1], '\n', x1, y1, 100 / 3f);

		// 上下午
		drawLines(canvas, textLayers[2], '\n', x2, y2, 100 / 6.25f);

		canvas.restore();
	}

	@Override
	public int getStillFrame() {
		// Frame 240 is the last of the 241 frames reported by getTotalFrame.
		return 240;
	}

	@Override
	public int getTotalFrame() {
		return 241;
	}
}
