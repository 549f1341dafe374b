/*
 * Keeps a process-wide list of crash log entries, loaded once from debug_crash_record.json when
 * the singleton is first built and written back by CrashFlushTask. recordCrash merges a throwable
 * into a matching entry or appends one, then flushes on the calling thread. loadLogs filters the
 * list on a single worker thread and hands the matches to a FlushCallback. recordCrash, the
 * filtering loop in loadLogs and the flush task all lock on the recorder instance, so updates,
 * reads and writes of the list do not interleave.
 */
package app.crash;

import android.util.Log;

import com.prinevio.videoeditor.MyApplication;

import app.util.FileUtils;
import app.util.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import crashlog.CrashLogEntry;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class CrashRecorder {

    public static CrashRecorder instance;

    /**
     * The method is synchronized on the class, so concurrent first calls build only one instance
     * and read the file once.
     */
    public static synchronized CrashRecorder getInstance() {
        if (instance == null) {
            instance = new CrashRecorder();
        }
        return instance;
    }

    /**
     * When the file is missing or cannot be read or parsed, the constructor sets this to an empty
     * LinkedList.
     */
    public List<CrashLogEntry> records;

    public CrashRecorder() {
        List<CrashLogEntry> list;
        try {
            File file = new File(MyApplication.context.getFilesDir(), "debug_crash_record.json");
            if (!file.exists()) {
                list = new LinkedList<>();
            } else {
                String json = FileUtils.readFileToString(file.getPath());
                RecordListType listType = new RecordListType(this);
                ObjectMapper mapper = JsonUtils.mapper;
                // The setting goes onto the shared JsonUtils mapper, so it stays in effect for its
                // other uses too; stored fields unknown to CrashLogEntry are skipped instead of
                // failing the load.
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                // RecordListType carries the full generic type, so Jackson builds a LinkedList of
                // CrashLogEntry rather than a list of maps.
                list = (List<CrashLogEntry>) mapper.readValue(json, listType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = new LinkedList<>();
        }
        records = list;
    }

    // All records compare equal, so sorting keeps the stored order.
    public Comparator<CrashLogEntry> comparator = new Comparator<CrashLogEntry>() {

        @Override
        public int compare(CrashLogEntry o1, CrashLogEntry o2) {
            return 0;
        }
    };


    /**
     * A single worker thread, so loadLogs requests run one at a time in submission order.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Counts an uncaught exception in its crash record (same name and stack trace), or adds one,
     * and saves the records at once, before the process goes down.
     */
    public synchronized void recordCrash(Throwable e) {
        String name = e.getClass().getName();
        String trace = Log.getStackTraceString(e);
        CrashLogEntry entry = null;
        // Only crash entries can match, and the whole list is scanned, so if several match the
        // last one is used.
        for (CrashLogEntry record : records) {
            if (record.isCrash && name.equals(record.exceptionName) && trace.equals(record.exceptionTrace)) {
                entry = record;
            }
        }
        if (entry == null) {
            entry = new CrashLogEntry();
            entry.exceptionName = name;
            entry.exceptionTrace = trace;
            entry.isCrash = true;
            records.add(entry);
        }
        entry.count++;
        entry.time = System.currentTimeMillis();
        // run is called directly, not through the executor, so the file is written before
        // recordCrash returns; Java locks are reentrant, so the task's synchronized block does not
        // deadlock on the lock this method already holds.
        new CrashFlushTask(this).run();
    }

    /**
     * Delivers entries whose resolved equals crashFlag and whose isCrash (crash, not ANR) equals
     * upload, on the worker thread.
     */
    public synchronized void loadLogs(
            final FlushCallback<List<CrashLogEntry>> callback,
            final boolean crashFlag,
            final boolean upload) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<CrashLogEntry> result;
                if (records == null) {
                    result = new ArrayList<>(1);
                } else {
                    result = new ArrayList<>();
                    synchronized (CrashRecorder.this) {
                        for (CrashLogEntry record : records) {
                            // Example: crashFlag false and upload true return the unresolved crash
                            // entries, skipping resolved ones and non-crash entries.
                            if (record.resolved == crashFlag) {
                                if (record.isCrash == upload) {
                                    result.add(record);
                                }
                            }
                        }
                    }
                    Collections.sort(result, comparator);
                }
                if (callback != null) {
                    // This runs on the executor's worker thread; a null callback just drops the
                    // result.
                    callback.onResult(result);
                }
            }
        });
    }
}
