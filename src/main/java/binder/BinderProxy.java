/*
 * Wraps a binder reference with its interface descriptor so it can be passed where an IInterface
 * is expected, and asBinder returns the wrapped reference.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;

public class BinderProxy implements IInterface {

    public final IBinder binder;
    public final String interfaceDescriptor;

    public BinderProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.interfaceDescriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

}
