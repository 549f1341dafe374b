/*
 * Receives incoming binder calls on a local callback object. For app-range codes it checks the
 * interface token, and for each known code it reads that call's parcel arguments. For code 8 it
 * hands the sign-in response to the owning client's handler.
 */
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import signin.callback.CallbackHost;

import signin.client.SignInClientTask;
import signin.client.SignInResultTask;
import safeparcel.ParcelReader;

public class CallbackStub extends Binder implements IInterface {
    public CallbackStub(String descriptor) {
        // Registering itself under the descriptor lets queryLocalInterface return this object
        // in-process, and supplies the value that getInterfaceDescriptor gives onTransact to
        // check.
        attachInterface(this, descriptor);
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // 16777215 is the top of the app transaction code range, so such calls must carry the
        // matching interface token or enforceInterface throws. Higher system codes go to Binder
        // first and reach the switch only if it declines them.
        if (code <= 16777215) {
            data.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(code, data, reply, flags)) {
            return true;
        }
        // Instances must belong to a subclass that also implements CallbackHost, or this cast
        // throws on every call.
        CallbackHost callback = (CallbackHost) this;
        switch (code) {
            case 3:
                ConnectionResult connectionResult = ParcelReader.readParcelable(data, ConnectionResult.CREATOR);
                zaa accountResult = ParcelReader.readParcelable(data, zaa.CREATOR);
                break;
            case 4:
                Status status = ParcelReader.readParcelable(data, Status.CREATOR);
                break;
            case 6:
                Status status2 = ParcelReader.readParcelable(data, Status.CREATOR);
                break;
            case 7:
                Status status3 = ParcelReader.readParcelable(data, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = ParcelReader.readParcelable(data, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                zak signInResponse = ParcelReader.readParcelable(data, zak.CREATOR);
                SignInClientTask signInClient = (SignInClientTask) callback;
                // The result is posted to the client's handler so it runs on that handler's
                // thread, not on the binder thread.
                signInClient.handler.post(new SignInResultTask(signInClient, signInResponse, 0));
                break;
            case 9:
                zag recordResponse = ParcelReader.readParcelable(data, zag.CREATOR);
                break;
            default:
                return false;
        }
        // Only recognized codes reach here; unknown ones return false above without writing a
        // reply.
        reply.writeNoException();
        return true;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
