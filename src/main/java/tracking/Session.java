package tracking;

/**
 * Session handed to and returned by the factories of hooks/; no code reads any member of it.
 */
public interface Session {
}
