/*
 * Treats two clicks within 300 ms as a double tap, which switches to the content tab and opens the
 * first content item if there is one. For example, clicks at 1000 and 1200 ms trigger it.
 */
package app.textedit.listener;

import android.view.View;

import com.prinevio.videoeditor.textset.textedit.mainpage.HTTextEditActivity;
import com.prinevio.videoeditor.textset.textedit.text.HTTextContentItemLayout;

import app.textset.input.TextHintLayout;

import java.util.List;

public class DoubleTapListener implements View.OnClickListener {
    public final HTTextEditActivity activity;

    public DoubleTapListener(final HTTextEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final long now = System.currentTimeMillis();

        if (now - activity.lastClickTime < 300) {
            activity.selectTab(activity.ivContent);

            final TextHintLayout sl = activity.textContentPanel;
            final List<HTTextContentItemLayout> list = sl.contentLayouts;
            if (list != null && list.size() > 0) {
                sl.contentLayouts.get(0).onClick();
            }
        }
        // Updated after every click, so a third quick click pairs with the second.
        activity.lastClickTime = System.currentTimeMillis();
    }
}
