package androidx.core.widget;

import android.content.Intent;

import com.prinevio.videoeditor.activity.edit.CompositionActivity;
import com.prinevio.videoeditor.activity.homepage.MainActivity;
import com.prinevio.videoeditor.model.project.ProjectOutline;

import app.home.HomePageView;
import app.home.TaskRunnable;
import app.util.BackgroundExecutor;

/**
 * Lambda holder shared by several classes: mode picks the body and the type target is cast to.
 * Modes in use: 6 SbtEditMenu, 8 HomePageView (media permission granted), 9 EglWorker release,
 * 11 sequence-frame download failed, 12 colour picker, 13 waveform view. Each part adds the case
 * of its own class.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int mode;

    public a_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 8: {
                // Media permission granted: -1 opens the editor on a new project, any other index
                // loads that saved project off the main thread (TaskRunnable case 0).
                HomePageView view = (HomePageView) target;
                MainActivity activity = view.activity;
                if (!view.loadPending || activity == null || activity.isFinishing()) {
                    return;
                }
                view.loadPending = false;
                view.lastClickTime = System.currentTimeMillis();
                if (view.selectedIndex < 0) {
                    activity.startActivity(new Intent(activity, CompositionActivity.class));
                    view.binding.newProjectBtn.setEnabled(true);
                } else if (view.projects != null && view.selectedIndex < view.projects.size()) {
                    ProjectOutline outline = view.projects.get(view.selectedIndex);
                    activity.showLoading(true);
                    BackgroundExecutor.executor.execute(new TaskRunnable(view, outline.savedPath, outline, 0));
                }
                return;
            }
            case 13:
                // The waveform's bar range changed (TimelineItemView.updateWaveform): redraw it.
                ((app.timeline.WaveformView) target).invalidate();
                return;
            case 12: {
                // The colour picker was given its start colour (hsv): show it on the wheel, the
                // value bar, the RGB/HSL panel and the hex code, without reporting a selection.
                com.prinevio.videoeditor.widget.colorselect.ColorPickerDialog picker =
                        (com.prinevio.videoeditor.widget.colorselect.ColorPickerDialog) target;
                picker.syncViews(false);
                picker.hsvController.setHsv(picker.hsv);
                picker.updateOverlayColor();
                return;
            }
            case 9: {
                // EglWorker release (PreviewController.release), last on the worker's own thread:
                // its placeholder surface and EGL core go.
                egl.EglWorker worker = (egl.EglWorker) target;
                worker.eglCore.releaseSurface(worker.placeholderSurface);
                worker.eglCore.release();
                return;
            }
            case 11: {
                // ResourceDownloadRunnable: a sequence frame of the template (the key) could not be
                // fetched or unpacked; the loads waiting for it hear so once.
                app.textedit.TextAnimLoader.finishListeners((String) target, false);
                return;
            }
            default:
                throw new IllegalArgumentException("a_2 mode " + mode);
        }
    }
}
