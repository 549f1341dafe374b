/*
 * Forwards calls from several callback interfaces to one target object, using the kind code given
 * at construction to pick both the branch and the type that target is cast to. Each branch casts
 * target without a check, so a kind paired with the wrong target type throws ClassCastException
 * when the call arrives. Easing calls map a kind to a per-view easing curve. Item picks either
 * update a hype text effect or defer to the resource display view. Tab picks resync a transition
 * or filter panel, and media query results are handed to a task on the UI thread.
 */
package app.callback2;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.ExportSettingView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipTransitionEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.FilterEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTEffectSelectPanel;
import com.prinevio.videoeditor.activity.mediaselector.MediaLibraryActivity;
import com.prinevio.videoeditor.config.filter.FilterConfig;
import com.prinevio.videoeditor.config.hypetext.HTConfigWrapper;
import com.prinevio.videoeditor.config.transition.TransitionConfig;
import com.prinevio.videoeditor.config.ui.IConfigAdapterModel;
import com.prinevio.videoeditor.config.ui.ITabModel;
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView;
import com.prinevio.videoeditor.config.ui.ResItemCb;
import com.prinevio.videoeditor.config.ui.ResItemCbHelper;
import com.prinevio.videoeditor.config.ui.TabSelectedCb;
import com.prinevio.videoeditor.model.op.att.UpdateHypeTextResOp;
import com.prinevio.videoeditor.model.op.clip.DeleteClipAndItsLockingAttsOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.model.project.clip.ClipBase;
import com.prinevio.videoeditor.ui.PopTextSeekBar;

import app.animation.ChangeSizeView;
import app.animation.ColorTextPage;
import app.animation.ConfectionerCardView;
import app.animation.CoolDesignPage;
import app.animation.EasyEditAnimation;
import app.animation.ModernStyleView;
import app.animation.NameCardView;
import app.animation.ProfessorTitleCard;
import app.animation.SmoothMotionView;
import app.edit.listeners.EffectSpeedListener;
import app.feature.EditorSession;
import app.preview.PreviewPlayer;
import app.preview2.ThumbListTask;
import app.reveal.PictureRevealView;
import app.stock.MediaQuery;
import app.textanim2.LineSocialView;
import app.textanim2.NeteaseSocialView;
import app.textanim2.SequenceTextAnimD;
import app.textanim2.TikTokBubbleView;
import app.textanim2.TwitchHypeView;
import app.textanim3.AnimatedTitleView;
import app.textanim3.ChannelNameAnimView;
import app.textanim3.HumanResourcesAnimView;
import app.textanim3.HypeTextView;
import app.textanim3.LogoAnimationView;
import app.textanim3.LogoTextView;
import app.textanim3.SubscribeButtonView2;
import app.util.fn.ValueMapper;
import anim.view.TextAnimView;
import keyframe.Easing;
import textanim.GoldTextAnim;

import java.util.List;
import java.util.Objects;

public final class EditorItemCallbacks implements PopTextSeekBar.LabelProvider, TabSelectedCb, ResItemCb, MediaQuery.QueryCallback, ValueMapper, Easing.Interpolator {
    /**
     * Picks the switch branch, and the same code can mean different target types in different
     * methods: 3 is the hype text panel in onItemSelected(View, ...), but in
     * onItemSelected(ITabModel) it falls to the default filter panel branch.
     */
    public final int kind;
    /**
     * Receives every forwarded call; it is held as Object and cast separately in each branch.
     */
    public final Object target;

