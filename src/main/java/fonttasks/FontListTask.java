package fonttasks;

import com.prinevio.videoeditor.textset.textedit.font.HTTextFontHelper;

import java.util.List;

/**
 * Posted on the main thread before a list of fonts downloads (dialog.AnimSelectHandler): mode 2
 * tells the listener that the download of the named fonts starts, at progress 0.
 */
public final class FontListTask implements Runnable {
    public final HTTextFontHelper helper;
    public final HTTextFontHelper.FontDownloadListener listener;
    public final List<String> names;
    public final int mode;

    public FontListTask(HTTextFontHelper helper, HTTextFontHelper.FontDownloadListener listener, List<String> names, int mode) {
        this.helper = helper;
        this.listener = listener;
        this.names = names;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 2:
                listener.onProgress(0, names.size(), 0f);
                break;
            default:
                break;
        }
    }
}
