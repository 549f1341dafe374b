/*
 * Wraps a content view as a pull-up footer: a WrapperLayout that also carries the Tracker type.
 */
package refresh;

import android.annotation.SuppressLint;
import android.view.View;

import api.Tracker;

@SuppressLint("ViewConstructor")
public class FooterLayout extends wrapper.WrapperLayout implements Tracker {
    /**
     * 上拉尾布局
     */
    public FooterLayout(View contentView) {
        super(contentView);
    }
}
