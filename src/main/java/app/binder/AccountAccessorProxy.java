/*
 * Holds a remote binder for the account-accessor interface together with a fixed descriptor
 * string, and hands the binder back from asBinder; this class sends no transactions itself.
 */
package app.binder;

import android.os.IBinder;
import android.os.IInterface;

public class AccountAccessorProxy implements IInterface {
    public final IBinder remoteBinder;
    public final String descriptor;

    public AccountAccessorProxy(IBinder iBinder) {
        this.remoteBinder = iBinder;
        this.descriptor = "com.google.android.gms.common.internal.IAccountAccessor";
    }

    @Override
    public final IBinder asBinder() {
        return remoteBinder;
    }
}
