/*
 * Reports an Enter key event as handled only when a text item is set and the text already has at
 * least maxLines lines. IME actions that arrive with no KeyEvent return false.
 */
package app.textset.input;

import android.view.KeyEvent;
import android.widget.TextView;

import com.prinevio.videoeditor.textset.textedit.text.HTTextInputLayout;

public class EditorActionHandler implements TextView.OnEditorActionListener {
  public final HTTextInputLayout owner;

  public EditorActionHandler(HTTextInputLayout owner) {
    this.owner = owner;
  }

  @Override
  public boolean onEditorAction(TextView input, int actionId, KeyEvent event) {
    return owner.textItem != null
        && event != null
        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
        && HTTextInputLayout.getTextLineCount(owner) >= owner.textItem.maxLines;
  }
}
