package app.dispatch;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import androidx.core.util.Supplier;

import com.prinevio.videoeditor.activity.edit.menus.audio.VoiceRecordMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.SpeedCurveEditMenu;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimEditView;
import com.prinevio.videoeditor.model.project.attachment.VoiceRecording;
import com.prinevio.videoeditor.model.project.clip.ClipBase;

import java.util.List;

import assets.AppContextHolder;

/**
 * Decompiler split of several suppliers: each mode is the body of one lambda of the class target
 * is cast to.
 */
public final class MixedValueSupplier implements Supplier {
    public final Object target;
    public final int mode;

    public MixedValueSupplier(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public Object get() {
        switch (mode) {
            case 0: {
                // End of the recording played by the play button (0 before there is one).
                VoiceRecording recording = ((VoiceRecordMenu) target).getRecording();
                return recording == null ? 0L : recording.getGlbEndTime();
            }
            case 1:
                // Where the timeline jump to the start goes: the edited clip's begin.
                return ((SpeedCurveEditMenu) target).timelineItem.glbBeginTime;
            case 2: {
                // Id of the animation of the type being edited.
                AnimEditView view = (AnimEditView) target;
                return view.params.animIdOfAnimType(view.animType);
            }
            case 3: {
                // A clip made ready for the chain must have a length.
                ClipBase clip = (ClipBase) target;
                return clip.getGlbDuration() > 0;
            }
            case 4:
                return loadTexture((String) target);
            case 5:
                // The input texture, passed on as it is.
                return target;
            case 7:
                // A released holder was still in use.
                return target != null;
            case 8:
                return "thumbs: " + ((List<?>) target).size();
            default:
                throw new IllegalArgumentException("mode " + mode);
        }
    }

    /** Uploads the asset image into a new GL texture (on the GL thread); -1 when it cannot be decoded. */
    private static Integer loadTexture(String assetPath) {
        Bitmap bitmap = AppContextHolder.getInstance().decodeBitmap(assetPath);
        if (bitmap == null) return -1;
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        bitmap.recycle();
        return tex[0];
    }
}
