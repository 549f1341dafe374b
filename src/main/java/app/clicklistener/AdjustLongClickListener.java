/*
 * A long click on an adjust item reports a change for its key as two parameter sets, cur and prev,
 * which differ only at that key, and then selects the key in the panel. For "blur", cur holds the
 * stored value divided by 100 and prev holds the panel's blur field. For other keys, prev holds
 * the panel's backed-up maximum. If the two values are equal within 1e-6, the panel is left
 * untouched and the click is not consumed.
 */
package app.clicklistener;

import android.view.View;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.AdjustEditPanel;
import com.prinevio.videoeditor.model.project.params.AdjustParams;

public final class AdjustLongClickListener implements View.OnLongClickListener {
    public final AdjustEditPanel.AdjustRvAdapter adapter;
    public final String key;

    public AdjustLongClickListener(AdjustEditPanel.AdjustRvAdapter adapter, String key) {

        this.adapter = adapter;
        this.key = key;
    }

    @Override
    public boolean onLongClick(View view) {

        AdjustEditPanel.AdjustRvAdapter adapter = this.adapter;
        String key = this.key;
        AdjustParams cur = new AdjustParams(adapter.panel.params);
        AdjustParams prev = new AdjustParams(cur);
        if ("blur".equals(key)) {
            // Example: a stored blur of 50 gives 0.5; if panel.blur is also 0.5, the method
            // returns false.
            float v = cur.getV(key) / 100f;
            if (Math.abs(adapter.panel.blur - v) < 0.000001f) {
                return false;
            }
            cur.setV(key, v);
            prev.setV(key, adapter.panel.blur);
        } else {
            float v = adapter.panel.getKeyMaxBackup(key);
            if (Math.abs(v - cur.getV(key)) < 0.000001f) {
                return false;
            }
            cur.setV(key, cur.getV(key));
            prev.setV(key, v);
        }

        AdjustEditPanel panel = adapter.panel;
        panel.selectedKey = key;
        panel.refreshState(false);
        if (adapter.panel.listener != null) {
            adapter.panel.listener.onAdjustApplied(panel.selectedKey, cur, prev);
        }
        return true;
    }
}
