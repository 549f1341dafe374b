/*
 * Holds one process-wide Android Context in a volatile static field.
 */
package app.context;

import android.content.Context;

/**
 * Application context
 */
public class AppContext {

    public static volatile Context context;
}
