/*
 * Deferred task whose behaviour is chosen by kind. Kind 0 binds an animation config into the
 * primary param view at a slot and reports the given params to the edit view's callback. Any other
 * kind uploads a float array to a vec3 uniform array of a GL filter.
 */
package app.edit.anim;

import android.opengl.GLES20;

import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimEditView;
import com.prinevio.videoeditor.activity.edit.menus.sbt.second.anim.AnimParamItemSelector;
import com.prinevio.videoeditor.config.animation.AnimationConfig;
import com.prinevio.videoeditor.model.project.params.AnimParams;
import filter.GlFilter;

import java.nio.FloatBuffer;

public final class AnimTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final int count;
    public final Object payload;

    public AnimTaskRunnable(Object target, Object argument, int count, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.count = count;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                AnimParamItemSelector param = (AnimParamItemSelector) target;
                AnimationConfig animation = (AnimationConfig) argument;
                int slot = count;
                AnimParams params = (AnimParams) payload;
                // The slot comes from count, and the params reported are payload, not necessarily
                // editView.params.
                param.bindParamView(param.editView.primaryParamView, animation, slot);
                AnimEditView editView = param.editView;
                if (editView.callback != null) {
                    editView.callback.onParamsChanged(params, false, editView.animType);
                }
                break;
            }
            default: {
                GlFilter target = (GlFilter) this.target;
                String filterName = (String) argument;
                int slot = count;
                float[] value = (float[]) payload;
                // count is the number of vec3 elements, so value needs at least 3 × count floats;
                // for example, count 2 reads 6. A GL context with the filter's program in use must
                // be current on the running thread.
                GLES20.glUniform3fv(target.getUniformLocation(filterName), slot, FloatBuffer.wrap(value));
                break;
            }
        }
    }
}
