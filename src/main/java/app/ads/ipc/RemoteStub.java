/*
 * Server side of a Binder interface: each incoming transaction is checked first and then handed to
 * dispatchTransaction, which subclasses override to handle their own codes, since the base version
 * handles none.
 */
package app.ads.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {

	public RemoteStub(String descriptor) {
		this.attachInterface(this, descriptor);
	}

	@Override
	public final boolean onTransact(int code, Parcel data, Parcel writeTo, int flags) throws RemoteException {
		// Codes above 0xFFFFFF go to Binder's own handling first, while lower user codes must
		// carry this stub's interface token or enforceInterface throws.
		if(code > 0xFFFFFF){
			if(super.onTransact(code, data, writeTo, flags)){
				return true;
			}
		}else{
			data.enforceInterface(this.getInterfaceDescriptor());
		}
		return dispatchTransaction(code, data, writeTo, flags);
	}

	public boolean dispatchTransaction(int code, Parcel data, Parcel writeTo, int flags){
		return false;
	}

	@Override
	public final IBinder asBinder() {
		return this;
	}

}
