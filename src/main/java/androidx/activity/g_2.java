package androidx.activity;

import android.os.Environment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.activity.local.fonts.FontClickListener;
import com.prinevio.videoeditor.activity.local.fonts.ImportFontsActivity;
import com.prinevio.videoeditor.activity.local.fonts.LocalFontAdapter;

import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.KeyValue;

/**
 * Lambda holder shared by several classes: mode picks the body and the type target is cast to.
 * Modes in use: 2 ResultActivity (full screen settled), 4 ClipEditMenu (clip deleted), 5 AnimEditPanel2 (delayed), 9 ImportFontsActivity
 * (list the device's fonts), 13 AnimatedTextView (its Lottie layers), 16 TimeLineView (delayed). Each part adds the case of its own class.
 */
public final class g_2 implements Runnable {
    public final Object target;
    public final int mode;

    public g_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 2: {
                // Full-screen change settled: fit the video to its new container, then show it.
                com.prinevio.videoeditor.activity.ResultActivity activity =
                        (com.prinevio.videoeditor.activity.ResultActivity) target;
                activity.adjustSurfaceSize();
                activity.setWaitScreen(false);
                return;
            }
            case 4: {
                // The clip was deleted from its edit menu: the menu closes.
                ((com.prinevio.videoeditor.activity.edit.menus.sbt.ClipEditMenu) target).hide();
                return;
            }
            case 5: {
                // Half a second after the animation panel opened: its touch areas follow the
                // laid-out rows.
                ((com.prinevio.videoeditor.activity.edit.menus.sbt.second.AnimEditPanel2) target).updateTouchArea();
                return;
            }
            case 13: {
                // AnimatedTextView (template 66), once the view is in its container: the three
                // Lottie layers its onDraw plays (from frames 40, 206 and 194), tinted with its
                // paints as applyAnimItem does.
                app.textanim2.AnimatedTextView view = (app.textanim2.AnimatedTextView) target;
                view.primaryAnimation = view.createAnimation(view.primaryAnimation, "lottie/hypetext/66_ring.json");
                view.secondaryAnimation = view.createAnimation(view.secondaryAnimation, "lottie/hypetext/66_burst.json");
                view.tertiaryAnimation = view.createAnimation(view.tertiaryAnimation, "lottie/hypetext/66_spark.json");
                view.applyColorFilter(view.primaryAnimation, view.shapePaints[1].getColor());
                view.applyColorFilter(view.secondaryAnimation, view.shapePaints[0].getColor());
                view.applyColorFilter(view.tertiaryAnimation, view.shapePaints[0].getColor());
                return;
            }
            case 16: {
                // A while after the last layer scroll: the layer progress bar fades out.
                ((com.prinevio.videoeditor.widget.timelineview.TimeLineView) target).progressAnimator.start();
                return;
            }
            case 9: {
                // Off the main thread: collect the font files of the system font folders and of
                // shared storage, then show them (or the retry view when none) on the main thread.
                ImportFontsActivity activity = (ImportFontsActivity) target;
                List<KeyValue> found = new ArrayList<>();
                findFonts(new File("/system/fonts"), found, 1);
                findFonts(new File("/product/fonts"), found, 1);
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    findFonts(Environment.getExternalStorageDirectory(), found, 4);
                }
                Collections.sort(found, (a, b) -> a.name.compareToIgnoreCase(b.name));
                activity.runOnUiThread(() -> {
                    if (activity.destroyed) return;
                    activity.loadingView.setVisibility(View.INVISIBLE);
                    activity.fonts.clear();
                    activity.fonts.addAll(found);
                    if (activity.fonts.isEmpty()) {
                        activity.tryAgainView.setVisibility(View.VISIBLE);
                    }
                    if (activity.adapter == null) {
                        activity.adapter = new LocalFontAdapter(activity, activity.fonts);
                        activity.adapter.clickListener = new FontClickListener(activity);
                        activity.localFontRv.setLayoutManager(
                                new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
                        activity.localFontRv.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.notifyDataSetChanged();
                    }
                });
                return;
            }
            default:
                throw new IllegalArgumentException("g_2 mode " + mode);
        }
    }

    /** Adds the ttf/otf/ttc files under dir, going at most depth folder levels down. */
    private static void findFonts(File dir, List<KeyValue> out, int depth) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                if (depth > 1 && !file.getName().startsWith(".")) {
                    findFonts(file, out, depth - 1);
                }
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String ext = dot < 0 ? "" : name.substring(dot + 1);
            if (ext.equalsIgnoreCase("ttf") || ext.equalsIgnoreCase("otf") || ext.equalsIgnoreCase("ttc")) {
                out.add(new KeyValue(name, file.getPath()));
            }
        }
    }
}
