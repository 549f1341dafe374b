/*
 * Tests crash recording and the crash browser screen. Before each test, four records (crash or
 * ANR, open or resolved) are written to debug_crash_record.json and the CrashRecorder singleton is
 * dropped, so the next getInstance reads that file. A lambda stands in as the device's default
 * uncaught-exception handler and is reinstalled after each test. settle waits for the recorder's
 * worker and then idles the main looper, so list changes are applied before rows are read.
 */
package com.prinevio.videoeditor.crash.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.StartApp;
import com.prinevio.videoeditor.crash.adapter.CrashLogAdapter;

import app.crash.CrashRecorder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import crashlog.CrashLogEntry;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CrashBrowseActivityTest {
    /**
     * The records file, written before each test and rewritten in the last test.
     */
    private File file;

    private static String entry(String name, boolean isCrash, boolean resolved) {
        // All records share a time and a count of 2; the trace is the name followed by " at
        // Foo.bar(Foo.java:1)".
        return "{\"time\":1700000000000,\"count\":2,\"exceptionName\":\"" + name + "\",\"exceptionTrace\":\"" + name
                + " at Foo.bar(Foo.java:1)\",\"isCrash\":" + isCrash + ",\"resolved\":" + resolved + ",\"extra\":1}";
    }

    /** Stands for the device's own handler, which the app hands each uncaught exception on to. */
    private static final List<Throwable> handedOn = new ArrayList<>();
    /**
     * Collects every exception passed on to it, across all tests in the class.
     */
    private static final Thread.UncaughtExceptionHandler device = (t, e) -> handedOn.add(e);

    /** Each test's app starts over the device's handler, not over an earlier test's app. */
    @BeforeClass
    public static void deviceHandler() {
        Thread.setDefaultUncaughtExceptionHandler(device);
    }

    @After
    public void deviceHandlerAgain() {
        // Reinstalled after each test, so the next test's app wraps this handler rather than an
        // earlier app's.
        deviceHandler();
    }

    @Before
    public void writeRecords() throws Exception {
        file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "debug_crash_record.json");
        Files.write(file.toPath(), ("[" + entry("CrashOpen", true, false) + "," + entry("CrashFixed", true, true) + ","
                + entry("AnrOpen", false, false) + "," + entry("AnrFixed", false, true) + "]").getBytes(StandardCharsets.UTF_8));
        freshRecorder();
    }

    /** Drops the recorder (stopping its worker) so the next one reads the file again. */
    @After
    public void freshRecorder() {
        // The worker is shut down before the instance is dropped, so only the next recorder works
        // on the file.
        if (CrashRecorder.instance != null) CrashRecorder.instance.executor.shutdown();
        CrashRecorder.instance = null;
    }

    /** Lets the recorder's worker finish, then runs what it posted to the main thread. */
    private static void settle() throws Exception {
        // Waiting on an empty task lets earlier worker tasks finish first; idling the main looper
        // then runs what they posted.
        CrashRecorder.getInstance().executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> rows(CrashBrowseActivity a) {
        List<String> names = new ArrayList<>();
        for (CrashLogEntry e : ((CrashLogAdapter) a.recyclerView.getAdapter()).items) names.add(e.exceptionName);
        return names;
    }

    private static CrashLogAdapter.LogViewHolder firstRow(CrashBrowseActivity a) {
        RecyclerView rv = a.recyclerView;
        // The list is measured and laid out at 1080x1920 so rows get bound; without layout,
        // findViewHolderForAdapterPosition has no holder to return.
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        return (CrashLogAdapter.LogViewHolder) rv.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void aCrashIsCountedHandedOnAndListedByTheBrowserStartedFromOutside() throws Exception {
        StartApp.launch();
        // Each exception is thrown on its own thread, so it reaches the default handler, which
        // must pass it on to the device handler.
        for (int i = 0; i < 2; i++) {
            Thread t = new Thread(() -> { throw new IllegalStateException("boom"); });
            t.start();
            t.join();
        }
        assertEquals(2, handedOn.stream().filter(e -> "boom".equals(e.getMessage())).count());
        // As "adb shell am start -n" would start it, in a new process that reads the saved records.
        freshRecorder();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), CrashBrowseActivity.class.getName());
        // The browser must be exported to be startable from outside the app.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).exported);
        CrashBrowseActivity a = Robolectric.buildActivity(CrashBrowseActivity.class, intent).setup().get();
        settle();
        // The two "boom" crashes become one unresolved record, listed after the one from the file,
        // with count 2.
        assertEquals(List.of("CrashOpen", "java.lang.IllegalStateException"), rows(a));
        CrashLogEntry crash = ((CrashLogAdapter) a.recyclerView.getAdapter()).items.get(1);
        assertEquals(2, crash.count);
        assertTrue(crash.exceptionTrace.startsWith("java.lang.IllegalStateException: boom"));
    }

    @Test
    public void tabsShowTheirRecordsDetailOpensAndOneIsMarkedResolved() throws Exception {
        CrashBrowseActivity a = Robolectric.buildActivity(CrashBrowseActivity.class).setup().get();
        settle();
        // The screen opens on unresolved crashes, and each tab lists only its own records.
        assertEquals(List.of("CrashOpen"), rows(a));
        a.findViewById(R.id.tv_anr_unresolved).performClick();
        settle();
        assertEquals(List.of("AnrOpen"), rows(a));
        a.findViewById(R.id.tv_anr_resolved).performClick();
        settle();
        assertEquals(List.of("AnrFixed"), rows(a));
        a.findViewById(R.id.tv_unresolved).performClick();
        settle();

        CrashLogAdapter.LogViewHolder row = firstRow(a);
        assertEquals("CrashOpen", row.exceptionNameView.getText().toString());
        // The count comes from the record's count field.
        assertEquals("2", row.countView.getText().toString());
        // Tapping the row opens a dialog showing the full trace; its back button closes it.
        row.contentLayout.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("CrashOpen at Foo.bar(Foo.java:1)",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_crash_log)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_back).performClick();

        // Resolving the only unresolved crash empties that tab.
        firstRow(a).resolveCheckBox.performClick();
        settle();
        assertEquals(List.of(), rows(a));
        a.findViewById(R.id.tv_resolved).performClick();
        settle();
        // CrashOpen now comes before CrashFixed on the resolved tab.
        assertEquals(List.of("CrashOpen", "CrashFixed"), rows(a));
        // The change is saved: a recorder that reads the file again sees it.
        freshRecorder();
        // CrashOpen is the first record in the file, so index 0 holds it.
        assertTrue(CrashRecorder.getInstance().records.get(0).resolved);
    }

    @Test
    public void resolvedRowsAreStruckThroughAndAnUnreadableFileShowsNoRecords() throws Exception {
        CrashBrowseActivity a = Robolectric.buildActivity(CrashBrowseActivity.class).setup().get();
        settle();
        // Unresolved rows are not struck through; resolved rows are.
        assertEquals(0, firstRow(a).exceptionNameView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        a.findViewById(R.id.tv_resolved).performClick();
        settle();
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, firstRow(a).exceptionNameView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        // The selected tab's text is #FF5722, and the other tab's is black.
        assertEquals(a.resolvedTab.getCurrentTextColor(), Color.parseColor("#FF5722"));
        assertEquals(a.unresolvedTab.getCurrentTextColor(), Color.BLACK);

        // A truncated JSON array yields no records instead of failing.
        Files.write(file.toPath(), "[{\"time\":".getBytes(StandardCharsets.UTF_8));
        freshRecorder();
        CrashBrowseActivity b = Robolectric.buildActivity(CrashBrowseActivity.class).setup().get();
        settle();
        assertEquals(List.of(), rows(b));
        // A missing file yields an empty record list.
        file.delete();
        freshRecorder();
        assertEquals(0, CrashRecorder.getInstance().records.size());
    }
}
