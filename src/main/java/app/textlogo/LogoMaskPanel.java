/*
 * Inflates the logo-mask panel, binds its llContainer and sv children into a TteBinding, and
 * tracks a list of slot layouts plus the one marked current. A missing child throws
 * NullPointerException naming the resource. getHintView returns the first slot's icon, or null
 * when the list is null or empty.
 */
package app.textlogo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBindings;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.databinding.TteBinding;
import com.prinevio.videoeditor.textset.textedit.logomask.HTTextLogoMaskItemLayout;

import java.util.List;

public class LogoMaskPanel extends RelativeLayout {

    public TteBinding binding;
    /**
     * Public and assigned from outside this class; getHintView tolerates it being null.
     */
    public List<HTTextLogoMaskItemLayout> itemLayouts;
    public HTTextLogoMaskItemLayout currentItem;

    public LogoMaskPanel(Context context) {
        super(context, null);
        // Inflated with attachToRoot false and then added, so the inflated root becomes a child of
        // this panel.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.i2, this, false);
        this.addView(inflate);
        // missingId holds the id being looked up, so the exception names the missing view.
        int missingId = R.id.llContainer;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.llContainer);
        if (linearLayout != null) {
            // missingId is moved on before each lookup, so whichever lookup fails is the one
            // reported.
            missingId = R.id.sv;
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(inflate, R.id.sv);
            if (scrollView != null) {
                this.binding = new TteBinding((RelativeLayout) inflate, linearLayout, scrollView);
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
            }
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
        }
    }

    public View getHintView() {
        if (this.itemLayouts == null || this.itemLayouts.size() == 0) {
            return null;
        }
        return this.itemLayouts.get(0).ivIcon;
    }

    public HTTextLogoMaskItemLayout getCurrentItemLayout() {
        HTTextLogoMaskItemLayout item = this.currentItem;
        return item;
    }

    /**
     * There are no checks here; passing null clears the current item.
     */
    public void setCurrentItemLayout(HTTextLogoMaskItemLayout item) {
        this.currentItem = item;
    }
}
