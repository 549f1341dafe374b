package app.ads.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

/**
 * <p>
 * ContextInfo retrieves & holds information about the app's context. That is, its package
 * ID and its client version.
 * </p>
 */
public class ContextInfo {
	
	public final Context context;
	public final String packageName;
	public final String clientVersion;

	public ContextInfo(@NonNull Context context, @NonNull VersionInfoParcel creationInfo) {
		this.context = context;
		this.packageName = context.getPackageName();
		this.clientVersion = creationInfo.e;
	}


}
