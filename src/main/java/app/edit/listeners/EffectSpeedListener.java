/*
 * Holds two untyped references, one for effect selection and one for curve speed type selection,
 * in an object typed as both callback interfaces it implements; both are set once at construction.
 */
package app.edit.listeners;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTEffectSelectPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.speed.RvCurveSpeedTypeAdapter;

public final class EffectSpeedListener implements HTEffectSelectPanel.EffectSelectCallback, RvCurveSpeedTypeAdapter.CurveSelectListener
{
    public final Object effectSelectListener;
    public final Object speedTypeListener;

    public EffectSpeedListener(Object effectSelectListener, Object speedTypeListener)
    {
        this.effectSelectListener = effectSelectListener;
        this.speedTypeListener = speedTypeListener;
    }
}
