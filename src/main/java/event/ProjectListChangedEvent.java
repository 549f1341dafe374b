package event;

/**
 * Posted on MyApplication.eventBusDef() after the saved project list (user_ps.json) changed:
 * a project was saved from the editor, renamed, duplicated or deleted.
 */
public class ProjectListChangedEvent {
}
