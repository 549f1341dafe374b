/*
 * Builds a watermark layer with a full-size background, an image, and a centered block of text
 * below the image. setSize resizes the background and calls layoutElements. setText measures the
 * text to update textScale, then lays out again. layoutElements places a 1.7:1 stage inside the
 * container, fits the image into the stage's upper three fifths minus a gap, and fits the text
 * into the lower two fifths.
 */
package app.preview;

import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.qvs.utils.mediametadata.MediaMetadata;

import app.layer.ContainerLayer;
import app.layer.ShapeGroupLayer;
import app.timeline2.RunnableHandler;
import app.util.DisplayUtils;
import render.ImageTextureRenderer;
import render.TextEffect;
import render.TextureRenderer;
import pipeline.RenderContext;

/**
 * 图文水印：背景色、图像和下方的一段文字
 */
public final class TextWatermark extends ContainerLayer {

    /**
     * Static, so a single paint serves every instance; setText uses it to measure text.
     */
    public static final TextPaint sharedPaint = new TextPaint();

    // 蒙版
    public final ShapeGroupLayer backgroundLayer;

    // 图像
    public final ShapeGroupLayer imageLayer;
    public final MediaMetadata metadata;

    public String text;// 文本
    public float textScale = 1; // width/height
    public final TextEffect textRenderer;
    public final ShapeGroupLayer textLayer;

    public TextWatermark(@NonNull RenderContext texturePool,
                  @NonNull RunnableHandler playerHandler,
                  @NonNull MediaMetadata metadata) {
        super(texturePool);

        // The background is inserted at index 0, so the image and text appended afterward follow
        // it in the child list.
        backgroundLayer = new ShapeGroupLayer(texturePool,
                new TextureRenderer(MyApplication.context.getResources().getColor(R.color.ax)));
        insertChild(0, backgroundLayer);

        // The image renderer receives boxSize * boxSize, where boxSize is 300dp converted to
        // pixels.
        final int boxSize = DisplayUtils.dpToPx(300);
        imageLayer = new ShapeGroupLayer(texturePool, new ImageTextureRenderer(
                playerHandler, boxSize * boxSize, this.metadata = metadata));
        addChildAt(children.size(), imageLayer);

        textRenderer = new TextEffect();
        textRenderer.setTextColor(Color.WHITE);
        textRenderer.setAlignment(Layout.Alignment.ALIGN_CENTER);
        // ALERT: 不要使用字号缩放填充满
        if (textRenderer.shrinkToFit) {
            // Turning shrinkToFit off drops the cached layout and invalidates the render cache, so
            // the text is laid out again at its own size.
            textRenderer.shrinkToFit = false;
            textRenderer.layout = null;
            if (textRenderer.layer != null) {
                textRenderer.layer.invalidateRenderCache();
            }
        }
        textLayer = new ShapeGroupLayer(texturePool, textRenderer);
        addChildAt(children.size(), textLayer);
    }

    public final void layoutElements() {
        final float conW = width;
        final float conH = height;
        final float conAspectRatio = conW * 1f / conH;
        // Containers with a ratio of 1.7 or wider get a stage of full height and width 1.7 ×
        // height. Narrower ones get full width and height width / 1.7. Either stage is centered.
        // Example: 1920×1080 (ratio 1.78) gives a 1836×1080 stage at x 42, y 0, while 1080×1920
        // gives 1080×635 at y 642.5.
        final boolean landscape = conAspectRatio >= 1.7f;

        // 获取舞台矩形
        final float stageW;
        final float stageH;
        final float stageX0;
        final float stageY0;
        if (landscape) {
            stageW = (int) (conH * 1.7f);
            stageH = conH;
            stageX0 = (conW - stageW) * 0.5f;
            stageY0 = (conH - stageH) * 0.5f;
        } else {
            stageW = conW;
            stageH = (int) (conW / 1.7f);
            stageX0 = (conW - stageW) * 0.5f;
            stageY0 = (conH - stageH) * 0.5f;
        }

        // 图像上方留白
        final float gap = conH / 20;
        final float usefulH = stageH * 3 / 5 - gap;
        final float elementAspectRatio = stageW * 1f / usefulH;

        final float textW;
        final float textH;
        final float imageW;
        final float imageH;

        // 按宽高比适配可用区域
        if (metadata.fixedA() >= elementAspectRatio) {
            // fixedA() is used as the image's width-to-height ratio. An image at least as wide,
            // relative to its height, as the area takes the full stage width; otherwise it takes
            // the full usefulH. For an 1836×594 area (ratio ≈3.09), a 4:3 image becomes 792×594.
            imageW = stageW;
            imageH = (int) (imageW / metadata.fixedA());
        } else {
            imageH = usefulH;
            imageW = (int) (imageH * metadata.fixedA());
        }

        final float imageX = androidx.appcompat.view.a_2.addDividedDiff(stageW, imageW, 2f, stageX0);
        final float imageY = androidx.appcompat.view.a_2.addDividedDiff(usefulH, imageH, 2f, gap + stageY0);

        imageLayer.setWidth(imageW);
        imageLayer.setHeight(imageH);
        imageLayer.setX(imageX);
        imageLayer.setY(imageY);

        // The text gets the remaining two fifths of the stage height, fitted by textScale the same
        // way and centered horizontally on the stage. Example: useH is 432 on an 1836-wide stage
        // (ratio 4.25), so a textScale of 4 gives a 1728×432 text box.
        final float useH = stageH * 2 / 5;
        // 按宽高比适配可用区域
        if (textScale >= stageW * 1f / useH) {
            textW = stageW;
            textH = (int) (textW / textScale);
        } else {
            textH = useH;
            textW = (int) (textH * textScale);
        }

        final float textY = androidx.appcompat.view.a_2.addDividedDiff(useH, textH, 2f, imageY + imageH);

        textLayer.setWidth(textW);
        textLayer.setHeight(textH);
        textLayer.setX(stageX0 + (stageW - textW) * 0.5f);
        textLayer.setY(textY);
    }

    public void setText(String text) {
        // TextUtils.equals also treats two nulls as equal, so setting the same text again skips
        // measuring and relayout.
        if (TextUtils.equals(this.text, text)) return;

        this.text = text;
        textRenderer.setText(text);
        {
            TextPaint paint = sharedPaint;
            Integer requestLines = 0;
            Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
            int maxLines = (requestLines != null && requestLines > 0) ? requestLines : Integer.MAX_VALUE;
            final float spacingMult = 1f;
            final float spacingAdd = 0;

            // The third StaticLayout argument is the layout width. With requestLines 0 it is
            // Integer.MAX_VALUE, so lines break only at explicit newlines.
            StaticLayout layout = new StaticLayout(text, paint, maxLines,
                    alignment, spacingMult, spacingAdd, true);
            // textScale is the widest line divided by the total height. For example, 400 px by 100
            // px gives 4, which layoutElements uses to size the text box.
            textScale = DisplayUtils.getMaxLineWidth(layout) * 1f / layout.getHeight();
            layoutElements();
        }
    }

    @Override
    public void setSize(float width, float height) {
        // An unchanged size returns before any relayout.
        if (this.width == width && this.height == height) {
            return;
        }

        setWidth(width);
        setHeight(height);

        backgroundLayer.setWidth(width);
        backgroundLayer.setHeight(height);
        backgroundLayer.setX(0);
        backgroundLayer.setY(0);

        layoutElements();
    }
}
