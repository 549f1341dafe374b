/*
 * Applies the tapped font to the current text item of the font edit panel. It does nothing when
 * there is no text item or when the font is already applied. Otherwise it clears the panel's
 * apply-to-all toggle, stores the font id, refreshes every row, and passes the panel's animation
 * item and selected index to the panel's apply listener, if one is set.
 */
package listeners.hypetext;

import android.view.View;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTFontEditPanel;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontItem;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;

public final class FontSelectClickListener implements View.OnClickListener {

	public final HTFontEditPanel.FontRvAdapter adapter;
	public final HTTextItem textItem;
	public final HTTextFontItem fontItem;

	public FontSelectClickListener(HTFontEditPanel.FontRvAdapter adapter, HTTextItem textItem,
							HTTextFontItem fontItem) {
		this.adapter = adapter;
		this.textItem = textItem;
		this.fontItem = fontItem;
	}


	@Override
	public final void onClick(View v) {
		HTFontEditPanel.FontRvAdapter adapter = this.adapter;
		HTTextItem textItem = this.textItem;
		HTTextFontItem fontItem = this.fontItem;
		// This early return means repeat taps on the applied font cause no refresh and no apply
		// call.
		if (textItem == null || textItem.fontId == fontItem.id) {
			return;
		}
		adapter.panel.btnApplyToAll.setSelected(false);
		textItem.fontId = fontItem.id;
		// A full refresh also redraws the row of the font that was selected before.
		adapter.notifyDataSetChanged();
		HTFontEditPanel.ApplyListener listener = adapter.panel.listener;
		if (listener != null) {
			listener.onApply(adapter.panel.animItem, adapter.panel.selectedIndex);
		}
	}
}
