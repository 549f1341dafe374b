/*
 * Two tests add a text layer from the bottom menu and edit it through panels opened with openFunc.
 * The first changes the colour, then the font, then the blend. It then checks that three undos
 * take these back one at a time in reverse order. The second writes a font file, imports it
 * through ImportFontsActivity from the font panel's last tab, and picks it. The static helpers tap
 * a function's cell, bind a list row by scrolling to it, and search a view tree depth-first for a
 * hidden or a shown list; other tests use them too.
 */
package com.prinevio.videoeditor.activity.edit;

import static com.prinevio.videoeditor.activity.edit.BottomMenuLayersTest.layer;
import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.click;
import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.BlendEditPanel;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextColorEditPanel3;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.TextFontEditPanel;
import com.prinevio.videoeditor.activity.local.fonts.ImportFontsActivity;
import com.prinevio.videoeditor.activity.local.fonts.ImportFontsActivityTest;
import com.prinevio.videoeditor.config.color.ColorConfig;
import com.prinevio.videoeditor.config.typeface.TypefaceConfig;
import com.prinevio.videoeditor.model.project.attachment.NormalText;
import com.prinevio.videoeditor.model.project.params.TextParams;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** A text layer's colour, font and blend panels, opened from its function row, edit it; undo takes the edits back. */
@RunWith(RobolectricTestRunner.class)
public class TextLayerPanelsTest {

    @Test
    public void textColourFontAndBlendArePickedInTheirPanelsAndUndone() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        click(a.findViewById(R.id.btn_bottom_menu_text));
        // Built from the layer's parameters before any edit; the later checks compare against
        // these starting values.
        TextParams before = new TextParams(((NormalText) layer(a)).textParams);
        String blend = ((NormalText) layer(a)).getBlendParams().blendId;

        TextColorEditPanel3 colours = (TextColorEditPanel3) openFunc(a.sbtEditMenu, SbtEditMenu.colorItem);
        click(colours.textColorBtn);
        // Starts at index 1 and skips entries equal to the current colour or equal to 0, so the
        // click is a real change.
        int i = 1;
        while (ColorConfig.getColorConfigs().get(i).colorInt() == before.color || ColorConfig.getColorConfigs().get(i).colorInt() == 0) i++;
        click(itemAt(colours.rv, i));
        // The colour is read at the same index that was clicked, which assumes the list's adapter
        // positions match the config list.
        int colour = ColorConfig.getColorConfigs().get(i).colorInt();
        assertEquals(colour, ((NormalText) layer(a)).textParams.color);

        TextFontEditPanel fonts = (TextFontEditPanel) openFunc(a.sbtEditMenu, SbtEditMenu.fontItem);
        // Takes the first built-in font, across all groups, whose id differs from the layer's
        // current one.
        TypefaceConfig font = null;
        for (java.util.List<TypefaceConfig> g : TypefaceConfig.getConfigsMap(false).values())
            for (TypefaceConfig f : g) if (font == null && !f.importFromLocal && !f.resId.equals(before.typefaceId)) font = f;
        BottomMenuLayersTest.tap(fonts.resConfigDisplayView, font);
        assertEquals(font.resId, ((NormalText) layer(a)).textParams.typefaceId);
        // Changing the font leaves the colour just picked in place.
        assertEquals(colour, ((NormalText) layer(a)).textParams.color);

        BlendEditPanel blends = (BlendEditPanel) openFunc(a.sbtEditMenu, SbtEditMenu.blendItem);
        // The test needs only a blend different from the starting one, so the item at position 2
        // serves.
        click(itemAt(blends.rv, 2));
        assertNotEquals(blend, ((NormalText) layer(a)).getBlendParams().blendId);

