// Stand-in for androidx ProfileInstallerInitializer (not on the class path) (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package androidx.profileinstaller;

import android.content.Context;

public class ProfileInstallerInitializer {
    /** Schedules the profile write; under the host it is written at once (b). */
    public static void a(ProfileInstallerInitializer initializer, Context context) {
        b(context);
    }

    /** Writes the install profile: nothing to write on this build. */
    public static void b(Context context) {
        ProfileInstaller.b(null, 0, null);
    }
}
