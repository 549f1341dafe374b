/*
 * Holds a list of type/value string pairs under an id and copies them onto an AnimFEP. Each pair
 * whose type is Spin, Scale, Fade or Shake is parsed as an integer and written to the matching
 * field.
 */
package com.prinevio.videoeditor.config.animation;

import android.text.TextUtils;
import android.util.Log;

import com.prinevio.videoeditor.model.project.params.AnimFEP;

import java.util.ArrayList;

public class FakeRandomParam {
    private static final String TAG = "FakeRandomParam";
    public ArrayList<FEPKV> param;
    public String id;

    public static void applyToAnimFEP(AnimFEP animFEP, FakeRandomParam param) {
        // A null list leaves animFEP unchanged, but param itself must not be null.
        if (param.param == null)
            return;
        for (FEPKV fepKV : param.param) {
            // Pairs are applied in order, so a later pair with the same type overrides an earlier
            // one; unknown types are ignored.
            try {
                if (TextUtils.equals(fepKV.type, "Spin"))
                    animFEP.spinCount = Integer.parseInt(fepKV.value);
                else if (TextUtils.equals(fepKV.type, "Scale"))
                    animFEP.scaleType = Integer.parseInt(fepKV.value);
                else if (TextUtils.equals(fepKV.type, "Fade"))
                    animFEP.fade = Integer.parseInt(fepKV.value) != 0;
                else if (TextUtils.equals(fepKV.type, "Shake"))
                    animFEP.shake = Integer.parseInt(fepKV.value) != 0;
            } catch (Throwable throwable) {
                // A value that does not parse, such as "abc" or null, is logged and skipped, so
                // the remaining pairs still apply.
                Log.e(TAG, "applyToAnimFEP: ", throwable);
            }
        }
    }

    public static class FEPKV {
        //Spin,Scale,Shake,Fade
        public String type;
        public String value;
    }
}
