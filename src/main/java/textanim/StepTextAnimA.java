/*
 * Writes multi-line text one character at a time while an icon bitmap hops along each row,
 * spinning, followed by three fading trail copies. notifyChanged splits the text into LineItem and
 * CharItem objects, spreads 299 frames over the characters, and rebuilds the icon's x/y tracks and
 * the per-character squash and dip curves. onDraw samples those tracks at currentFrame, shifted by
 * each character's start frame. All characters share one yCurve and one alphaCurve, so timing
 * differs only through that shift. The constructor sets only the default 10-frame timing, so
 * notifyChanged must run before onDraw.
 */
package textanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;

import anim.view.TextAnimView;
import app.assets.BitmapUtil;
import app.callback2.PanelCallbacks;
import app.edit.listeners.CallbackDispatcher;
import keyframe.KeyframeTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * StepTextAnimA
 * 文字逐字显示效果
 */
public class StepTextAnimA extends TextAnimView {
	public static final int DEFAULT_TYPE = 0;

	/** 动画最大宽度 */
	public float animateWidth;
	/** 动画最大高度 */
	public float animateHeight;
	/** 文字布局宽度 */
	public float textWidth;
	/** 文字布局高度 */
	public float textHeight;

	/** 图标X坐标轨道 */
	public KeyframeTrack xPositions = new KeyframeTrack();
	/** 图标Y坐标轨道 */
	public KeyframeTrack yPositions = new KeyframeTrack();
	/** 图标跳动位移曲线 */
	public KeyframeTrack scaleCurve = new KeyframeTrack();
	/** 图标旋转曲线 */
	public KeyframeTrack rotationCurve = new KeyframeTrack();

	/** 单个字符的显示时长 */
	public float framesPerChar = 10.0f;

	/** 行列表 */
	public List<LineItem> lines = new ArrayList<>();

	/** 图标目标宽度 */
	public float iconWidth = 24.0f;
	/** 图标目标高度 */
	public float iconHeight = 24.0f;
	/** 图标缩放比例 */
	public float imageScale = 0.4f;
	/** 图标变换矩阵 */
	public Matrix imageMatrix = new Matrix();
	/** 图标跳动高度相对图标高度的比例 */
	public float bounceRatio = 0.26f;
	/** 图标位于文字上方的距离相对图标高度的比例 */
	public float iconOffsetRatio = 0.8f;

	/** 画笔 */
	public Paint textPaint;
	/** 图标位图 */
	public Bitmap image;

	/** 字符 */
	public static class CharItem {
		/** 字符纵向缩放曲线 */
		public KeyframeTrack alphaCurve;
		/** 字符Y轴位移曲线 */
		public KeyframeTrack yCurve;
		/** 字符文本 */
		public String text;

		public CharItem(String text) {
			this.text = text;
		}
	}

	/** 文字行 */
	public static class LineItem {
		/** 行文本内容 */
		public String text;
		/** 行内字符列表 */
		public List<CharItem> chars = new ArrayList<>();

		public LineItem() {}
	}

