/*
 * Snap target returned by findSnapTarget: a pixel position together with its timeline time.
 */
package app.timeline;

public class SnapPoint {
    public float position;
    public long time;
}
