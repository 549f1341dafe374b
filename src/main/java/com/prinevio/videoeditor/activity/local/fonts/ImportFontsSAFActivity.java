/*
 * Opens the system document picker for font files on behalf of the import flow, which
 * startImportFonts uses when direct file access is not available. The picker result goes to a
 * MultiCallback registered in onCreate.
 */
package com.prinevio.videoeditor.activity.local.fonts;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.edit.listeners.MultiCallback;

public class ImportFontsSAFActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

            //设置显示的文件类型
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                    mimeTypeMap.getMimeTypeFromExtension("ttf"),
                    mimeTypeMap.getMimeTypeFromExtension("otf"),
                    mimeTypeMap.getMimeTypeFromExtension("ttc")
            });
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            // Registration happens in onCreate, before the activity is started, as the result API
            // requires. On first creation the launch follows at once.
            ActivityResultLauncher<Intent> launcher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new MultiCallback(this, 5));
            // Skipping the launch on recreation keeps a second picker from opening after, for
            // example, a rotation.
            if (savedInstanceState == null) {
                launcher.launch(intent);
            }

        } catch (Exception e) {

        }
    }

}
