package com.prinevio.videoeditor.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import gc.v_2;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import m0.g_2;

import w0.a_2;

/**
 * GlideModule
 */
public class MyOkHttpGlideModule extends a_2 {
    /**
     * Registers an OkHttp-backed loader, so Glide fetches for g_2 models use the client built
     * below.
     */
    @Override
    public void b(Context context, Glide glide, Registry registry) {
        v_2.b_2 builder = new v_2.b_2();
        // All three builder calls use 120 seconds.
        builder.b(120, TimeUnit.SECONDS);
        builder.a(120, TimeUnit.SECONDS);
        builder.c(120, TimeUnit.SECONDS);
        builder.r = true;
        v_2 okHttpClient = new v_2(builder);
        registry.k(g_2.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
