/*
 * Configures ItemTouchHelper for a RecyclerView: the allowed directions follow the layout manager,
 * and the constructor flags switch long-press drag and swipe on or off. A drag calls onMove, which
 * swaps two entries in the SelectedImageAdapter given as moveListener. It also swaps their
 * selection numbers so the numbers stay in list order, then asks the media panel to refresh its
 * adapters.
 */
package com.prinevio.videoeditor.activity.mediaselector.panel.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.model.mediaselector.LocalMedia;

import java.util.Collections;
import java.util.Objects;

import app.mediaselector.panel.MediaPanelView;
import app.preview2.ImageSelectionCallback;

/**
 * @describe：RecyclerView拖拽事件回调
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Has no methods; onMove casts the listener to SelectedImageAdapter, so only that type works
     * for drags.
     */
    public interface MoveListener {
    }

    /**
     * Holds the list that onMove reorders; onSwiped requires it to be non-null.
     */
    public final MoveListener moveListener;
    public boolean longPressDragEnabled = false;

    /**
     * item是否能滑动
     */
    public boolean swipeEnabled = false;

    public ItemTouchHelperCallback(MoveListener moveListener, boolean longPressDragEnabled,
                                   boolean swipeEnabled) {
        this.moveListener = moveListener;
        this.longPressDragEnabled = longPressDragEnabled;
        this.swipeEnabled = swipeEnabled;
    }


    /**
     * 当用户拖拽或者滑动Item的时候需要我们告诉系统滑动或者拖拽的方向，这里分两种情况。
     * 如果RecyclerView采用的是GridLayoutManager布局的时候，那么拖拽的方向分为四种上下左右，
     * 而当你的RecyclerView采用的是LinearLayoutManager的时候，拖拽和滑动的方向由它的方向决定
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // In a grid an item may be dragged in all four directions, and swipe flags of 0 rule
            // out swiping.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else if (layoutManager instanceof LinearLayoutManager) {
            int linearOrientation = ((LinearLayoutManager) layoutManager).getOrientation();
            int dragFlags = 0;
            int swipeFlags = 0;
            // In a list, dragging runs along the orientation and swiping runs across it; a
            // horizontal list drags left and right and swipes up and down.
            if (linearOrientation == LinearLayoutManager.HORIZONTAL) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else if (linearOrientation == LinearLayoutManager.VERTICAL) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }
        // Any other layout manager gets no flags, so its items can neither be dragged nor swiped.
        return 0;
    }

    /**
     * 当Item被滑动删除掉的时候，在这个方法中就会有提示
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Reads the position and throws NullPointerException when moveListener is null; no list is
        // changed here.
        MoveListener listener = moveListener;
        viewHolder.getAdapterPosition();
        Objects.requireNonNull(listener);
    }

    /**
     * 是否可以拖拽
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    /**
     * 是否可以滑动
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    /**
     * 不管是上下还是左右拖动，都会调用此方法。
     * 当Item被拖拽的时候，被拖拽的ViewHolder的方向会交给这个方法，而且这个方法会将Item的拖拽事件回传出来，
     * 我们只需要将这个item的方向返回，我们就可以拿到拖拽时候的事件回调了，我们可以在这个方法中做一些数据刷新的操作来实现动画的效果
     *
     * @param source       The ViewHolder which should be moved
     * @param target       The ViewHolder over which the currently active item is being
     *                     dragged.
     * @return True if the ViewHolder has been moved to the adapter position of
     * {@code target}.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        MoveListener listener = moveListener;
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        SelectedImageAdapter adapter = (SelectedImageAdapter) listener;
        // Example: dragging A (number 1) at 0 over B (number 2) at 1 gives A number 2 and B number
        // 1. After the swap the list is B(1), A(2), so the numbers still count up from the top.
        LocalMedia fromMedia = adapter.mediaList.get(fromPosition);
        LocalMedia toMedia = adapter.mediaList.get(toPosition);
        // swap the selection numbers along with the items
        int num = fromMedia.getNum();
        fromMedia.setNum(toMedia.getNum());
        toMedia.setNum(num);
        // notifyItemMoved after the swap lets the RecyclerView animate the row into its new place
        // without a full rebind.
        Collections.swap(adapter.mediaList, fromPosition, toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
        SelectedImageAdapter.OnItemActionListener orderListener = adapter.listener;
        // When the adapter has a listener, it must be an ImageSelectionCallback; its host's media
        // panel, when present, refreshes its adapters after the reorder.
        if (orderListener != null) {
            ImageSelectionCallback callback = (ImageSelectionCallback) orderListener;
            MediaPanelView panel = callback.host.mediaPanel;
            if (panel != null) {
                panel.refreshAdapters();
                Objects.requireNonNull(callback.host);
            }
        }
        // Returning true tells ItemTouchHelper the move happened, so it keeps tracking the dragged
        // item from its new position.
        return true;
    }

}
