/*
 * Checks that a banner ends up in the container with id banner_container, both on the home screen
 * and when loaded straight into a bare activity. It also checks that the ad's placeholder gets a
 * height scaled from the screen width. loadIntoContainer builds the page, calls loadBanner the
 * given number of times, then idles the main looper so posted load work runs. shownAd then
 * inspects the single ad view and its first child.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.homepage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BannerAdLoaderTest {

    /** The ad view's placeholder, as the ads stand-in shows it once loaded. */
    private static android.view.View shownAd(ViewGroup container) {
        // Exactly one child is required, so repeated loads must not stack a second ad view in the
        // container.
        assertEquals(1, container.getChildCount());
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        // The ad view only gains a child once its load has run, so an empty ad means the load
        // never finished during the idle.
        assertTrue("the banner did not load", ad.getChildCount() > 0);
        return ad.getChildAt(0);
    }

    private static ViewGroup loadIntoContainer(int times) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(page);
        container.setId(R.id.banner_container);
        page.setContentView(container);
        for (int i = 0; i < times; i++) {
            BannerAdLoader.loadBanner(page, container, "ca-app-pub-0000000000000000/0000000000");
        }
        // Runs the tasks the loads posted to the main thread; without this the container could
        // still be empty when shownAd looks.
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void homePageLoadsItsBannerIntoBannerContainer() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home page starts its banner load on its own, so the looper is idled before the
        // container is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View ad = shownAd(home.findViewById(R.id.banner_container));
        // 360 dp wide on a 640 dp tall screen: round(360 / 320 * 50) = 56 dp high.
        assertEquals(360, ad.getLayoutParams().width);
        assertEquals(56, ad.getLayoutParams().height);
    }

    @Test
    @Config(qualifiers = "w800dp-h400dp-mdpi")
    public void repeatedLoadsKeepOneBannerCappedAtFifteenPercentOfTheScreen() {
        android.view.View ad = shownAd(loadIntoContainer(2));
        // 800 / 728 * 90 = 99 dp, capped at 15% of 400 dp = 60 dp.
        assertEquals(60, ad.getLayoutParams().height);
    }
}
