package app.animation;

import keyframe.Easing;

/**
 * Forwards to one of the owner's curve functions, chosen by id.
 */
public final class FirstCurveAdapter implements Easing.Interpolator {
	public final SmoothMotionView owner;

	public FirstCurveAdapter(SmoothMotionView owner, int parameter_id) {
		this.parameter_id = parameter_id;
		this.owner = owner;
	}

	@Override
	public final float interpolate(float x) {
		// Id 0 selects easeInOutCubic. Every other id, negatives included, selects easeOutCubic.
		switch (this.parameter_id) {
			case 0:
				return this.owner.easeInOutCubic(x);
			default:
				return this.owner.easeOutCubic(x);
		}
	}

	public final int parameter_id;
}
