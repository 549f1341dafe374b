package anim;

/**
 * One named in/out/loop animation of a text or sticker view: given the time since it began, it
 * works out its progress through durationMs and sets the target's transform for it. Subclasses
 * write the frame in update(float) (or applyProgress(float), the other name they use).
 */
public abstract class AnimController {
    public final String name;
    public final long durationMs;
    /** The same length as durationMs (some subclasses use this name). */
    public final long duration;
    public final AnimCallback target;
    /** The same callback as target (some subclasses use this name). */
    public final AnimCallback controller;

    public AnimController(String name, long durationMs, AnimCallback target) {
        this.name = name;
        this.durationMs = durationMs;
        this.duration = durationMs;
        this.target = target;
        this.controller = target;
    }

    /**
     * Sets the frame elapsedMs after the start: progress 0..1 through the duration, repeating
     * when loop is set, else held at 1 once the duration has passed.
     */
    public void update(long elapsedMs, boolean loop) {
        if (target == null) return;
        float progress;
        if (durationMs <= 0) {
            progress = 1f;
        } else if (loop) {
            progress = (float) (elapsedMs % durationMs) / durationMs;
        } else {
            progress = Math.min(1f, Math.max(0f, (float) elapsedMs / durationMs));
        }
        update(progress);
    }

    /** Sets the target's transform for progress 0..1. */
    public void update(float progress) {
        applyProgress(progress);
    }

    /** The same as update(float), for the subclasses that write their frame under this name. */
    public void applyProgress(float progress) {
    }
}
