package dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.prinevio.videoeditor.R;

import app.callback2.ViewClickDispatcher;
import app.ui.misc.MultiClickListener;

/**
 * Shown by the font panel's "import your fonts" button when fonts can't be picked straight from
 * the file system: it tells how to import fonts; its import button closes it and opens the font
 * import screen (app.callback2.ViewClickDispatcher case 6), its close button just closes it.
 */
public class ImportFontsDialog extends BaseDialog<ImportFontsDialog> {

    /** Who asked for the dialog: an SbtEditMenuItemListener (it holds the menu's activity). */
    public interface ItemListener {
    }

    public final ItemListener listener;

    public ImportFontsDialog(Activity activity, ItemListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_import_fonts, container, false);
        view.findViewById(R.id.tv_import_fonts_import).setOnClickListener(new ViewClickDispatcher(this, 6));
        view.findViewById(R.id.tv_import_fonts_close).setOnClickListener(new MultiClickListener(this, 5));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
    }
}
