package anim;

/**
 * The view an {@link AnimController} animates: its base transform (what it shows with no
 * animation), setters for the animated transform, and the size of the container it moves in.
 */
public interface AnimCallback {
    float animGetBaseX();

    float animGetBaseY();

    float animGetBaseScaleX();

    float animGetBaseScaleY();

    float animGetBaseRotation();

    float animGetBaseRotationX();

    float animGetBaseRotationY();

    float animGetBaseAlpha();

    void animSetX(float x);

    void animSetY(float y);

    void animSetScaleX(float sx);

    void animSetScaleY(float sy);

    void animSetRotation(float r);

    void animSetRotationX(float degreeX);

    void animSetRotationY(float degreeY);

    void animSetAlpha(float a);

    float animGetContainerWidth();

    float animGetContainerHeight();
}
