/*
 * Defines the contract for every element of the render tree: transform and appearance values, a
 * parent link, visibility, selection and mask flags, and an offscreen render cache. Changes travel
 * upward through notifyParent and invalidateRenderCache. Because SceneGroup extends this type, a
 * group can itself be a child. Drawing happens in two steps: prepareRenderCache fills the cache,
 * and renderInto draws it into a RenderTarget within an AreaF. release frees GPU resources.
 */
package app.render;

import com.prinevio.videoeditor.qvs.utils.entity.AreaF;

import gl.FrameBuffer;
import gl.RenderTarget;

import pipeline.RenderContext;

public interface SceneNode {
    public void setScale(float scaleX);

    public float getRotation();

    public void setParent(SceneGroup groupNode);

    public void setVisible(boolean visible);

    public void setAnchorX(float anchorX);

    public void notifyParent();

    public void setDebugName(String debugName);

    public float getAlpha();

    public float getOriginX();

    public void invalidateRenderCache();

    public float getAnchorX();

    public void setOrigin(float originX, float originY);

    public void setHighlighted(boolean highlighted);

    public boolean isSelected();

    public void release();

    public float getX();

    /**
     * In RenderableNode, resources are freed after detaching only when the node had a parent; a
     * detached node is left untouched.
     */
    public void removeFromParent(boolean release);

    public float getScaleY();

    public float getOriginY();

    public void setAlpha(float alpha);

    public void setTransform(float originScaleX,
                             float originScaleY,
                             float originRotation,
                             float originBrightness,
                             float originContrast,
                             float originOpacity);

    public void setDepth(float depth);

    public void setTileMode(String tileMode);

    public String getTileMode();

    public float getY();

    public void setReleaseOnHide(boolean releaseOnHide);

    public float getOpacity();

    /**
     * In RenderableNode, this may reacquire the cache buffer and leaves isRenderCacheValid false
     * if it cannot build one.
     */
    public void prepareRenderCache();

    public boolean isMasked();

    public float getContrast();

    public float getHeight();

    public SceneGroup getParent();

    public float getWidth();

    public float getBottom();

    public void setMasked(boolean masked);

    public boolean isVisible();

    public boolean isHighlighted();

    public void renderInto(RenderTarget target, AreaF area);

    public float getRight();

    public float getScale();

    public float getBrightness();

    public FrameBuffer getRenderCache();

    public void setSelected(boolean selected);

    public float getScaleX();

    public RenderContext getRenderHost();

    public void setPosition(float x, float y);

    public void setSize(float width, float height);

    public boolean isDirty();

    public float getDepth();

    public boolean isRenderCacheValid();
}
