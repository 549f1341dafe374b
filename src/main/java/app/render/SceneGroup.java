/*
 * A scene node that holds child nodes, which can be removed or read by index.
 */
package app.render;

public interface SceneGroup extends SceneNode {
    public boolean removeChild(SceneNode node);
    public SceneNode getChildAt(int index);
}
