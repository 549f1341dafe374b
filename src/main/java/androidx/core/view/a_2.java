/*
 * Stands in for two kinds of callback at once. As an Easing.Interpolator it forwards t to the
 * easeInOutCubic method of the view held in target. As the progress view's ProgressCallback, its
 * onCancel cancels the VideoExporter held in target. The mode given at construction picks both the
 * branch and the type target is cast to, so mode and target must be paired when the object is
 * created.
 */
package androidx.core.view;

import keyframe.Easing;

/**
 * Lambda holder (decompiler split): the easing lambdas of the text animation views, by mode.
 * Each case eases the target's segment with the view's cubic in-out curve.
 */
public final class a_2 implements Easing.Interpolator,
        com.prinevio.videoeditor.activity.edit.ResizeWhenMoveToPIPExportProgressView.ProgressCallback {
    public final Object target;
    public final int mode;

    /**
     * Nothing checks target against mode here; a mismatched pair only fails later, with a
     * ClassCastException at the first call.
     */
    public a_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public float interpolate(float t) {
        // Mode numbers mean something only within this class: the other interpolator holder maps
        // the same number, such as 22, to a different view type.
        switch (mode) {
            case 5:
                return ((app.reveal.PictureRevealView) target).easeInOutCubic(t);
            case 6:
                return ((app.animation.BeautifulPackView) target).easeInOutCubic(t);
            case 8:
                return ((app.animation.CoolDesignPage) target).easeInOutCubic(t);
            case 14:
                return ((app.animation.HypeTextView) target).easeInOutCubic(t);
            case 16:
                return ((app.textanim2.AnimatedTextView) target).easeInOutCubic(t);
            case 20:
                return ((app.textanim2.TelegramBubbleView) target).easeInOutCubic(t);
            case 21:
                return ((app.textanim2.TikTokBubbleView) target).easeInOutCubic(t);
            case 22:
                return ((textanim.ChristmasTextAnim) target).easeInOutCubic(t);
            case 23:
                return ((app.textanim3.ChannelNameAnimView) target).easeInOutCubic(t);
            case 24:
                return ((app.textanim3.LogoAnimationView) target).easeInOutCubic(t);
            case 25:
                return ((app.textanim3.CharacterRotateAnim) target).easeInOutCubic(t);
            case 26:
                return ((app.textanim3.SubscribeButtonView) target).easeInOutCubic(t);
            case 27:
                return ((app.textanim3.SubscribeButtonView2) target).easeInOutCubic(t);
            case 28:
                return ((app.textanim3.HumanResourcesAnimView) target).easeInOutCubic(t);
            case 29:
                return ((app.textanim3.SloganTextAnim) target).easeInOutCubic(t);
            // An unknown mode passes t through unchanged, giving linear timing instead of an
            // error, whereas onCancel throws on an unknown mode.
            default:
                return t;
        }
    }

    /** Mode 1 (PipExportRunnable): the resize-for-PIP progress view's cancel stops that export. */
    @Override
    public void onCancel() {
        switch (mode) {
            case 1:
                ((app.export2.VideoExporter) target).cancel();
                return;
            default:
                throw new IllegalArgumentException("a_2.onCancel mode " + mode);
        }
    }
}
