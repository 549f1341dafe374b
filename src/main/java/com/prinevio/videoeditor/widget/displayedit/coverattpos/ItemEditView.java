/*
 * An overlay view that frames the item being edited in a composition with a dashed rectangle and
 * delete, edit, layer and zoom buttons. The frame getters measure from viewWidth and viewHeight.
 * While the buttons are enabled, they move inward by frameInset on every side, leaving room for
 * the buttons around the frame. Three flags (enabled, visible and hidden) are each stored by a
 * setter that then calls refreshLayout, which recomputes margins and visibility from all three
 * together. Button clicks reach onViewClicked, which casts the callback to
 * CompositionView.ItemEditHandler and acts on the composition's current edit item through its
 * activity's menus and op manager.
 */
package com.prinevio.videoeditor.widget.displayedit.coverattpos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.model.op.att.DeleteAttOp;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.model.project.attachment.NormalText;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.widget.displayedit.CompositionView;

public class ItemEditView extends FrameLayout {
    /**
     * Read once, when the class loads, from the application context's resources, so
     * MyApplication.context must already be set when this class is first used.
     */
    public static final int iconSize = MyApplication.context.getResources().getDimensionPixelSize(R.dimen.d8);
    /**
     * Sum of two dimension resources. It is the dashed rectangle's margin on each side and the
     * amount each frame getter trims while buttons are enabled.
     */
    public final int frameInset;
    @BindView(R.id.v_dash_rect)
    public View vDashRect;
    @BindView(R.id.iv_btn_edit_view_delete)
    public View btnDelete;
    @BindView(R.id.iv_btn_edit_view_edit)
    public View btnEdit;
    @BindView(R.id.iv_btn_edit_view_layer)
    public View btnLayer;
    @BindView(R.id.iv_btn_edit_view_zoom)
    public View btnZoom;

    /**
     * While false, the frame fills the whole view and all four buttons are GONE.
     */
    public boolean funcBtnEnabled = false;
    /**
     * Only consulted while funcBtnEnabled is true, and rectAndBtnHidden overrides it.
     */
    public boolean funcBtnVisible;
    public boolean rectAndBtnHidden;

    public interface ItemEditCallback {
    }

    /**
     * Must be a CompositionView.ItemEditHandler whenever a button is clicked, since onViewClicked
     * casts it; while null, clicks do nothing.
     */
    public ItemEditCallback callback;

    public void setCb(ItemEditCallback cb) {
        callback = cb;
    }

    /**
     * Frame geometry is computed from these fields rather than from getWidth and getHeight.
     */
    public float viewWidth;
    public float viewHeight;

    public ItemEditView(@NonNull Context context) {
        super(context);
        frameInset = getResources().getDimensionPixelSize(R.dimen.d_) + getResources().getDimensionPixelSize(R.dimen.d9);
        // Inflation has to come before binding, because the bound views are looked up among the
        // children this inflate adds.
        LayoutInflater.from(getContext()).inflate(R.layout.bn, this);
        ButterKnife.bind(this);
        btnZoom.setEnabled(false); //禁止
    }

    /**
     * With buttons enabled, viewWidth 200, viewHeight 120 and frameInset 10, this gives 180 / 100
     * = 1.8. A frame height of zero yields infinity or NaN from float division rather than an
     * exception.
     */
    public float getFrameAspect() {
        return getFrameW() * 1.0f / getFrameH();
    }

    public float getFrameX() {
        return getX() + (funcBtnEnabled ? frameInset : 0);
    }

    public float getFrameY() {
        return getY() + (funcBtnEnabled ? frameInset : 0);
    }

    public float getFrameW() {
        return viewWidth - (funcBtnEnabled ? 2 * frameInset : 0);
    }

    public float getFrameH() {
        return viewHeight - (funcBtnEnabled ? 2 * frameInset : 0);
    }


    public void setFuncBtnEnabled(boolean enabled) {
        funcBtnEnabled = enabled;
        refreshLayout();
    }

    public void setFuncBtnVisible(boolean visible) {
        funcBtnVisible = visible;
        refreshLayout();
    }

