/*
 * Draws each line of text four times, each with a coloured shadow in the text colour offset
 * diagonally. The shadow blur grows over the first two seconds and then shrinks. onLayoutReady
 * collects the non-empty lines and sets a 4000 ms duration. onDraw picks the blur from the local
 * time and passes each line through drawWithShadows and drawShadowedText.
 */
package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.text.StaticLayout;

import anim.view.TextAnimView;
import anim.view.TextLine;
import com.prinevio.videoeditor.textset.textedit.manager.bean.HTTextAnimItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import java.util.ArrayList;
import java.util.List;

public class ShadowTextAnimation extends TextAnimView {

    public List<TextLine> lines;
    public float shadowDx, shadowDy;

    public ShadowTextAnimation(Context context) {
        super(context);
        //初始化layers
        textLayers = new TextLayer[]{new TextLayer(0)};
        textLayers[0].text= "Double\nTap to\nAdd Text";
        layoutText();
    }

    @Override
    public void applyAnimItem(HTTextAnimItem item, int shapeFillColor, int shapeStrokeColor, int fontColor, boolean relayout, int textAlign) {
        super.applyAnimItem(item, shapeFillColor, shapeStrokeColor, fontColor, relayout, textAlign);
        HTTextItem textItem = item.textItems.get(0);
        float shadowValue = textLayers[0].fillPaint.getTextSize() * textItem.shadowOffset / 5.0F;
        shadowDx = offsetX(shadowValue, textItem.shadowAngle);
        shadowDy = offsetY(shadowValue, textItem.shadowAngle);
    }

    @Override
    public void onLayoutReady(StaticLayout layout) {
        int lineCount = layout.getLineCount();
        lines = new ArrayList<>();

        for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
            int start = layout.getLineStart(lineIndex);
            int end = layout.getLineEnd(lineIndex);
            if (start != end) {
                TextLine item = new TextLine(layout, lineIndex, contentOrigin);
                lines.add(item);
            }
        }
        // 4000 ms puts the blur peak at the midpoint, 2000 ms.
        defaultDuration = 4000L;
    }

    public void drawWithShadows(Canvas canvas, float blur, float gap, TextLine item) {
        // Both offsets are zeroed on every call, so the four shadows sit at plus or minus gap
        // around the glyphs.
        shadowDx = 0;
        shadowDy = 0;
        //画文字阴影
        drawShadowedText(canvas, blur, shadowDx - gap, shadowDy - gap, item);
        drawShadowedText(canvas, blur, shadowDx + gap, shadowDy - gap, item);
        drawShadowedText(canvas, blur, shadowDx - gap, shadowDy + gap, item);
        drawShadowedText(canvas, blur, shadowDx + gap, shadowDy + gap, item);
    }

    public void drawShadowedText(Canvas canvas, float blur, float dx, float dy, TextLine item) {
        // The shadow uses the text's own fill colour and is cleared right after, so the paint does
        // not carry it into other draws.
        textLayers[0].fillPaint.setShadowLayer(blur, dx, dy, textLayers[0].fillPaint.getColor());
        drawTextWithStroke(canvas,item.text.toString(), item.xs[0], item.baseline,textLayers[0].fillPaint,textLayers[0].strokePaint);
        textLayers[0].fillPaint.clearShadowLayer();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long time = getNewVersionLocalTime();
        for (TextLine item : lines) {
            // Blur rises from 5 at 0 ms to 25 at 2000 ms, then falls from 24 at 2100 ms back to 5
            // at 4000 ms.
            if (time <= 2000L) {
                drawWithShadows(canvas, time / 100L + 5, 1.5F, item);
            } else {
                drawWithShadows(canvas, 45L - (time / 100L), 1.5F, item);
            }
        }
    }

    @Override
    public int getTotalFrame() {
        return 240;
    }

}
