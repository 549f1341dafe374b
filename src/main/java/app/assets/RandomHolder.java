package app.assets;

import java.util.Random;

/**
 * One shared random source for UI effects.
 */
public final class RandomHolder {
    public static final Random random = new Random();

    private RandomHolder() {
    }
}