    public final void refreshLayout() {
        // The dashed rectangle's layout params are cast to RelativeLayout.LayoutParams, so its
        // parent in the inflated layout has to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vDashRect.getLayoutParams();
        int btnVis;
        if (funcBtnEnabled) {
            lp.setMargins(frameInset, frameInset, frameInset, frameInset);

            // INVISIBLE rather than GONE keeps the hidden buttons' space in the layout.
            btnVis = funcBtnVisible ? VISIBLE : INVISIBLE;
            btnDelete.setVisibility(btnVis);
            btnLayer.setVisibility(btnVis);
            btnEdit.setVisibility(btnVis);
            btnZoom.setVisibility(btnVis);
        } else {
            lp.setMargins(0, 0, 0, 0);

            btnDelete.setVisibility(GONE);
            btnLayer.setVisibility(GONE);
            btnEdit.setVisibility(GONE);
            btnZoom.setVisibility(GONE);
        }

        // Runs after the branch above, so hiding wins. When hidden, the buttons end up INVISIBLE
        // even if disabled. When not hidden, only the rectangle is touched, and the button
        // visibility set above stands.
        if (rectAndBtnHidden) {
            btnDelete.setVisibility(INVISIBLE);
            btnLayer.setVisibility(INVISIBLE);
            btnEdit.setVisibility(INVISIBLE);
            btnZoom.setVisibility(INVISIBLE);
            vDashRect.setVisibility(INVISIBLE);
        } else {
            vDashRect.setVisibility(VISIBLE);
        }
    }

    public void setHideRectAndBtn(boolean hide) {
        rectAndBtnHidden = hide;
        refreshLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * The zoom button is not listed, so its clicks never arrive here.
     */
    @OnClick(value = {R.id.iv_btn_edit_view_delete, R.id.iv_btn_edit_view_edit, R.id.iv_btn_edit_view_layer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_btn_edit_view_delete:
                // Only attachments are deleted. The delete op goes through the composition's op
                // manager, and then the edit and mask targets are both set to null.
                if (callback != null) {
                    CompositionView.ItemEditHandler handler = (CompositionView.ItemEditHandler) callback;
                    if (handler.compositionView.editItem instanceof AttachmentBase) {
                        AttachmentBase editIt = (AttachmentBase) handler.compositionView.editItem;
                        if (editIt == null) {
                            return;
                        }
                        handler.compositionView.opManager.execute(new DeleteAttOp(editIt));
                        handler.compositionView.setEditTarget(null, false, true, false, 0);
                        handler.compositionView.setMaskTarget(null, false, false, 0);
                    }
                }
                break;
            case R.id.iv_btn_edit_view_layer:
                if (callback != null) {
                    CompositionView.ItemEditHandler handler = (CompositionView.ItemEditHandler) callback;
                    if (handler.compositionView.editItem instanceof AttachmentBase) {
                        // The sticker menu is checked only when the subtitle menu is inactive, so
                        // the subtitle menu wins if both are active. Either is left for level mode.
                        if (handler.compositionView.activity.getSbtEditMenu().showing) {
                            handler.compositionView.activity.getSbtEditMenu().runAction((img, bitList) -> {
                                handler.refreshLayout();
                            }, null, handler.compositionView.activity.getSbtEditMenu().isHypeTextPanel());
                        } else if (handler.compositionView.activity.getStickerEditMenu().showing) {
                            handler.compositionView.activity.getStickerEditMenu().runAction((img, bitList) -> {
                                handler.refreshLayout();
                            }, null, false);
                        } else {
                            AttachmentBase layerAtt = (AttachmentBase) handler.compositionView.editItem;
                            handler.refreshLayout();
                        }
                    }
                }
                break;
            case R.id.iv_btn_edit_view_edit:
                if (callback != null) {
                    CompositionView.ItemEditHandler handler = (CompositionView.ItemEditHandler) callback;
                    if (handler.compositionView.editItem == null) {
                        return;
                    }
                    TimelineItemBase item = handler.compositionView.editItem;
                    // While the subtitle menu shows, a NormalText opens the text input dialog, a
                    // HypeText selects the content function, and any other item type does nothing.
                    // Each case returns without opening a menu.
                    if (handler.compositionView.activity.getSbtEditMenu().showing) {
                        if (handler.compositionView.editItem instanceof NormalText) {
                            handler.compositionView.activity.getSbtEditMenu().showTextInputDialog();
                        } else if (handler.compositionView.editItem instanceof HypeText) {
                            handler.compositionView.activity.getSbtEditMenu().selectFunction(SbtEditMenu.htContentItem, null);
                        }
                        return;
                    } else if (handler.compositionView.activity.getStickerEditMenu().showing) {
                        handler.compositionView.activity.getStickerEditMenu().runAction((img, bitList) -> {
                            handler.compositionView.setMaskTarget(null, false, false, 0);
                        }, null, false);
                        return;
                    }
                    // With no editing menu showing, a menu is opened for the item, preselecting
                    // the content function only for a HypeText and passing null otherwise.
                    SbtEditMenu.FuncItem func = null;
                    if (item instanceof HypeText) {
                        func = SbtEditMenu.htContentItem;
                    }
                    handler.compositionView.activity.openMenuFor(item, func);
                }
                break;
        }
    }
}
