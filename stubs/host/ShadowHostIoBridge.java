/*
 * Part of the host under Robolectric: closing an Android descriptor (ParcelFileDescriptor.close and
 * the like end in IoBridge.closeAndSignalBlockedThreads). Robolectric's own interception of that
 * close moves java.io.FileDescriptor's private fields by reflection, which a Java 17 JVM refuses
 * unless java.io is opened to it, so every such close threw. This one closes the descriptor as a
 * device does: an invalid (already released) one is left alone, a valid one is closed.
 * Register it in robolectric.properties: shadows=...
 */
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

@Implements(className = "libcore.io.IoBridge", isInAndroidSdk = false)
public class ShadowHostIoBridge {

    @Implementation
    protected static void closeAndSignalBlockedThreads(FileDescriptor fd) throws IOException {
        if (fd != null && fd.valid()) {
            new FileInputStream(fd).close();
        }
    }
}
