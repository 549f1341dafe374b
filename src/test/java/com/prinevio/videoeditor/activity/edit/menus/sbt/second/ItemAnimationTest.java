package com.prinevio.videoeditor.activity.edit.menus.sbt.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu;
import com.prinevio.videoeditor.model.project.clip.ClipBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ItemAnimationTest {

    /** A clip's animation function lists the in-animations; tapping one applies it to the clip (undoable). */
    @Test
    public void inAnimationIsAppliedToTheClip() throws Exception {
        CompositionActivity editor = Robolectric.buildActivity(CompositionActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        ArrayList<com.prinevio.videoeditor.model.mediaselector.LocalMedia> media = new ArrayList<>();
        media.add(new com.prinevio.videoeditor.model.mediaselector.LocalMedia(picture(), 0, 1, "image/png"));
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", media));
        ShadowLooper.idleMainLooper();
        ClipBase clip = editor.projectSession.project.clips.get(0);

        editor.onClipSelected(clip, ClipEditMenu.ANIMATION_ITEM);
        ShadowLooper.idleMainLooper();
        View decor = editor.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        AnimEditPanel2 panel = (AnimEditPanel2) editor.getClipEditMenu().panelMap.get(ClipEditMenu.ANIMATION_ITEM);
        RecyclerView list = firstShownList(panel.animInView);
        assertNotNull("no animation list shown", list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        assertTrue(list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        String applied = clip.getAnimParams().animInId;
        assertNotEquals("", applied);

        editor.undo();
        assertEquals("", editor.projectSession.project.clips.get(0).getAnimParams().animInId);
    }

    private static RecyclerView firstShownList(View view) {
        if (view instanceof RecyclerView && view.isShown()) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstShownList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
