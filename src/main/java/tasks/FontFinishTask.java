package tasks;

import com.prinevio.videoeditor.textset.textedit.font.HTTextFontHelper;
import com.prinevio.videoeditor.textset.textedit.font.HTTextFontItem;

import java.util.List;

/**
 * Posted to the main thread when the font at the head of the list finished downloading: on
 * success the font is dropped from the list and the rest are downloaded; a failure ends the run.
 */
public final class FontFinishTask implements Runnable {
    public final HTTextFontHelper.FontDownloadListener self;
    public final boolean success;
    public final HTTextFontHelper.FontDownloadListener listener;
    public final List<HTTextFontItem> fonts;
    public final int ruleId;

    public FontFinishTask(HTTextFontHelper.FontDownloadListener self, boolean success,
                          HTTextFontHelper.FontDownloadListener listener,
                          List<HTTextFontItem> fonts, int ruleId) {
        this.self = self;
        this.success = success;
        this.listener = listener;
        this.fonts = fonts;
        this.ruleId = ruleId;
    }

    @Override
    public void run() {
        if (!success) {
            listener.onFinished(false);
            return;
        }
        if (!fonts.isEmpty()) fonts.remove(0);
        HTTextFontHelper.INSTANCE.downloadFonts(fonts, ruleId, listener);
    }
}
