package tasks;

import com.prinevio.videoeditor.textset.textedit.font.HTTextFontHelper;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontItem;

import java.util.List;

/**
 * Posted to the main thread by HTTextFontHelper.downloadFonts: reports the progress of the font at
 * the head of the list, with the number of fonts still to download.
 */
public final class FontProgressTask implements Runnable {
    public final HTTextFontHelper.FontDownloadListener listener;
    public final int ruleId;
    public final List<HTTextFontItem> fonts;
    public final float progress;

    public FontProgressTask(HTTextFontHelper.FontDownloadListener listener, int ruleId,
                            List<HTTextFontItem> fonts, float progress) {
        this.listener = listener;
        this.ruleId = ruleId;
        this.fonts = fonts;
        this.progress = progress;
    }

    @Override
    public void run() {
        listener.onProgress(ruleId, fonts.size(), progress);
    }
}