    public EditorItemCallbacks(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Ignores kind and position: clears the passed array, then refills it so that key i holds the
     * i-th resolution label. For example, three labels give keys 0, 1 and 2. Clearing first
     * removes keys left over from an earlier, longer list.
     */
    @Override
    public SparseArray fillExportValues(int position, SparseArray array) {
        ExportSettingView exportView = (ExportSettingView) target;
        array.clear();
        int size = exportView.resolutionLabels.size();
        for (int index = 0; index < size; index++) {
            array.put(index, exportView.resolutionLabels.get(index));
        }
        return array;
    }

    /**
     * Returns the target's own easing curve for kinds 7 to 28, except 17 and 24. Any other kind,
     * including values below 7, treats target as a HypeTextView.
     */
    @Override
    public float interpolate(float value) {
        TextAnimView anim;
        switch (kind) {
            case 7:
                return ((PictureRevealView) target).easeInOutQuad(value);
            case 8:
                return ((ChangeSizeView) target).easeInCubic(value);
            case 9:
                return ((ColorTextPage) target).easeInOutQuad(value);
            case 10:
                return ((CoolDesignPage) target).easeInOutQuad(value);
            case 11:
                return ((EasyEditAnimation) target).easeInOutSine(value);
            case 12:
                return ((ModernStyleView) target).easeInOutSine(value);
            case 13:
                return ((NameCardView) target).easeInOutSine(value);
            case 14:
                return ((ConfectionerCardView) target).easeInOutSine(value);
            case 15:
                return ((ProfessorTitleCard) target).easeInOutCubic(value);
            case 16:
                return ((SmoothMotionView) target).easeInOutQuad(value);
            case 17:
                // Kinds 17 and 24 only cast target and break out of the switch, so they use the
                // shared cubic curve below instead of a method on the view.
                anim = (SequenceTextAnimD) target;
                break;
            case 18:
                return ((LineSocialView) target).easeInOutQuad(value);
            case 19:
                return ((NeteaseSocialView) target).easeInOutQuad(value);
            case 20:
                return ((TikTokBubbleView) target).easeInOutQuad(value);
            case 21:
                return ((TwitchHypeView) target).easeInOutQuad(value);
            case 22:
                return ((GoldTextAnim) target).easeInOutQuint(value);
            case 23:
                return ((ChannelNameAnimView) target).easeInOutQuad(value);
            case 24:
                anim = (LogoAnimationView) target;
                break;
            case 25:
                return ((LogoTextView) target).easeInCubic(value);
            case 26:
                return ((AnimatedTitleView) target).easeOutCubic(value);
            case 27:
                return ((SubscribeButtonView2) target).easeInOutQuad(value);
            case 28:
                return ((HumanResourcesAnimView) target).easeInOutQuad(value);
            default:
                return ((HypeTextView) target).easeInOutQuad(value);
        }
        // Throws NullPointerException when target is null for kinds 17 and 24. Otherwise, for
        // example, 0.5 becomes 0.5 × 0.5 × 0.5 = 0.125.
        Objects.requireNonNull(anim);
        // cubic curve
        return value * value * value;
    }

    /**
     * Ignores kind and the second list. Posts a ThumbListTask with the items to the UI thread, but
     * skips it once the activity is finishing or destroyed, so no task is queued against a dead
     * activity.
     */
    @Override
    public void onQueryResult(java.util.List items, java.util.List others) {
        Activity activity = (MediaLibraryActivity) target;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(new ThumbListTask(activity, items, 0));
        }
    }

