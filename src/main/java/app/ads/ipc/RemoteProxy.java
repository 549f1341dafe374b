/*
 * Client side of a Binder interface: callers build a request with obtainRequestParcel, write their
 * arguments into it, then pass it to transactAndRead, which sends it to the remote object and
 * returns the reply.
 */
package app.ads.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

	public final IBinder remote;
	public final String descriptor;
	
	/**
	 * The request parcel is recycled on every path, while the returned reply belongs to the
	 * caller, who must recycle it after reading.
	 */
	public final Parcel transactAndRead(int code, Parcel data) throws RemoteException {
		Parcel output = Parcel.obtain();
		try {
			this.remote.transact(code, data, output, 0);
			output.readException();
		} catch (RuntimeException e) {
			output.recycle();
			throw e;
		} finally {
			data.recycle();
		}
		return output;
	}

	public final Parcel obtainRequestParcel() {
		Parcel output = Parcel.obtain();
		output.writeInterfaceToken(descriptor);
		return output;
	}

	public RemoteProxy(IBinder remote, String descriptor) {
		this.remote = remote;
		this.descriptor = descriptor;
	}

	@Override
	public final IBinder asBinder() {
		return this.remote;
	}

}
