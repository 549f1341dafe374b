package auth.scopes;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

import app.connection.ObjectUtils;

import api.ServiceApi;

/**
 * Options type that carries no values, with one shared NO_OPTIONS instance.
 */
public final class NoOptions implements ServiceApi.Options {
    @NonNull
    public static final NoOptions NO_OPTIONS = new NoOptions();

    @Override
    public final boolean equals(@Nullable Object object) {
        if (object == this) {
            return true;
        }
        // Any two NoOptions instances pass this check and then reach the same fixed comparisons,
        // so the result never depends on which instance is compared.
        if (!(object instanceof NoOptions)) {
            return false;
        }
        return ObjectUtils.equal(null, null) &&
                ObjectUtils.equal(null, null) &&
                ObjectUtils.equal(null, null) &&
                ObjectUtils.equal(null, null) &&
                ObjectUtils.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // The hash is computed from a constant array, so every instance has the same hash, in line
        // with equals.
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }
}
