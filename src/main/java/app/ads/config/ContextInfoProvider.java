/*
 * Builds a ContextInfo on demand by pulling a Context and a VersionInfoParcel from two injected
 * providers and combining them, so each zzb call produces a fresh instance.
 */
package app.ads.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.internal.ads.zzhfc;
import com.google.android.gms.internal.ads.zzhfu;

public final class ContextInfoProvider implements zzhfc<ContextInfo> {

	public final zzhfu contextProvider;
	public final zzhfu parcelProvider;

	@SuppressWarnings("unchecked")
	@Override
	@NonNull
	public ContextInfo zzb() {
		// The fields are raw-typed and return Object, so these casts rely on the generic types the
		// constructor was given.
		Context context = (Context) contextProvider.zzb();
		VersionInfoParcel info = (VersionInfoParcel) parcelProvider.zzb();
		return new ContextInfo(context, info);
	}

	public ContextInfoProvider(zzhfu<Context> contextProvider, zzhfu<VersionInfoParcel> parcelProvider) {
		this.contextProvider = contextProvider;
		this.parcelProvider = parcelProvider;
	}
}
