package event;

/**
 * Posted on MyApplication.eventBusDef() after the saved project list (user_ps.json) changed:
 * a project was renamed, duplicated or deleted.
 */
public class ProjectListChangedEvent {
}