	/**
	 * Sets the default text, paint and icon, and builds the bounce and rotation curves; no layout
	 * or line splitting happens here.
	 */
	public StepTextAnimA(Context context) {
		super(context);

		// 初始化主文字
		textLayers = new TextLayer[] {
				new TextLayer(48)
		};

		textLayers[0].text = "Merry Chr\nistmas";
		textLayers[0].setAlign(Paint.Align.CENTER);

		textPaint = androidx.appcompat.widget.b_2.setColor("#FFFFFF", textLayers[0].fillPaint);
		textPaint.setAntiAlias(true);

		// 加载图标位图
		if (image == null || image.isRecycled()) {
			String path = "/animExtraPicture/step_284.png";
			image = BitmapUtil.decodeAsset(path);

			// Maps the 66-pixel source icon onto the 24×24 target: max(24/66, 24/66) ≈ 0.364,
			// which replaces the 0.4 default. The same 66 is added into animateHeight.
			imageScale = Math.max(iconWidth / 66.0f, iconHeight / 66.0f);
		}

		// 初始化轨道曲线
		scaleCurve.addKeyframe(0, (int) (framesPerChar * 0.5f), 0, iconHeight * bounceRatio,
				new CallbackDispatcher(this, 24));
		// Both bounce segments are timed from the default framesPerChar of 10: a rise over frames
		// 0–5 and a fall over frames 5–10. notifyChanged retimes them for the current framesPerChar.
		// onDraw only rewrites their shared peak value.
		scaleCurve.addKeyframe((int) (0.5f * framesPerChar), (int) framesPerChar, iconHeight * bounceRatio, 0,
				new PanelCallbacks(this, 21));
		// The default text has 16 characters, counting the '\n'. That gives 16 × 45 = 720 degrees
		// over frames 0–299. notifyChanged rewrites this end value for the current text.
		rotationCurve.addKeyframe(0, 299, 0, textLayers[0].text.length() * 45.0f);
	}