    /**
     * Kind 3 handles picking a hype text effect. Every other kind forwards to
     * ResConfigDisplayView.dispatchItemSelected with target as the display view.
     */
    @Override
    public void onItemSelected(android.view.View view, Object item, int position) {
        switch (kind) {
            case 3:
                {
                    HTEffectSelectPanel panel = (HTEffectSelectPanel) target;
                    HTConfigWrapper wrapper = (HTConfigWrapper) item;
                    // A null item resets the panel's stored selection to -1; otherwise the panel
                    // keeps the picked config id.
                    panel.itemId = wrapper == null ? -1 : wrapper.realConfig.id;
                    HTEffectSelectPanel.EffectSelectCallback callback = panel.callback;
                    if (callback != null) {
                        // The panel's callback is taken to be an EffectSpeedListener whose two
                        // fields hold the edit menu and the hype text being edited.
                        EffectSpeedListener listener = (EffectSpeedListener) callback;
                        SbtEditMenu menu = (SbtEditMenu) listener.effectSelectListener;
                        HypeText hypeText = (HypeText) listener.speedTypeListener;
                        CompositionActivity activity = menu.activity;
                        PreviewPlayer player = activity.playbackController;
                        if (wrapper != null) {
                            int newId = wrapper.realConfig.id;
                            int currentId = hypeText.id;
                            // A different id runs an UpdateHypeTextResOp (old id, animation item
                            // id, new id) through the menu's op manager, then previews the text.
                            // For example, current 4 with pick 9 runs the op once, then plays from
                            // glbBeginTime to the end time.
                            if (newId != currentId) {
                                menu.opManager.execute(new UpdateHypeTextResOp(currentId, hypeText.htTextAnimItem.id, newId));
                                if (player != null) {
                                    // Sets the play button to state 1 and clears play-all, so only
                                    // the hype text's range plays.
                                    menu.activity.ivBtnPlayPause.setState(1);
                                    menu.activity.isPlayAll = false;
                                    player.playRange(hypeText.glbBeginTime, hypeText.getGlbEndTime());
                                }
                                // Returning here keeps control out of the replay block below,
                                // which would otherwise call playRange a second time.
                                return;
                            }
                        }
                        // same effect picked again: just replay the hype text's time range
                        if (player != null) {
                            // This path is also reached for a null item, so clearing the selection
                            // still replays the range when a player exists.
                            activity.ivBtnPlayPause.setState(1);
                            menu.activity.isPlayAll = false;
                            player.playRange(hypeText.glbBeginTime, hypeText.getGlbEndTime());
                        }
                    }
                    return;
                }
            default:
                ResConfigDisplayView.dispatchItemSelected((ResConfigDisplayView) target, view, (IConfigAdapterModel) item, position);
                return;
        }
    }

    /**
     * Kind 1 reselects the clip's current transition in the transition menu. Every other kind
     * treats target as a FilterEditPanel.
     */
    @Override
    public void onItemSelected(ITabModel model) {
        switch (kind) {
            case 1:
                {
                    ClipTransitionEditMenu menu = (ClipTransitionEditMenu) target;
                    ClipBase clip = menu.clip;
                    // With no clip, the transition list is left unchanged.
                    if (clip != null) {
                        menu.resConfigDisplayView.setSelectedItem(TransitionConfig.getConfig(clip.transitionParams.id));
                    }
                    return;
                }
            default:
                {
                    FilterEditPanel panel = (FilterEditPanel) target;
                    // The current filter is reselected even when model is null; only the scroll
                    // and page steps below need a tab.
                    panel.resConfigDisplayView.setSelectedItem(FilterConfig.getConfig(panel.params.id));
                    if (model != null) {
                        // When the tab's category has filters, scrolls to the first one, then
                        // moves the pager to the tab's id. A null or empty category only changes
                        // the page.
                        List<FilterConfig> byCategory = FilterConfig.getByCategory(model.id(), false);
                        if (byCategory != null && !byCategory.isEmpty()) {
                            panel.resConfigDisplayView.scrollToItem(byCategory.get(0), model.id());
                        }
                        panel.resConfigDisplayView.setCurVpPage(model.id());
                    }
                    return;
                }
        }
    }

    /**
     * Ignores kind. Maps one attachment through DeleteClipAndItsLockingAttsOp with target as the
     * session, so target must be an EditorSession.
     */
    @Override
    public Object apply(Object attachment) {
        return DeleteClipAndItsLockingAttsOp.mapAttachment((EditorSession) target, (AttachmentBase) attachment);
    }

    /**
     * Both branches pass this object and the item to ResItemCbHelper.dispatchResItem, so the
     * result does not depend on kind.
     */
    @Override
    public void onItemFavoriteChanged(Object item) {
        switch (kind) {
            case 3:
                ResItemCbHelper.dispatchResItem(this, item);
                return;
            default:
                ResItemCbHelper.dispatchResItem(this, item);
                return;
        }
    }
}
