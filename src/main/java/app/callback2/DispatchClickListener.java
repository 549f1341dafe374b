/*
 * Routes a click to one of three behaviours picked by an integer action, casting target and
 * payload to whatever that action expects. Action 0 clears interpolation selection on a
 * CompositionActivity and reports false to an optional consumer. Action 1 handles a tap in
 * AnimParamEditView's type list: it either resets the current animation slot's parameters or
 * switches the value editor to the tapped type. Every other action hands the click to JzvdStd.c.
 */
package app.callback2;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.util.Consumer;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimEditView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimParamEditView;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import com.videoplayer.JzvdStd;

import java.util.List;

import app.edit.anim.ParamValueAdapterTask;
import app.feature.TimelineEditor;

public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Dispatches on action; if target or payload does not match the type that action casts to, a
     * ClassCastException is thrown at click time.
     */
    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                CompositionActivity activity = (CompositionActivity) this.target;
                Consumer callback = (Consumer) this.payload;
                // The selection flag is cleared before the consumer runs, so the consumer is
                // called after the change; a null payload just skips the report.
                activity.setInterpolationSelected(false);
                if (callback != null) {
                    callback.accept(Boolean.FALSE);
                }
                return;
            }
            case 1: {
                AnimParamEditView.AnimParamTypeRvAdapter adapter = (AnimParamEditView.AnimParamTypeRvAdapter) this.target;
                AnimEditView.AnimType type = (AnimEditView.AnimType) this.payload;
                // The type list adapter reaches the shared AnimEditView through its owning
                // AnimParamEditView, and selectedType, params, animType and clipDuration are all
                // read and written there.
                AnimEditView editView = adapter.owner.animEditView;
                AnimEditView.AnimEditListener listener = editView.callback;
                // The listener hears about the tapped type only when it differs from the one
                // already selected, so repeated taps on the same type send nothing.
                if (listener != null && editView.selectedType != type) {
                    listener.onAnimTypeSelected(type.name);
                }
                // resetType restores defaults for whichever slot animType currently names (Anim
                // In, Anim Out or Anim Loop) and leaves selectedType unchanged.
                if (type == AnimEditView.resetType) {
                    if (TextUtils.equals((CharSequence) adapter.owner.animEditView.animType, (CharSequence) "Anim In")) {
                        AnimParams ap = adapter.owner.animEditView.params;
                        TimelineEditor.loadAnimParams(ap.animInFEP, ap.animIdOfAnimType("Anim In"));
                        // In-duration from clip length d, with MIN and DEF the TimelineEditor
                        // constants: MIN ≤ d < 2·MIN takes the whole clip, 2·MIN ≤ d < DEF+MIN
                        // takes d − MIN, and anything else takes DEF. If MIN were 100 and DEF 500,
                        // d = 150 gives 150, d = 300 gives 200 and d = 1000 gives 500.
                        adapter.owner.animEditView.params.animInDurationUs = adapter.owner.animEditView.clipDuration >= TimelineEditor.MIN_ANIM_DURATION_US && adapter.owner.animEditView.clipDuration < 2 * TimelineEditor.MIN_ANIM_DURATION_US ? adapter.owner.animEditView.clipDuration : (adapter.owner.animEditView.clipDuration >= 2 * TimelineEditor.MIN_ANIM_DURATION_US && adapter.owner.animEditView.clipDuration < TimelineEditor.DEFAULT_ANIM_DURATION_US + TimelineEditor.MIN_ANIM_DURATION_US ? adapter.owner.animEditView.clipDuration - TimelineEditor.MIN_ANIM_DURATION_US : TimelineEditor.DEFAULT_ANIM_DURATION_US);
                        // When the in-animation took the whole clip, the out-animation is cleared.
                        // Otherwise the out-duration is capped at d − in so both fit: with d = 300
                        // and in = 200, the out-duration is at most 100.
                        if (adapter.owner.animEditView.clipDuration >= TimelineEditor.MIN_ANIM_DURATION_US && adapter.owner.animEditView.clipDuration < 2 * TimelineEditor.MIN_ANIM_DURATION_US) {
                            adapter.owner.animEditView.params.animOutId = "";
                            adapter.owner.animEditView.params.animOutDurationUs = 0L;
                        } else {
                            adapter.owner.animEditView.params.animOutDurationUs = Math.min(adapter.owner.animEditView.params.animOutDurationUs, adapter.owner.animEditView.clipDuration - adapter.owner.animEditView.params.animInDurationUs);
                        }
                    } else if (TextUtils.equals((CharSequence) adapter.owner.animEditView.animType, (CharSequence) "Anim Out")) {
                        AnimParams ap = adapter.owner.animEditView.params;
                        // Same as the Anim In case with the roles swapped: the out-duration
                        // follows the same three ranges, and the in-animation is then cleared or
                        // trimmed to fit.
                        TimelineEditor.loadAnimParams(ap.animOutFEP, ap.animIdOfAnimType("Anim Out"));
                        adapter.owner.animEditView.params.animOutDurationUs = adapter.owner.animEditView.clipDuration >= TimelineEditor.MIN_ANIM_DURATION_US && adapter.owner.animEditView.clipDuration < 2 * TimelineEditor.MIN_ANIM_DURATION_US ? adapter.owner.animEditView.clipDuration : (adapter.owner.animEditView.clipDuration >= 2 * TimelineEditor.MIN_ANIM_DURATION_US && adapter.owner.animEditView.clipDuration < TimelineEditor.DEFAULT_ANIM_DURATION_US + TimelineEditor.MIN_ANIM_DURATION_US ? adapter.owner.animEditView.clipDuration - TimelineEditor.MIN_ANIM_DURATION_US : TimelineEditor.DEFAULT_ANIM_DURATION_US);
                        if (adapter.owner.animEditView.clipDuration >= TimelineEditor.MIN_ANIM_DURATION_US && adapter.owner.animEditView.clipDuration < 2 * TimelineEditor.MIN_ANIM_DURATION_US) {
                            adapter.owner.animEditView.params.animInId = "";
                            adapter.owner.animEditView.params.animInDurationUs = 0L;
                        } else {
                            adapter.owner.animEditView.params.animInDurationUs = Math.min(adapter.owner.animEditView.params.animInDurationUs, adapter.owner.animEditView.clipDuration - adapter.owner.animEditView.params.animOutDurationUs);
                        }
                    } else if (TextUtils.equals((CharSequence) adapter.owner.animEditView.animType, (CharSequence) "Anim Loop")) {
                        // For a loop only the speed is restored, to 1.0; the in and out durations
                        // are left as they are.
                        adapter.owner.animEditView.params.animLoopSpeed = 1.0f;
                    }
                    // After the reset, the type list is redrawn, the value list moves to the
                    // now-current option, the parameter view is rebound and the snapshot is
                    // refreshed from the new params. Only then is the listener told, with false as
                    // its middle argument.
                    adapter.notifyDataSetChanged();
                    AnimParamEditView animParamEditView = adapter.owner;
                    AnimParamEditView.AnimParamValueRvAdapter valueAdapter = animParamEditView.valueAdapter;
                    AnimEditView animEditView = animParamEditView.animEditView;
                    String animType = animEditView.animType;
                    AnimParams ap = animEditView.params;
                    ap.animIdOfAnimType(animType);
                    AnimEditView.AnimOption option = animParamEditView.animEditView.currentOption();
                    valueAdapter.setSelectedItem(option);
                    animParamEditView.animEditView.bindParamView(animParamEditView);
                    AnimEditView animEditView2 = adapter.owner.animEditView;
                    animEditView2.updateSnapshot(animEditView2.params, animEditView2.animType);
                    AnimEditView animEditView3 = adapter.owner.animEditView;
                    AnimEditView.AnimEditListener animEditListener = animEditView3.callback;
                    if (animEditListener != null) {
                        animEditListener.onParamsChanged(animEditView3.params, false, animEditView3.animType);
                    }
                } else {
                    AnimEditView animEditView2 = adapter.owner.animEditView;
                    // Tapping the type that is already selected does nothing; only a change
                    // updates selectedType and reloads the value editor.
                    if (animEditView2.selectedType != type) {
                        animEditView2.selectedType = type;
                        adapter.notifyDataSetChanged();
                        List<AnimEditView.AnimOption> options = adapter.owner.animEditView.optionsFor(type);
                        adapter.owner.animEditView.params.animIdOfAnimType(adapter.owner.animEditView.animType);
                        AnimEditView.AnimOption selected = adapter.owner.animEditView.currentOption();
                        // greedy is true when the value container is currently hidden, so the
                        // toggle opens the container rather than switching it.
                        // ParamValueAdapterTask carries the new type's options and the current
                        // option into the toggle.
                        boolean greedy = adapter.owner.vAnimParamValueContainer.getVisibility() == View.GONE;
                        adapter.owner.toggleValueContainer(true, greedy, true, new ParamValueAdapterTask(adapter, options, selected));
                        // Duration is edited with a seek bar synced to the current params instead
                        // of the option list, so exactly one of the two widgets is visible
                        // afterwards.
                        if (type == AnimEditView.durationType) {
                            adapter.owner.seekBarParamValueDur.setVisibility(View.VISIBLE);
                            AnimParamEditView animParamEditView2 = adapter.owner;
                            AnimEditView animEditView4 = animParamEditView2.animEditView;
                            AnimParams ap = animEditView4.params;
                            animEditView4.syncSeekBar(animParamEditView2.seekBarParamValueDur, ap, animEditView4.animType);
                            adapter.owner.rvAnimParamValue.setVisibility(View.GONE);
                        } else {
                            adapter.owner.seekBarParamValueDur.setVisibility(View.GONE);
                            adapter.owner.rvAnimParamValue.setVisibility(View.VISIBLE);
                            adapter.owner.valueAdapter.notifyDataSetChanged();
                        }
                    }
                }
                return;
            }
            default: {
                // Every action other than 0 and 1 lands here and passes the clicked view along
                // with the cast target and payload.
                JzvdStd.c((JzvdStd) this.target, (LinearLayout) this.payload, v);
            }
        }

    }

    /**
     * The arguments come in the order target, payload, action, while the fields are declared
     * action first; a call site that swaps target and payload only fails when the view is clicked.
     */
    public DispatchClickListener(Object target, Object payload, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    /**
     * 0 and 1 select the two branches above; any other value selects the JzvdStd.c branch.
     */
    public final int action;
    public final Object target;
    public final Object payload;
}
