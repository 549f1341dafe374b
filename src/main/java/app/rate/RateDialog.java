package app.rate;

import android.app.Dialog;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * The rate-us dialog. Its submit button (app.callback2.DispatchClickListener2 mode 11) reads the
 * chosen star rating: below 5 thanks the user, 5 opens the store listing.
 */
public class RateDialog extends Dialog {
    /** Star ratings (1 to 5) the dialog offers. */
    public static final Set<Integer> ratingSet = new HashSet<>();

    static {
        for (int i = 1; i <= 5; i++) {
            ratingSet.add(i);
        }
    }

    public final Context context;
    /** The chosen number of stars, 0 until the user picks one. */
    public int rating;

    public RateDialog(Context context) {
        super(context);
        this.context = context;
    }
}
