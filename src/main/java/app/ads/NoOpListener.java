/*
 * A shared singleton c_2 implementation whose a callback ignores every result passed to it.
 */
package app.ads;

import q2.c_2;

public final class NoOpListener implements c_2 {
    public static final NoOpListener INSTANCE = new NoOpListener();

    @Override
    public final void a(q2.b_2 paymentResult) {
        // Do nothing.
    }
}
