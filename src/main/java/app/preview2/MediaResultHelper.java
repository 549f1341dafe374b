/*
 * Holds a weak reference to a host activity, with the fragment reference always empty, and reads
 * the list of selected media from a result intent.
 */
package app.preview2;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.prinevio.videoeditor.model.mediaselector.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class MediaResultHelper {
    public final WeakReference<Fragment> fragmentRef;
    public final WeakReference<Activity> activityRef;
    public MediaResultHelper(Activity activity){
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(null);
    }
    /**
     * Returns an empty list for a null intent or a missing extra; otherwise it returns the list
     * stored under extra_result_media as it is.
     */
    public static List<LocalMedia> getMediaResult(Intent data) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        if (data != null) {
            System.currentTimeMillis();
            List<LocalMedia> selectedMedias = (List<LocalMedia>) data.getSerializableExtra("extra_result_media");
            return selectedMedias == null ? new ArrayList<>() : selectedMedias;
        }
        return  result;
    }
}
