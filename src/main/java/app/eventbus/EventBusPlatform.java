/*
 * Holds a dispatcher and a UiUtils config, and exposes one shared INSTANCE built once when the
 * class loads, which is null unless UiUtils.isMainThread() is true and reflective construction
 * succeeds.
 */
package app.eventbus;

import app.util.UiUtils;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

import sc.CompleteListener;

public abstract class EventBusPlatform {
    public static final EventBusPlatform INSTANCE = defaultPlatform();
    public final CompleteListener dispatcher;
    public final UiUtils config;

    public EventBusPlatform(CompleteListener dispatcher, UiUtils config) {
        this.dispatcher = dispatcher;
        this.config = config;
    }

    private static EventBusPlatform defaultPlatform() {
        if (UiUtils.isMainThread()) {
            try {
                // Any Throwable from the constructor lookup, instantiation or cast is swallowed,
                // so code reading INSTANCE must handle null.
                return (EventBusPlatform) (Object) AndroidComponentsImpl.class.getConstructor().newInstance();
            } catch (Throwable ignored) {
                // Implementation not available; fall back to no instance
            }
        }
        return null;
    }
}