	/** 文字布局: 更新取锚点与文字包围区域 */
	@Override
	public void notifyChanged() {
		// 计算文字尺寸
		textWidth = measureLayerWidth(textLayers[0]);
		// The 24 passed here matches the 24 gap that the row loops below and in onDraw add between
		// rows.
		textHeight = measureSplit(textLayers[0].text, '\n', 24.0f, textLayers[0].fillPaint, true);
		animateWidth = textWidth + 30.0f;
		animateHeight = androidx.appcompat.widget.d_2.sum4(textHeight, 10.0f, 66.0f, 10.0f);

		// 创建轨道曲线
		lines.clear();
		int numChars = textLayers[0].text.length();
		int dotWidth = measureLineHeight(textLayers[0].fillPaint);
		float radius = dotWidth * 0.5f;

		// Newlines count toward numChars. For the default 16-character text this gives 299/16 ≈
		// 18.69 frames per character, so the icon's hop rises over frames 0–9 and falls over
		// frames 9–18 of each slot.
		framesPerChar = 299.0f / numChars;
		scaleCurve.getKeyframe(0).endFrame = (int) (framesPerChar * 0.5f);
		scaleCurve.getKeyframe(1).startFrame = (int) (0.5f * framesPerChar);
		scaleCurve.getKeyframe(1).endFrame = (int) framesPerChar;

		// 字符动画
		KeyframeTrack yCurve = new KeyframeTrack();
		// Each character starts dipping 4 frames into its own slot, sinking by half the line
		// height and then returning. With 18.69 frames per character, the two halves cover slot
		// frames 4–13 and 13–22.
		yCurve.addKeyframe(4, 4 + (int) (0.5 * framesPerChar), 0, radius); // 第一段: 移出
		yCurve.addKeyframe(4 + (int) (0.5 * framesPerChar), 4 + (int) framesPerChar, radius, 0); // 第二段: 移入

		KeyframeTrack alphaCurve = new KeyframeTrack();
		// onDraw uses these values as a vertical scale, not as opacity: the glyph squashes from
		// full height to 60% and back over the same frames as the dip.
		alphaCurve.addKeyframe(4, 4 + (int) (0.5 * framesPerChar), 1, 0.6f);
		alphaCurve.addKeyframe(4 + (int) (0.5 * framesPerChar), 4 + (int) framesPerChar, 0.6f, 1);
		/* -------------------------------------------------- 切分字符 -------------------------------------------------- */
		String[] rows = textLayers[0].text.split("\n");
		for (int i = 0; i < rows.length; i++) {
			String text = rows[i];
			LineItem row = new LineItem();
			row.text = text;

			char[] chars = text.toCharArray();
			for (int j = 0; j < chars.length; j++) {
				// Every CharItem points at the same two curve objects, so a later notifyChanged
				// replaces them for all characters at once.
				CharItem char_ = new CharItem(String.valueOf(chars[j]));
				char_.alphaCurve = alphaCurve;
				char_.yCurve = yCurve;
				row.chars.add(char_);
			}

			lines.add(row);
		}

		/* -------------------------------------------------- 初始化轨道 -------------------------------------------------- */
		xPositions = new KeyframeTrack();
		yPositions = new KeyframeTrack();

		int lineHeight = measureLineHeight(textLayers[0].fillPaint);
		// The icon path sits iconHeight × 0.8 = 19.2 above the top of the text block.
		float startY = center.y - textHeight / 2 - iconHeight * iconOffsetRatio;
		int firstCharIndex = 0;

		/* -------------------------------------------------- 行 -------------------------------------------------- */
		for (int i = 0; i < lines.size(); i++) {
			LineItem line = lines.get(i);
			String text = line.text;

			float textWidth = textLayers[0].fillPaint.measureText(text);
			// Row i sweeps from its left edge to its right edge over its own characters' frames.
			// For the default text, row 0 ("Merry Chr", 9 characters) runs from frame 0 to (int)(9
			// × 18.69) = 168, and row 1 runs from 168 to (int)(15 × 18.69) = 280.
			xPositions.addKeyframe(0 + (int) (firstCharIndex * framesPerChar), 0 + (int) ((firstCharIndex + line.text.length()) * framesPerChar), center.x - textWidth / 2, center.x + textWidth / 2);
			float lineY = (lineHeight + 24.0f) * i + startY;
			// y stays constant within a row, and rows are spaced by line height plus 24.
			yPositions.addKeyframe((int) (firstCharIndex * framesPerChar), (int) ((firstCharIndex + line.text.length()) * framesPerChar), lineY, lineY);
			firstCharIndex += line.text.length();
		}

		// The spin totals 45 degrees per character of the current text, newlines included.
		rotationCurve.getKeyframe(0).endValue = textLayers[0].text.length() * 45;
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

	/** 每帧绘制: 计算当前帧图层位置和透明度并绘制 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		/* -------------------------------------------------- 遍历行 -------------------------------------------------- */
		canvas.save();

		float startX = center.x;
		float startY = center.y;

		float lineHeight = measureLineHeight(textLayers[0].fillPaint);
		float offsetY = androidx.appcompat.widget.b_2.centeredStartPlus(textHeight, 2.0f, startY, lineHeight);

		// The running index skips newlines, just as the keyframe loop in notifyChanged does, so
		// each character's start frame lines up with the icon's position over it.
		int firstCharIndex = 0;
		for (int i = 0; i < lines.size(); i++) {
			LineItem line = lines.get(i);

			float offsetX = androidx.appcompat.widget.a_2.centeredTextStart(textLayers[0].fillPaint, line.text, 2.0f, startX);

			/* -------------------------------------------------- 遍历字符 -------------------------------------------------- */
			List<CharItem> chars = line.chars;
			for (int j = 0; j < chars.size(); j++) {
				CharItem char_ = chars.get(j);
				float charWidth = textLayers[0].fillPaint.measureText(char_.text);

				// Subtracting the start frame replays the shared curves per character. With 18.69
				// frames per character, character 3 starts at (int)56.06 = 56, so at frame 60 it
				// samples curve frame 4, where its dip begins.
				float yOffset = char_.yCurve.valueAt(currentFrame - (int) (framesPerChar * firstCharIndex));
				float alpha = char_.alphaCurve.valueAt(currentFrame - (int) (firstCharIndex * framesPerChar));

				float currentX = charWidth / 2 + offsetX;
				float currentY = offsetY + yOffset;
				float pivotY = currentY - lineHeight / 2;

				// Scaling y around a point half a line above the glyph's y squashes the glyph
				// toward that point. The inverse scale after drawing undoes this without another
				// save/restore.
				canvas.scale(1, alpha, currentX, pivotY);

				drawTextWithStroke(canvas, char_.text, currentX, currentY,
						textLayers[0].fillPaint, textLayers[0].strokePaint);

				canvas.scale(1, 1 / alpha, currentX, pivotY);

				offsetX += charWidth;
				firstCharIndex++;
			}

			offsetY += 24 + lineHeight;
		}

		canvas.restore();

		/* -------------------------------------------------- 绘制前景图标 -------------------------------------------------- */
		if (currentFrame < 298) {
			canvas.save();

			if (image != null && !image.isRecycled()) {
				float trailDuration = 1f;
				int trailCount = 4;
				// Trail copies lag by a quarter of a character slot. With 18.69 frames per
				// character the lags are 0, 4.67, 9.34 and 14.02, truncated to 0, 4, 9 and 14 for
				// the position and rotation tracks.
				float interval = trailDuration * framesPerChar / trailCount;

				// 遍历每个尾随实例绘制
				for (int i = trailCount - 1; i >= 0; i--) {
					imageMatrix.reset();

					float trailOffset = i * interval;
					int trailFrames = (int) trailOffset;
					float foregroundX = xPositions.valueAt(currentFrame - trailFrames);
					float foregroundY = yPositions.valueAt(currentFrame - trailFrames);

					float yOffset = 0;
					if (currentFrame <= 295) {
						// The slot index is currentFrame divided by framesPerChar. Returning here
						// skips the outer restore and any remaining copies, so the canvas is
						// restored first.
						int char_ = (int) (currentFrame / framesPerChar);
						if (char_ >= textLayers[0].text.length()) {
							canvas.restore();
							return;
						}

						// The glyph is looked up with newlines removed and clamped to the last
						// glyph. A text made only of newlines falls back to "\n".
						String glyphs = textLayers[0].text.replace("\n", "");
						String glyph = glyphs.isEmpty() ? "\n" : String.valueOf(glyphs.charAt(Math.min(char_, glyphs.length() - 1)));
						// The hop peak is iconHeight × 0.26 = 6.24 plus this gap between line
						// height and glyph height, so the icon jumps higher over shorter glyphs.
						float whiteSpace = measureLineHeight(textLayers[0].fillPaint)
								- measureTextHeight(glyph, textLayers[0].fillPaint);
						float interp = currentFrame % framesPerChar;

						// Both segments are given the same peak so the hop stays continuous. These
						// writes persist in scaleCurve across frames.
						scaleCurve.getKeyframe(0).endValue = iconHeight * bounceRatio + whiteSpace;
						scaleCurve.getKeyframe(1).startValue = iconHeight * bounceRatio + whiteSpace;
						// Subtracting trailOffset makes each trailing copy sample an earlier point
						// in the hop; for copies with larger lags the result can be negative.
						yOffset = scaleCurve.valueAt((int) (interp - trailOffset));
					}

					foregroundY = foregroundY + yOffset;
					float imageLeft = foregroundX - image.getWidth() / 2f;
					// 以图标中心对齐当前坐标
					androidx.appcompat.view.a_2.translateCenteredOnY(image.getHeight(), 2.0f, foregroundY, imageMatrix, imageLeft);

					float rotation = rotationCurve.valueAt(currentFrame - trailFrames);
					// Rotation and scale pivot on the icon's current point after the translation,
					// so the bitmap spins and shrinks in place, not about the canvas origin.
					imageMatrix.postRotate(rotation, foregroundX, foregroundY);
					imageMatrix.postScale(imageScale, imageScale, foregroundX, foregroundY);

					// 设置透明度
					int a = i == 0 ? 255 : (int) (200 * (1 - i * trailDuration / trailCount));
					// The leading copy is opaque; copies 1, 2 and 3 get 200 × (1 − i/4), which is
					// 150, 100 and 50.
					textPaint.setAlpha(a);

					canvas.drawBitmap(image, imageMatrix, textPaint);

					textPaint.setAlpha(255);
				}
			}

			canvas.restore();
		}
	}

	@Override
	public int getStillFrame() {
		// Frame 300 is the last of the 301 frames reported by getTotalFrame.
		return 300;
	}

	@Override
	public int getTotalFrame() {
		return 301;
	}
}
