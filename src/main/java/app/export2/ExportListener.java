/*
 * Receives export progress in microseconds, and failures together with their config, EndCause and
 * a Uri.
 */
package app.export2;

import android.net.Uri;

public interface ExportListener {

	void onProgress(long progressUs, long durationUs);

	void onError(ExportConfig config, EndCause cause, Uri errUri);

}
