/*
 * Client-side IObjectWrapper for a remote binder, built with the same descriptor string Stub uses.
 */
package R3;

import android.os.IBinder;

public final class ObjectWrapperProxy extends U3.BinderProxy implements IObjectWrapper {
    ObjectWrapperProxy(IBinder remote) {
        super(remote, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
