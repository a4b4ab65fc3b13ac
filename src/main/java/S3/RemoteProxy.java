/*
 * Client half of a Binder interface. Subclasses take a parcel already headed with the interface
 * token, write the arguments, then send it either two-way, rethrowing any remote exception, or
 * one-way. Both senders recycle the request, so it cannot be used after sending.
 */
package S3;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected RemoteProxy(IBinder iBinder, String interfaceDesc) {
        this.remote = iBinder;
        this.descriptor = interfaceDesc;
    }

    public final IBinder asBinder() {
        return this.remote;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    protected final void transactForResult(int transactionId, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            this.remote.transact(transactionId, request, reply, 0);
            // Rethrows an exception that the remote side recorded in the reply; nothing else is
            // read from the reply.
            reply.readException();
        } finally {
            request.recycle();
            reply.recycle();
        }

    }

    protected final void transactOneway(int transactionId, Parcel request) {
        try {
            try {
                this.remote.transact(transactionId, request, null, IBinder.FLAG_ONEWAY);
            } finally {
                request.recycle();
            }
        } catch (Throwable thrown) {
            // passes the checked RemoteException on without declaring it
            throw sneakyThrow(thrown);
        }

    }

    /**
     * The unchecked cast to T is erased, which lets any Throwable escape undeclared. The method
     * never returns, and the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
