package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prinevio.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BannerAdLoaderTest {

    /** A page with a banner_container at the bottom, loaded as MainActivity's home setup does. */
    private static ViewGroup loadIntoContainer(int times) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(page);
        container.setId(R.id.banner_container);
        page.setContentView(container);
        for (int i = 0; i < times; i++) {
            BannerAdLoader.loadBanner(page, (ViewGroup) page.findViewById(R.id.banner_container),
                    "ca-app-pub-0000000000000000/0000000000");
        }
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void bannerLoadsIntoTheContainerOnce() {
        ViewGroup container = loadIntoContainer(2);
        assertEquals(1, container.getChildCount());
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        assertTrue(ad.getChildCount() > 0);
        // 360 dp wide on a 640 dp tall screen: round(360 / 320 * 50) = 56 dp high.
        assertEquals(56, ad.getChildAt(0).getLayoutParams().height);
        assertEquals(360, ad.getChildAt(0).getLayoutParams().width);
    }

    @Test
    @Config(qualifiers = "w800dp-h400dp-mdpi")
    public void wideBannerIsCappedAtFifteenPercentOfTheScreenHeight() {
        ViewGroup ad = (ViewGroup) loadIntoContainer(1).getChildAt(0);
        // 800 / 728 * 90 = 99 dp, capped at 15% of 400 dp = 60 dp.
        assertEquals(60, ad.getChildAt(0).getLayoutParams().height);
    }
}
