package app.crash;

import java.util.LinkedList;

import crashlog.CrashLogEntry;
import com.fasterxml.jackson.core.type.TypeReference;

// Type token used to read the stored record list from JSON.
public class RecordListType
        extends TypeReference<LinkedList<CrashLogEntry>> {
    /**
     * Instances only carry the element type of the stored list to the JSON reader.
     */
    public RecordListType(CrashRecorder recorder) {
    }
}
