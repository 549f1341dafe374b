package selector;

/**
 * Marks a chooser among the lock checks of the timeline ops (app.attachment.ops.AttachmentOpSelector);
 * no member is called through it.
 */
public interface OpSelector {
}
