package app.dispatch;

import com.prinevio.videoeditor.activity.edit.menus.audio.AudioEditMenu;
import com.prinevio.videoeditor.widget.OkSeekBar;

import math.MathUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Label of the fade-in seek bar of AudioEditMenu: the fade length the progress stands for
 * (0..getMaxFadeDuration()), as seconds with three decimals, e.g. "2.500s".
 */
public final class AudioFadeInLabelFormatter implements OkSeekBar.TextFormatter {
    public final AudioEditMenu menu;
    public final Date date;
    public final SimpleDateFormat dateFormat;

    public AudioFadeInLabelFormatter(AudioEditMenu menu, Date date, SimpleDateFormat dateFormat) {
        this.menu = menu;
        this.date = date;
        this.dateFormat = dateFormat;
    }

    @Override
    public String format(int progress) {
        long fadeUs = MathUtils.lerpLong(progress * 1.f / menu.seekBarFadeIn.getMax(), 0, menu.getMaxFadeDuration());
        date.setTime(fadeUs / 1000);
        return dateFormat.format(date) + "s";
    }
}
