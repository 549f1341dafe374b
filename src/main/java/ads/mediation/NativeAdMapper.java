/*
 * Maps a loaded NativeAdAssets object onto the fields inherited from NativeAdMapperBase. The
 * constructor copies every asset once, from the headline through the media aspect ratio, and sets
 * both override flags to true. trackViews then checks the root view against two supported cases.
 */
package ads.mediation;

import android.view.View;

import java.util.Map;

import mediationapi.NativeAdMapperBase;

import nativeads.NativeAdAssets;
import nativeads.NativeAdLayout;
import nativeads.NativeViewRegistry;

public final class NativeAdMapper extends NativeAdMapperBase {

    public NativeAdMapper(NativeAdAssets nativeAppInstallAd) {
        headline = nativeAppInstallAd.zzh();
        images = nativeAppInstallAd.zzk();
        body = nativeAppInstallAd.zzf();
        icon = nativeAppInstallAd.zzb();
        callToAction = nativeAppInstallAd.zzg();
        advertiser = nativeAppInstallAd.zze();
        starRating = nativeAppInstallAd.zzc();
        store = nativeAppInstallAd.zzj();
        price = nativeAppInstallAd.zzi();
        videoController = nativeAppInstallAd.zzd();
        overrideImpressions = true;
        overrideClickHandling = true;
        mediaAspectRatio = nativeAppInstallAd.zza();
    }

    @Override
    public final void trackViews(View view, Map<String, View> clickableAssetViews, Map<String, View> nonclickableAssetViews) {
        // Both supported cases end in a NullPointerException.
        if (view instanceof NativeAdLayout) {
            throw null;
        }

        // If the view is neither a NativeAdLayout nor registered in NativeViewRegistry.viewMap,
        // the method returns without doing anything.
        if (NativeViewRegistry.viewMap.get(view) != null) {
            throw null;
        }
    }
}
