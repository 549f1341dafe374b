package app.highlight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An item of a highlight list that ItemViewProvider hands out and drags. */
public class HighlightView extends FrameLayout {
    public HighlightView(Context context) {
        super(context);
    }

    public HighlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
