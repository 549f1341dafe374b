// Stand-in for the ads SDK's AdView (not rebuilt); see k_2.
package j2;

import android.content.Context;

public class i_2 extends k_2 {
    public i_2(Context context) {
        super(context);
    }
}
