/*
 * One click listener type serves two adapters, and the constructor used picks the behavior. Kind 0
 * starts a font download for a font row, while any other kind forwards the click to
 * ColorRvAdapter's static item handler. The target and item are stored as Object and cast back in
 * onClick according to kind, so a kind that does not match its target would fail with a
 * ClassCastException.
 */
package listeners.hypetext;

import android.view.View;

import app.download.DownloadStatus;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.FontDownloadCallback;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.HTFontEditPanel;
import com.prinevio.videoeditor.config.color.ColorConfig;
import com.prinevio.videoeditor.config.ui.ColorRvAdapter;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontHelper;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontItem;

public final class FontColorClickListener implements View.OnClickListener {

	// 0: font item download, 1: color item click
	public final int kind;
	public final Object target;
	public final Object item;
	public final int position;

	/**
	 * Font row constructor, which sets kind 0.
	 */
	public FontColorClickListener(HTFontEditPanel.FontRvAdapter adapter, HTTextFontItem item,
						   int position) {
		this.kind = 0;
		this.target = adapter;
		this.item = item;
		this.position = position;
	}

	/**
	 * Color row constructor, which sets kind 1.
	 */
	public FontColorClickListener(ColorRvAdapter adapter, int position, ColorConfig item) {
		this.kind = 1;
		this.target = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0: {
				HTFontEditPanel.FontRvAdapter adapter = (HTFontEditPanel.FontRvAdapter) target;
				HTTextFontItem item = (HTTextFontItem) this.item;
				int position = this.position;

				// The item is marked as downloading before the request starts, and the row is
				// notified right after, so the row redraws in that state. FontDownloadCallback is
				// given the same adapter, item and position.
				item.downloadState = DownloadStatus.ING;
				HTTextFontHelper.INSTANCE.downloadFont(item, 1, new FontDownloadCallback(adapter, item, position));
				adapter.notifyItemChanged(position);
				break;
			}
			default:
				// This default branch covers kind 1, the only other value the constructors set.
				com.prinevio.videoeditor.config.ui.ColorRvAdapter.onItemClick((ColorRvAdapter) this.target,
						this.position, (com.prinevio.videoeditor.config.color.ColorConfig) this.item, v);
		}
	}
}
