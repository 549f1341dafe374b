package app.export2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Export size tiers (short side, long-side cap, even sides) and bit rate per quality step. */
@RunWith(RobolectricTestRunner.class)
public class ExportPresetsTest {

    @Test
    public void sizeTiersCapTheLongSideAndBitRateFollowsTheQualityStep() {
        // 720p tier: the short side is 720 for landscape and portrait alike.
        assertArrayEquals(new int[]{1280, 720}, ExportConfig.Presets.calcExportSize(7, 16 / 9f));
        assertArrayEquals(new int[]{720, 1280}, ExportConfig.Presets.calcExportSize(8, 9 / 16f));
        assertArrayEquals(new int[]{1080, 1080}, ExportConfig.Presets.calcExportSize(12, 1f));
        // 2:1 at 360p would be 720 wide: the 640 cap rescales the short side.
        assertArrayEquals(new int[]{640, 320}, ExportConfig.Presets.calcExportSize(1, 2f));
        // Sides come out even (multiples of 8) for the encoder.
        int[] odd = ExportConfig.Presets.calcExportSize(10, 1.3f);
        assertEquals(0, odd[0] % 8);
        assertEquals(0, odd[1] % 8);

        // 0.25, 0.38 and 0.5 bits per pixel per frame for the three steps of a tier.
        assertEquals(6_912_000, ExportConfig.Presets.calcBitRate(7, 30, 1280, 720));
        assertEquals((int) (0.38f * 1280 * 720 * 30), ExportConfig.Presets.calcBitRate(8, 30, 1280, 720));
        assertEquals(13_824_000, ExportConfig.Presets.calcBitRate(9, 30, 1280, 720));
        assertThrows(RuntimeException.class, () -> ExportConfig.Presets.calcBitRate(19, 30, 1280, 720));
        ExportConfig c = ExportConfig.Presets.create(10, 16 / 9f, "/tmp/x.mp4", true, null, null, 1_000_000L, 30, true);
        assertEquals(1920, c.width);
        assertEquals(1080, c.height);
        assertEquals((int) (0.25f * 1920 * 1080 * 30), c.bitRate);
    }
}
