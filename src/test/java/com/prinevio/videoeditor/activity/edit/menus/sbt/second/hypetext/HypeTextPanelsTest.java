/*
 * Exercises a hype text title's edit menu end to end. A title with template id 1 is added by
 * handing the editor a made-up picker result, the title is selected in the layers view, and the
 * quick menu's edit button opens SbtEditMenu. func reaches each panel by clicking the matching row
 * of the menu's function list, and each panel's effect is read back from the first text item of
 * the project's title. The panels are visited in a fixed order with colour last, and the test ends
 * by checking that one undo reverts only the colour change.
 */
package com.prinevio.videoeditor.activity.edit.menus.sbt.second.hypetext;

import static com.prinevio.videoeditor.activity.edit.TextLayerPanelsTest.itemAt;
import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.click;
import static com.prinevio.videoeditor.activity.edit.audio.AddMusicTest.idle;
import static com.prinevio.videoeditor.activity.edit.menus.audio.AudioEditTest.slide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.audio.AddMusicTest;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.model.project.attachment.AttachmentBase;
import com.prinevio.videoeditor.model.project.attachment.HypeText;
import com.prinevio.videoeditor.textset.textedit.text.data.HTTextItem;
import com.prinevio.videoeditor.widget.timelineview.AttachmentBubbleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HypeTextPanelsTest {

    /** The title's content, font, colour, border, shadow and speed panels each change the title on the timeline; undo takes a change back. */
    @Test
    public void eachPanelEditsTheTitle() throws Exception {
        CompositionActivity editor = AddMusicTest.openEditor();
        editor.findViewById(com.prinevio.videoeditor.R.id.btn_bottom_menu_hype_text).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The picker activity is never built; sending RESP_KEY_SELECTED_HT_ID straight to the
        // editor is enough for it to add template 1.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("RESP_KEY_SELECTED_HT_ID", 1));
        idle();
        editor.timeLineView.enterLevelMode(); // the layers view: tap the title, then the quick menu's edit
        idle();
        // Clicks the content view only of the bubble whose attachment is the title; every other
        // bubble is skipped.
        for (AttachmentBubbleView v : editor.timeLineView.attachmentViews) {
            if (v.attachment.id == title(editor).id) click(v.getAttachmentBar().getContentView());
        }
        click(editor.quickEditMenu.btnEdit);
        SbtEditMenu menu = editor.getSbtEditMenu();
        assertTrue(menu.showing);
        // Confirms the menu is editing the same attachment that title() finds.
        assertEquals(title(editor).id, menu.currentAttachment.id);

        func(menu, SbtEditMenu.htContentItem);
        // Tapping the first content row opens the input dialog; text set in its field reaches the
        // text item once idle() runs.
        click(itemAt(menu.htContentPanel.rv, 0).findViewById(com.prinevio.videoeditor.R.id.tv_content));
        menu.htContentPanel.dialog.etInput.setText("Hello title");
        idle();
        assertEquals("Hello title", text0(editor).text);
        // Done closes the input with no keyboard shown; opening it again keeps one keyboard observer, not two.
        Object observers = ReflectionHelpers.getField(editor.root.getViewTreeObserver(), "mOnGlobalLayoutListeners");
        int count = ReflectionHelpers.callInstanceMethod(observers, "size");
        click(menu.htContentPanel.dialog.requireView().findViewById(com.prinevio.videoeditor.R.id.btn_done));
        click(itemAt(menu.htContentPanel.rv, 0).findViewById(com.prinevio.videoeditor.R.id.tv_content));
        assertEquals(count, (int) ReflectionHelpers.callInstanceMethod(observers, "size"));

        func(menu, SbtEditMenu.htFontItem);
        HTFontEditPanel font = (HTFontEditPanel) menu.panelMap.get(SbtEditMenu.htFontItem);
        // Only a change is checked, so row 1 must hold a different font from the one the template
        // starts with.
        int oldFont = text0(editor).fontId;
        click(itemAt(font.rvFontList, 1));
        assertNotEquals(oldFont, text0(editor).fontId);

        func(menu, SbtEditMenu.htBorderItem);
        HTBorderEditPanel border = (HTBorderEditPanel) menu.panelMap.get(SbtEditMenu.htBorderItem);
        click(itemAt(border.rv, 3));
        // The stored outline colour must equal the colour of item 3 in the panel's colour adapter.
        assertEquals(border.colorAdapter.items.get(3).color, text0(editor).outlineColor);
        // Moving the bar to 0.8 of its travel must store an outline width of 0.8.
        slide(border.seekBarThickness, 0.8f);
        // The panel's own textAnimItem and the project's title must hold the same outline width.
        assertEquals(border.textAnimItem.textItems.get(0).outlineWidth, text0(editor).outlineWidth, 1e-4f);
        assertEquals(0.8f, text0(editor).outlineWidth, 0.01f); // a fraction, as the text editor stores it

        func(menu, SbtEditMenu.htShadowItem);
        HTShadowEditPanel shadow = (HTShadowEditPanel) menu.panelMap.get(SbtEditMenu.htShadowItem);
        click(itemAt(shadow.rv, 2));
        assertEquals(shadow.colorAdapter.items.get(2).color, text0(editor).shadowColor);
        slide(shadow.seekBarOpacity, 0.4f);
        assertEquals(0.4f, text0(editor).shadowOpacity, 0.01f); // fractions and degrees, as the text editor stores them
        slide(shadow.seekBarAngle, 0.5f);
        // Half the angle bar gives 180 degrees, which is consistent with a 0 to 360 range; the 2
        // degree tolerance absorbs the bar's step rounding.
        assertEquals(180f, text0(editor).shadowAngle, 2f);
        // Returning to the border panel reloads the stored thickness into its bar, so 0.8 must
        // survive the visit to the shadow panel.
        func(menu, SbtEditMenu.htBorderItem); // back on the border panel, the bar shows the stored thickness
        assertEquals(0.8f, border.seekBarThickness.getProgressFloat(), 0.01f);

        func(menu, SbtEditMenu.htSpeedItem);
        // At the start, the speed bar's progress maps to 1.0x through the panel's own conversion.
        assertEquals(1.0, HTSpeedEditPanel.progressToSpeed(menu.htSpeedPanel, menu.htSpeedPanel.seekBar.getProgress()), 1e-6);
        slide(menu.htSpeedPanel.seekBar, 1f);
        // Sliding the bar to its end stores a speed of 4.0 on the title.
        assertEquals(4.0, title(editor).htSpeed, 1e-6);

        // The colour before the colour edit, kept so the undo can be checked against it.
        int before = text0(editor).getColor();
        func(menu, SbtEditMenu.htColorItem); // last: the colour panel hides the menu's row while it shows
        HTColorEditPanel color = (HTColorEditPanel) menu.panelMap.get(SbtEditMenu.htColorItem);
        HTCustomColorView custom = color.customView;
        // The custom view's elements end with one colour strip per text item, so elements.size()
        // minus textItems.size() indexes the strip for text item 0. For example, 5 elements and 2
        // text items give index 3.
        RecyclerView strip = itemAt(custom, custom.elements.size() - custom.animItem.textItems.size()).findViewById(com.prinevio.videoeditor.R.id.rv_color);
        click(itemAt(strip, 4));
        int picked = ((HTColorRvAdapter) strip.getAdapter()).items.get(4).color;
        assertEquals(picked, text0(editor).getColor());

        // One undo reverts the colour only; the speed set earlier stays at 4.0, so the colour edit
        // is an undo step of its own.
        editor.opManager.undo();
        assertEquals(before, text0(editor).getColor());
        assertEquals(4.0, title(editor).htSpeed, 1e-6);
    }

    /**
     * Clicks the row at item's index in funcList, which assumes rvFuncList shows funcList in the
     * same order.
     */
    private static void func(SbtEditMenu menu, SbtEditMenu.FuncItem item) {
        click(itemAt(menu.rvFuncList, menu.funcList.indexOf(item)));
    }

    /**
     * Returns the first HypeText among the attachments, or throws an AssertionError when there is
     * none.
     */
    private static HypeText title(CompositionActivity editor) {
        for (AttachmentBase att : editor.projectSession.project.attachments) {
            if (att instanceof HypeText) return (HypeText) att;
        }
        throw new AssertionError("no title on the timeline");
    }

    /**
     * Assumes the title's template has at least one text item; get(0) throws otherwise.
     */
    private static HTTextItem text0(CompositionActivity editor) {
        return title(editor).htTextAnimItem.textItems.get(0);
    }
}
