/*
 * Registers itself as the given VideoTextureView's renderer, hides the view with GONE, and keeps
 * it in textureView.
 */
package app.textedit.listener;

import android.view.View;

import com.prinevio.videoeditor.textset.texteditassist.gl.VideoTextureView;

public class VideoTextureBinder implements VideoTextureView.Renderer {
    public VideoTextureView textureView;

    public VideoTextureBinder(VideoTextureView view) {
        this.textureView = view;
        view.setRenderer(this);
        view.setVisibility(View.GONE);
    }
}
