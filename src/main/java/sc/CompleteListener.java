package sc;

/**
 * The main-thread dispatcher an app.eventbus.EventBusPlatform carries; no member is called
 * through it.
 */
public interface CompleteListener {
}
