/*
 * Takes a color pick delivered as an int array and stores its first entry as the chroma pick
 * color. It also shows that color in the circle preview and then runs an optional follow-up; a
 * null array changes nothing.
 */
package app.ui.composition;

import androidx.core.util.Consumer;

import com.prinevio.videoeditor.model.project.params.ChromaParams;

import ui.overlay.CircleView;

public final class ColorPickCallback implements Consumer {

    public final ChromaParams params;

    public final CircleView colorPicker;

    public final Runnable onPicked;

    public ColorPickCallback(ChromaParams chroma, CircleView view, Runnable callback) {
        this.params = chroma;
        this.colorPicker = view;
        this.onPicked = callback;
    }

    @Override
    public final void accept(Object value) {
        // The untyped Consumer passes Object, so anything other than int[] makes this cast throw,
        // and an empty array throws at colors[0].
        int[] colors = (int[]) value;
        ChromaParams chroma = this.params;
        CircleView colorPicker = this.colorPicker;
        Runnable onPicked = this.onPicked;

        if (colors != null) {
            chroma.pickColor = colors[0];
            colorPicker.setColor(colors[0]);
            if (onPicked != null) {
                onPicked.run();
            }
        }
    }

}