        // The undos peel the edits off in reverse order: the blend first, then the font (the new
        // colour still holds), then the colour.
        click(a.btnUndoRedo.ivBtnUndo);
        assertEquals(blend, ((NormalText) layer(a)).getBlendParams().blendId);
        click(a.btnUndoRedo.ivBtnUndo);
        assertEquals(before.typefaceId, ((NormalText) layer(a)).textParams.typefaceId);
        assertEquals(colour, ((NormalText) layer(a)).textParams.color);
        click(a.btnUndoRedo.ivBtnUndo);
        assertEquals(before.color, ((NormalText) layer(a)).textParams.color);
    }

    @Test
    public void aFontImportedFromTheLocalPageIsListedThereAndPicked() throws Exception {
        CompositionActivity a = EditorOpenTest.openWithTwoClips();
        click(a.findViewById(R.id.btn_bottom_menu_text));
        TextFontEditPanel fonts = (TextFontEditPanel) openFunc(a.sbtEditMenu, SbtEditMenu.fontItem);
        // Storage is marked mounted and file access granted before the font file is written under
        // the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImportFontsActivityTest.fileAccess(true);
        File font = ImportFontsActivityTest.font(new File(Environment.getExternalStorageDirectory(), "MyFonts"), "Mine.ttf");

        // The "Local" tab, whose page lists no font yet but its import button.
        click(fonts.tabLayout.getTabAt(fonts.tabLayout.getTabCount() - 1).view);
        // The Local page's list is gone while it has nothing to show, so its parent is where the
        // import button sits.
        View empty = hiddenList(fonts.resConfigDisplayView);
        click(((View) empty.getParent()).findViewById(R.id.btn_import_your_fonts));
        // The import button is expected to start an activity for result. Its intent is read from
        // the shadow and used to open the importer.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        ImportFontsActivity importer = ImportFontsActivityTest.open(asked);
        click(ImportFontsActivityTest.row(importer, font.getPath()).itemView);
        // The importer's result is handed back to the editor as RESULT_OK. The looper is then
        // idled so the editor handles it.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, shadowOf(importer).getResultIntent());
        idle();

        TypefaceConfig mine = TypefaceConfig.getUserImportLocalTypefaceConfig(font.getPath());
        RecyclerView local = BottomMenuLayersTest.listHolding(fonts.resConfigDisplayView, mine);
        assertEquals(View.VISIBLE, local.getVisibility());
        // Once the list holds the imported font, the import button beside it is hidden.
        assertEquals(View.GONE, ((View) local.getParent()).findViewById(R.id.btn_import_your_fonts).getVisibility());
        BottomMenuLayersTest.tap(fonts.resConfigDisplayView, mine);
        assertTrue(((NormalText) layer(a)).textParams.typefaceImportFromLocal);
        assertEquals(font.getPath(), ((NormalText) layer(a)).textParams.typefaceImportLocalPath);
    }

    /** The first list that is hidden (a font page with nothing to list). */
    static View hiddenList(View v) {
        // Searches depth-first in child order and returns the first RecyclerView that is GONE, or
        // null. Unlike shownList, it also descends into hidden children.
        if (v instanceof RecyclerView && v.getVisibility() == View.GONE) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View rv = hiddenList(((ViewGroup) v).getChildAt(i));
            if (rv != null) return rv;
        }
        return null;
    }

    /** Taps the function's cell in the menu's row; returns the panel it put up. */
    public static Object openFunc(SbtEditMenu menu, SbtEditMenu.FuncItem func) {
        // After the click, the check that the panel's view hangs directly under the menu's root
        // shows the panel was put up. The panel is returned as Object for the caller to cast.
        click(itemAt(menu.rvFuncList, menu.funcList.indexOf(func)));
        assertTrue(menu.panelMap.get(func).getPanelView().getParent() == menu.rootView);
        return menu.panelMap.get(func);
    }

    public static RecyclerView shownList(View v) {
        // Descends only into visible children, so a visible list inside a hidden page is not
        // returned; null if there is none.
        if (v instanceof RecyclerView && v.getVisibility() == View.VISIBLE) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView rv = ((ViewGroup) v).getChildAt(i).getVisibility() == View.VISIBLE ? shownList(((ViewGroup) v).getChildAt(i)) : null;
            if (rv != null) return rv;
        }
        return null;
    }

    public static View itemAt(RecyclerView rv, int position) {
        // A RecyclerView binds only the rows near its visible area, so the list is scrolled first.
        // Without this, findViewHolderForAdapterPosition can find no holder.
        rv.scrollToPosition(position); // as a user scrolls the list to it
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
