/*
 * A stateless Consumer that ignores its argument and shows one string-resource toast; the shared
 * INSTANCE serves every caller.
 */
package app.clicklistener;

import androidx.core.util.Consumer;

import com.prinevio.videoeditor.MyApplication;
import com.prinevio.videoeditor.R;

import app.util.ToastUtils;

public final class ToastConsumer implements Consumer {
    public final static ToastConsumer INSTANCE = new ToastConsumer();

    @Override
    public void accept(Object o) {
        ToastUtils.show(MyApplication.context.getString(R.string.tp));
    }
}
