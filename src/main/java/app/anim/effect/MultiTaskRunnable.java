/*
 * One Runnable type that carries a target object and an integer mode. On run, it casts the target
 * to the type the mode needs and performs that mode's action: resize ResultActivity's surface,
 * refresh a sticker panel and its edit menu, hand work to MainActivity's UI thread, size a
 * GLRenderer's SurfaceTexture buffer, run a wrapped Runnable, load the font list, or show the
 * target string as a long toast. Mode and target are final, so an instance repeats the same action
 * each time it runs.
 */
package app.anim.effect;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import math.MathUtils;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.activity.ResultActivity;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SbtStickerPanel;
import com.prinevio.videoeditor.activity.homepage.MainActivity;
import com.prinevio.videoeditor.model.project.Project;
import com.prinevio.videoeditor.model.project.attachment.Sticker;
import com.prinevio.videoeditor.model.project.params.TimelineItemBase;
import com.prinevio.videoeditor.activity.edit.menus.sbt.StickerSelectMenu;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontHelper;

import app.geometry.Size2;
import preview.PreviewController;
import render.GLRenderer;
import toast.ToastHelper;

import java.util.Objects;

/**
 * 通用 Runnable 容器，根据 mode 分发到不同的执行逻辑。
 * 使用 switch-case 将多种不同的 Runnable 合并为一个类。
 */
public final class MultiTaskRunnable implements Runnable {

    /** 执行模式标识 */
    public final int mode;

    /** 执行目标对象 */
    public final Object target;

    /**
     * target's runtime type must match mode: 0 ResultActivity, 1 StickerSelectMenu.StickerCallbackHolder, 2
     * MainActivity, 3 GLRenderer, 4 Runnable, 5 HTTextFontHelper, and any other mode a String. A
     * mismatch throws ClassCastException in run.
     */
    public MultiTaskRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            /* ====== ResultActivity 调整任务 ====== */
            case 0: {
                ResultActivity activity = (ResultActivity) target;
                int c = ResultActivity.DEFAULT_FLAG;
                activity.adjustSurfaceSize();
                break;
            }
            /* ====== 贴纸面板更新任务 ====== */
            case 1: {
                StickerSelectMenu.StickerCallbackHolder callback = (StickerSelectMenu.StickerCallbackHolder) target;
                // The holder's outer reference must be an SbtStickerPanel; any other type throws
                // ClassCastException.
                SbtStickerPanel panel = (SbtStickerPanel) callback.outer;
                panel.refreshCompositionView();
                TimelineItemBase base = panel.getSelectedSticker();
                if (base != null) {
                    // The sticker is looked up again by id in the project's filter editor, so the
                    // edit menu binds the project's current attachment. When no attachment has
                    // that id, the menu is left as it was.
                    Sticker sticker = (Sticker) panel.projectData.filterEditor.getAttachmentById(base.id);
                    if (sticker != null) {
                        SbtEditMenu menu = panel.activity.getSbtEditMenu();
                        menu.bindAttachment(panel.opManager, panel.projectData, sticker);
                        panel.activity.getSbtEditMenu().refresh();
                    }
                }
                break;
            }
            /* ====== MainActivity 切回 UI 线程执行 ====== */
            case 2: {
                Activity activity = (MainActivity) target;
                Project project = MainActivity.currentProject;
                Objects.requireNonNull(activity);
                // runOnUiThread runs the task immediately when called on the UI thread, and
                // otherwise posts it to that thread.
                activity.runOnUiThread(new androidx.core.app.a_2(activity, 7));
                break;
            }
            /* ====== GLRenderer 缓冲区尺寸调整任务 ====== */
            case 3: {
                GLRenderer renderer = (GLRenderer) target;
                // maxSize is fitted to the media aspect ratio, and the fitted width and height
                // become the texture's default buffer size.
                Size2 size = MathUtils.fitSize(renderer.maxSize, renderer.metadata.fixedA());
                renderer.surfaceTexture.setDefaultBufferSize(size.width, size.height);
                break;
            }
            /* ====== 执行传入的 Runnable ====== */
            case 4: {
                Runnable task = (Runnable) target;
                int c = PreviewController.DEFAULT_KIND;
                // A null target is accepted in this mode and simply does nothing.
                if (task != null) {
                    task.run();
                }
                break;
            }
            /* ====== 字体管理器任务 ====== */
            case 5: {
                HTTextFontHelper fontManager = (HTTextFontHelper) target;
                fontManager.loadFontList();
                break;
            }
            /* ====== 显示 Toast ====== */
            default: {
                String message = (String) target;
                Context context = MyApplication.context;
                Toast current = ToastHelper.toast;
                // ToastHelper.toast holds the single shared toast. A toast that is still showing
                // is cancelled before a new one replaces it, so messages do not queue behind each
                // other.
                if (current == null) {
                    current = Toast.makeText(context, message, Toast.LENGTH_LONG);
                    ToastHelper.toast = current;
                    // This extra handler step is applied only on API level 25, in both branches.
                    if (Build.VERSION.SDK_INT == 25) {
                        ToastHelper.hookHandler(current);
                    }
                } else {
                    current.cancel();
                    current = Toast.makeText(context, message, Toast.LENGTH_LONG);
                    ToastHelper.toast = current;
                    if (Build.VERSION.SDK_INT == 25) {
                        ToastHelper.hookHandler(current);
                    }
                    // The text is set again to the same message, and duration 1 equals
                    // Toast.LENGTH_LONG, which matches the makeText call.
                    ToastHelper.toast.setText(message);
                    ToastHelper.toast.setDuration(1);
                }
                Toast toast = ToastHelper.toast;
                // Both branches assign the static field just before this, so show is called on the
                // toast that was just made.
                toast.show();
                break;
            }
        }
    }
}
