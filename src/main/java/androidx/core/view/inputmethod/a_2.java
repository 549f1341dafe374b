/*
 * Stands in for two kinds of callback at once. As an Easing.Interpolator it hands t to the
 * easeInOutCubic method of the view stored in target. As a TabSelectedCb in mode 2, it turns the
 * effect menu's filter grid to the chosen tab's page. The mode set at construction decides both
 * the branch and the cast of target, so the two must match.
 */
package androidx.core.view.inputmethod;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): the easing lambdas of the text animation views, by mode.
 * Each case eases the target's segment with the view's cubic in-out curve.
 */
public final class a_2 implements Easing.Interpolator, com.prinevio.videoeditor.config.ui.TabSelectedCb {
    public final Object target;
    public final int mode;

    public a_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    /**
     * Mode 2: a tab of the effect menu's filter list was chosen (target EffectEditMenu): the
     * filter grid turns to that group.
     */
    @Override
    public void onItemSelected(com.prinevio.videoeditor.config.ui.ITabModel item) {
        // Every other mode ignores the selection without error; the tab's id() goes straight to
        // setCurVpPage as the page to show.
        if (mode == 2) {
            ((com.prinevio.videoeditor.activity.edit.menus.effect.EffectEditMenu) target).resConfigDisplayViewFilter.setCurVpPage(item.id());
        }
    }

    @Override
    public float interpolate(float t) {
        // These numbers do not line up with the other interpolator holder: here 22 is
        // TwitchHypeView and 28 is the app.textanim3 HypeTextView, so a mode must come from code
        // that builds this class.
        switch (mode) {
            case 6:
                return ((app.animation.BeautifulPackView) target).easeInOutCubic(t);
            case 8:
                return ((app.animation.CoolDesignPage) target).easeInOutCubic(t);
            case 14:
                return ((app.animation.HypeTextView) target).easeInOutCubic(t);
            case 15:
                return ((app.animation.ConfectionerCardView) target).easeInOutCubic(t);
            case 16:
                return ((app.textanim2.AnimatedTextView) target).easeInOutCubic(t);
            case 20:
                return ((app.textanim2.TelegramBubbleView) target).easeInOutCubic(t);
            case 21:
                return ((app.textanim2.TikTokBubbleView) target).easeInOutCubic(t);
            case 22:
                return ((app.textanim2.TwitchHypeView) target).easeInOutCubic(t);
            case 24:
                return ((app.textanim3.ChannelNameAnimView) target).easeInOutCubic(t);
            case 25:
                return ((app.textanim3.LogoAnimationView) target).easeInOutCubic(t);
            case 26:
                return ((app.textanim3.SubscribeButtonView) target).easeInOutCubic(t);
            case 27:
                return ((app.textanim3.SloganTextAnim) target).easeInOutCubic(t);
            case 28:
                return ((app.textanim3.HypeTextView) target).easeInOutCubic(t);
            case 29:
                return ((app.textanim3.YoutubeLinkView) target).easeInOutCubic(t);
            // Unlisted modes, 2 included, return t as is, so timing becomes linear instead of
            // failing.
            default:
                return t;
        }
    }
}
