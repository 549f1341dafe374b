/*
 * Glide library module that replaces Glide's default network loader for GlideUrl models with one
 * built on an OkHttp client that has long timeouts.
 */
package com.prinevio.videoeditor.utils.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.LibraryGlideModule;

import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * GlideModule
 */
public class MyOkHttpGlideModule extends LibraryGlideModule {
    /**
     * Registers an OkHttp-backed loader, so Glide fetches for GlideUrl models use the client built
     * below.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The 120-second connect, read and write limits are far above OkHttp's 10-second defaults,
        // so slow image downloads are not cut off early.
        builder.connectTimeout(120, TimeUnit.SECONDS);
        builder.readTimeout(120, TimeUnit.SECONDS);
        builder.writeTimeout(120, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        OkHttpClient okHttpClient = builder.build();
        // replace, unlike append, drops the existing GlideUrl-to-InputStream loaders, so every
        // such request uses this client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
