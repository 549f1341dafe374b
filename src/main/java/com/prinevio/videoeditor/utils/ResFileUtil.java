/*
 * Reads asset files into memory through the shared INSTANCE's context and can pass the bytes
 * through a native decryption routine before turning them into a Bitmap or a UTF-8 string. Callers
 * set context, and encrypted if needed, on INSTANCE before loading. Exceptions are swallowed, so
 * loadBitmap and readAssetBytes return null and loadString returns an empty string.
 */
package com.prinevio.videoeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ResFileUtil {
    /**
     * When true, loadBitmap and loadString both decrypt the bytes before decoding them.
     */
    public boolean encrypted;

    public Context context;

    /**
     * Shared instance; nothing here sets its fields.
     */
    public static ResFileUtil INSTANCE = new ResFileUtil();

    public Bitmap loadBitmap(String name) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = this.context.getAssets().open(name);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            // Copies the stream in 1000-byte chunks until read returns -1, writing only the bytes
            // actually read.
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            inputStream.close();
            byteArrayOutputStream.close();
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            if (this.encrypted) {
                byteArray = decryptPictureData(byteArray);
            }
            // decodeByteArray returns null for data it cannot decode, and that null is passed on
            // to the caller.
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        } catch (Exception ignored) {
        }
        return bitmap;
    }


    public String loadString(String name) {
        try {
            byte[] bytes = this.readAssetBytes(name, this.encrypted);
            // A failed read (null) and an empty file both give an empty string.
            if (bytes != null && bytes.length != 0) {
                return new String(bytes, "utf-8");
            }
            return "";
        } catch (Exception ignored) {
            return "";
        }
    }

    public final byte[] readAssetBytes(String name, boolean decrypt) {
        try {
            InputStream inputStream = this.context.getAssets().open(name);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            inputStream.close();
            byteArrayOutputStream.close();
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // The caller's flag, not the encrypted field, decides whether to decrypt.
            return decrypt ? decryptPictureData(byteArray) : byteArray;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Static synchronized, so calls from different threads run one at a time on the class lock.
     */
    private static synchronized native byte[] decryptPictureData(byte[] data);

}
