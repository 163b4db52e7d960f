/*
 * Receiving side of a binder interface: the constructor registers this object under the given
 * descriptor, onTransact checks each incoming call and routes it to dispatchTransaction, which
 * answers false here and is the hook a subclass overrides to handle codes.
 */
package app.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AccountAccessorStub extends Binder implements IInterface {
    public AccountAccessorStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    public boolean dispatchTransaction(int i, Parcel in, Parcel out) {
        return false;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        // Codes above the user transaction range are handled by Binder itself first
        if (code > 16777215) {
            if (super.onTransact(code, in, out, flags)) {
                return true;
            }
        } else {
            // Throws SecurityException when the caller's parcel was written for a different
            // descriptor, so mismatched calls never reach dispatchTransaction.
            in.enforceInterface(this.getInterfaceDescriptor());
        }
        return dispatchTransaction(code, in, out);
    }
}
