/*
 * Wraps a content view as a pull-down header: a WrapperLayout that also carries the Session type.
 */
package refresh;

import android.annotation.SuppressLint;
import android.view.View;

@SuppressLint("ViewConstructor")
public class HeaderLayout extends wrapper.WrapperLayout implements api.Session {
    /**
     * 下拉头布局
     */
    public HeaderLayout(View contentView) {
        super(contentView);
    }
}
