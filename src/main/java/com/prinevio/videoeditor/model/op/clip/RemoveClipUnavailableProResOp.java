/*
 * Removes pro-only filter, fx, transition and animation settings from one clip when their config
 * is pro and not available, and puts the clip's original settings back on undo. The constructor
 * keeps copies of all four parameter sets before anything changes. execute looks up the clip by id
 * and clears each effect kind on its own, using a blank params object or, for animations, blanked
 * slots. undo writes every saved set back, whether or not execute changed it.
 */
package com.prinevio.videoeditor.model.op.clip;

import androidx.annotation.NonNull;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.config.animation.AnimationConfig;
import com.prinevio.videoeditor.config.filter.FilterConfig;
import com.prinevio.videoeditor.config.fx.FxConfig;
import com.prinevio.videoeditor.config.transition.TransitionConfig;
import com.prinevio.videoeditor.model.op.OpBase;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.prinevio.videoeditor.model.project.params.FilterParams;
import com.prinevio.videoeditor.model.project.params.FxParams;
import com.prinevio.videoeditor.model.project.params.TransitionParams;

import java.util.HashSet;
import java.util.Set;

import app.feature.EditorSession;

import app.timeline3.ClipManager;

public class RemoveClipUnavailableProResOp extends OpBase {
    /**
     * Both execute and undo resolve the clip through overlayEditor.findClipById; the op keeps no
     * reference to a clip object.
     */
    public int clipId;
    public FilterParams origFilterP;
    public FxParams origFxP;
    public TransitionParams origTranP;
    public AnimParams origAnimP;

    /**
     * Leaves all snapshot fields null, and collectResId and undo dereference them, so they must be
     * filled in before either is called.
     */
    public RemoveClipUnavailableProResOp() {}

    /**
     * The snapshots must be taken before execute runs on this clip, because undo restores exactly
     * these values.
     */
    public RemoveClipUnavailableProResOp(ClipBase clip) {
        clipId = clip.id;
        origFilterP = new FilterParams(clip.filterParams);
        origFxP = new FxParams(clip.fxParams);
        origTranP = new TransitionParams(clip.transitionParams);
        origAnimP = new AnimParams(clip.animParams);
    }

    /**
     * Gathers the ids of the original filter, fx and transition; animation ids are not reported,
     * and equal ids collapse into one set entry.
     */
    @Override
    public Set<String> collectResId() {
        Set<String> res = new HashSet<>();
        res.add(origFilterP.id);
        res.add(origFxP.id);
        res.add(origTranP.id);
        return res;
    }

    /**
     * A new empty set on each call, since this op keeps no third-party URLs.
     */
    @Override
    public Set<String> collectThirdPartResUrl() {
        return new HashSet<>();
    }

    @Override
    public Set<Integer> collectHypeTextResId() {
        return new HashSet<>();
    }

    @Override
    public void execute(@NonNull EditorSession session) {
        ClipManager clipManager = session.overlayEditor;
        ClipBase clip = clipManager.findClipById(clipId);

        // getConfig can give null, and a null config is skipped, so only a known effect that is
        // pro and unavailable is cleared. For example, isPro true with isProAvailable false gets a
        // new FilterParams().
        FilterConfig filter = FilterConfig.getConfig(clip.filterParams.id);
        if (filter != null && filter.isPro() && !filter.isProAvailable()) {
            clipManager.setClipFilter(clip, false, 0, new FilterParams());
        }

        FxConfig fx = FxConfig.getConfig(clip.fxParams.id);
        if (fx != null && fx.isPro() && !fx.isProAvailable()) {
            clipManager.setClipFx(clip, new FxParams());
        }

        TransitionConfig tran = TransitionConfig.getConfig(clip.transitionParams.id);
        if (tran != null && tran.isPro() && !tran.isProAvailable()) {
            clipManager.setClipTransition(clipId, new TransitionParams(), true);
        }

        // The three animation slots are edited on one working copy and applied in a single
        // setClipAnim call. animUp stays false when no slot changed, so the call is skipped. For
        // example, a blocked in-animation alone gives animInId "" and animInDurationUs 0, leaves
        // out and loop untouched, and makes one call.
        AnimParams tgtParam = new AnimParams(clip.getAnimParams());
        boolean animUp = false;
        AnimationConfig inAnim = AnimationConfig.getConfig(tgtParam.animInId);
        if (inAnim != null && inAnim.isPro() && !inAnim.isProAvailable()) {
            tgtParam.animInId = "";
            tgtParam.animInDurationUs = 0;
            animUp = true;
        }
        AnimationConfig outAnim = AnimationConfig.getConfig(tgtParam.animOutId);
        if (outAnim != null && outAnim.isPro() && !outAnim.isProAvailable()) {
            tgtParam.animOutId = "";
            tgtParam.animOutDurationUs = 0;
            animUp = true;
        }
        AnimationConfig loopAnim = AnimationConfig.getConfig(tgtParam.animLoopId);
        if (loopAnim != null && loopAnim.isPro() && !loopAnim.isProAvailable()) {
            tgtParam.animLoopId = "";
            // Resetting the loop also puts its speed back to 1.
            tgtParam.animLoopSpeed = 1F;
            animUp = true;
        }

        if (animUp) {
            clipManager.setClipAnim(clipId, tgtParam, null);
        }
    }

    /**
     * Each saved set is copied again before being handed over, so the stored snapshot stays the
     * same across repeated undo and redo.
     */
    @Override
    public void undo(@NonNull EditorSession session) {
        ClipManager clipManager = session.overlayEditor;
        ClipBase clip = clipManager.findClipById(clipId);
        FilterParams filterClone = new FilterParams(origFilterP);
        clipManager.setClipFilter(clip, false, 0, filterClone);

        FxParams fxClone = new FxParams(origFxP);
        clipManager.setClipFx(clip, fxClone);

        TransitionParams tranClone = new TransitionParams(origTranP);
        clipManager.setClipTransition(clipId, tranClone, true);

        AnimParams animCone = new AnimParams(origAnimP);
        clipManager.setClipAnim(clipId, animCone, null);
    }

    @Override
    public String opTipText(EditorSession session) {
        return MyApplication.context.getString(R.string.sg);
    }
}
