/*
 * Selects a row in the text switch list. It stores the position as the adapter's selected index,
 * refreshes all rows, and passes the position to the adapter's listener if one is set.
 */
package listeners.hypetext;

import android.view.View;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext.TextSwitchAdapter;

public final class TextSwitchClickListener implements View.OnClickListener {

	public final TextSwitchAdapter adapter;
	public final int position;

	public TextSwitchClickListener(TextSwitchAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		TextSwitchAdapter adapter = this.adapter;
		int position = this.position;
		adapter.selectedIndex = position;
		// The full refresh also redraws the row that was selected before, not only the tapped one.
		adapter.notifyDataSetChanged();
		TextSwitchAdapter.OnTextSelectListener listener = adapter.listener;
		if (null != listener) {
			listener.onTextSelected(position);
		}
	}
}
