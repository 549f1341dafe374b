package seekbar;

import com.prinevio.videoeditor.ui.PopTextSeekBar;

/**
 * Settings for a PopTextSeekBar, filled by the caller and applied by build(). progress, when
 * set, wins over start as the initial value.
 */
public class SeekBarConfigBuilder {
    public final PopTextSeekBar seekBar;
    public float min;
    public float max;
    public float start;
    public Float progress;
    public int sectionCount;

    public SeekBarConfigBuilder(PopTextSeekBar seekBar) {
        this.seekBar = seekBar;
        this.min = seekBar.min;
        this.max = seekBar.max;
        this.start = seekBar.progress;
        this.sectionCount = seekBar.sectionCount;
    }

    public void build() {
        seekBar.config(this);
    }
}
