package app.json;

/**
 * The source JSON is read from, named by errors about where reading failed.
 */
public interface PathContext {
}
