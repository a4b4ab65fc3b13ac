/*
 * Declares the IObjectWrapper Binder interface and its Stub, which turns a raw IBinder into that
 * interface.
 */
package R3;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {

    abstract class Stub extends U3.BinderStub implements IObjectWrapper {
        public static IObjectWrapper asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            // A binder in this process hands back its own object with no marshalling; a remote
            // binder is wrapped in ObjectWrapperProxy under the same descriptor.
            if (queryLocalInterface instanceof IObjectWrapper) {
                return (IObjectWrapper) queryLocalInterface;
            }
            return new ObjectWrapperProxy(obj);
        }

        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }
    }
}
