/*
 * One class implements three callback interfaces: kind chooses the behaviour and target holds the
 * object the callback acts on. As an easing interpolator, it passes the fraction to an easing
 * method on the target view, or simply squares it for kind 24. As the motion-blur listener, it
 * issues an UpdateClipMotionBlurOp for the current clip of a ClipEditMenu. As the page callback,
 * it selects the matching item in a StickerSelectView's tab layout. The target's runtime type must
 * match the cast in whichever callback is used, or a ClassCastException follows.
 */
package app.edit.listeners;

import app.animation.BeautifulPackView;
import app.animation.ChangeSizeView;
import app.animation.CleanCreativeView;
import app.animation.ColorsTitleCard;
import app.animation.CoolDesignPage;
import app.animation.EasyEditAnimation;
import app.animation.HypeTextView;
import app.animation.ModernStyleView;
import app.animation.NameCardView;
import app.animation.ResolutionView;
import app.animation.SkewedTitleView;
import app.animation.AnimatedLogoView;
import app.animation.SmoothMotionView;
import app.reveal.PictureRevealView;
import app.textanim2.LineSocialView;
import app.textanim2.NeteaseSocialView;
import app.textanim2.TelegramBubbleView;
import app.textanim2.TwitchHypeView;
import app.textanim3.ChannelNameAnimView;
import app.textanim3.HumanResourcesAnimView;
import app.textanim3.LogoTextView;
import app.textanim3.SloganTextAnim;
import app.textanim3.SubscribeButtonView;
import app.textanim3.SubscribeButtonView2;
import app.textanim3.YoutubeLinkView;
import anim.view.TextAnimView;
import textanim.PinkTextAnim;
import keyframe.Easing;

import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.StickerSelectView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.MotionBlurEditPanel;
import com.prinevio.videoeditor.config.ui.ResConfigDisplayView;
import com.prinevio.videoeditor.model.op.clip.UpdateClipMotionBlurOp;

public final class EditCallbacks implements MotionBlurEditPanel.MotionBlurListener,
		ResConfigDisplayView.Cb,
		Easing.Interpolator {

	/**
	 * For interpolate, values 2 to 28 map to specific targets, and any other value falls through
	 * to the YoutubeLinkView case. The blur and page callbacks never read kind.
	 */
	public final int kind;

	/**
	 * Stored as Object and cast on each call, so one instance can serve only the callbacks whose
	 * cast fits this target.
	 */
	public final Object target;

	public EditCallbacks(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	// Each kind maps to the easing curve of one text animation view
	@Override
	public float interpolate(float f) {
		// Each case returns at once, so falling out of the switch means kind was below 2 or above
		// 28.
		switch (kind) {
			case 2:
				return ((PinkTextAnim) this.target).easeInOutCubic(f);
			case 3:
				// Returns one minus the fade-out interpolator's value, which reverses its
				// direction. For example, if that curve gives 0.2 at f, this returns 0.8.
				return 1.0F - ((BeautifulPackView) this.target).fadeOutInterpolator.interpolate(f);
			case 4:
				return ((ChangeSizeView) this.target).easeOutCubic(f);
			case 5:
				return ((CleanCreativeView) this.target).easeInOutCubic(f);
			case 6:
				return ((ColorsTitleCard) this.target).easeInOutCubic(f);
			case 7:
				return ((CoolDesignPage) this.target).easeInOutCubic(f);
			case 8:
				return ((EasyEditAnimation) this.target).easeOutCubic(f);
			case 9:
				return ((HypeTextView) this.target).easeOutCubic(f);
			case 10:
				return ((ModernStyleView) this.target).easeInCubic(f);
			case 11:
				return ((NameCardView) this.target).easeInOutCubic(f);
			case 12:
				return ((ResolutionView) this.target).easeOutCubic(f);
			case 13:
				return ((SkewedTitleView) this.target).easeInOutCubic(f);
			case 14:
				return ((AnimatedLogoView) this.target).easeOutCubic(f);
			case 15:
				return ((SmoothMotionView) this.target).easeInOutCubic(f);
			case 16:
				return ((LineSocialView) this.target).easeInCubic(f);
			case 17:
				return ((NeteaseSocialView) this.target).easeInOutCubic(f);
			case 18:
				return ((TextAnimView) this.target).easeInOutCubic(f); // no template builds this mode
			case 19:
				return ((TelegramBubbleView) this.target).easeInOutCubic(f);
			case 20:
				return ((TwitchHypeView) this.target).easeInOutCubic(f);
			case 21:
				return ((PictureRevealView) this.target).easeOutQuad(f);
			case 22:
				return ((ChannelNameAnimView) this.target).easeInOutSine(f);
			case 23:
				return ((HumanResourcesAnimView) this.target).easeInOutCubic(f);
			case 24:
				// A plain quadratic ease-in that needs no target: an f of 0.5 gives 0.25, and an f
				// of 1 gives 1.
				return f * f;
			case 25:
				return ((LogoTextView) this.target).easeInOutCubic(f);
			case 26:
				return ((SloganTextAnim) this.target).easeInOutCubic(f);
			case 27:
				return ((SubscribeButtonView) this.target).easeInOutCubic(f);
			case 28:
				return ((SubscribeButtonView2) this.target).easeOutCubic(f);
		}

		// The cast is to YoutubeLinkView, but the call goes through the TextAnimView type it is
		// assigned to.
		TextAnimView view0 = (YoutubeLinkView) this.target;
		return view0.easeInOutCubic(f);
	}

	@Override
	public void onBlurToggled(boolean isMotionBlur) {
		ClipEditMenu clipEditMenu = (ClipEditMenu) this.target;
		// The op receives the clip id, then the inverse of the new flag, then the flag itself.
		// Turning blur on passes false and true, and it runs through the menu's op manager.
		clipEditMenu.opManager.execute(new UpdateClipMotionBlurOp(clipEditMenu.currentClip.id, !isMotionBlur, isMotionBlur));
	}

	/**
	 * Position is ignored; the tab item is chosen by its type string alone.
	 */
	@Override
	public void onPageChanged(int position, String type) {
		((StickerSelectView) target).tabLayoutNormal.setSelectedItem(type);
	}
}
