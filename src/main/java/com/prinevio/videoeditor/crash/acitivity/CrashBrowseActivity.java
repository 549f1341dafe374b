/*
 * Shows recorded crash logs in a vertical RecyclerView with four selectable tabs, and hands each
 * tab a click listener that receives this activity. onCreate finds the views, selects the
 * unresolved tab, colours the tabs, creates two CrashLogAdapters with different item listeners,
 * and asks the CrashRecorder singleton to load logs into a callback bound to this activity. The
 * fields are public so that those separate listener and callback classes can reach the tabs, the
 * list, the adapters and the dialog. onDestroy dismisses a dialog that is still showing.
 */
package com.prinevio.videoeditor.crash.acitivity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.crash.adapter.CrashLogAdapter;

import app.crash.CrashRecorder;

import listeners.crash.AllLogsClickListener;
import listeners.crash.AllLogsTabClickListener;
import listeners.crash.BackClickListener;
import listeners.crash.CrashLogDialog;
import listeners.crash.CrashLogItemAltListener;
import listeners.crash.CrashLogItemListener;
import listeners.crash.ErrorLogsClickListener;
import listeners.crash.LoadCallbackF;
import listeners.crash.LoadedLogsClickListener;

public class CrashBrowseActivity extends AppCompatActivity {
    public TextView resolvedTab;
    public TextView unresolvedTab;
    public TextView anrResolvedTab;
    public TextView anrUnresolvedTab;
    public RecyclerView recyclerView;
    public CrashLogAdapter unresolvedAdapter;
    public CrashLogAdapter resolvedAdapter;
    public CrashLogDialog dialog;

    /**
     * Clears the selected state of all four tabs but leaves their text colours alone, so
     * updateTabColors must follow for the colours to match.
     */
    public static void clearSelection(CrashBrowseActivity activity) {
      activity.unresolvedTab.setSelected(false);
      activity.resolvedTab.setSelected(false);
      activity.anrUnresolvedTab.setSelected(false);
      activity.anrResolvedTab.setSelected(false);
    }

    /**
     * Recolours each tab from its current selected state: #FF5722 when selected and black
     * otherwise. setSelected alone does not change the colour, so call this after any selection
     * change.
     */
    public final void updateTabColors() {
        resolvedTab.setTextColor(resolvedTab.isSelected() ? Color.parseColor("#FF5722") : Color.parseColor("#000000"));
        unresolvedTab.setTextColor(unresolvedTab.isSelected() ? Color.parseColor("#FF5722") : Color.parseColor("#000000"));
        anrResolvedTab.setTextColor(anrResolvedTab.isSelected() ? Color.parseColor("#FF5722") : Color.parseColor("#000000"));
        anrUnresolvedTab.setTextColor(anrUnresolvedTab.isSelected() ? Color.parseColor("#FF5722") : Color.parseColor("#000000"));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn);

        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The back listener is given the activity itself, and it acts on the activity outside this
        // class.
        findViewById(R.id.tv_back).setOnClickListener(new BackClickListener(this));

        unresolvedTab = findViewById(R.id.tv_unresolved);
        // The unresolved tab starts selected and the other three start unselected, so
        // updateTabColors at the end highlights only this tab.
        unresolvedTab.setSelected(true);
        unresolvedTab.setOnClickListener(new AllLogsClickListener(this));

        resolvedTab = findViewById(R.id.tv_resolved);
        resolvedTab.setSelected(false);
        resolvedTab.setOnClickListener(new AllLogsTabClickListener(this));

        anrUnresolvedTab = (TextView) findViewById(R.id.tv_anr_unresolved);
        anrUnresolvedTab.setSelected(false);
        anrUnresolvedTab.setOnClickListener(new LoadedLogsClickListener(this));

        anrResolvedTab = (TextView) findViewById(R.id.tv_anr_resolved);
        anrResolvedTab.setSelected(false);
        anrResolvedTab.setOnClickListener(new ErrorLogsClickListener(this));
        updateTabColors();

        unresolvedAdapter = new CrashLogAdapter();
        CrashRecorder recorder = CrashRecorder.getInstance();
        // The logs are requested before either adapter has its item listener set. The callback
        // holds this activity and reaches the adapters and the list through its public fields.
        recorder.loadLogs(new LoadCallbackF(this), false, true);
        // The two adapters differ only in the listener class that handles item clicks and resolve
        // toggles for their rows.
        unresolvedAdapter.listener = new CrashLogItemListener(this);

        resolvedAdapter = new CrashLogAdapter();
        resolvedAdapter.listener = new CrashLogItemAltListener(this);
    }

    @Override
    public void onDestroy() {
        // A dialog that is still showing is dismissed before the activity goes away, so it does
        // not outlive its window. The field is cleared only in that case.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
}
