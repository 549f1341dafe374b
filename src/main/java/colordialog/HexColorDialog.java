package colordialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinevio.videoeditor.R;

import app.clicklistener.MultiClickListener;
import app.titles.CurveAdapter;

/**
 * Entry of a colour as a hex code ("#RRGGBB") for the colour picker: cancel closes it, confirm
 * (listeners.ClickDispatcher default case) parses the code and hands it to colorCallback's target
 * picker.
 */
public class HexColorDialog extends Dialog {

    /** The views of the dialog's layout (dialog_hex_color). */
    public static final class Binding {
        public final View root;
        public final EditText hexInput;
        public final TextView cancelButton;
        public final TextView confirmButton;

        public Binding(View root) {
            this.root = root;
            this.hexInput = root.findViewById(R.id.hex_input);
            this.cancelButton = root.findViewById(R.id.tv_hex_cancel);
            this.confirmButton = root.findViewById(R.id.tv_hex_confirm);
        }
    }

    /** Colour shown when nothing was entered yet: opaque white. */
    public static final int DEFAULT_VALUE = 0xFFFFFFFF;

    public Binding binding;
    /** Its target is the ColorPickerDialog the parsed colour goes to. */
    public CurveAdapter colorCallback;

    public HexColorDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.dialog_hex_color, null);
        setContentView(root);
        binding = new Binding(root);
        binding.cancelButton.setOnClickListener(new MultiClickListener(this, 5));
        binding.confirmButton.setOnClickListener(new listeners.ClickDispatcher(this, 7));
    }

    /** "RRGGBB" (no "#") to an opaque colour; throws on null or a malformed code. */
    public int parseColor(String hex) {
        if (hex == null || hex.length() != 6) {
            throw new IllegalArgumentException("bad colour code " + hex);
        }
        return 0xFF000000 | Integer.parseInt(hex, 16);
    }
}
