package rank;

/**
 * Event payload passed to hooks.EventListener; no code reads any member of it.
 */
public interface Payload {
}
