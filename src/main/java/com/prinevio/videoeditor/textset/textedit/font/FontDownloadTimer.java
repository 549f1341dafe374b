/*
 * Countdown that reports a font download as finished when its time runs out. Ticks do nothing; on
 * finish it calls the listener with success, walks the font names checking each status through the
 * helper, and cancels itself.
 */
package com.prinevio.videoeditor.textset.textedit.font;

import android.os.CountDownTimer;

import java.util.List;

public class FontDownloadTimer extends CountDownTimer {

    public final HTTextFontHelper helper;
    public final HTTextFontHelper.FontDownloadListener callback;
    /**
     * Raw list; onFinish casts each element to a String font name.
     */
    public final List fonts;

    public FontDownloadTimer(HTTextFontHelper helper, long millisInFuture, long countDownInterval, HTTextFontHelper.FontDownloadListener callback, List fonts) {
        super(millisInFuture, countDownInterval);
        this.helper = helper;
        this.callback = callback;
        this.fonts = fonts;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {

        // 倒计时结束
        if (callback != null) {
            // Always reports true, so reaching the timeout counts as a successful finish.
            callback.onFinished(true);
        }

        for (int i = 0; i < fonts.size(); i++) {
            // Stops at the first name whose status is 0, that is, neither bundled in assets nor
            // present on disk.
            if (helper.getFontStatus((String) fonts.get(i)) == 0) {
                break;
            }
        }
        cancel();

    }

}
