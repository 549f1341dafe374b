package decode;

/**
 * One request to the decode thread: show the frame at timeUs. An accurate request seeks and
 * decodes up to exactly that time; a time of -1 wakes the thread so it can stop.
 */
public class FrameMessage {
    public final long timeUs;
    public final boolean accurate;

    public FrameMessage(long timeUs, boolean accurate) {
        this.timeUs = timeUs;
        this.accurate = accurate;
    }
}
