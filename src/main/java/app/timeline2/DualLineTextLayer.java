/*
 * Groups four text layers, each a ShapeGroupLayer drawing a white TextEffect. The first two are
 * left-aligned and the last two are centred. setSize lays all four out as full-width strips one
 * sixth of the height tall: the first at the top, the second at the bottom, and the third and
 * fourth just above and just below the vertical centre. For example, a height of 600 gives strips
 * of 100 at y = 0, 500, 200 and 300.
 */
package app.timeline2;

import android.graphics.Color;
import android.text.Layout;

import androidx.annotation.NonNull;

import app.layer.ContainerLayer;
import app.layer.ShapeGroupLayer;

import render.TextEffect;

import pipeline.RenderContext;

public class DualLineTextLayer extends ContainerLayer {

    public final TextEffect firstLineLayout;
    public final ShapeGroupLayer firstLineLayer;
    public final TextEffect secondLineLayout;
    public final ShapeGroupLayer secondLineLayer;
    public final ShapeGroupLayer thirdLineLayer;
    public final TextEffect thirdLineLayout;
    public final ShapeGroupLayer fourthLineLayer;
    public final TextEffect fourthLineLayout;


    public DualLineTextLayer(@NonNull RenderContext renderContext) {
        super(renderContext);

        firstLineLayout = new TextEffect();
        firstLineLayout.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        firstLineLayout.setTextColor(Color.WHITE);
        firstLineLayer = new ShapeGroupLayer(renderContext, firstLineLayout);
        // Children are added in order, first to fourth.
        addChild(firstLineLayer);

        secondLineLayout = new TextEffect();
        secondLineLayout.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        secondLineLayout.setTextColor(Color.WHITE);
        secondLineLayer = new ShapeGroupLayer(renderContext, secondLineLayout);
        addChild(secondLineLayer);


        thirdLineLayout = new TextEffect();
        thirdLineLayout.setAlignment(Layout.Alignment.ALIGN_CENTER);
        thirdLineLayout.setTextColor(Color.WHITE);
        thirdLineLayer = new ShapeGroupLayer(renderContext, thirdLineLayout);
        addChild(thirdLineLayer);

        fourthLineLayout = new TextEffect();
        fourthLineLayout.setAlignment(Layout.Alignment.ALIGN_CENTER);
        fourthLineLayout.setTextColor(Color.WHITE);
        fourthLineLayer = new ShapeGroupLayer(renderContext, fourthLineLayout);
        addChild(fourthLineLayer);
    }

    @Override
    public void setSize(float width, float height) {
        // A call with an unchanged size does nothing, so strip positions are only recomputed when
        // the size differs.
        if (this.width != width || this.height != height) {
            setWidth(width);
            setHeight(height);

            float lineDistance = height / 6F;

            firstLineLayer.setWidth(width);
            firstLineLayer.setHeight(lineDistance);
            firstLineLayer.setX(0F);
            firstLineLayer.setY(0f);

            secondLineLayer.setWidth(width);
            secondLineLayer.setHeight(lineDistance);
            secondLineLayer.setX(0F);
            secondLineLayer.setY(height - lineDistance);

            thirdLineLayer.setWidth(width);
            thirdLineLayer.setHeight(lineDistance);
            thirdLineLayer.setX(0F);
            // The third strip ends exactly where the fourth begins, at half the height.
            thirdLineLayer.setY(height / 2F - lineDistance);

            fourthLineLayer.setWidth(width);
            fourthLineLayer.setHeight(lineDistance);
            fourthLineLayer.setX(0F);
            fourthLineLayer.setY(height / 2F);
        }
    }
}
