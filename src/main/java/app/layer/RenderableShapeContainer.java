/*
 * Combines the shape-container contract with scene-group behaviour and adds no members of its own.
 */
package app.layer;

import app.render.SceneGroup;

public interface RenderableShapeContainer extends ShapeContainer, SceneGroup {
}
