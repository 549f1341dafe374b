/*
 * Text attachment whose live text settings sit in textParams and whose animation sits in
 * animParams. Keyframe diffing and interpolation run the Text logic first and then add the
 * TextParams group. Copying and cloning likewise extend the superclass with these two objects. The
 * four deprecated fields keep their serialized keys, but no method here reads, copies or clones
 * them.
 */
package com.prinevio.videoeditor.model.project.attachment;

import android.graphics.Color;
import android.text.Layout;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.model.project.feature.CanAnim;
import com.prinevio.videoeditor.model.project.feature.HasText;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.TextParams;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;

import serialization.FieldKey;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NormalText extends Text implements HasText, CanAnim
{
    @FieldKey("ac")
    @Deprecated
    public String content;
    @FieldKey("ad")
    @Deprecated
    public int color = Color.WHITE;
    @FieldKey("ae")
    @Deprecated
    public String typefaceId = "";
    @FieldKey("af")
    @Deprecated
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    /**
     * Initialized at declaration, so every constructor yields a non-null object that copyValue can
     * write into.
     */
    @FieldKey("ag")
    public TextParams textParams = new TextParams();

    @FieldKey("ah")
    public AnimParams animParams = new AnimParams();

    public NormalText(int layer, long streamStartTime, long streamDuration, int trackType)
    {
        super(layer, streamStartTime, trackType, streamDuration );
    }

    public NormalText() {}

    /**
     * o is cast without a check and must be a NormalText. For example, if Text reports
     * [VisibilityParams.class] and the text keyframes also differ, the result is
     * [VisibilityParams.class, TextParams.class].
     */
    @Override
    public List<Class<?>> collectDiffKFPropClass(TimelineItemBase o)
    {
        List list = super.collectDiffKFPropClass(o);
        NormalText otherItem = (NormalText) o;
        if (TextParams.isAnyKfPropDiff(textParams, otherItem.textParams))
        {
            list.add(TextParams.class);
        }
        return list;
    }

    @NonNull
    @Override
    public AnimParams getAnimParams()
    {
        return animParams;
    }

    /**
     * Reports only the typeface id from textParams; nothing gathered by the superclass is
     * included.
     */
    @Override
    public Set<String> collectResId()
    {
        Set set = new HashSet();
        set.add(textParams.typefaceId);
        return set;
    }

    @Override
    public void copyValueWithoutKFInfoMap(Object object)
    {
        super.copyValueWithoutKFInfoMap(object);
        if (object instanceof NormalText)
        {
            NormalText src = (NormalText) object;
            textParams.copyValue(src.textParams);
            animParams.copyValue(src.animParams);
        }
    }

    @Override
    public TextParams getTextParams()
    {
        return textParams;
    }

    /**
     * Uses textParams.content, not the deprecated content field. After trimming, each CR and each
     * LF becomes two spaces, so a CRLF pair turns into four. For example, "Hi" + CRLF + "there "
     * yields "Hi", four spaces, then "there"; null content yields an empty title.
     */
    @Override
    public String getTitle()
    {
        String text = textParams.content;
        return text == null ? "" : text.trim().replaceAll("\r|\n", "  ");
    }

    /**
     * Text's interpolation runs first, then the text parameters are interpolated into tib. tibP
     * and tibN must each be null or a NormalText.
     */
    @Override
    public void interpolate(TimelineItemBase tib, TimelineItemBase tibP, long currentTime, TimelineItemBase tibN, long startTimePrev, long startTimeNext, TimelineItemBase tibOuterP, TimelineItemBase tibOuterN)
    {
        super.interpolate(tib, tibP, currentTime, tibN, startTimePrev, startTimeNext, tibOuterP, tibOuterN);
        if (tib instanceof NormalText)
        {
            NormalText _tib = (NormalText) tib;
            NormalText _tibP = (NormalText) tibP;
            NormalText _tibN = (NormalText) tibN;
            TextParams.interpolate(_tib.textParams, _tibP == null ? null : _tibP.textParams, currentTime, _tibN == null ? null : _tibN.textParams, startTimePrev, startTimeNext);
        }
    }

    /**
     * Replaces textParams and animParams with copies after super.clone, so the clone does not
     * share them with the original.
     */
    @NonNull
    @Override
    public NormalText clone() throws CloneNotSupportedException
    {
        NormalText normalText = (NormalText) super.clone();
        normalText.textParams = new TextParams(textParams);
        normalText.animParams = new AnimParams(animParams);
        return normalText;
    }
    
}
