package app.crash;

import java.util.LinkedList;

import crashlog.CrashLogEntry;
import jsontype.GenericTypeRef;

// Type token used to read the stored record list from JSON.
public class RecordListType
        extends GenericTypeRef<LinkedList<CrashLogEntry>> {
    /**
     * Instances only carry the element type of the stored list to the JSON reader.
     */
    public RecordListType(CrashRecorder recorder) {
    }
}
