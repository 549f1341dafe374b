package wrapper;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Base of the refresh header and footer built from code: a RelativeLayout that wraps the given
 * content view.
 */
@SuppressLint("ViewConstructor")
public class WrapperLayout extends RelativeLayout {
    public final View contentView;

    public WrapperLayout(View contentView) {
        super(contentView.getContext());
        this.contentView = contentView;
    }

    public View getContentView() {
        return contentView;
    }
}
