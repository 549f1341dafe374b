/*
 * Base for the editable elements of a page. It holds the page and index position that each
 * subclass copies, and gives neutral defaults for the color contract so subclasses override only
 * what they use.
 */
package com.prinevio.videoeditor.textset.textedit.text.data;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class HTBaseElementItem implements HTBaseElementInter, Serializable {
    public int index = 0;
    public int page = 0;

    /**
     * Values returned by getElementType in the subclasses: HTTextItem 0, HTShapeItem 1,
     * HTSeqFrameItem 2, HTPicItem 3. SOURCE retention keeps the annotation out of compiled
     * classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ElementType {
        public static final int Pic = 3;
        public static final int Seqframe = 2;
        public static final int Shape = 1;
        public static final int Text = 0;
    }

    /**
     * The default color getters return 0 or an empty array, and the setters below ignore their
     * input.
     */
    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public int getColor() {
        return 0;
    }

    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public int getColorImageId() {
        return 0;
    }

    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public int getColorType() {
        return 0;
    }

    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public int[] getColors() {
        return new int[0];
    }

    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public void setColor(int color) {
    }

    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public void setColorImageId(int colorImageId) {
    }

    @Override // com.prinevio.videoeditor.textset.textedit.text.data.HTBaseElementInter
    public void setColors(int[] colors) {
    }
}
