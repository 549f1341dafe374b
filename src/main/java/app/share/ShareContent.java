package app.share;

import android.content.Context;

import com.prinevio.videoeditor.R;

/**
 * Text to share through an ACTION_SEND chooser. Type -1 shares the app itself (its name and
 * store link); no other type is asked for, so other types carry no text.
 */
public class ShareContent {
    public static final int TYPE_APP = -1;

    public final int type;
    public String text;

    public ShareContent(Context context, int type) {
        this.type = type;
        if (type == TYPE_APP) {
            text = context.getString(R.string.share_app_text, context.getString(R.string.app_name), context.getPackageName());
        }
    }
}
