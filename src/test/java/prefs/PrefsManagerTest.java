package prefs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.context.AppContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsManagerTest {
    @Test
    public void flagWrittenThroughTheManagerIsReadBackFromANewStore() {
        AppContext.context = RuntimeEnvironment.getApplication();
        PrefsManager.instance = null;
        PrefsStore store = PrefsManager.getInstance().getPrefs();
        assertFalse(store.getBoolean2("first_launch_done", false));
        store.putBoolean2("first_launch_done", true);
        assertTrue(new PrefsStore(AppContext.context, store.name).getBoolean2("first_launch_done", false));
    }
}
