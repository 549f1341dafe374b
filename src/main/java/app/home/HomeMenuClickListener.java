package app.home;

import android.view.View;

import com.prinevio.videoeditor.activity.billing.ProtocolActivity;
import com.prinevio.videoeditor.activity.homepage.MainActivity;

/**
 * Click lambda holder of the home side menu: mode picks the body and the type target is cast to.
 */
public final class HomeMenuClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public HomeMenuClickListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // Privacy item: the protocol page showing the privacy policy (type 2).
                ProtocolActivity.start((MainActivity) target, 2);
                return;
            default:
                throw new IllegalArgumentException("HomeMenuClickListener mode " + mode);
        }
    }
}
