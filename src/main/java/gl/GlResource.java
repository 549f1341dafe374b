/*
 * Subclasses get a GL handle fixed at construction that cannot be reassigned.
 */
package gl;

/**
 * gl 资源抽象类，封装句柄
 */
public abstract class GlResource {
    /**
     * 资源的句柄
     */
    public final int handle;

    public GlResource(int handle) {
        this.handle = handle;
    }
}
