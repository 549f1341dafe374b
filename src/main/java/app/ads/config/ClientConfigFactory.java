/*
 * Supplies a new StartListener each time zzb is called, acting as a provider of that type.
 */
package app.ads.config;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.ads.zzhfc;

public final class ClientConfigFactory implements zzhfc<StartListener> {

	@Override
	@NonNull
	public final Object zzb() {
		return new StartListener();
	}

	public ClientConfigFactory() {
	}
	
}
