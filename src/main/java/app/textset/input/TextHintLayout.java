/*
 * RelativeLayout whose scroll view, bottom bar, container and item lists are all assigned from
 * outside, since the constructor sets none of them. getHintView returns the tvContent of the first
 * content layout, or null when that list is null or empty.
 */
package app.textset.input;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.prinevio.videoeditor.textset.textedit.text.HTTextContentItemLayout;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

import java.util.List;

public
class TextHintLayout extends RelativeLayout
{
    public ScrollView scrollView;
    public LinearLayout bottomBar;
    public ViewGroup container;
    public List<HTTextItem> items;
    public List<HTTextContentItemLayout> contentLayouts;

    public TextHintLayout(Context context) {
        super(context);
    }

    public View getHintView() {
        if (contentLayouts == null || contentLayouts.size() == 0) {
            return null;
        }
        return contentLayouts.get(0).tvContent;
    }
}
