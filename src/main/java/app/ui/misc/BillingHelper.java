/*
 * Tracks in-app purchase state and prices by SKU, and opens the billing screen. Purchase flags
 * live in the in-memory purchaseStates map and are mirrored to a private preferences file by
 * setSkuPurchased. getPrice reads cached prices from a second preferences file and falls back to
 * string resources or a fixed default. startBilling delegates to launchBillingActivity, which
 * starts BillingAActivity for a result.
 */
package app.ui.misc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;
import com.prinevio.videoeditor.activity.billing.BillingAActivity;
import com.prinevio.videoeditor.config.billing.BillingEntranceBtnConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingHelper {

    /**
     * Opened lazily on the first setSkuPurchased call and reused after that, which needs
     * MyApplication.context to be set by then.
     */
    public static SharedPreferences prefs;

    /**
     * The two lists below together hold exactly these ids, with each id in only one of them, split
     * by subscription type.
     */
    public static final List<String> allSkus = Arrays.asList(
            "ultra_vid_cut_forever",
            "ultra_vid_cut_yearly",
            "ultra_vid_cut_monthly",
            "ultra_vid_cut_weekly",

            "SKU_STICKER",
            "SKU_MUSIC",
            "SKU_BLENDING_MODE",
            "SKU_FILTER",
            "SKU_EFFECT",
            "SKU_FONT",
            "SKU_TRANSITION",
            "SKU_GREEN_SCREEN",
            "SKU_TRANSITION_VIDEOS",
            "SKU_ANIMATION",
            "SKU_NO_ADS",
            "SKU_NO_WATERMARK",
            "SKU_INTRO",
            "SKU_HYPE_TEXT"
    );

    public static final List<String> subscriptionSkus = Arrays.asList(
            "ultra_vid_cut_yearly",
            "ultra_vid_cut_monthly",
            "ultra_vid_cut_weekly"
    );

    public static final List<String> nonSubscriptionSkus = Arrays.asList(
            "ultra_vid_cut_forever",

            "SKU_STICKER",
            "SKU_MUSIC",
            "SKU_BLENDING_MODE",
            "SKU_FILTER",
            "SKU_EFFECT",
            "SKU_FONT",
            "SKU_TRANSITION",
            "SKU_GREEN_SCREEN",
            "SKU_TRANSITION_VIDEOS",
            "SKU_ANIMATION",
            "SKU_NO_ADS",
            "SKU_NO_WATERMARK",
            "SKU_INTRO",
            "SKU_HYPE_TEXT"
    );

    /**
     * A missing key counts as not purchased.
     */
    public static final Map<String, Boolean> purchaseStates = new HashMap<>();

    /**
     * Returns true only when the stored flag is Boolean.TRUE, so a null SKU, an unknown SKU or a
     * false entry all give false.
     */
    public static boolean isValidSku(String sku){
        if("SKU_NO_WATERMARK".equals(sku)){
            return Boolean.TRUE.equals(purchaseStates.get(sku));
        }
        return Boolean.TRUE.equals(purchaseStates.get(sku));
    }

    /**
     * Updates the in-memory flag first, then persists it asynchronously with apply, keyed by the
     * SKU id.
     */
    public static void setSkuPurchased(String sku, boolean purchased) {
        purchaseStates.put(sku, purchased);
        if(prefs == null){
            prefs = MyApplication.context.getSharedPreferences("sh_b4", Context.MODE_PRIVATE);
        }
        prefs.edit().putBoolean(sku, purchased).apply();
    }

    /**
     * Looks up a cached price string, and when that entry is empty or missing, falls back to a
     * string resource for the forever, monthly and yearly ids; every other id gets the fixed
     * "$1.99". For example, "ultra_vid_cut_weekly" with no cached price returns "$1.99".
     */
    public static String getPrice(String skuId) {
        SharedPreferences sharedPreferences = MyApplication.context.getSharedPreferences("sh_b5", Context.MODE_PRIVATE);
        String price = sharedPreferences.getString(skuId, "");
        if(TextUtils.isEmpty(price)){
            if(TextUtils.equals(skuId, "ultra_vid_cut_forever")){
                return MyApplication.context.getString(R.string.f0);
            }

            if(TextUtils.equals(skuId, "ultra_vid_cut_monthly")){
                return MyApplication.context.getString(R.string.ez);
            }
            if(TextUtils.equals(skuId, "ultra_vid_cut_yearly")){
                return MyApplication.context.getString(R.string.f1);
            }
            return "$1.99";
        }else{
            return price;
        }
    }

    /**
     * Forwards to launchBillingActivity with fromHtPanel set to false, with usingMaterials as the
     * sticker class names and musicClassNames as the audio class names.
     */
    public static void startBilling(Activity from, int requestCode, String type, ArrayList<String> usingSkus, ArrayList<String> usingMaterials, ArrayList<String> musicClassNames, int enterType) {
        launchBillingActivity(from, requestCode, usingSkus, usingMaterials, musicClassNames, enterType, false);
    }

    public static void launchBillingActivity(Activity context, int requestCode, ArrayList<String> usingSkus, ArrayList<String> stickerClassNames, ArrayList<String> audioClassNames, int enterType, boolean fromHtPanel){
        // Records the entrance-button style in effect at the moment of the click, before the
        // billing screen starts.
        BillingEntranceBtnConfig.styleWhenClickEnterBillingBtn = BillingEntranceBtnConfig.style;
        // The result comes back to the calling activity's onActivityResult under requestCode.
        context.startActivityForResult(
                new Intent(context, BillingAActivity.class)
                        .putStringArrayListExtra("INPUT_KEY_USING_SKUS", usingSkus)
                        .putStringArrayListExtra("INPUT_KEY_STICKER_CLASS_NAMES", stickerClassNames)
                        .putStringArrayListExtra("INPUT_KEY_AUDIO_CLASS_NAMES", audioClassNames)
                        .putExtra("INPUT_KEY_ENTER_FROM_HT_PANEL", fromHtPanel)
                        .putExtra("INPUT_KEY_ENTER_TYPE", enterType),
                requestCode);
    }

}
