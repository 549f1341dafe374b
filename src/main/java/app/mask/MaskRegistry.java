/*
 * Maps each mask type key to a supplier of its GL renderer and to a factory for its on-screen
 * editing view. The single instance is created on the first getInstance call. Its constructor
 * fills both maps with the same four keys that isMaskType accepts.
 */
package app.mask;

import android.content.Context;

import androidx.arch.core.util.Function;
import androidx.core.util.Supplier;

import app.edit.listeners.ValueSupplier2;

import app.composition.view.AbstractMaskView;
import app.composition.view.CenterMarkerView;
import app.composition.view.FrameView;
import app.composition.view.OvalMaskView;
import app.composition.view.RectMaskView;

import util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class MaskRegistry {

    public static MaskRegistry instance;

    public static MaskRegistry getInstance(){
        if(null == instance){
            instance = new MaskRegistry();
        }
        return instance;
    }


    /**
     * Returns true only for the four keys registered in the constructor; any other string gives
     * false.
     */
    public static boolean isMaskType(String type) {
        if (StringUtils.areEqual(type, "MASK_1")) {
            return true;
        } else if (StringUtils.areEqual(type, "MASK_2")) {
            return true;
        } else if (StringUtils.areEqual(type, "MASK_3")) {
            return true;
        } else if (StringUtils.areEqual(type, "MASK_4")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each supplier call yields a new renderer, and LinkedHashMap keeps the keys in registration
     * order.
     */
    public final Map<String, Supplier<MaskRenderer>> renderers = new LinkedHashMap<>();
    public final Map<String, Function<Context, AbstractMaskView>> factories = new LinkedHashMap<>();

    public MaskRegistry(){
        // renderer registry.
        renderers.put("MASK_1", MaskRendererSupplier.GRADIENT);
        renderers.put("MASK_2", MirrorMaskRenderer::new);
        renderers.put("MASK_3", OutRectMaskRenderer::new);
        renderers.put("MASK_4", RectMaskRenderer::new);
        factories.put("MASK_1", CenterMarkerView::new);
        factories.put("MASK_2", FrameView::new);
        factories.put("MASK_3", OvalMaskView::new);
        factories.put("MASK_4", RectMaskView::new);
    }


}
