package crashlog;

/**
 * One record of debug_crash_record.json: when and how often an exception was seen, its name and
 * stack trace, whether it is a crash (true) or an ANR (false), and whether it was marked resolved.
 */
public class CrashLogEntry {
    public long time;
    public int count;
    public String exceptionName;
    public String exceptionTrace;
    public boolean isCrash;
    public boolean resolved;
}
