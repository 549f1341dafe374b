/*
 * Opens a screen hosting a FAQFolderView and passes it the FAQ id it was started with. start()
 * puts the id into an intent extra, and onCreate reads it back under the same key. onCreate
 * inflates the layout, then ButterKnife fills the field and wires the back button to
 * onViewClicked, and only after that does it post a task to the folder view with the id.
 */
package com.prinevio.videoeditor.activity.faq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.res.a_2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.Activity;

public class FAQActivity extends Activity {

    @BindView(R.id.FAQFolderView) public FAQFolderView FAQFolderView;

    /**
     * Launches from any activity; a null targetId is stored as-is and read back as null in
     * onCreate.
     */
    public static void start(android.app.Activity activity, String targetId) {
        activity.startActivity(new Intent(activity, FAQActivity.class)
                                                   .putExtra("INPUT_KEY_TARGET_FAQ_ID", targetId));
    }
    public static final int DEFAULT_INDEX = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.br);
        // Must run after setContentView, because the binding looks up required views in the
        // inflated layout and fails when they are absent; the post below also needs the bound
        // field.
        ButterKnife.bind(this);
        String targetId = getIntent().getStringExtra("INPUT_KEY_TARGET_FAQ_ID");

        // Runs once the folder view is laid out, with the requested FAQ id
        FAQFolderView.post(new a_2(this, targetId, 1));
    }

    @OnClick({
            R.id.nav_btn_back
    })
    public void onViewClicked(View view) {

        // The back button is the only view routed here, so any other id is ignored.
        if(view.getId() == R.id.nav_btn_back) {
            finish();
        }
    }
}
