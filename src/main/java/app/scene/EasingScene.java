package app.scene;

/**
 * A title scene that supplies its own easing curve to AuthorFadeListener (kind 0): maps
 * progress t in 0..1 to eased progress.
 */
public interface EasingScene {
    float ease(float t);
}
