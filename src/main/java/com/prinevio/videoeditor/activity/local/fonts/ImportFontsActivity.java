/*
 * Screen for picking a font to import: it loads a font list in the background, lets the user open
 * the folder browser instead, and hands the chosen font path back to its caller. startImportFonts
 * is the entry point, and it opens the system document picker instead when file access is not
 * available. A path coming back from the browser is rejected with a toast if it already has a
 * user-imported typeface config. Otherwise it becomes this activity's own result.
 */
package com.prinevio.videoeditor.activity.local.fonts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.g_2;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.Activity;
import com.prinevio.videoeditor.activity.local.filesystem.FileSystemActivity;
import com.prinevio.videoeditor.config.typeface.TypefaceConfig;

import app.util.ContentUriUtils;
import app.util.ToastUtils;
import app.util.BackgroundExecutor;

import java.util.LinkedList;
import java.util.List;

import model.KeyValue;

public class ImportFontsActivity extends Activity {
    @BindView(R.id.local_font_list)
    public RecyclerView localFontRv;
    @BindView(R.id.try_again_view)
    public LinearLayout tryAgainView;
    @BindView(R.id.loading_flag)
    public ImageView loadingView;

    public List<KeyValue> fonts = new LinkedList<>();
    public LocalFontAdapter adapter;
    public Unbinder unbinder;
    /**
     * Set in onDestroy; volatile makes that write visible to reads made on any thread.
     */
    public volatile boolean destroyed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_);
        unbinder = ButterKnife.bind(this);

        loadFonts();
    }

    public static void startImportFonts(android.app.Activity activity, int requestCode) {
        // Without file access, the document-picker activity is started instead with the same
        // request code; only the file-browser branch sets the enter animation.
        if (!ContentUriUtils.hasFileAccess()) {
            Intent intent = new Intent(activity, ImportFontsSAFActivity.class);
            activity.startActivityForResult(intent, requestCode);
        } else {
            Intent intent = new Intent(activity, ImportFontsActivity.class);
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.ae, 0);
        }
    }

    @OnClick({R.id.close_btn, R.id.try_again_btn, R.id.select_file_btn})
    public void onViewClick(View view) {
        if (view.getId() == R.id.close_btn) {
            finish();
            overridePendingTransition(0, R.anim.af);

        } else if (view.getId() == R.id.try_again_btn) {
            loadFonts();
        } else if (view.getId() == R.id.select_file_btn) {
            // Request code 1001 is the one onActivityResult checks for a result from the browser.
            startActivityForResult(new Intent(this, FileSystemActivity.class), 1001);
            overridePendingTransition(R.anim.ae, 0);
        }
    }
    /**
     * Returns the path under extra_select_font, the same key that onActivityResult reads from the
     * browser's result.
     */
    public final void returnFont(String fontPath) {
        Intent intent = new Intent();
        intent.putExtra("extra_select_font", fontPath);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.af);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001:
                if (data != null) {
                    String fontPath = data.getStringExtra("extra_select_font");
                    if (!TextUtils.isEmpty(fontPath)) {
                        // A non-null config means this font was already imported, so the screen
                        // stays open with a toast instead of returning the path.
                        if (TypefaceConfig.getUserImportLocalTypefaceConfig(fontPath) != null) {
                            ToastUtils.show(getString(R.string.dj));
                            return;
                        }

                        returnFont(fontPath);
                    }
                }
                break;
        }
    }

    public final void loadFonts() {
        // Hides the retry view and shows the loading flag before the work is queued on
        // BackgroundExecutor.
        tryAgainView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        BackgroundExecutor.executor.execute(new g_2(this, 9));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        destroyed = true;
        if (unbinder != null)
            unbinder.unbind();
    }
}
