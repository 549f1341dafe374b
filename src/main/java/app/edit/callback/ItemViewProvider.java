/*
 * Declares what an item view provider must supply, a HighlightView and its View, plus
 * single-method callback interfaces for done, refresh, select, reset and drag events.
 */
package app.edit.callback;

import highlight.HighlightView;

import android.view.View;

public interface ItemViewProvider {
    HighlightView getItem();

    View getView();

    interface OnDoneListener {
        void onDone();
    }

    interface OnRefreshListener {
        void onRefresh();
    }

    interface OnSelectListener {
        void onSelect(HighlightView highlightView);
    }

    interface OnResetListener {
        void onReset();
    }

    interface OnDragListener {
        void onDrag(HighlightView highlightView, View view, View view2);
    }
}
