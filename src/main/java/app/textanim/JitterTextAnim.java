package app.textanim;

import android.content.Context;
import android.graphics.Canvas;
import android.text.StaticLayout;

import anim.view.TextAnimView;
import anim.view.TextLine;

import java.util.ArrayList;
import java.util.List;

public class JitterTextAnim extends TextAnimView {
    public List<TextLine> lines;

    public JitterTextAnim(Context context) {
        super(context);

        textLayers = new TextLayer[]{new TextLayer(0)};
        textLayers[0].text = "Double\nTap to\nAdd Text";

        layoutText();
    }

    @Override
    public void onLayoutReady(StaticLayout layout) {
        // Rebuilt for each new layout; empty lines are left out.
        lines = new ArrayList<>();
        for (int l = 0; l < layout.getLineCount(); l++) {
            if (layout.getLineStart(l)!=layout.getLineEnd(l)){
                lines.add(new TextLine(layout,l,contentOrigin));
            }
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long time = getNewVersionLocalTime();

        for (TextLine line : lines) {
            // Only exact multiples shift: time 350 shifts, while 50 and 800 do not, because their
            // remainder mod 800 is not above 100.
            if(time%50==0&&time%800>100){
                drawTextWithStroke(canvas,line.text.toString(),line.charX[0]-5,line.baseline-5,textLayers[0].fillPaint, textLayers[0].strokePaint);
            }else{
                drawTextWithStroke(canvas,line.text.toString(),line.charX[0],line.baseline,textLayers[0].fillPaint, textLayers[0].strokePaint);
            }
        }

    }

    @Override
    public int getTotalFrame() {
        return 240;
    }
}
