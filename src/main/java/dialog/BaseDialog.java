package dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Base of the app's dialogs. The content comes from onCreateView() once, inside a full-size
 * container on a transparent window; setUiBeforeShow() runs each time the dialog starts showing.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends SafeDialog {

    public Context context;
    public FrameLayout container;

    public BaseDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    public abstract View onCreateView();

    public abstract void setUiBeforeShow();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.5f);
        }
        container = new FrameLayout(context);
        View content = onCreateView();
        ViewGroup.LayoutParams given = content.getLayoutParams();
        FrameLayout.LayoutParams lp = given instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) given
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (lp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            lp.gravity = android.view.Gravity.CENTER;
        }
        container.addView(content, lp);
        setContentView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onStart() {
        super.onStart();
        setUiBeforeShow();
    }
}
