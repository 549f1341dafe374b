/*
 * Maps each Option to its value and serves as a cache Key, so equality, hashing and the disk-cache
 * digest all come from the stored entries. get falls back to the option's default when no value is
 * stored. putAll copies another instance's entries into this one.
 */
package glide.transform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import app.media.TextBuilder;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;

import java.security.MessageDigest;

/**
 * Holds a set of {@link Option} options and their values.
 */
public final class Options implements Key {

  public final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

  /** Passes each option's value to the option, which digests its cached key bytes with it. */
  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Each stored pair is passed in turn, so every option adds its own bytes to the digest.
    for (int i = 0; i < values.size(); i++) {
      updateDiskCacheKey(values.keyAt(i), values.valueAt(i), messageDigest);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T> void updateDiskCacheKey(Option<T> option, Object value, MessageDigest messageDigest) {
    option.update((T) value, messageDigest);
  }

  @SuppressWarnings({"TypeParameterUnusedInFormals", "unchecked"})
  @Nullable
  public <T> T get(@NonNull Option<T> option) {
    // The check uses containsKey rather than a null test, so a value stored as null is returned as
    // null and not replaced by the default.
    return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
  }

  public void putAll(@NonNull Options other) {
    // Entries from other replace any values already held for the same options.
    values.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) other.values);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return TextBuilder.newBuilder("Options{values=").append(values).append('}').toString();
  }
}
